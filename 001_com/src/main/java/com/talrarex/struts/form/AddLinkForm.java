package com.talrarex.struts.form;

import org.apache.struts.action.ActionForm;

/**
 * A new link (a set of documents of several classes): its name and description.
 */
public class AddLinkForm extends ActionForm {

	private static final long serialVersionUID = 1L;

	private String linkName;
	private String linkDescr;

	public String getLinkName() {
		return linkName;
	}

	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}

	public String getLinkDescr() {
		return linkDescr;
	}

	public void setLinkDescr(String linkDescr) {
		this.linkDescr = linkDescr;
	}
}
