package pl.selvalor.app.sewws.xsd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Class Java dla KSSewServiceAttachment complex type.
 * 
 * <p>Poniższy fragment schematu określa, jaka zawartość jest oczekiwana w obrębie tej klasy.
 * 
 * <pre>
 * &lt;complexType name="KSSewServiceAttachment">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="content" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="format" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="name" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "KSSewServiceAttachment", propOrder = {
    "content",
    "format",
    "name"
})
public class KSSewServiceAttachment {

    // With field access, JAXB reads and writes these fields directly, and the accessors below play
    // no part in binding. Because the field is nillable, a null value is written as an element
    // marked xsi:nil rather than left out. On reading, a nil element and a missing one both end up
    // as null.
    @XmlElement(nillable = true)
    protected String content;
    // Format follows the same nil rule as content, and the propOrder above keeps the elements in
    // the schema's order: content, format, then name.
    @XmlElement(nillable = true)
    protected String format;
    @XmlElement(nillable = true)
    protected String name;

    /**
     * Pobiera wartość właściwości content.
     * 
     * @return
     *     possible object is
     *     {@link String }
     */
    public String getContent() {
        return content;
    }

    /**
     * Ustawia wartość właściwości content.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     */
    public void setContent(String value) {
        this.content = value;
    }

    /**
     * Pobiera wartość właściwości format.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFormat() {
        return format;
    }

    /**
     * Ustawia wartość właściwości format.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFormat(String value) {
        this.format = value;
    }

    /**
     * Pobiera wartość właściwości name.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Ustawia wartość właściwości name.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

}
