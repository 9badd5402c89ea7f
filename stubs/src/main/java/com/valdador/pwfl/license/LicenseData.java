/*
 * Stand-in for the platform's licence in force: the licensed features. It holds none; a feature
 * is added only from a licence that the decrypter accepted, and it accepts none. It holds no
 * licence of the system either, so everything is blocked and the error is that there is none.
 */
package com.valdador.pwfl.license;

import com.valdador.pwfl.i18n.MessageHelper;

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

	public boolean isAllBlocked() {
		return true;
	}

	public String getErrorText() {
		return MessageHelper.getMessage("Brak_licencji");
	}
}
