/*
 * Replacement for SAP JCo: the fields of a record, in their order.
 */
package com.sap.conn.jco;

import java.util.Iterator;
import java.util.List;

public class JCoFieldIterator {

	private final Iterator<JCoField> fields;

	JCoFieldIterator(List<JCoField> fields) {
		this.fields = fields.iterator();
	}

	public boolean hasNextField() {
		return fields.hasNext();
	}

	public JCoField nextField() {
		return fields.next();
	}
}
