/*
 * JAXB bean for XML type typ-waluta, with fields bound directly and written in the order symbol,
 * kurs, mnoznik, data-kursu; getters and setters only read and assign the fields.
 */
package com.valdador.client.integration.selvalor.generatedclasses;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "typ-waluta", propOrder = {"symbol", "kurs", "mnoznik", "dataKursu"})
public class TypWaluta {
	@XmlElement(required = true)
	protected String symbol;
	// kurs is a BigDecimal, so the decimal rate text is kept exactly rather than rounded to binary
	// floating point.
	@XmlElement(required = true)
	protected BigDecimal kurs;
	// mnoznik has no @XmlElement and so is not required; the schema restricts it to
	// positiveInteger (1 or more), which the setter does not check.
	@XmlSchemaType(name = "positiveInteger")
	protected BigInteger mnoznik;
	// Optional xsd:date element whose XML name data-kursu differs from the field name.
	@XmlElement(name = "data-kursu")
	@XmlSchemaType(name = "date")
	protected XMLGregorianCalendar dataKursu;

	public String getSymbol() {
		return this.symbol;
	}

	public void setSymbol(String value) {
		this.symbol = value;
	}

	public BigDecimal getKurs() {
		return this.kurs;
	}

	public void setKurs(BigDecimal value) {
		this.kurs = value;
	}

	public BigInteger getMnoznik() {
		return this.mnoznik;
	}

	public void setMnoznik(BigInteger value) {
		this.mnoznik = value;
	}

	public XMLGregorianCalendar getDataKursu() {
		return this.dataKursu;
	}

	public void setDataKursu(XMLGregorianCalendar value) {
		this.dataKursu = value;
	}
}
