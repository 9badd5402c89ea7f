/*
 * Struts form bean for directory settings: name, root directory, treshold, size and device name.
 * Each is held as the text that was submitted, with no numeric conversion, so the size and
 * treshold may be blank or non-numeric when the action reads them. Validate always passes, and
 * reset does nothing.
 */
package com.talrarex.struts.form;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class DirectoryForm extends ActionForm {

	private String directoryName;
	private String rootDirectory;
	/**
	 * Held as a string; nothing here ties it to directorySize or checks its range.
	 */
	private String directoryTreshold;
	private String directorySize;
	private String deviceName;

	public ActionErrors validate(ActionMapping mapping,
			HttpServletRequest request) {
		return null;
	}

	public void reset(ActionMapping mapping, HttpServletRequest request) {

	}

	public String getDirectoryName() {
		return directoryName;
	}

	public void setDirectoryName(String directoryName) {
		this.directoryName = directoryName;
	}

	public String getRootDirectory() {
		return rootDirectory;
	}

	public void setRootDirectory(String rootDirectory) {
		this.rootDirectory = rootDirectory;
	}

	public String getDirectoryTreshold() {
		return directoryTreshold;
	}

	public void setDirectoryTreshold(String directoryTreshold) {
		this.directoryTreshold = directoryTreshold;
	}

	public String getDirectorySize() {
		return directorySize;
	}

	public void setDirectorySize(String directorySize) {
		this.directorySize = directorySize;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

}
