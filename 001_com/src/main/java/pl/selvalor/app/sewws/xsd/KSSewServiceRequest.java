package pl.selvalor.app.sewws.xsd;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Class Java dla KSSewServiceRequest complex type.
 * 
 * <p>Poniższy fragment schematu określa, jaka zawartość jest oczekiwana w obrębie tej klasy.
 * 
 * <pre>
 * &lt;complexType name="KSSewServiceRequest">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="attachment" type="KSSewServiceAttachment" minOccurs="0"/>
 *         &lt;element name="parameters" type="KSSewServiceParam" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="sessionId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="type" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "KSSewServiceRequest", propOrder = {
    "attachment",
    "parameters",
    "sessionId",
    "type"
})
public class KSSewServiceRequest {

    // A null attachment is still written, as a nil element, so the receiver sees the element
    // present but empty.
    @XmlElement(nillable = true)
    protected KSSewServiceAttachment attachment;
    // The list stays null until getParameters is first called, and with no setter it is filled
    // only through that getter or by unmarshalling. A null or empty list writes no parameters
    // elements. A null item inside the list is written as a nil element.
    @XmlElement(nillable = true)
    protected List<KSSewServiceParam> parameters;
    // A null sessionId is sent as a nil element, not omitted.
    @XmlElement(nillable = true)
    protected String sessionId;
    // Elements go out in propOrder: attachment, parameters, sessionId, then type.
    @XmlElement(nillable = true)
    protected String type;

    /**
     * Pobiera wartość właściwości attachment.
     * 
     * @return
     *     possible object is
     *     {@link KSSewServiceAttachment }
     *     
     */
    public KSSewServiceAttachment getAttachment() {
        return attachment;
    }

    /**
     * Ustawia wartość właściwości attachment.
     * 
     * @param value
     *     allowed object is
     *     {@link KSSewServiceAttachment }
     *     
     */
    public void setAttachment(KSSewServiceAttachment value) {
        this.attachment = value;
    }

    /**
     * Gets the value of the parameters property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the parameters property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getParameters().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link KSSewServiceParam }
     * 
     * 
     */
    public List<KSSewServiceParam> getParameters() {
        // Because the list is created on demand, callers never get null here and can add to it
        // directly.
        if (parameters == null) {
            parameters = new ArrayList<KSSewServiceParam>();
        }
        return this.parameters;
    }

    /**
     * Pobiera wartość właściwości sessionId.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * Ustawia wartość właściwości sessionId.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSessionId(String value) {
        this.sessionId = value;
    }

    /**
     * Pobiera wartość właściwości type.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getType() {
        return type;
    }

    /**
     * Ustawia wartość właściwości type.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setType(String value) {
        this.type = value;
    }

}
