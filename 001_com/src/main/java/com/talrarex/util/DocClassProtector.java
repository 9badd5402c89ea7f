package com.talrarex.util;

/**
 * A protector of document classes found on the classpath: its class and its (translated) name.
 */
public class DocClassProtector {

	private String classpath;
	private String name;

	public String getClasspath() {
		return classpath;
	}

	public void setClasspath(String classpath) {
		this.classpath = classpath;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
