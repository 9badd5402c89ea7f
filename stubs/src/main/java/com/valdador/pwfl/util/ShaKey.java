/*
 * Stand-in for the platform's key generator: the key that a link to a process carries is the SHA-256
 * of the process id.
 */
package com.valdador.pwfl.util;

import org.apache.commons.codec.digest.DigestUtils;

public class ShaKey {

	public String get(String processId) {
		return DigestUtils.sha256Hex(processId);
	}
}
