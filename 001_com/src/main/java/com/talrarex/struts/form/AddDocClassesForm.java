/*
 * Struts form bean for the settings of a document class: name, description, storage directory,
 * encoding, compression, cipher algorithm and key length, indexing and printing values, and
 * expiration values with an expire document type. Every value is kept as an unchecked string
 * exactly as submitted. Validate accepts everything, and reset keeps the old values. The property
 * names, spelled as in the getters and setters, are what request parameters must match for Struts
 * to fill them.
 */
package com.talrarex.struts.form;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class AddDocClassesForm extends ActionForm {

	private String	docclassEncoding;
	private String	docclassExpiretion;
	
	/**
	 * Two further expiration values stored alongside docclassExpiretion; nothing in this class
	 * relates the three values to each other or to expireDocumentType.
	 */
	private String	docclassExpiretion2;
	private String	docclassExpiretion3;
	private String expireDocumentType;
	private	String	directoryName;
	private	String	docclassId;
	private String	docclassName;
	private String	docclassDescr;
	private String	docclassComperssing;
	private String	cipherAlgorithm;
	/**
	 * Key length arrives as text; nothing here checks that it is numeric or that it suits
	 * cipherAlgorithm.
	 */
	private String	keyLenght;
	private String	docclassIndexing;
	private String	docclassPrinting;
	
	
	public String getDocclassIndexing() {
		return docclassIndexing;
	}

	public void setDocclassIndexing(String docclassIndexing) {
		this.docclassIndexing = docclassIndexing;
	}

	/**
	 * Null means no errors, so every submission passes through to the action.
	 */
	public ActionErrors validate(ActionMapping mapping,HttpServletRequest request) {
		return null;
	}

	public void reset(ActionMapping mapping,HttpServletRequest request) {
		
	}

	public String getDocclassEncoding() {
		return docclassEncoding;
	}

	public void setDocclassEncoding(String docclassEncoding) {
		this.docclassEncoding = docclassEncoding;
	}

	public String getDocclassExpiretion() {
		return docclassExpiretion;
	}

	public void setDocclassExpiretion(String docclassExpiretion) {
		this.docclassExpiretion = docclassExpiretion;
	}

	public String getDirectoryName() {
		return directoryName;
	}

	public void setDirectoryName(String directoryName) {
		this.directoryName = directoryName;
	}

	public String getDocclassName() {
		return docclassName;
	}

	public void setDocclassName(String docclassName) {
		this.docclassName = docclassName;
	}

	public String getDocclassDescr() {
		return docclassDescr;
	}

	public void setDocclassDescr(String docclassDescr) {
		this.docclassDescr = docclassDescr;
	}

	public String getDocclassComperssing() {
		return docclassComperssing;
	}

	public String getDocclassPrinting() {
		return docclassPrinting;
	}

	/**
	 * The parameter name differs, but the setter name fixes the Struts property as
	 * docclassPrinting, matching the getter.
	 */
	public void setDocclassPrinting(String docclasPrinting) {
		this.docclassPrinting = docclasPrinting;
	}

	public void setDocclassComperssing(String docclassComperssing) {
		this.docclassComperssing = docclassComperssing;
	}

	public String getDocclassExpiretion2() {
		return docclassExpiretion2;
	}

	public void setDocclassExpiretion2(String docclassExpiretion2) {
		this.docclassExpiretion2 = docclassExpiretion2;
	}

	public String getDocclassExpiretion3() {
		return docclassExpiretion3;
	}

	public void setDocclassExpiretion3(String docclassExpiretion3) {
		this.docclassExpiretion3 = docclassExpiretion3;
	}

	public String getExpireDocumentType() {
		return expireDocumentType;
	}

	public void setExpireDocumentType(String expireDocumentType) {
		this.expireDocumentType = expireDocumentType;
	}

	public String getDocclassId() {
		return docclassId;
	}

	public void setDocclassId(String docclassId) {
		this.docclassId = docclassId;
	}

	public String getCipherAlgorithm() {
		return cipherAlgorithm;
	}

	public void setCipherAlgorithm(String cipherAlgorithm) {
		this.cipherAlgorithm = cipherAlgorithm;
	}

	public String getKeyLenght() {
		return keyLenght;
	}

	public void setKeyLenght(String keyLenght) {
		this.keyLenght = keyLenght;
	}


	
}
