package com.valdador.client.integration.selvalor.generatedclasses;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for typ-kwota complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="typ-kwota">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="symbol" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="wartosc" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *         &lt;element name="slownie" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="opis" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="stawka-vat" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="waluta" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "typ-kwota", propOrder = {
    "symbol",
    "wartosc",
    "slownie",
    "opis",
    "stawkaVat",
    "waluta"
})
public class TypKwota {

    // Collapsed on unmarshal, so " NETTO  " reads as "NETTO". On marshal the value is written
    // unchanged.
    @XmlElement(required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String symbol;
    // BigDecimal keeps the scale it was read with. For example, 12.50 and 12.5 are not equal by
    // equals but are equal by compareTo, so compare amounts with compareTo.
    @XmlElement(required = true)
    protected BigDecimal wartosc;
    // slownie and opis are optional plain strings with whitespace kept as read. Nothing here
    // checks slownie against wartosc.
    protected String slownie;
    protected String opis;
    // Held as text, not a number, so a rate is kept as the source wrote it. The explicit name is
    // needed because it differs from the field name.
    @XmlElement(name = "stawka-vat")
    protected String stawkaVat;
    // Optional and not validated here; null leaves waluta out.
    protected String waluta;

    /**
     * Gets the value of the symbol property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSymbol() {
        return symbol;
    }

    /**
     * Sets the value of the symbol property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSymbol(String value) {
        this.symbol = value;
    }

    /**
     * Gets the value of the wartosc property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getWartosc() {
        return wartosc;
    }

    /**
     * Sets the value of the wartosc property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setWartosc(BigDecimal value) {
        this.wartosc = value;
    }

    /**
     * Gets the value of the slownie property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSlownie() {
        return slownie;
    }

    /**
     * Sets the value of the slownie property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSlownie(String value) {
        this.slownie = value;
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
     * Gets the value of the waluta property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getWaluta() {
        return waluta;
    }

    /**
     * Sets the value of the waluta property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setWaluta(String value) {
        this.waluta = value;
    }

}
