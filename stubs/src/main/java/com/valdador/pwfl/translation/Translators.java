/*
 * Stand-in for the platform's translators: the messages of all translations/*.properties on the
 * classpath (UTF-8), one set for every class.
 */
package com.valdador.pwfl.translation;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

public final class Translators {

	private static Translator translator;

	private Translators() {
	}

	public static synchronized Translator get(Class<?> owner) {
		if (translator == null) {
			Properties messages = new Properties();
			try {
				for (Resource bundle : new PathMatchingResourcePatternResolver().getResources("classpath*:translations/*.properties")) {
					try (Reader reader = new InputStreamReader(bundle.getInputStream(), StandardCharsets.UTF_8)) {
						messages.load(reader);
					}
				}
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			translator = new Translator(messages);
		}
		return translator;
	}
}
