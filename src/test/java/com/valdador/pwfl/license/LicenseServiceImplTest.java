/*
 * Writes a licence file whose content is the plain word EFAKTURA and expects loadFeatureLicense to
 * refuse it with LicenseInvalidException. In a separate run, hasFeature for that feature is then
 * expected to print false.
 */
package com.valdador.pwfl.license;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.Jobs;

class LicenseServiceImplTest {

	@Test
	void aLicenceFileIsRefusedAndNoFeatureIsLicensed(@TempDir Path directory) throws Exception {
		Path licence = Files.writeString(directory.resolve("efaktura.lic"), "EFAKTURA");
		String printed = Jobs.run("extension", LicenseServiceImpl.class.getName(), "loadFeatureLicense", "file:" + licence);
		assertTrue(printed.contains("error: com.valdador.pwfl.license.exceptions.LicenseInvalidException: The licence file is not valid"), printed);
		printed = Jobs.run("extension", LicenseServiceImpl.class.getName(), "hasFeature", "EFAKTURA");
		assertTrue(printed.contains("result:\n  false"), printed);
	}
}
