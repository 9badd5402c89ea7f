package com.valdador.client.integration.selvalor.generatedclasses;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for typ-id-systemu complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="typ-id-systemu">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="nip-firmy" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="nr-systemu">
 *           &lt;simpleType>
 *             &lt;restriction base="{http://www.w3.org/2001/XMLSchema}token">
 *             &lt;/restriction>
 *           &lt;/simpleType>
 *         &lt;/element>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "typ-id-systemu", propOrder = {
    "nipFirmy",
    "nrSystemu"
})
public class TypIdSystemu {

    // A plain string with no collapsing adapter, so any spaces or separators inside it survive as
    // read. Equal values may differ only in whitespace.
    @XmlElement(name = "nip-firmy", required = true)
    protected String nipFirmy;
    // token type with CollapsedStringAdapter: on unmarshal " 01   A " becomes "01 A". On marshal
    // the value is written unchanged.
    @XmlElement(name = "nr-systemu", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String nrSystemu;

    /**
     * Gets the value of the nipFirmy property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNipFirmy() {
        return nipFirmy;
    }

    /**
     * Sets the value of the nipFirmy property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNipFirmy(String value) {
        this.nipFirmy = value;
    }

    /**
     * Gets the value of the nrSystemu property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNrSystemu() {
        return nrSystemu;
    }

    /**
     * Sets the value of the nrSystemu property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNrSystemu(String value) {
        this.nrSystemu = value;
    }

}
