package pl.selvalor.app.sewws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import pl.selvalor.app.sewws.xsd.KSSewServiceResponse;

/**
 * <p>Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "_return"
})
@XmlRootElement(name = "loginResponse")
public class LoginResponse {

    // The element is called "return", which is a Java keyword, so the field is named _return.
    // propOrder refers to the field name, not the element name.
    @XmlElement(name = "return", nillable = true)
    protected KSSewServiceResponse _return;

    /**
     * Gets the value of the return property.
     * 
     * @return
     *     possible object is
     *     {@link KSSewServiceResponse }
     *     
     */
    public KSSewServiceResponse getReturn() {
        // This returns null when the response carried a nil element or left it out.
        return _return;
    }

    /**
     * Sets the value of the return property.
     * 
     * @param value
     *     allowed object is
     *     {@link KSSewServiceResponse }
     *     
     */
    public void setReturn(KSSewServiceResponse value) {
        this._return = value;
    }

}
