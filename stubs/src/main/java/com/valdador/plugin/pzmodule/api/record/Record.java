/*
 * Stand-in for the PZ module plug-in's record: its column values by column id.
 */
package com.valdador.plugin.pzmodule.api.record;

import java.util.LinkedHashMap;

public class Record extends LinkedHashMap<String, Object> {

	private static final long serialVersionUID = 1L;
}
