/*
 * JAXB bean for XML type typ-termin-platnosci, with fields bound directly and written in the order
 * rodzaj then data; the accessors only read and assign the fields.
 */
package com.valdador.client.integration.selvalor.generatedclasses;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "typ-termin-platnosci", propOrder = {"rodzaj", "data"})
public class TypTerminPlatnosci {
	// Although defaultValue is D, the field has no initializer, so a new instance holds null until
	// setRodzaj runs.
	@XmlElement(required = true, defaultValue = "D")
	protected String rodzaj;
	@XmlElement(required = true)
	@XmlSchemaType(name = "date")
	protected XMLGregorianCalendar data;

	public String getRodzaj() {
		return this.rodzaj;
	}

	public void setRodzaj(String value) {
		this.rodzaj = value;
	}

	public XMLGregorianCalendar getData() {
		return this.data;
	}

	public void setData(XMLGregorianCalendar value) {
		this.data = value;
	}
}
