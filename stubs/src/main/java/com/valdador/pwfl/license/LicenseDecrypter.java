/*
 * Stand-in for the platform's decrypter of licence files. It holds no licence key, so it refuses
 * every licence file.
 */
package com.valdador.pwfl.license;

import com.valdador.pwfl.license.exceptions.LicenseInvalidException;

import java.io.InputStream;

import org.springframework.stereotype.Component;

@Component
public class LicenseDecrypter {

	public String decrypt(InputStream licence) throws LicenseInvalidException {
		throw new LicenseInvalidException("The licence file is not valid");
	}
}
