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
 * <p>Java class for typ-dok-zalaczniki complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="typ-dok-zalaczniki">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="zalacznik" type="{}typ-dok-zalacznik" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "typ-dok-zalaczniki", propOrder = {
    "zalacznik"
})
public class TypDokZalaczniki {

    // required only marks the schema. An empty list writes no zalacznik elements.
    @XmlElement(required = true)
    protected List<Zalacznik> zalacznik;

    /**
     * Gets the value of the zalacznik property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the zalacznik property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getZalacznik().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Zalacznik }
     * 
     * 
     */
    public List<Zalacznik> getZalacznik() {
        // Never returns null. The list is created on first call, and entries keep document order
        // after unmarshalling.
        if (zalacznik == null) {
            zalacznik = new ArrayList<Zalacznik>();
        }
        return this.zalacznik;
    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;extension base="{}typ-dok-zalacznik">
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
    public static class Zalacznik
        extends TypDokZalacznik
    {

        /**
         * lp is an attribute on the zalacznik tag. BigInteger matches the unbounded xs:integer. A
         * null lp writes no attribute.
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
