/*
 * Stand-in for an element of the workflow engine's process definitions (XPDL).
 */
package org.enhydra.shark.xpdl;

public interface XMLCollectionElement {

	String getId();

	/** The element's kind, as XPDL names it (DataField, Activity...). */
	String toName();
}
