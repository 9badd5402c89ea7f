package pl.selvalor.app.sewws.xsd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One parameter of a request or response of the SEW service: a name and its value (the session id
 * of a login response, the OwnerId of a report).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "KSSewServiceParam", propOrder = {
    "name",
    "value"
})
public class KSSewServiceParam {

    @XmlElement(nillable = true)
    protected String name;
    @XmlElement(nillable = true)
    protected String value;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
