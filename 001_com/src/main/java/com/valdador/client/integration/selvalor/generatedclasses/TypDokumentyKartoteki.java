package com.valdador.client.integration.selvalor.generatedclasses;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Kartoteki używane w dokumentach
 * 
 * <p>Java class for typ-dokumenty-kartoteki complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="typ-dokumenty-kartoteki">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="kartoteka" type="{}typ-kartoteka" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "typ-dokumenty-kartoteki", propOrder = {
    "kartoteka"
})
public class TypDokumentyKartoteki {

    // required only marks the schema. An empty list writes no kartoteka elements.
    @XmlElement(required = true)
    protected List<TypKartoteka> kartoteka;

    /**
     * Gets the value of the kartoteka property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the kartoteka property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getKartoteka().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link TypKartoteka }
     * 
     * 
     */
    public List<TypKartoteka> getKartoteka() {
        // Never returns null. The list is created on first call, and entries keep document order
        // after unmarshalling.
        if (kartoteka == null) {
            kartoteka = new ArrayList<TypKartoteka>();
        }
        return this.kartoteka;
    }

}
