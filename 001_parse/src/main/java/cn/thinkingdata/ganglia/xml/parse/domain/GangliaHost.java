/*
 * Binds one HOST element inside a CLUSTER. Its METRIC children become GangliaMetric objects and
 * its attributes fill the fields below, read directly through JAXB field access rather than
 * through the accessors. Most attributes stay as raw strings, while TN and TMAX are converted to
 * integers during unmarshalling.
 */
package cn.thinkingdata.ganglia.xml.parse.domain;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "HOST")
public class GangliaHost {

    /**
     * Holds the METRIC children in document order and can be null for a host with no metrics.
     */
    @XmlElement(name = "METRIC")
    private List<GangliaMetric> GANGLIAMETRICLIST;
    @XmlAttribute(name = "NAME", required = true)
    private String NAME;
    @XmlAttribute(name = "IP", required = true)
    private String IP;
    @XmlAttribute(name = "REPORTED", required = true)
    private String REPORTED;
    /**
     * Typed as Integer, so the attribute text must be a whole number for JAXB to convert it.
     * GangliaMetric keeps its own TN as a string instead.
     */
    @XmlAttribute(name = "TN", required = true)
    private Integer TN;
    @XmlAttribute(name = "TMAX", required = true)
    private Integer TMAX;
    /**
     * Unlike TN and TMAX, DMAX is kept as the unparsed attribute text.
     */
    @XmlAttribute(name = "DMAX", required = true)
    private String DMAX;
    @XmlAttribute(name = "LOCATION", required = true)
    private String LOCATION;
    @XmlAttribute(name = "GMOND_STARTED", required = true)
    private String GMOND_STARTED;

    public List<GangliaMetric> getGANGLIAMETRICLIST() {
        return GANGLIAMETRICLIST;
    }

    public void setGANGLIAMETRICLIST(List<GangliaMetric> gANGLIAMETRICLIST) {
        GANGLIAMETRICLIST = gANGLIAMETRICLIST;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String nAME) {
        NAME = nAME;
    }

    public String getIP() {
        return IP;
    }

    public void setIP(String iP) {
        IP = iP;
    }

    public String getREPORTED() {
        return REPORTED;
    }

    public void setREPORTED(String rEPORTED) {
        REPORTED = rEPORTED;
    }

    public Integer getTN() {
        return TN;
    }

    public void setTN(Integer tN) {
        TN = tN;
    }

    public Integer getTMAX() {
        return TMAX;
    }

    public void setTMAX(Integer tMAX) {
        TMAX = tMAX;
    }

    public String getDMAX() {
        return DMAX;
    }

    public void setDMAX(String dMAX) {
        DMAX = dMAX;
    }

    public String getLOCATION() {
        return LOCATION;
    }

    public void setLOCATION(String lOCATION) {
        LOCATION = lOCATION;
    }

    public String getGMOND_STARTED() {
        return GMOND_STARTED;
    }

    public void setGMOND_STARTED(String gMOND_STARTED) {
        GMOND_STARTED = gMOND_STARTED;
    }

    /**
     * Prints the nested metric list too, since List.toString calls each GangliaMetric's toString,
     * so one host can produce a very long line.
     */
    @Override
    public String toString() {
        return "GangliaHost [GANGLIAMETRICLIST=" + GANGLIAMETRICLIST
            + ", NAME=" + NAME + ", IP=" + IP + ", REPORTED=" + REPORTED
            + ", TN=" + TN + ", TMAX=" + TMAX + ", DMAX=" + DMAX
            + ", LOCATION=" + LOCATION + ", GMOND_STARTED=" + GMOND_STARTED
            + "]";
    }


}
