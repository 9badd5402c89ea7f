/*
 * Carries the criteria of a process search and the choice of which result columns to show, as
 * plain strings that Struts binds from request parameters of the same names. Most criteria have a
 * show_ partner that records whether their column is wanted. The date ranges use four fields,
 * procStart/procFinish and procStart2/procFinish2, and only the first two of these have show_
 * flags. Dates, percentages and flags stay unparsed strings here, so any conversion or check is
 * left to whoever reads the form. Validate accepts everything, and reset clears nothing.
 */
package com.talrarex.struts.form;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class ProcSearchBeanForm extends ActionForm {

	/** Typ procesu */
	private String procType;
	/** Nazwa procesu */
	private String procName;
	/** Status procesu */
	private String procStatus;
	/** Opis procesu */
	private String procDescr;
	/** Data rozpoczęcia od */
	private String procStart;
	/** Data rozpoczęcia do */
	private String procFinish;
	/** Data zakończenia od */
	private String procStart2;
	/** Data zakończenia do */
	private String procFinish2;
	/** Inicjator procesu */
	private String procInitiator;
	
	/**
	 * Kept as text, so a value such as 50 is never checked here to be numeric or to lie within 0
	 * to 100.
	 */
	private String realizationPercent;
	
	/** Parametry, które mają się pojawić po zaznaczeniu checkboxa w showbox */
	/** Czy pokazywać procType */
	private String show_procType;
	/** Czy pokazywać procName */
	private String show_procName;
	/** Czy pokazywać procStatus */
	private String show_procStatus;
	/** Czy pokazywać procDescr */
	private String show_procDescr;
	/** Czy pokazywać procStart */
	private String show_procStart;
	/** Czy pokazywać procFinish */
	private String show_procFinish;
	/**
	 * Like the flags above, stores whatever string the request carried, and the class never
	 * interprets it.
	 */
	private String show_procInitiator;
	/**
	 * Partner flag of realizationPercent, stored and returned unchanged.
	 */
	private String show_realizationPercent;
	
	public String getProcDescr() {
		return procDescr;
	}

	public void setProcDescr(String procDescr) {
		this.procDescr = procDescr;
	}

	public String getProcFinish() {
		return procFinish;
	}

	public void setProcFinish(String procFinish) {
		this.procFinish = procFinish;
	}

	public String getProcStart() {
		return procStart;
	}

	public void setProcStart(String procStart) {
		this.procStart = procStart;
	}

	public String getProcStatus() {
		return procStatus;
	}

	public void setProcStatus(String procStatus) {
		this.procStatus = procStatus;
	}

	@Override
	public ActionErrors validate(ActionMapping mapping,
			HttpServletRequest request) {
		// A null return means no errors to Struts, so date fields holding text that is not a date
		// still reach the action.
		return null;
	}

	/**
	 * Because nothing is cleared, a show_ flag that a later request omits keeps its earlier value
	 * on a reused instance.
	 */
	public void reset(ActionMapping mapping, HttpServletRequest request) {

	}

	public String getProcName() {
		return procName;
	}

	public void setProcName(String procName) {
		this.procName = procName;
	}

	public String getProcInitiator() {
		return procInitiator;
	}

	public void setProcInitiator(String procInitiator) {
		this.procInitiator = procInitiator;
	}

	/**
	 * Second range end, paired with procStart2, and no accessor compares the order of the two.
	 */
	public String getProcFinish2() {
		return procFinish2;
	}

	public void setProcFinish2(String procFinish2) {
		this.procFinish2 = procFinish2;
	}

	public String getProcStart2() {
		return procStart2;
	}

	public void setProcStart2(String procStart2) {
		this.procStart2 = procStart2;
	}

	public String getProcType() {
		return procType;
	}

	public void setProcType(String procType) {
		this.procType = procType;
	}

	public String getShow_procDescr() {
		return show_procDescr;
	}

	public void setShow_procDescr(String show_procDescr) {
		this.show_procDescr = show_procDescr;
	}

	public String getShow_procFinish() {
		return show_procFinish;
	}

	public void setShow_procFinish(String show_procFinish) {
		this.show_procFinish = show_procFinish;
	}

	public String getShow_procName() {
		return show_procName;
	}

	public void setShow_procName(String show_procName) {
		this.show_procName = show_procName;
	}

	public String getShow_procStart() {
		return show_procStart;
	}

	public void setShow_procStart(String show_procStart) {
		this.show_procStart = show_procStart;
	}

	public String getShow_procStatus() {
		return show_procStatus;
	}

	public void setShow_procStatus(String show_procStatus) {
		this.show_procStatus = show_procStatus;
	}

	public String getShow_procType() {
		return show_procType;
	}

	public void setShow_procType(String show_procType) {
		this.show_procType = show_procType;
	}

	public String getShow_realizationPercent() {
		return show_realizationPercent;
	}

	public void setShow_realizationPercent(String show_realizationPercent) {
		this.show_realizationPercent = show_realizationPercent;
	}

	public String getShow_procInitiator() {
		return show_procInitiator;
	}

	public void setShow_procInitiator(String show_procInitiator) {
		this.show_procInitiator = show_procInitiator;
	}

	public String getRealizationPercent() {
		return realizationPercent;
	}

	public void setRealizationPercent(String realizationPercent) {
		this.realizationPercent = realizationPercent;
	}

}
