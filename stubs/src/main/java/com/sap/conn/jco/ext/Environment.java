/*
 * Replacement for SAP JCo: the one DestinationDataProvider of the program.
 */
package com.sap.conn.jco.ext;

public final class Environment {

	private static DestinationDataProvider provider;

	private Environment() {
	}

	public static synchronized void registerDestinationDataProvider(DestinationDataProvider dataProvider) {
		if (provider != null) {
			throw new IllegalStateException("DestinationDataProvider already registered");
		}
		provider = dataProvider;
		if (dataProvider.supportsEvents()) {
			// JCoDestinationManager keeps no destination, so a changed one has nothing to drop.
			dataProvider.setDestinationDataEventListener(destinationName -> {
			});
		}
	}

	public static synchronized boolean isDestinationDataProviderRegistered() {
		return provider != null;
	}

	public static synchronized DestinationDataProvider provider() {
		return provider;
	}
}
