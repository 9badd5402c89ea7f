/*
 * Holds one process definition for the administration pages. The constructor sets the name and id,
 * which have no setters. The description, access level, author, version and package id are filled
 * in afterwards through their setters and stay null until then.
 */
package com.talrarex.util;

/**
 * One process type (a process definition) as the administration pages show it: its name and id,
 * and the details of its definition.
 */
public class ProcesType {

	private String sProcTypeName;
	private String sProcTypeId;
	private String sDescription;
	private String sAccessLevel;
	private String sAuthor;
	private String sVersion;
	private String sPackageId;

	/**
	 * The name comes before the id; both are Strings, so swapped arguments would not be caught by
	 * the compiler.
	 */
	public ProcesType(String sProcTypeName, String sProcTypeId) {
		this.sProcTypeName = sProcTypeName;
		this.sProcTypeId = sProcTypeId;
	}

	public String getSProcTypeName() {
		return sProcTypeName;
	}

	public String getSProcTypeId() {
		return sProcTypeId;
	}

	public String getSDescription() {
		return sDescription;
	}

	public void setSDescription(String sDescription) {
		this.sDescription = sDescription;
	}

	public String getSAccessLevel() {
		return sAccessLevel;
	}

	public void setSAccessLevel(String sAccessLevel) {
		this.sAccessLevel = sAccessLevel;
	}

	public String getSAuthor() {
		return sAuthor;
	}

	public void setSAuthor(String sAuthor) {
		this.sAuthor = sAuthor;
	}

	public String getSVersion() {
		return sVersion;
	}

	public void setSVersion(String sVersion) {
		this.sVersion = sVersion;
	}

	public String getSPackageId() {
		return sPackageId;
	}

	public void setSPackageId(String sPackageId) {
		this.sPackageId = sPackageId;
	}
}
