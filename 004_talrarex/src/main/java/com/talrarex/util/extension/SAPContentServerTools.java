package com.talrarex.util.extension;

import java.security.SecureRandom;
import java.util.Base64;

/**
 * Narzedzia SAP Content Server
 */
public class SAPContentServerTools {

	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * Generuje certyfikat repozytorium: 64 losowe bajty w Base64. Repozytorium uzywa go, dopoki SAP
	 * nie przysle swojego (putCert).
	 */
	public static String GenerateCertificate() {
		byte[] certificate = new byte[64];
		RANDOM.nextBytes(certificate);
		return Base64.getEncoder().encodeToString(certificate);
	}
}
