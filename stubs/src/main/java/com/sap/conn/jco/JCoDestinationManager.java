/*
 * Replacement for SAP JCo: destinations by name, their properties given by the registered
 * DestinationDataProvider.
 */
package com.sap.conn.jco;

import com.sap.conn.jco.ext.DestinationDataProvider;
import com.sap.conn.jco.ext.Environment;

import java.util.Properties;

public final class JCoDestinationManager {

	private JCoDestinationManager() {
	}

	public static JCoDestination getDestination(String name) throws JCoException {
		Properties properties = Environment.provider() == null ? null : Environment.provider().getDestinationProperties(name);
		// Unlike SAP JCo, properties without JCO_ASHOST, such as a message-server connection, are
		// refused here.
		if (properties == null || properties.getProperty(DestinationDataProvider.JCO_ASHOST) == null) {
			throw new JCoException("Destination " + name + " does not exist");
		}
		return new JCoDestination(properties);
	}
}
