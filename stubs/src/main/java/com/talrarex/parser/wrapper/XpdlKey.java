/*
 * Stand-in for the platform's key of a process definition element in the translations:
 * package.process.element, and .desc for an element's description.
 */
package com.talrarex.parser.wrapper;

public final class XpdlKey {

	private final String key;

	private XpdlKey(String key) {
		this.key = key;
	}

	public static XpdlKey forPackage(String packageId) {
		return new XpdlKey(packageId);
	}

	public XpdlKey forProcess(String processDefId) {
		return new XpdlKey(key + "." + processDefId);
	}

	public XpdlKey forDataField(String dataFieldId) {
		return new XpdlKey(key + "." + dataFieldId);
	}

	public XpdlKey forActivity(String activityDefId) {
		return new XpdlKey(key + "." + activityDefId);
	}

	public XpdlKey forParticipant(String participantId) {
		return new XpdlKey(key + "." + participantId);
	}

	public XpdlKey forVariableSet(int setId) {
		return new XpdlKey(key + ".variableset" + setId);
	}

	public String getKey() {
		return key;
	}

	public String getKeyDesc() {
		return key + ".desc";
	}
}
