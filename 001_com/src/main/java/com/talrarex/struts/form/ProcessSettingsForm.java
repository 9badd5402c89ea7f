package com.talrarex.struts.form;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * Every setting is held as a string rather than a boolean. Whatever the request carries is stored
 * unchanged, and its meaning is decided by the code that reads it.
 */
public class ProcessSettingsForm extends ActionForm {
	/** Parametr wskazujący czy użytkownik musi podać hasło przy przyjmowaniu
	 * zadania */
	private String acceptTaskWithPassword;
	/** Parametr wskazujący czy użytkownik sobie życzy widzieć na "ekranie" zakładkę "Panel dokumentów" */
	private String showDocumentsPanel;
	/** Parametr wskazujący czy użytkownik sobie życzy widzieć na "ekranie" zakładkę "Panel informacyjny" */
	private String showInfoPanel;
	/** Parametr wskazujący czy użytkownik sobie życzy widzieć na "ekranie" zakładkę "Panel opisu" */
	private String showDescriptionPanel;
	/** Parametr wskazujący czy użytkownik sobie życzy widzieć na "ekranie" zakładkę "historia procesu" */
	private String showHistoryPanel;
	/** Parametr wskazujący czy użytkownik sobie życzy widzieć na "ekranie" zakładkę "mapa procesu" */
	private String showMapPanel;
	/** Informacja czy nadesłać powiadomienie przed wygaśnięciem czasu realizacji zadania */
	private String notifs;
	/**
	 * Uses the same string form as the other settings and stays null until a request supplies it.
	 */
	private String futureTasks;
	
	/**
	 * Null means no errors to Struts, so any value passes through.
	 */
	@Override
	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
		return null;
	}

	/**
	 * Nothing is cleared here. On a reused instance an unticked setting keeps its previous value,
	 * because unchecked boxes send nothing.
	 */
	public void reset(ActionMapping mapping, HttpServletRequest request) {

	}

	public String getAcceptTaskWithPassword() {
		return acceptTaskWithPassword;
	}

	public void setAcceptTaskWithPassword(String acceptTaskWithPassword) {
		this.acceptTaskWithPassword = acceptTaskWithPassword;
	}

	/**
	 * @param showDocumentsPanel the showDocumentsPanel to set
	 */
	public void setShowDocumentsPanel(String showDocumentsPanel) {
		this.showDocumentsPanel = showDocumentsPanel;
	}

	/**
	 * @return the showDocumentsPanel
	 */
	public String getShowDocumentsPanel() {
		return showDocumentsPanel;
	}

	/**
	 * @param showInfoPanel the showInfoPanel to set
	 */
	public void setShowInfoPanel(String showInfoPanel) {
		this.showInfoPanel = showInfoPanel;
	}

	/**
	 * @return the showInfoPanel
	 */
	public String getShowInfoPanel() {
		return showInfoPanel;
	}

	/**
	 * @param showDescriptionPanel the showDescriptionPanel to set
	 */
	public void setShowDescriptionPanel(String showDescriptionPanel) {
		this.showDescriptionPanel = showDescriptionPanel;
	}

	/**
	 * @return the showDescriptionPanel
	 */
	public String getShowDescriptionPanel() {
		return showDescriptionPanel;
	}

	/**
	 * @param showHistoryPanel the showHistoryPanel to set
	 */
	public void setShowHistoryPanel(String showHistoryPanel) {
		this.showHistoryPanel = showHistoryPanel;
	}

	/**
	 * @return the showHistoryPanel
	 */
	public String getShowHistoryPanel() {
		return showHistoryPanel;
	}

	/**
	 * @param showMapPanel the showMapPanel to set
	 */
	public void setShowMapPanel(String showMapPanel) {
		this.showMapPanel = showMapPanel;
	}

	/**
	 * @return the showMapPanel
	 */
	public String getShowMapPanel() {
		return showMapPanel;
	}

	public String getNotifs() {
		return notifs;
	}

	/**
	 * The bean property is notifs, taken from the accessor names, so the request parameter must be
	 * named notifs. The argument name notifyUser plays no part in binding.
	 */
	public void setNotifs(String notifyUser) {
		this.notifs = notifyUser;
	}

	public String getFutureTasks() {
		return futureTasks;
	}

	public void setFutureTasks(String futureTasks) {
		this.futureTasks = futureTasks;
	}

	
	
	
}
