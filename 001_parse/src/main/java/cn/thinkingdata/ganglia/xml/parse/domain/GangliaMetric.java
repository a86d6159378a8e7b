/*
 * Binds one METRIC element of a HOST. Every attribute, including numeric-looking ones such as VAL,
 * TN, TMAX and DMAX, is kept as raw string text, and an optional EXTRA_DATA child becomes a
 * GangliaExtraData. Callers that need numbers must parse these strings themselves.
 */
package cn.thinkingdata.ganglia.xml.parse.domain;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "METRIC")
public class GangliaMetric {

    /**
     * A single element, not a list. It stays null when the METRIC has no EXTRA_DATA child.
     */
    @XmlElement(name = "EXTRA_DATA")
    private GangliaExtraData EXTRA_DATA;
    @XmlAttribute(name = "NAME", required = true)
    private String NAME;
    /**
     * Stored as text whatever its form, so binding raises no conversion error here and
     * interpreting the value is left to the caller.
     */
    @XmlAttribute(name = "VAL", required = true)
    private String VAL;
    @XmlAttribute(name = "TYPE", required = true)
    private String TYPE;
    @XmlAttribute(name = "UNITS", required = true)
    private String UNITS;
    /**
     * These attributes have the same names as on GangliaHost, but here they are strings, so a
     * change of type in one class does not carry over to the other.
     */
    @XmlAttribute(name = "TN", required = true)
    private String TN;
    @XmlAttribute(name = "TMAX", required = true)
    private String TMAX;
    @XmlAttribute(name = "DMAX", required = true)
    private String DMAX;
    @XmlAttribute(name = "SLOPE", required = true)
    private String SLOPE;

    public GangliaExtraData getEXTRA_DATA() {
        return EXTRA_DATA;
    }

    public void setEXTRA_DATA(GangliaExtraData eXTRA_DATA) {
        EXTRA_DATA = eXTRA_DATA;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String nAME) {
        NAME = nAME;
    }

    public String getVAL() {
        return VAL;
    }

    public void setVAL(String vAL) {
        VAL = vAL;
    }

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String tYPE) {
        TYPE = tYPE;
    }

    public String getUNITS() {
        return UNITS;
    }

    public void setUNITS(String uNITS) {
        UNITS = uNITS;
    }

    public String getTN() {
        return TN;
    }

    public void setTN(String tN) {
        TN = tN;
    }

    public String getTMAX() {
        return TMAX;
    }

    public void setTMAX(String tMAX) {
        TMAX = tMAX;
    }

    public String getDMAX() {
        return DMAX;
    }

    public void setDMAX(String dMAX) {
        DMAX = dMAX;
    }

    public String getSLOPE() {
        return SLOPE;
    }

    public void setSLOPE(String sLOPE) {
        SLOPE = sLOPE;
    }

    /**
     * Includes the nested EXTRA_DATA via its own toString, which prints each extra element in
     * turn.
     */
    @Override
    public String toString() {
        return "GangliaMetric [EXTRA_DATA=" + EXTRA_DATA + ", NAME=" + NAME
            + ", VAL=" + VAL + ", TYPE=" + TYPE + ", UNITS=" + UNITS
            + ", TN=" + TN + ", TMAX=" + TMAX + ", DMAX=" + DMAX + ", SLOPE="
            + SLOPE + "]";
    }


}
