/*
 * Plain holder, not a Struts form, for a file name and its description, exposed as the bean
 * properties theFile and SDescription.
 */
package com.talrarex.struts.form;

public class Upload {
	
	// nazwa pliku
	String theFile;
	// opis pliku
	String sDescription;

	public String getTheFile() {
		return theFile;
	}

	public void setTheFile(String theFile) {
		this.theFile = theFile;
	}

	public String getSDescription() {
		return sDescription;
	}

	public void setSDescription(String description) {
		sDescription = description;
	}
}
