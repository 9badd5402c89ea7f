package pl.selvalor.app.sewws.xsd;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Class Java dla KSSewServiceResponse complex type.
 * 
 * <p>Poniższy fragment schematu określa, jaka zawartość jest oczekiwana w obrębie tej klasy.
 * 
 * <pre>
 * &lt;complexType name="KSSewServiceResponse">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="attachment" type="KSSewServiceAttachment" minOccurs="0"/>
 *         &lt;element name="finishedOk" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="info" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="parameters" type="KSSewServiceParam" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "KSSewServiceResponse", propOrder = {
    "attachment",
    "finishedOk",
    "info",
    "parameters"
})
public class KSSewServiceResponse {

    // A null attachment is written as a nil element rather than omitted.
    @XmlElement(nillable = true)
    protected KSSewServiceAttachment attachment;
    // Unlike the other fields, this one is not nillable, so a null value is simply left out of the
    // XML. It is a Boolean rather than a boolean, so a missing element stays null instead of
    // becoming false.
    protected Boolean finishedOk;
    @XmlElement(nillable = true)
    protected String info;
    // The list is created lazily by getParameters, which never returns null. An empty list writes
    // no parameters elements, and a null item is written as nil.
    @XmlElement(nillable = true)
    protected List<KSSewServiceParam> parameters;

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
     * Pobiera wartość właściwości finishedOk.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isFinishedOk() {
        // This may return null, and unboxing the result into a boolean then throws
        // NullPointerException, so check for null before testing it.
        return finishedOk;
    }

    /**
     * Ustawia wartość właściwości finishedOk.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setFinishedOk(Boolean value) {
        this.finishedOk = value;
    }

    /**
     * Pobiera wartość właściwości info.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getInfo() {
        return info;
    }

    /**
     * Ustawia wartość właściwości info.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setInfo(String value) {
        this.info = value;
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
        // Later calls keep and return this same list instance, so changes made through it stay in
        // this response.
        if (parameters == null) {
            parameters = new ArrayList<KSSewServiceParam>();
        }
        return this.parameters;
    }

}
