/*
 * Struts form bean describing an index: its id, name, type, description and value, plus the
 * docclass id and link id it is tied to. Values are raw request strings, so the type and value are
 * not checked against each other here. Validate always passes, and reset leaves the previous
 * contents.
 */
package com.talrarex.struts.form;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class IndexForm extends ActionForm {

	private String indexId;
	private String indexType;
	private String indexDescription;
	private String indexValue;
	private String indexName;
	/**
	 * Either owner id may be null if its parameter is not sent; nothing here requires one or the
	 * other.
	 */
	private String docclassId;
	private String linkId;

	
		
	
	public ActionErrors validate(ActionMapping mapping,HttpServletRequest request) {
		return null;
	}

	public void reset(ActionMapping mapping,HttpServletRequest request) {
		
	}



	public String getIndexType() {
		return indexType;
	}

	public void setIndexType(String indexType) {
		this.indexType = indexType;
	}

	public String getIndexDescription() {
		return indexDescription;
	}

	public void setIndexDescription(String indexDescription) {
		this.indexDescription = indexDescription;
	}

	public String getIndexValue() {
		return indexValue;
	}

	public void setIndexValue(String indexValue) {
		this.indexValue = indexValue;
	}

	public String getIndexName() {
		return indexName;
	}

	public void setIndexName(String indexName) {
		this.indexName = indexName;
	}

	public String getDocclassId() {
		return docclassId;
	}

	public void setDocclassId(String docclassId) {
		this.docclassId = docclassId;
	}

	public String getLinkId() {
		return linkId;
	}

	public void setLinkId(String linkId) {
		this.linkId = linkId;
	}

	public String getIndexId() {
		return indexId;
	}

	public void setIndexId(String indexId) {
		this.indexId = indexId;
	}

	
}
