/*
 * Replacement for SAP JCo: told by a DestinationDataProvider that a destination's properties changed.
 */
package com.sap.conn.jco.ext;

public interface DestinationDataEventListener {

	void updated(String destinationName);
}
