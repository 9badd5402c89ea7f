/*
 * Stand-in for the workflow engine's persistence of an audit of a change of variables.
 */
package org.enhydra.shark.api.internal.eventaudit;

import java.util.Map;

public interface DataEventAuditPersistenceInterface {

	Map getNewData();
}
