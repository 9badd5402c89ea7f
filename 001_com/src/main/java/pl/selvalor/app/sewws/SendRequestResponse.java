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
@XmlRootElement(name = "sendRequestResponse")
public class SendRequestResponse {

    // The field is named _return because "return" is a Java keyword. The getter yields null when
    // the response element was nil or absent.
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
