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
 * <p>Java class for typ-dok-naglowek-kor complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "typ-dok-naglowek-kor", propOrder = {
    "wewnIdentKor",
    "nrDokumentuKor",
    "nrWewnetrznyKor",
    "typDokumentuKor",
    "pelnaNazwaKor",
    "dataWystawieniaKor"
})
public class TypDokNaglowekKor {

    // These fields match TypDokNaglowek fields with a -kor suffix, but here only nr-dokumentu-kor
    // is required. The type, full name and issue date, required in the main header, are optional
    // in this class. This token is collapsed on reading, like wewnIdent.
    @XmlElement(name = "wewn-ident-kor")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String wewnIdentKor;
    // This field is required by the schema only. A null value is omitted on writing, not rejected.
    @XmlElement(name = "nr-dokumentu-kor", required = true)
    protected String nrDokumentuKor;
    @XmlElement(name = "nr-wewnetrzny-kor")
    protected String nrWewnetrznyKor;
    // This value is collapsed on reading like typDokumentu, while nrDokumentuKor and pelnaNazwaKor
    // keep their whitespace.
    @XmlElement(name = "typ-dokumentu-kor")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String typDokumentuKor;
    @XmlElement(name = "pelna-nazwa-kor")
    protected String pelnaNazwaKor;
    // This is written in date form, as year, month, day and an optional zone, without the time of
    // day.
    @XmlElement(name = "data-wystawienia-kor")
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dataWystawieniaKor;

    /**
     * Gets the value of the wewnIdentKor property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getWewnIdentKor() {
        return wewnIdentKor;
    }

    /**
     * Sets the value of the wewnIdentKor property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setWewnIdentKor(String value) {
        this.wewnIdentKor = value;
    }

    /**
     * Gets the value of the nrDokumentuKor property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNrDokumentuKor() {
        return nrDokumentuKor;
    }

    /**
     * Sets the value of the nrDokumentuKor property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNrDokumentuKor(String value) {
        this.nrDokumentuKor = value;
    }

    /**
     * Gets the value of the nrWewnetrznyKor property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNrWewnetrznyKor() {
        return nrWewnetrznyKor;
    }

    /**
     * Sets the value of the nrWewnetrznyKor property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNrWewnetrznyKor(String value) {
        this.nrWewnetrznyKor = value;
    }

    /**
     * Gets the value of the typDokumentuKor property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTypDokumentuKor() {
        return typDokumentuKor;
    }

    /**
     * Sets the value of the typDokumentuKor property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTypDokumentuKor(String value) {
        this.typDokumentuKor = value;
    }

    /**
     * Gets the value of the pelnaNazwaKor property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPelnaNazwaKor() {
        return pelnaNazwaKor;
    }

    /**
     * Sets the value of the pelnaNazwaKor property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPelnaNazwaKor(String value) {
        this.pelnaNazwaKor = value;
    }

    /**
     * Gets the value of the dataWystawieniaKor property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDataWystawieniaKor() {
        return dataWystawieniaKor;
    }

    /**
     * Sets the value of the dataWystawieniaKor property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDataWystawieniaKor(XMLGregorianCalendar value) {
        this.dataWystawieniaKor = value;
    }

}
