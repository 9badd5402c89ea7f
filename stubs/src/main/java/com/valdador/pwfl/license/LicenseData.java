/*
 * Stand-in for the platform's licence in force: the licensed features. It holds none; a feature
 * is added only from a licence that the decrypter accepted, and it accepts none.
 */
package com.valdador.pwfl.license;

import java.util.HashSet;
import java.util.Set;

public class LicenseData {

	private final Set<String> features = new HashSet<>();

	public synchronized boolean containsFeature(String featureKey) {
		return features.contains(featureKey);
	}

	public synchronized void addFeature(String featureKey) {
		features.add(featureKey);
	}

	public synchronized void removeFeature(String featureKey) {
		features.remove(featureKey);
	}
}
