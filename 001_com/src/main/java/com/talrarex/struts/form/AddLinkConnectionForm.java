/*
 * Struts form bean carrying a docclass id, a link id and a free values string for a link
 * connection request, all as unconverted strings. Validation always passes, and reset clears
 * nothing.
 */
package com.talrarex.struts.form;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class AddLinkConnectionForm extends ActionForm {

	/**
	 * The property is docClassId with a capital C, unlike the docclassId used by other forms here,
	 * so request parameters must use this spelling.
	 */
	private String	docClassId;
	private String	values;
	private String	linkId;
		
	
	public ActionErrors validate(ActionMapping mapping,HttpServletRequest request) {
		return null;
	}

	public void reset(ActionMapping mapping,HttpServletRequest request) {
		
	}

	public String getDocClassId() {
		return docClassId;
	}

	public void setDocClassId(String docClassId) {
		this.docClassId = docClassId;
	}

	public String getValues() {
		return values;
	}

	public void setValues(String values) {
		this.values = values;
	}

	public String getLinkId() {
		return linkId;
	}

	public void setLinkId(String linkId) {
		this.linkId = linkId;
	}

	
	
	
	
}
