package com.talrarex.struts.form;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * Rights are Boolean objects and the condition fields are plain strings. Nothing here ties
 * indexId, varOperator, indexValues and conditionType to conditionRight, so each can be set
 * independently.
 */
public class ProtectionForm extends ActionForm {

	/** Poziom uprawnienia */
	private String rightLevel;
	/** Nazwa użytkownika */
	private String userName;
	/** Prawo do dodawania dokumentów w archiwum */
	private Boolean addDocumentInArchive;
	/** Prawo do dodawania dokumentów bezpośrednio w instancji procesu */
	private Boolean addDocumentInProcess;
	/** Czy nazwa dotyczy grupy */
	private String isGroup;
	/** Prawo warunkowe */
	private Boolean conditionRight;
	/** Prawo do drukowania dokumentów */
	private Boolean printingRight;
	private String indexId;
	private String varOperator;
	private String indexValues;
	private String conditionType;
	private String protector;
	
	

	/**
	 * Null means no errors, so a conditional right may arrive without its condition fields.
	 */
	@Override
	public ActionErrors validate(ActionMapping mapping,
			HttpServletRequest request) {
		return null;
	}

	/**
	 * Nothing is reset, so values omitted from a request survive on a reused instance.
	 */
	public void reset(ActionMapping mapping, HttpServletRequest request) {

	}

	

	public String getRightLevel() {
		return rightLevel;
	}

	public void setRightLevel(String rightLevel) {
		this.rightLevel = rightLevel;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Combines both flags. If addDocumentInArchive is false, the result is false without reading
	 * the other flag. A null flag counts as false.
	 * For example, true and true give true, and true and false give false.
	 */
	public Boolean getAddDocument() {
		return (Boolean.TRUE.equals(addDocumentInArchive) && Boolean.TRUE.equals(addDocumentInProcess));
	}

	public Boolean getAddDocumentInArchive() {
		return addDocumentInArchive;
	}

	public void setAddDocumentInArchive(Boolean addDocumentInArchive) {
		this.addDocumentInArchive = addDocumentInArchive;
	}

	public Boolean getAddDocumentInProcess() {
		return addDocumentInProcess;
	}

	public void setAddDocumentInProcess(Boolean addDocumentInProcess) {
		this.addDocumentInProcess = addDocumentInProcess;
	}

	public String getIsGroup() {
		return isGroup;
	}

	public void setIsGroup(String isGroup) {
		this.isGroup = isGroup;
	}

	public Boolean getConditionRight() {
		return conditionRight;
	}

	public void setConditionRight(Boolean conditionRight) {
		this.conditionRight = conditionRight;
	}

	/**
	 * @param indexId the indexId to set
	 */
	public void setIndexId(String indexId) {
		this.indexId = indexId;
	}

	/**
	 * @return the indexId
	 */
	public String getIndexId() {
		return indexId;
	}

	/**
	 * @param varOperator the varOperator to set
	 */
	public void setVarOperator(String varOperator) {
		this.varOperator = varOperator;
	}

	/**
	 * @return the varOperator
	 */
	public String getVarOperator() {
		return varOperator;
	}

	/**
	 * @param indexValues the indexValues to set
	 */
	public void setIndexValues(String indexValues) {
		this.indexValues = indexValues;
	}

	/**
	 * @return the indexValues
	 */
	public String getIndexValues() {
		return indexValues;
	}

	public void setConditionType(String conditionType) {
		this.conditionType = conditionType;
	}

	public String getConditionType() {
		return conditionType;
	}

	/**
	 * @param printingRight the printingRight to set
	 */
	public void setPrintingRight(Boolean printingRight) {
		this.printingRight = printingRight;
	}

	/**
	 * @return the printingRight
	 */
	public Boolean getPrintingRight() {
		return printingRight;
	}



	/**
	 * @param protector the protector to set
	 */
	public void setProtector(String protector) {
		this.protector = protector;
	}



	/**
	 * @return the protector
	 */
	public String getProtector() {
		return protector;
	}
	
	

}
