/*
 * Binds an EXTRA_DATA element, which only wraps a list of EXTRA_ELEMENT children. A GangliaMetric
 * holds one of these, and each child becomes a GangliaExtraElement name/value pair.
 */
package cn.thinkingdata.ganglia.xml.parse.domain;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "EXTRA_DATA")
public class GangliaExtraData {

    /**
     * Keeps the children in document order and can be null when none are present.
     */
    @XmlElement(name = "EXTRA_ELEMENT")
    private List<GangliaExtraElement> EXTRA_ELEMENTLIST;

    public List<GangliaExtraElement> getEXTRA_ELEMENTLIST() {
        return EXTRA_ELEMENTLIST;
    }

    public void setEXTRA_ELEMENTLIST(List<GangliaExtraElement> eXTRA_ELEMENTLIST) {
        EXTRA_ELEMENTLIST = eXTRA_ELEMENTLIST;
    }

    @Override
    public String toString() {
        return "GangliaExtraData [EXTRA_ELEMENTLIST=" + EXTRA_ELEMENTLIST + "]";
    }


}
