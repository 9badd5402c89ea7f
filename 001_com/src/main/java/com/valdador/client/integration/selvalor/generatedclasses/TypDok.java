package com.valdador.client.integration.selvalor.generatedclasses;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for typ-dok complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "typ-dok", propOrder = {
    "naglowek",
    "naglowekKor",
    "pozycjeFk",
    "podsumowanieFk",
    "zalaczniki"
})
public class TypDok {

    // Elements follow propOrder: naglowek, naglowek-kor, pozycje-fk, podsumowanie-fk, zalaczniki.
    // Only naglowek is required, and the other parts may be null and are then left out.
    @XmlElement(required = true)
    protected TypDokNaglowek naglowek;
    // Nothing in this class ties the presence of naglowek-kor to the czyKorekta flag in naglowek;
    // each is set on its own.
    @XmlElement(name = "naglowek-kor")
    protected TypDokNaglowekKor naglowekKor;
    @XmlElement(name = "pozycje-fk")
    protected TypDokPozycjeFk pozycjeFk;
    @XmlElement(name = "podsumowanie-fk")
    protected TypDokPodsumowanieFk podsumowanieFk;
    // This is a single object, not a list, and a null value writes no zalaczniki element.
    protected TypDokZalaczniki zalaczniki;
    // No schema type restricts lp here, so any BigInteger is accepted, zero and negatives
    // included. A null lp leaves out this required attribute.
    @XmlAttribute(name = "lp", required = true)
    protected BigInteger lp;

    /**
     * Gets the value of the naglowek property.
     * 
     * @return
     *     possible object is
     *     {@link TypDokNaglowek }
     *     
     */
    public TypDokNaglowek getNaglowek() {
        return naglowek;
    }

    /**
     * Sets the value of the naglowek property.
     * 
     * @param value
     *     allowed object is
     *     {@link TypDokNaglowek }
     *     
     */
    public void setNaglowek(TypDokNaglowek value) {
        this.naglowek = value;
    }

    /**
     * Gets the value of the naglowekKor property.
     * 
     * @return
     *     possible object is
     *     {@link TypDokNaglowekKor }
     *     
     */
    public TypDokNaglowekKor getNaglowekKor() {
        return naglowekKor;
    }

    /**
     * Sets the value of the naglowekKor property.
     * 
     * @param value
     *     allowed object is
     *     {@link TypDokNaglowekKor }
     *     
     */
    public void setNaglowekKor(TypDokNaglowekKor value) {
        this.naglowekKor = value;
    }

    /**
     * Gets the value of the pozycjeFk property.
     * 
     * @return
     *     possible object is
     *     {@link TypDokPozycjeFk }
     *     
     */
    public TypDokPozycjeFk getPozycjeFk() {
        return pozycjeFk;
    }

    /**
     * Sets the value of the pozycjeFk property.
     * 
     * @param value
     *     allowed object is
     *     {@link TypDokPozycjeFk }
     *     
     */
    public void setPozycjeFk(TypDokPozycjeFk value) {
        this.pozycjeFk = value;
    }

    /**
     * Gets the value of the podsumowanieFk property.
     * 
     * @return
     *     possible object is
     *     {@link TypDokPodsumowanieFk }
     *     
     */
    public TypDokPodsumowanieFk getPodsumowanieFk() {
        return podsumowanieFk;
    }

    /**
     * Sets the value of the podsumowanieFk property.
     * 
     * @param value
     *     allowed object is
     *     {@link TypDokPodsumowanieFk }
     *     
     */
    public void setPodsumowanieFk(TypDokPodsumowanieFk value) {
        this.podsumowanieFk = value;
    }

    /**
     * Gets the value of the zalaczniki property.
     * 
     * @return
     *     possible object is
     *     {@link TypDokZalaczniki }
     *     
     */
    public TypDokZalaczniki getZalaczniki() {
        return zalaczniki;
    }

    /**
     * Sets the value of the zalaczniki property.
     * 
     * @param value
     *     allowed object is
     *     {@link TypDokZalaczniki }
     *     
     */
    public void setZalaczniki(TypDokZalaczniki value) {
        this.zalaczniki = value;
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
