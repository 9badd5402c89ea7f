/*
 * Runs the post-processor on a sample file and checks the printed setup. Registered suffix pattern
 * matching is on and DownloadResourceHttpMessageConverter is the first converter, followed by the
 * headers of the download response.
 */
package com.valdador.pwfl.web.support;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import stubs.Jobs;

/** The DispatcherServlet's beans as 001's post-processor sets them up. */
class MvcConfigurationPostProcessorTest {

	@Test
	void downloadsAreWrittenFirstAndRegisteredSuffixesMatch() throws Exception {
		String printed = Jobs.run("extension", MvcConfigurationPostProcessor.class.getName(), "examples/evault-document.txt");
		assertTrue(printed.startsWith("registered suffix pattern match: true\n"
				+ "converter: com.valdador.pwfl.web.support.io.DownloadResourceHttpMessageConverter\n"), printed);
		// filename and the UTF-8 filename* form carry the same name, and Content-Length 27 matches
		// the 27 body bytes.
		assertTrue(printed.endsWith("Content-Disposition: attachment; filename=\"evault-document.txt\"; filename*=UTF-8''evault-document.txt\n"
				+ "Content-Length: 27\nContent-Type: text/plain\nbody: 27 bytes\n"), printed);
	}
}
