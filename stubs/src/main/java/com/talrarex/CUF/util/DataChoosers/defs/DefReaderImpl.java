/*
 * Stand-in for the platform plug-in's reader of data chooser definitions: the properties file
 * named by the id (ID.properties on the classpath) with name, class, key.*, criterion.* and
 * mapping.* entries. The language is not used.
 */
package com.talrarex.CUF.util.DataChoosers.defs;

import com.talrarex.util.form.datachooser.CustomKeys;
import com.talrarex.util.form.datachooser.Definition;
import com.talrarex.util.form.datachooser.FormCriteria;
import com.talrarex.util.form.datachooser.Mappings;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;
import java.util.function.BiFunction;

public class DefReaderImpl {

	public Definition getDefinition(String id, String language) {
		Properties definition = read(id);
		return new Definition(definition.getProperty("name"), definition.getProperty("class"));
	}

	public List<CustomKeys> getCustomKeys(String id, String language) {
		return parts(id, "key.", CustomKeys::new);
	}

	public List<FormCriteria> getFormCriteria(String id, String language) {
		return parts(id, "criterion.", FormCriteria::new);
	}

	public List<Mappings> getMappings(String id, String language) {
		return parts(id, "mapping.", Mappings::new);
	}

	private static <T> List<T> parts(String id, String prefix, BiFunction<String, String, T> part) {
		Properties definition = read(id);
		List<T> parts = new ArrayList<>();
		for (String name : new TreeSet<>(definition.stringPropertyNames())) {
			if (name.startsWith(prefix)) {
				parts.add(part.apply(name.substring(prefix.length()), definition.getProperty(name)));
			}
		}
		return parts;
	}

	private static Properties read(String id) {
		Properties definition = new Properties();
		try (InputStream in = DefReaderImpl.class.getResourceAsStream(id + ".properties")) {
			if (in == null) {
				throw new IllegalArgumentException("No data chooser definition " + id);
			}
			definition.load(in);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return definition;
	}
}
