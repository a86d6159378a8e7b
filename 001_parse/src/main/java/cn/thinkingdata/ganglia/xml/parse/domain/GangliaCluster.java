/*
 * Binds one CLUSTER element of the Ganglia XML tree through JAXB field access. Its HOST children
 * become GangliaHost objects and its attributes fill the fields below. A GangliaXml holds a list
 * of these, and each GangliaHost in turn holds its metrics, so the classes nest in the same order
 * as the elements.
 */
package cn.thinkingdata.ganglia.xml.parse.domain;

import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "CLUSTER")
public class GangliaCluster {

    /**
     * Filled from the HOST children in document order. With no HOST children the list can stay
     * null, so check it before iterating.
     */
    @XmlElement(name = "HOST")
    private List<GangliaHost> GANGLIAHOSTLIST;
    @XmlAttribute(name = "NAME", required = true)
    private String NAME;
    /**
     * JAXB binds Date as xs:dateTime, so the attribute text must be in that lexical form to
     * produce a value.
     */
    @XmlAttribute(name = "LOCALTIME", required = true)
    private Date LOCALTIME;
    @XmlAttribute(name = "OWNER", required = true)
    private String OWNER;
    @XmlAttribute(name = "LATLONG", required = true)
    private String LATLONG;
    @XmlAttribute(name = "URL", required = true)
    private String URL;
    public List<GangliaHost> getGANGLIAHOSTLIST() {
        return GANGLIAHOSTLIST;
    }
    public void setGANGLIAHOSTLIST(List<GangliaHost> gANGLIAHOSTLIST) {
        GANGLIAHOSTLIST = gANGLIAHOSTLIST;
    }
    public String getNAME() {
        return NAME;
    }
    public void setNAME(String nAME) {
        NAME = nAME;
    }
    public Date getLOCALTIME() {
        return LOCALTIME;
    }
    public void setLOCALTIME(Date lOCALTIME) {
        LOCALTIME = lOCALTIME;
    }
    public String getOWNER() {
        return OWNER;
    }
    public void setOWNER(String oWNER) {
        OWNER = oWNER;
    }
    public String getLATLONG() {
        return LATLONG;
    }
    public void setLATLONG(String lATLONG) {
        LATLONG = lATLONG;
    }
    public String getURL() {
        return URL;
    }
    public void setURL(String uRL) {
        URL = uRL;
    }
    @Override
    public String toString() {
        return "GangliaCluster [GANGLIAHOSTLIST=" + GANGLIAHOSTLIST
            + ", NAME=" + NAME + ", LOCALTIME=" + LOCALTIME + ", OWNER="
            + OWNER + ", LATLONG=" + LATLONG + ", URL=" + URL + "]";
    }


}
