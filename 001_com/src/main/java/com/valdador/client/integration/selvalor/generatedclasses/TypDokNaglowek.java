package com.valdador.client.integration.selvalor.generatedclasses;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for typ-dok-naglowek complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "typ-dok-naglowek", propOrder = {
    "idSystemu",
    "gid",
    "wewnIdent",
    "czyKorekta",
    "rodzajDokumentu",
    "nrDokumentu",
    "nrWewnetrzny",
    "typDokumentu",
    "pelnaNazwa",
    "dataWystawienia",
    "dataSprzedazy",
    "dataOtrzymania",
    "dataVat",
    "okresKsiegowy",
    "kontrahent",
    "nabywca",
    "odbiorca",
    "sprzedawca",
    "formaPlatnosci",
    "terminPlatnosci",
    "waluta",
    "rachunek",
    "uwagi",
    "podstawaKorekty",
    "uzupelnienie",
    "osobaZatwierdzajaca",
    "dataZatwierdzenia"
})
public class TypDokNaglowek {

    // propOrder on the class lists all 27 fields and fixes their output order. An added or renamed
    // field must be matched there, or the JAXB context fails to build. Hyphenated XML names are
    // set per field through name attributes.
    @XmlElement(name = "id-systemu")
    protected TypIdSystemu idSystemu;
    // gid has no adapter or schema type, so its whitespace is kept as read.
    protected String gid;
    // This is a token value: on reading, CollapsedStringAdapter trims it and shrinks inner
    // whitespace runs to one space, so " X  1 " reads as "X 1". It is written unchanged.
    @XmlElement(name = "wewn-ident")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String wewnIdent;
    // As a primitive boolean this is never null, defaults to false, and is always written, even if
    // never set. A missing czy-korekta element on reading also leaves false, so absent and false
    // cannot be told apart.
    @XmlElement(name = "czy-korekta")
    protected boolean czyKorekta;
    // rodzaj-dokumentu, nr-dokumentu, typ-dokumentu, pelna-nazwa and data-wystawienia are required
    // by the schema, but nothing here checks them. A null one is simply omitted on writing.
    @XmlElement(name = "rodzaj-dokumentu", required = true)
    protected String rodzajDokumentu;
    @XmlElement(name = "nr-dokumentu", required = true)
    protected String nrDokumentu;
    @XmlElement(name = "nr-wewnetrzny")
    protected String nrWewnetrzny;
    // Unlike rodzajDokumentu, this required value is whitespace-collapsed when read.
    @XmlElement(name = "typ-dokumentu", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String typDokumentu;
    @XmlElement(name = "pelna-nazwa", required = true)
    protected String pelnaNazwa;
    // With the date schema type, JAXB writes only year, month and day, plus the time zone if one
    // is set. Hour, minute and second on the calendar do not appear.
    @XmlElement(name = "data-wystawienia", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dataWystawienia;
    // dataSprzedazy, dataOtrzymania and dataVat are optional dates in the same form, and a null
    // value leaves the element out.
    @XmlElement(name = "data-sprzedazy")
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dataSprzedazy;
    @XmlElement(name = "data-otrzymania")
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dataOtrzymania;
    @XmlElement(name = "data-vat")
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dataVat;
    @XmlElement(name = "okres-ksiegowy")
    protected TypOkres okresKsiegowy;
    // kontrahent, nabywca, odbiorca and sprzedawca share the nonNegativeInteger type of
    // TypCecha.kartoteka. The setters accept any BigInteger, negatives included, and write it as
    // given.
    @XmlSchemaType(name = "nonNegativeInteger")
    protected BigInteger kontrahent;
    @XmlSchemaType(name = "nonNegativeInteger")
    protected BigInteger nabywca;
    @XmlSchemaType(name = "nonNegativeInteger")
    protected BigInteger odbiorca;
    @XmlSchemaType(name = "nonNegativeInteger")
    protected BigInteger sprzedawca;
    // This element repeats: one forma-platnosci element per list item, in list order. There is no
    // setter, so callers change the list returned by the getter.
    @XmlElement(name = "forma-platnosci")
    protected List<TypFormaPlatnosci> formaPlatnosci;
    // A single payment term object, while forma-platnosci may repeat.
    @XmlElement(name = "termin-platnosci")
    protected TypTerminPlatnosci terminPlatnosci;
    // waluta and rachunek are single nested objects, and a null one is omitted.
    protected TypWaluta waluta;
    protected TypRachunekBankowy rachunek;
    protected String uwagi;
    // This is an optional string on its own. Nothing here requires it when czyKorekta is true.
    @XmlElement(name = "podstawa-korekty")
    protected String podstawaKorekty;
    protected String uzupelnienie;
    @XmlElement(name = "osoba-zatwierdzajaca")
    protected String osobaZatwierdzajaca;
    // Unlike the other dates, this one uses dateTime, so the time of day and any zone are written
    // too.
    @XmlElement(name = "data-zatwierdzenia")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dataZatwierdzenia;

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
     * Gets the value of the gid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getGid() {
        return gid;
    }

    /**
     * Sets the value of the gid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setGid(String value) {
        this.gid = value;
    }

    /**
     * Gets the value of the wewnIdent property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getWewnIdent() {
        return wewnIdent;
    }

    /**
     * Sets the value of the wewnIdent property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setWewnIdent(String value) {
        this.wewnIdent = value;
    }

    /**
     * Gets the value of the czyKorekta property.
     * 
     */
    public boolean isCzyKorekta() {
        return czyKorekta;
    }

    /**
     * Sets the value of the czyKorekta property.
     * 
     */
    public void setCzyKorekta(boolean value) {
        // This sets the flag only; it does not create or clear the naglowek-kor part of the
        // enclosing TypDok.
        this.czyKorekta = value;
    }

    /**
     * Gets the value of the rodzajDokumentu property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRodzajDokumentu() {
        return rodzajDokumentu;
    }

    /**
     * Sets the value of the rodzajDokumentu property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRodzajDokumentu(String value) {
        this.rodzajDokumentu = value;
    }

    /**
     * Gets the value of the nrDokumentu property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNrDokumentu() {
        return nrDokumentu;
    }

    /**
     * Sets the value of the nrDokumentu property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNrDokumentu(String value) {
        this.nrDokumentu = value;
    }

    /**
     * Gets the value of the nrWewnetrzny property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNrWewnetrzny() {
        return nrWewnetrzny;
    }

    /**
     * Sets the value of the nrWewnetrzny property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNrWewnetrzny(String value) {
        this.nrWewnetrzny = value;
    }

    /**
     * Gets the value of the typDokumentu property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTypDokumentu() {
        return typDokumentu;
    }

    /**
     * Sets the value of the typDokumentu property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTypDokumentu(String value) {
        this.typDokumentu = value;
    }

    /**
     * Gets the value of the pelnaNazwa property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPelnaNazwa() {
        return pelnaNazwa;
    }

    /**
     * Sets the value of the pelnaNazwa property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPelnaNazwa(String value) {
        this.pelnaNazwa = value;
    }

    /**
     * Gets the value of the dataWystawienia property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDataWystawienia() {
        return dataWystawienia;
    }

    /**
     * Sets the value of the dataWystawienia property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDataWystawienia(XMLGregorianCalendar value) {
        this.dataWystawienia = value;
    }

    /**
     * Gets the value of the dataSprzedazy property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDataSprzedazy() {
        return dataSprzedazy;
    }

    /**
     * Sets the value of the dataSprzedazy property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDataSprzedazy(XMLGregorianCalendar value) {
        this.dataSprzedazy = value;
    }

    /**
     * Gets the value of the dataOtrzymania property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDataOtrzymania() {
        return dataOtrzymania;
    }

    /**
     * Sets the value of the dataOtrzymania property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDataOtrzymania(XMLGregorianCalendar value) {
        this.dataOtrzymania = value;
    }

    /**
     * Gets the value of the dataVat property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDataVat() {
        return dataVat;
    }

    /**
     * Sets the value of the dataVat property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDataVat(XMLGregorianCalendar value) {
        this.dataVat = value;
    }

    /**
     * Gets the value of the okresKsiegowy property.
     * 
     * @return
     *     possible object is
     *     {@link TypOkres }
     *     
     */
    public TypOkres getOkresKsiegowy() {
        return okresKsiegowy;
    }

    /**
     * Sets the value of the okresKsiegowy property.
     * 
     * @param value
     *     allowed object is
     *     {@link TypOkres }
     *     
     */
    public void setOkresKsiegowy(TypOkres value) {
        this.okresKsiegowy = value;
    }

    /**
     * Gets the value of the kontrahent property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getKontrahent() {
        return kontrahent;
    }

    /**
     * Sets the value of the kontrahent property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setKontrahent(BigInteger value) {
        this.kontrahent = value;
    }

    /**
     * Gets the value of the nabywca property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getNabywca() {
        return nabywca;
    }

    /**
     * Sets the value of the nabywca property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setNabywca(BigInteger value) {
        this.nabywca = value;
    }

    /**
     * Gets the value of the odbiorca property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getOdbiorca() {
        return odbiorca;
    }

    /**
     * Sets the value of the odbiorca property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setOdbiorca(BigInteger value) {
        this.odbiorca = value;
    }

    /**
     * Gets the value of the sprzedawca property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getSprzedawca() {
        return sprzedawca;
    }

    /**
     * Sets the value of the sprzedawca property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setSprzedawca(BigInteger value) {
        this.sprzedawca = value;
    }

    /**
     * Gets the value of the formaPlatnosci property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the formaPlatnosci property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getFormaPlatnosci().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link TypFormaPlatnosci }
     * 
     * 
     */
    public List<TypFormaPlatnosci> getFormaPlatnosci() {
        // The list is created on the first call, so merely reading leaves an empty list behind. An
        // empty list writes no forma-platnosci elements.
        if (formaPlatnosci == null) {
            formaPlatnosci = new ArrayList<TypFormaPlatnosci>();
        }
        return this.formaPlatnosci;
    }

    /**
     * Gets the value of the terminPlatnosci property.
     * 
     * @return
     *     possible object is
     *     {@link TypTerminPlatnosci }
     *     
     */
    public TypTerminPlatnosci getTerminPlatnosci() {
        return terminPlatnosci;
    }

    /**
     * Sets the value of the terminPlatnosci property.
     * 
     * @param value
     *     allowed object is
     *     {@link TypTerminPlatnosci }
     *     
     */
    public void setTerminPlatnosci(TypTerminPlatnosci value) {
        this.terminPlatnosci = value;
    }

    /**
     * Gets the value of the waluta property.
     * 
     * @return
     *     possible object is
     *     {@link TypWaluta }
     *     
     */
    public TypWaluta getWaluta() {
        return waluta;
    }

    /**
     * Sets the value of the waluta property.
     * 
     * @param value
     *     allowed object is
     *     {@link TypWaluta }
     *     
     */
    public void setWaluta(TypWaluta value) {
        this.waluta = value;
    }

    /**
     * Gets the value of the rachunek property.
     * 
     * @return
     *     possible object is
     *     {@link TypRachunekBankowy }
     *     
     */
    public TypRachunekBankowy getRachunek() {
        return rachunek;
    }

    /**
     * Sets the value of the rachunek property.
     * 
     * @param value
     *     allowed object is
     *     {@link TypRachunekBankowy }
     *     
     */
    public void setRachunek(TypRachunekBankowy value) {
        this.rachunek = value;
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

    /**
     * Gets the value of the podstawaKorekty property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPodstawaKorekty() {
        return podstawaKorekty;
    }

    /**
     * Sets the value of the podstawaKorekty property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPodstawaKorekty(String value) {
        this.podstawaKorekty = value;
    }

    /**
     * Gets the value of the uzupelnienie property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUzupelnienie() {
        return uzupelnienie;
    }

    /**
     * Sets the value of the uzupelnienie property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUzupelnienie(String value) {
        this.uzupelnienie = value;
    }

    /**
     * Gets the value of the osobaZatwierdzajaca property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOsobaZatwierdzajaca() {
        return osobaZatwierdzajaca;
    }

    /**
     * Sets the value of the osobaZatwierdzajaca property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOsobaZatwierdzajaca(String value) {
        this.osobaZatwierdzajaca = value;
    }

    /**
     * Gets the value of the dataZatwierdzenia property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDataZatwierdzenia() {
        return dataZatwierdzenia;
    }

    /**
     * Sets the value of the dataZatwierdzenia property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDataZatwierdzenia(XMLGregorianCalendar value) {
        this.dataZatwierdzenia = value;
    }

}
