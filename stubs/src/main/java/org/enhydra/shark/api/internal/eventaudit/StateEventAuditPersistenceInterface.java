/*
 * Stand-in for the workflow engine's persistence of an audit of a change of state.
 */
package org.enhydra.shark.api.internal.eventaudit;

public interface StateEventAuditPersistenceInterface {

	String getOldState();

	String getNewState();
}
