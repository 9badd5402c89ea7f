package com.valdador.client.integration.selvalor;

import javax.xml.bind.annotation.adapters.XmlAdapter;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Writes a month (gMonth) as "--MM", e.g. "--03" for March, and reads it back.
 */
public class GMonthAdapter extends XmlAdapter<String, XMLGregorianCalendar> {

	@Override
	public XMLGregorianCalendar unmarshal(String value) throws Exception {
		return DatatypeFactory.newInstance().newXMLGregorianCalendar(value);
	}

	@Override
	public String marshal(XMLGregorianCalendar month) {
		return month == null ? null : String.format("--%02d", month.getMonth());
	}
}
