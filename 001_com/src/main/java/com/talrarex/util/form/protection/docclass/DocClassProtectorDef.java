package com.talrarex.util.form.protection.docclass;

/**
 * Interfejs protektora klas dokumentów.
 * 
 */
public interface DocClassProtectorDef {
	/**
	 * Dodaje ograniczenie dostępu do wybranej klasy dokumentów.
	 * 
	 * @param sClassId - id klasy
	 * @param sInfo - informacje wyświetlane, gdy blokada dostępu zadziała.
	 * 
	 * @return id klasy dokumentów.
	 */
	String addProtectionCondition(String sClassId, String sInfo);
}
