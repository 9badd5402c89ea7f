package pl.selvalor.app.sewws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import pl.selvalor.app.sewws.xsd.KSSewServiceRequest;

/**
 * <p>Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "request"
})
@XmlRootElement(name = "sendRequest")
public class SendRequest {

    // The element name "request" matches the WebParam of sendRequest. Because of nillable, a null
    // request is sent as an xsi:nil element instead of being omitted.
    @XmlElement(nillable = true)
    protected KSSewServiceRequest request;

    /**
     * Gets the value of the request property.
     * 
     * @return
     *     possible object is
     *     {@link KSSewServiceRequest }
     *     
     */
    public KSSewServiceRequest getRequest() {
        return request;
    }

    /**
     * Sets the value of the request property.
     * 
     * @param value
     *     allowed object is
     *     {@link KSSewServiceRequest }
     *     
     */
    public void setRequest(KSSewServiceRequest value) {
        this.request = value;
    }

}
