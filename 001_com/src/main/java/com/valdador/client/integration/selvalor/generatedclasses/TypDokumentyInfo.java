package com.valdador.client.integration.selvalor.generatedclasses;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Opis eksportu
 * 
 * <p>Java class for typ-dokumenty-info complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="typ-dokumenty-info">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="id-systemu" type="{}typ-id-systemu" minOccurs="0"/>
 *         &lt;element name="symbol-systemu" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="nazwa-systemu" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="data-czas-generacji" type="{http://www.w3.org/2001/XMLSchema}dateTime" minOccurs="0"/>
 *         &lt;element name="data-raportu-od" type="{http://www.w3.org/2001/XMLSchema}date" minOccurs="0"/>
 *         &lt;element name="data-raportu-do" type="{http://www.w3.org/2001/XMLSchema}date" minOccurs="0"/>
 *         &lt;element name="stopka" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="komentarz" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "typ-dokumenty-info", propOrder = {
    "idSystemu",
    "symbolSystemu",
    "nazwaSystemu",
    "dataCzasGeneracji",
    "dataRaportuOd",
    "dataRaportuDo",
    "stopka",
    "komentarz"
})
public class TypDokumentyInfo {

    // Optional nested element; null leaves id-systemu out. The explicit name is needed because the
    // field name differs from the element name.
    @XmlElement(name = "id-systemu")
    protected TypIdSystemu idSystemu;
    // On unmarshal CollapsedStringAdapter trims the text and turns each run of whitespace into one
    // space, so "  AB   12 " becomes "AB 12". On marshal the value is written unchanged.
    @XmlElement(name = "symbol-systemu", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String symbolSystemu;
    // Collapsed on unmarshal like symbol-systemu; internal runs of spaces and line breaks become
    // single spaces.
    @XmlElement(name = "nazwa-systemu", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String nazwaSystemu;
    // The dateTime schema type picks the lexical form written when marshalling. The field stays
    // null when the element is absent.
    @XmlElement(name = "data-czas-generacji")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dataCzasGeneracji;
    // Uses the date schema type, so only a date form is written. Nothing in this class checks that
    // dataRaportuOd is not after dataRaportuDo.
    @XmlElement(name = "data-raportu-od")
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dataRaportuOd;
    // Optional; null leaves data-raportu-do out. It is not compared with dataRaportuOd here.
    @XmlElement(name = "data-raportu-do")
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dataRaportuDo;
    // stopka and komentarz have no adapter, so their whitespace and line breaks are kept as read.
    // Their element names come from the field names.
    protected String stopka;
    protected String komentarz;

    /**
     * Gets the value of the idSystemu property.
     * 
     * @return
     *     possible object is
     *     {@link TypIdSystemu }
     *     
     */
    public TypIdSystemu getIdSystemu() {
        return idSystemu;
    }

    /**
     * Sets the value of the idSystemu property.
     * 
     * @param value
     *     allowed object is
     *     {@link TypIdSystemu }
     *     
     */
    public void setIdSystemu(TypIdSystemu value) {
        this.idSystemu = value;
    }

    /**
     * Gets the value of the symbolSystemu property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSymbolSystemu() {
        return symbolSystemu;
    }

    /**
     * Sets the value of the symbolSystemu property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSymbolSystemu(String value) {
        this.symbolSystemu = value;
    }

    /**
     * Gets the value of the nazwaSystemu property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNazwaSystemu() {
        return nazwaSystemu;
    }

    /**
     * Sets the value of the nazwaSystemu property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNazwaSystemu(String value) {
        this.nazwaSystemu = value;
    }

    /**
     * Gets the value of the dataCzasGeneracji property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDataCzasGeneracji() {
        return dataCzasGeneracji;
    }

    /**
     * Sets the value of the dataCzasGeneracji property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDataCzasGeneracji(XMLGregorianCalendar value) {
        this.dataCzasGeneracji = value;
    }

    /**
     * Gets the value of the dataRaportuOd property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDataRaportuOd() {
        return dataRaportuOd;
    }

    /**
     * Sets the value of the dataRaportuOd property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDataRaportuOd(XMLGregorianCalendar value) {
        this.dataRaportuOd = value;
    }

    /**
     * Gets the value of the dataRaportuDo property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDataRaportuDo() {
        return dataRaportuDo;
    }

    /**
     * Sets the value of the dataRaportuDo property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDataRaportuDo(XMLGregorianCalendar value) {
        this.dataRaportuDo = value;
    }

    /**
     * Gets the value of the stopka property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getStopka() {
        return stopka;
    }

    /**
     * Sets the value of the stopka property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setStopka(String value) {
        this.stopka = value;
    }

    /**
     * Gets the value of the komentarz property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getKomentarz() {
        return komentarz;
    }

    /**
     * Sets the value of the komentarz property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setKomentarz(String value) {
        this.komentarz = value;
    }

}
