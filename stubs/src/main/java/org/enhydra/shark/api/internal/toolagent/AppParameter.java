/*
 * Stand-in for the workflow engine's parameter of a tool application: its formal name and the value
 * that the application reads and writes.
 */
package org.enhydra.shark.api.internal.toolagent;

public class AppParameter {

	public String the_formal_name;
	public Object the_value;

	public AppParameter(String the_formal_name, Object the_value) {
		this.the_formal_name = the_formal_name;
		this.the_value = the_value;
	}
}
