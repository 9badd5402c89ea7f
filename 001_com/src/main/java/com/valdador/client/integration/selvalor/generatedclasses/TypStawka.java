package com.valdador.client.integration.selvalor.generatedclasses;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for typ-stawka complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="typ-stawka">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="stawka-vat" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="wartosc-vat" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *         &lt;element name="wartosc-netto" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *         &lt;element name="wartosc-brutto" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *         &lt;element name="opis" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "typ-stawka", propOrder = {
    "stawkaVat",
    "wartoscVat",
    "wartoscNetto",
    "wartoscBrutto",
    "opis"
})
public class TypStawka {

    // The rate is kept as text, so whatever form the source used passes through unchanged. The
    // explicit name is needed because it differs from the field name.
    @XmlElement(name = "stawka-vat", required = true)
    protected String stawkaVat;
    // The three amounts are stored independently. Nothing here checks that netto plus vat equals
    // brutto, as in 100.00 + 23.00 = 123.00.
    @XmlElement(name = "wartosc-vat", required = true)
    protected BigDecimal wartoscVat;
    @XmlElement(name = "wartosc-netto", required = true)
    protected BigDecimal wartoscNetto;
    @XmlElement(name = "wartosc-brutto", required = true)
    protected BigDecimal wartoscBrutto;
    // Optional; null leaves opis out, and whitespace is kept as read.
    protected String opis;

    /**
     * Gets the value of the stawkaVat property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getStawkaVat() {
        return stawkaVat;
    }

    /**
     * Sets the value of the stawkaVat property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setStawkaVat(String value) {
        this.stawkaVat = value;
    }

    /**
     * Gets the value of the wartoscVat property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getWartoscVat() {
        return wartoscVat;
    }

    /**
     * Sets the value of the wartoscVat property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setWartoscVat(BigDecimal value) {
        this.wartoscVat = value;
    }

    /**
     * Gets the value of the wartoscNetto property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getWartoscNetto() {
        return wartoscNetto;
    }

    /**
     * Sets the value of the wartoscNetto property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setWartoscNetto(BigDecimal value) {
        this.wartoscNetto = value;
    }

    /**
     * Gets the value of the wartoscBrutto property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getWartoscBrutto() {
        return wartoscBrutto;
    }

    /**
     * Sets the value of the wartoscBrutto property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setWartoscBrutto(BigDecimal value) {
        this.wartoscBrutto = value;
    }

    /**
     * Gets the value of the opis property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOpis() {
        return opis;
    }

    /**
     * Sets the value of the opis property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOpis(String value) {
        this.opis = value;
    }

}
