/*
 * Stand-in for the platform's column types of document indexes.
 */
package com.valdador.pwfl.archive;

import org.hibernate.type.StandardBasicTypes;
import org.hibernate.type.Type;

public final class DocumentIndexQueryUtils {

	private DocumentIndexQueryUtils() {
	}

	public static Type getIndexType(String indexType) {
		switch (indexType) {
		case "INTEGER":
			return StandardBasicTypes.LONG;
		case "FLOAT":
			return StandardBasicTypes.DOUBLE;
		case "DATE":
			return StandardBasicTypes.DATE;
		default:
			return StandardBasicTypes.STRING;
		}
	}
}
