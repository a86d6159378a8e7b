/*
 * Binds the GANGLIA_XML root element, the entry point for unmarshalling a whole document. It holds
 * every CLUSTER as a GangliaCluster, which nests hosts, metrics and extra data below it, plus the
 * VERSION and SOURCE attributes.
 */
package cn.thinkingdata.ganglia.xml.parse.domain;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the order of mapped properties on marshalling. CLUSTER is the only child
 * element; the other two are attributes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "GANGLIA_XML")
@XmlType(propOrder = { "GANGLIACLUSTERLIST","VERSION","SOURCE" })
public class GangliaXml {

    @XmlElement(name="CLUSTER",required = true)
    private List<GangliaCluster> GANGLIACLUSTERLIST;
    @XmlAttribute(name = "VERSION", required = true)
    private String VERSION;
    @XmlAttribute(name = "SOURCE", required = true)
    private String SOURCE;

    public List<GangliaCluster> getGANGLIACLUSTERLIST() {
        return GANGLIACLUSTERLIST;
    }

    public void setGANGLIACLUSTERLIST(List<GangliaCluster> gANGLIACLUSTERLIST) {
        GANGLIACLUSTERLIST = gANGLIACLUSTERLIST;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String vERSION) {
        VERSION = vERSION;
    }

    public String getSOURCE() {
        return SOURCE;
    }

    public void setSOURCE(String sOURCE) {
        SOURCE = sOURCE;
    }

    // Recurses through the whole tree via the nested toString calls, so printing a full document
    // can give a very long string.
    @Override
    public String toString() {
        return "GangliaXml [GANGLIACLUSTERLIST=" + GANGLIACLUSTERLIST
            + ", VERSION=" + VERSION + ", SOURCE=" + SOURCE + "]";
    }


}
