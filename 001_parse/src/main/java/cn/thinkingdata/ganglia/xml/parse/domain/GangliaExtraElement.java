/*
 * Binds one EXTRA_ELEMENT element as a pair of string attributes, NAME and VAL, with no conversion
 * of the value text. Instances live in the list held by GangliaExtraData.
 */
package cn.thinkingdata.ganglia.xml.parse.domain;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "EXTRA_ELEMENT")
public class GangliaExtraElement {

    /**
     * required=true shapes a generated schema. Without schema validation a missing attribute just
     * leaves the field null.
     */
    @XmlAttribute(name = "NAME", required = true)
    private String NAME;
    @XmlAttribute(name = "VAL", required = true)
    private String VAL;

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

    @Override
    public String toString() {
        return "GangliaExtraElement [NAME=" + NAME + ", VAL=" + VAL + "]";
    }


}
