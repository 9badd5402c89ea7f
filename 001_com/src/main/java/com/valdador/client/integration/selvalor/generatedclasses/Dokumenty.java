package com.valdador.client.integration.selvalor.generatedclasses;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "info",
    "kartoteki",
    "dokument"
})
@XmlRootElement(name = "dokumenty")
public class Dokumenty {

    // Access type is FIELD, so JAXB reads and writes these fields directly. Logic in a getter,
    // such as the format default below, never reaches the output. required only shapes a generated
    // schema: a null info is left out of the output, not rejected.
    @XmlElement(required = true)
    protected TypDokumentyInfo info;
    protected TypDokumentyKartoteki kartoteki;
    protected List<TypDok> dokument;
    @XmlAttribute(name = "format", required = true)
    protected String format;
    // The setter does not check the positiveInteger type, so zero or a negative BigInteger is
    // written as given.
    @XmlAttribute(name = "wersja", required = true)
    @XmlSchemaType(name = "positiveInteger")
    protected BigInteger wersja;

    /**
     * Gets the value of the info property.
     * 
     * @return
     *     possible object is
     *     {@link TypDokumentyInfo }
     *     
     */
    public TypDokumentyInfo getInfo() {
        return info;
    }

    /**
     * Sets the value of the info property.
     * 
     * @param value
     *     allowed object is
     *     {@link TypDokumentyInfo }
     *     
     */
    public void setInfo(TypDokumentyInfo value) {
        this.info = value;
    }

    /**
     * Gets the value of the kartoteki property.
     * 
     * @return
     *     possible object is
     *     {@link TypDokumentyKartoteki }
     *     
     */
    public TypDokumentyKartoteki getKartoteki() {
        return kartoteki;
    }

    /**
     * Sets the value of the kartoteki property.
     * 
     * @param value
     *     allowed object is
     *     {@link TypDokumentyKartoteki }
     *     
     */
    public void setKartoteki(TypDokumentyKartoteki value) {
        this.kartoteki = value;
    }

    /**
     * Gets the value of the dokument property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the dokument property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDokument().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link TypDok }
     * 
     * 
     */
    public List<TypDok> getDokument() {
        // The list is created on the first call, so even a read leaves an empty list behind. An
        // empty or null list writes no dokument elements, and items are written in list order.
        if (dokument == null) {
            dokument = new ArrayList<TypDok>();
        }
        return this.dokument;
    }

    /**
     * Gets the value of the format property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFormat() {
        // This default exists only in the getter and the field stays null. A Dokumenty built
        // without setFormat is therefore marshalled with no format attribute.
        if (format == null) {
            return "KS-FKW-XML";
        } else {
            return format;
        }
    }

    /**
     * Sets the value of the format property.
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
     * Gets the value of the wersja property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getWersja() {
        return wersja;
    }

    /**
     * Sets the value of the wersja property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setWersja(BigInteger value) {
        this.wersja = value;
    }

}
