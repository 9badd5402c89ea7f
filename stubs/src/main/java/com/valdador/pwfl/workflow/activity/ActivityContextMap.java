/*
 * Stand-in for the platform's variables of the running activity's process, by name.
 */
package com.valdador.pwfl.workflow.activity;

import java.util.LinkedHashMap;

public class ActivityContextMap extends LinkedHashMap<String, Object> {

	private static final long serialVersionUID = 1L;
}
