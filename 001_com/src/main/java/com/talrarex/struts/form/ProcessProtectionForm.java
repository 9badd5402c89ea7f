/*
 * Holds the process permissions of one user or group for a Struts form: a name, a string telling
 * whether the name is a group, and four permission flags. The flags are Boolean objects, not
 * primitives, so each is null until it is set. Since reset clears nothing, a flag missing from a
 * request keeps its earlier value.
 */
package com.talrarex.struts.form;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class ProcessProtectionForm extends ActionForm {
	/** Nazwa użytkownika */
	private String userName;
	/** Czy nazwa dotyczy grupy */
	private String isGroup;
	/** Prawo do widzenia procesu */
	private Boolean viewProcess;
	/** Prawo do tworzenia procesów */
	private Boolean createProcess;
	/** Prawo do usuwania procesów */
	private Boolean deleteProcess;
	/** Prawo do definiowania statystyk dla procesu */
	private Boolean statsProcess;

	@Override
	public ActionErrors validate(ActionMapping mapping,
			HttpServletRequest request) {
		return null;
	}

	public void reset(ActionMapping mapping, HttpServletRequest request) {

	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * May return null, and a caller that unboxes the result to boolean then gets a
	 * NullPointerException.
	 */
	public Boolean getCreateProcess() {
		return createProcess;
	}

	public void setCreateProcess(Boolean createProcess) {
		this.createProcess = createProcess;
	}

	public Boolean getDeleteProcess() {
		return deleteProcess;
	}

	public void setDeleteProcess(Boolean deleteProcess) {
		this.deleteProcess = deleteProcess;
	}

	public String getIsGroup() {
		return isGroup;
	}

	public void setIsGroup(String isGroup) {
		this.isGroup = isGroup;
	}

	public Boolean getStatsProcess() {
		return statsProcess;
	}

	public void setStatsProcess(Boolean statsProcess) {
		this.statsProcess = statsProcess;
	}

	public Boolean getViewProcess() {
		return viewProcess;
	}

	public void setViewProcess(Boolean viewProcess) {
		this.viewProcess = viewProcess;
	}

}
