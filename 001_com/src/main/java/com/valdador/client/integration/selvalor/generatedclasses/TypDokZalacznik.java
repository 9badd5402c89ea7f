package com.valdador.client.integration.selvalor.generatedclasses;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for typ-dok-zalacznik complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="typ-dok-zalacznik">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="plik" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="url" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="data" type="{http://www.w3.org/2001/XMLSchema}dateTime" minOccurs="0"/>
 *         &lt;element name="nazwa" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="uwagi" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "typ-dok-zalacznik", propOrder = {
    "plik",
    "url",
    "data",
    "nazwa",
    "uwagi"
})
@XmlSeeAlso({
    // Listing the subclass makes a JAXBContext built from this class know Zalacznik too. Without
    // it, that subclass and its lp attribute are unknown unless bound elsewhere.
    TypDokZalaczniki.Zalacznik.class
})
public class TypDokZalacznik {

    // All five elements are optional; a null field is left out, and the rest keep the propOrder
    // sequence. These are plain strings with no adapter, so whitespace is kept as read. Zalacznik
    // inherits these fields, so changes here reach every zalacznik element.
    protected String plik;
    protected String url;
    // The dateTime schema type picks the lexical form written when marshalling.
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar data;
    protected String nazwa;
    protected String uwagi;

    /**
     * Gets the value of the plik property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPlik() {
        return plik;
    }

    /**
     * Sets the value of the plik property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPlik(String value) {
        this.plik = value;
    }

    /**
     * Gets the value of the url property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUrl() {
        return url;
    }

    /**
     * Sets the value of the url property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUrl(String value) {
        this.url = value;
    }

    /**
     * Gets the value of the data property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getData() {
        return data;
    }

    /**
     * Sets the value of the data property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setData(XMLGregorianCalendar value) {
        // Stores the caller's calendar itself. Because XMLGregorianCalendar is mutable, later
        // changes to it show up in this object.
        this.data = value;
    }

    /**
     * Gets the value of the nazwa property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNazwa() {
        return nazwa;
    }

    /**
     * Sets the value of the nazwa property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNazwa(String value) {
        this.nazwa = value;
    }

    /**
     * Gets the value of the uwagi property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUwagi() {
        return uwagi;
    }

    /**
     * Sets the value of the uwagi property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUwagi(String value) {
        this.uwagi = value;
    }

}
