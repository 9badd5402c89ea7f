package com.talrarex.struts.form;

import lombok.Getter;
import lombok.Setter;

import org.apache.struts.action.ActionForm;

/**
 * The filter of the users' list of the maps administration: login, names, group, position, unit
 * and role ('*' matches any text).
 */
@Getter
@Setter
public class SearchMappingForm extends ActionForm {

	private static final long serialVersionUID = 1L;

	private String userid;
	private String firstname;
	private String lastname;
	private String groupName;
	private String position;
	private String positionSymbol;
	private String organizationalUnit;
	private String organizationalUnitSymbol;
	private String role;
}
