package com.talrarex.util.form.protection.process;

/**
 * Interfejs protektora procesu.
 * 
 */
public interface ProcessProtectorDef {
	/**
	 * Dodaje ograniczenie dostępu do wybranego procesu.
	 * 
	 * @param sSecurityProcessId - id pola procesu wpływającego na mechanizm uprawnień.
	 * @param sInfo - informacje wyświetlane, gdy blokada dostępu zadziała.
	 * 
	 * @return id procesu.
	 */
	String addProtectionCondition(String sSecurityProcessId, String sInfo);
}
