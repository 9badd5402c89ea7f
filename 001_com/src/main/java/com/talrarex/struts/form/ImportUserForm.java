package com.talrarex.struts.form;

import org.apache.struts.action.ActionForm;

/**
 * An import of users from a domain's directory: the domain, the search filter and the group the users join.
 */
public class ImportUserForm extends ActionForm {

	private static final long serialVersionUID = 1L;

	private String domainId;
	private String searchFilter;
	private String ldapUserGroupName;

	public String getDomainId() {
		return domainId;
	}

	public void setDomainId(String domainId) {
		this.domainId = domainId;
	}

	public String getSearchFilter() {
		return searchFilter;
	}

	public void setSearchFilter(String searchFilter) {
		this.searchFilter = searchFilter;
	}

	public String getLdapUserGroupName() {
		return ldapUserGroupName;
	}

	public void setLdapUserGroupName(String ldapUserGroupName) {
		this.ldapUserGroupName = ldapUserGroupName;
	}
}
