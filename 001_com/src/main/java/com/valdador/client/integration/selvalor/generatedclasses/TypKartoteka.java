package com.valdador.client.integration.selvalor.generatedclasses;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for typ-kartoteka complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="typ-kartoteka">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="id-systemu" type="{}typ-id-systemu" minOccurs="0"/>
 *         &lt;element name="wewn-ident" minOccurs="0">
 *           &lt;simpleType>
 *             &lt;restriction base="{http://www.w3.org/2001/XMLSchema}token">
 *             &lt;/restriction>
 *           &lt;/simpleType>
 *         &lt;/element>
 *         &lt;element name="nazwa1" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="nazwa2" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="nazwa" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="nip" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="regon" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="adres-telefon" type="{}typ-adres-telefon" minOccurs="0"/>
 *         &lt;element name="rachunek" type="{}typ-rachunek-bankowy" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="lp" use="required" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "typ-kartoteka", propOrder = {
    "idSystemu",
    "wewnIdent",
    "nazwa1",
    "nazwa2",
    "nazwa",
    "nip",
    "regon",
    "adresTelefon",
    "rachunek"
})
public class TypKartoteka {

    // Optional nested element; null leaves id-systemu out.
    @XmlElement(name = "id-systemu")
    protected TypIdSystemu idSystemu;
    // Collapsed on unmarshal like other token fields: leading and trailing spaces drop and inner
    // runs shrink to one space.
    @XmlElement(name = "wewn-ident")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String wewnIdent;
    // nazwa1, nazwa2 and nazwa are independent optional elements. Nothing here joins or derives
    // one from the others.
    protected String nazwa1;
    protected String nazwa2;
    protected String nazwa;
    // nip and regon are strings, so leading zeros and separators are kept exactly as read. They
    // are not collapsed.
    protected String nip;
    protected String regon;
    // The explicit name is needed because the field name differs from adres-telefon.
    @XmlElement(name = "adres-telefon")
    protected TypAdresTelefon adresTelefon;
    // The element name comes from the field name, so renaming the field renames rachunek in the
    // XML.
    protected TypRachunekBankowy rachunek;
    // lp is an attribute on the kartoteka tag, not a child element. BigInteger matches the
    // unbounded xs:integer. A null lp writes no attribute.
    @XmlAttribute(name = "lp", required = true)
    protected BigInteger lp;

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
     * Gets the value of the nazwa1 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNazwa1() {
        return nazwa1;
    }

    /**
     * Sets the value of the nazwa1 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNazwa1(String value) {
        this.nazwa1 = value;
    }

    /**
     * Gets the value of the nazwa2 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNazwa2() {
        return nazwa2;
    }

    /**
     * Sets the value of the nazwa2 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNazwa2(String value) {
        this.nazwa2 = value;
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
     * Gets the value of the nip property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNip() {
        return nip;
    }

    /**
     * Sets the value of the nip property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNip(String value) {
        this.nip = value;
    }

    /**
     * Gets the value of the regon property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRegon() {
        return regon;
    }

    /**
     * Sets the value of the regon property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRegon(String value) {
        this.regon = value;
    }

    /**
     * Gets the value of the adresTelefon property.
     * 
     * @return
     *     possible object is
     *     {@link TypAdresTelefon }
     *     
     */
    public TypAdresTelefon getAdresTelefon() {
        return adresTelefon;
    }

    /**
     * Sets the value of the adresTelefon property.
     * 
     * @param value
     *     allowed object is
     *     {@link TypAdresTelefon }
     *     
     */
    public void setAdresTelefon(TypAdresTelefon value) {
        this.adresTelefon = value;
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
     * Gets the value of the lp property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getLp() {
        return lp;
    }

    /**
     * Sets the value of the lp property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setLp(BigInteger value) {
        this.lp = value;
    }

}
