package com.valdador.client.integration.selvalor.generatedclasses;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Dane zsumowane dla danego dokumentu
 * 
 * <p>Java class for typ-dok-podsumowanie-fk complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="typ-dok-podsumowanie-fk">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="stawki" minOccurs="0">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element name="stawka" type="{}typ-stawka" maxOccurs="unbounded"/>
 *                 &lt;/sequence>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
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
@XmlType(name = "typ-dok-podsumowanie-fk", propOrder = {
    "stawki",
    "kwoty",
    "cechy"
})
public class TypDokPodsumowanieFk {

    // With FIELD access JAXB binds these fields directly, and each field name doubles as its
    // element name. Every one must stay listed in propOrder, or building the JAXBContext fails. A
    // null wrapper writes no element at all, which the schema allows because each wrapper has
    // minOccurs 0.
    protected Stawki stawki;
    protected Kwoty kwoty;
    protected Cechy cechy;

    /**
     * Gets the value of the stawki property.
     * 
     * @return
     *     possible object is
     *     {@link Stawki }
     *     
     */
    public Stawki getStawki() {
        // Returns the held wrapper itself, so null means stawki was absent from the input or never
        // set.
        return stawki;
    }

    /**
     * Sets the value of the stawki property.
     * 
     * @param value
     *     allowed object is
     *     {@link Stawki }
     *     
     */
    public void setStawki(Stawki value) {
        // Stores the caller's object, not a copy, so later changes to it show up here.
        this.stawki = value;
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
     * Podsumowanie w rozbiciu na stawki VAT, dostępny sumy oraz dodatkowe informacje w rozbiciu na daną stawkę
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

        // required only marks the schema and is not checked unless a schema is set on the
        // marshaller. A wrapper whose list is empty is written as an empty cechy element with no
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
            // Never returns null. The list is created on first call, so callers cannot tell an
            // absent list from an empty one. Items come back in document order after
            // unmarshalling.
            if (cecha == null) {
                cecha = new ArrayList<TypCecha>();
            }
            return this.cecha;
        }

    }


    /**
     * Podsumownanie w rozbiciu na  dostępne sum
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

        // Same rule as cecha: an empty list still writes the kwoty wrapper, only with no kwota
        // children.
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
            // Lazily created, so this getter never returns null even when kwoty held no kwota.
            if (kwota == null) {
                kwota = new ArrayList<TypKwota>();
            }
            return this.kwota;
        }

    }


    /**
     * Podsumownanie w rozbiciu na stawki VAT;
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
     *         &lt;element name="stawka" type="{}typ-stawka" maxOccurs="unbounded"/>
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
        "stawka"
    })
    public static class Stawki {

        // Same rule as cecha: an empty list still writes the stawki wrapper, only with no stawka
        // children.
        @XmlElement(required = true)
        protected List<TypStawka> stawka;

        /**
         * Gets the value of the stawka property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the stawka property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getStawka().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link TypStawka }
         * 
         * 
         */
        public List<TypStawka> getStawka() {
            // Lazily created, so this getter never returns null. Entries keep the order they had
            // in the document.
            if (stawka == null) {
                stawka = new ArrayList<TypStawka>();
            }
            return this.stawka;
        }

    }

}
