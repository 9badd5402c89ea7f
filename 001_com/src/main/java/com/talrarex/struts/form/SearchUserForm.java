package com.talrarex.struts.form;

import javax.servlet.http.HttpServletRequest;

import lombok.Getter;
import lombok.Setter;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * 
 * Formularz wyszukiwania użytkowników
 *
 */
@Getter
@Setter
public class SearchUserForm extends ActionForm {

	/**
	 * A fixed value keeps serialized forms, such as those held in a session, readable across
	 * compatible class changes.
	 */
	private static final long serialVersionUID = 4357017353222737436L;

	/** Pole tekstowe z formularza 'szukane wyrażenie' dla użytkowników */
	private String searchUserName;
	/** Pole tekstowe z formularza 'szukany e-mail' */
	private String searchUserEmail;
	
	private String searchUserFirstName;
	
	private String searchUserLastName;
	
	private String searchUserNumber;
	
	private String searchUserGroupName;
	
	private String searchUserPosition;
	
	private String searchUserPositionSymbol;
	/**
	 * Primitive, so it defaults to false, and Lombok names its getter isOnlyInactive. Reset
	 * clears it, as an unchecked box sends no parameter.
	 */
	private boolean onlyInactive;
	

	

	@Override
	public ActionErrors validate(ActionMapping mapping,
			HttpServletRequest request) {
		return null;
	}

	public void reset(ActionMapping mapping, HttpServletRequest request) {
		onlyInactive = false;
	}


}
