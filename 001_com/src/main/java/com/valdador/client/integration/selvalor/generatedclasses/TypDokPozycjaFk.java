package com.valdador.client.integration.selvalor.generatedclasses;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for typ-dok-pozycja-fk complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="typ-dok-pozycja-fk">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="uwagi" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="kwoty" minOccurs="0">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element name="kwota" type="{}typ-kwota" maxOccurs="unbounded"/>
 *                 &lt;/sequence>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element name="cechy" minOccurs="0">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element name="cecha" type="{}typ-cecha" maxOccurs="unbounded"/>
 *                 &lt;/sequence>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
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
@XmlType(name = "typ-dok-pozycja-fk", propOrder = {
    "uwagi",
    "kwoty",
    "cechy"
})
@XmlSeeAlso({
    // Listing the subclass here makes a JAXBContext built from this class know PozycjaFk too.
    // Without it that subclass and its lp attribute are unknown unless bound some other way.
    TypDokPozycjeFk.PozycjaFk.class
})
public class TypDokPozycjaFk {

    // PozycjaFk inherits these fields, so renaming or reordering them also changes every
    // pozycja-fk element. uwagi has no collapsing adapter, so its spaces and line breaks are kept
    // as read.
    protected String uwagi;
    // Each field name is also its element name and must stay in propOrder. A null field is simply
    // left out when marshalling.
    protected Kwoty kwoty;
    protected Cechy cechy;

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

    /**
     * Gets the value of the kwoty property.
     * 
     * @return
     *     possible object is
     *     {@link Kwoty }
     *     
     */
    public Kwoty getKwoty() {
        // Returns the held wrapper, so null means kwoty was absent.
        return kwoty;
    }

    /**
     * Sets the value of the kwoty property.
     * 
     * @param value
     *     allowed object is
     *     {@link Kwoty }
     *     
     */
    public void setKwoty(Kwoty value) {
        this.kwoty = value;
    }

    /**
     * Gets the value of the cechy property.
     * 
     * @return
     *     possible object is
     *     {@link Cechy }
     *     
     */
    public Cechy getCechy() {
        return cechy;
    }

    /**
     * Sets the value of the cechy property.
     * 
     * @param value
     *     allowed object is
     *     {@link Cechy }
     *     
     */
    public void setCechy(Cechy value) {
        this.cechy = value;
    }


    /**
     * Podsumownania w zależności od pozycji dokumentu oraz dodatkowe informacje w podziale na poszczególne stawki
     * 
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element name="cecha" type="{}typ-cecha" maxOccurs="unbounded"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "cecha"
    })
    public static class Cechy {

        // required only marks the schema. An empty list writes an empty cechy element with no
        // cecha children.
        @XmlElement(required = true)
        protected List<TypCecha> cecha;

        /**
         * Gets the value of the cecha property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the cecha property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getCecha().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link TypCecha }
         * 
         * 
         */
        public List<TypCecha> getCecha() {
            // Never returns null. The list is created on first call, so an absent list and an
            // empty one look alike to callers.
            if (cecha == null) {
                cecha = new ArrayList<TypCecha>();
            }
            return this.cecha;
        }

    }


    /**
     * Podsumownania w zależności od pozycji dokumentu oraz dodatkowe informacje w podziale na poszczególne stawki
     * 
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element name="kwota" type="{}typ-kwota" maxOccurs="unbounded"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "kwota"
    })
    public static class Kwoty {

        // required only marks the schema. An empty list writes an empty kwoty element with no
        // kwota children.
        @XmlElement(required = true)
        protected List<TypKwota> kwota;

        /**
         * Gets the value of the kwota property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the kwota property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getKwota().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link TypKwota }
         * 
         * 
         */
        public List<TypKwota> getKwota() {
            // Never returns null. The list is created on first call, and entries keep document
            // order after unmarshalling.
            if (kwota == null) {
                kwota = new ArrayList<TypKwota>();
            }
            return this.kwota;
        }

    }

}
