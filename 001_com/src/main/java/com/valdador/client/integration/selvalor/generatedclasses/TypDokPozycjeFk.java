package com.valdador.client.integration.selvalor.generatedclasses;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for typ-dok-pozycje-fk complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="typ-dok-pozycje-fk">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="pozycja-fk" type="{}typ-dok-pozycja-fk" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "typ-dok-pozycje-fk", propOrder = {
    "pozycjaFk"
})
public class TypDokPozycjeFk {

    // The element name is given explicitly because the Java field name differs from pozycja-fk.
    // Entries are written in list order.
    @XmlElement(name = "pozycja-fk", required = true)
    protected List<PozycjaFk> pozycjaFk;

    /**
     * Gets the value of the pozycjaFk property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the pozycjaFk property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPozycjaFk().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PozycjaFk }
     * 
     * 
     */
    public List<PozycjaFk> getPozycjaFk() {
        // Never returns null. The list is created on first call, so no entries and an absent list
        // look the same.
        if (pozycjaFk == null) {
            pozycjaFk = new ArrayList<PozycjaFk>();
        }
        return this.pozycjaFk;
    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;extension base="{}typ-dok-pozycja-fk">
     *       &lt;attribute name="lp" use="required" type="{http://www.w3.org/2001/XMLSchema}integer" />
     *     &lt;/extension>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class PozycjaFk
        extends TypDokPozycjaFk
    {

        /**
         * lp is written as an attribute on the pozycja-fk tag, not as a child element. BigInteger
         * matches xs:integer, which has no upper bound. A null lp writes no attribute, since
         * required is not checked without a schema.
         */
        @XmlAttribute(name = "lp", required = true)
        protected BigInteger lp;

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

}
