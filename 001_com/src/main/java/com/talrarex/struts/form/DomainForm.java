/*
 * Struts form bean for a domain connection: server and port, domain name, bind user, password and
 * its confirmation, base search, domain id, username template and a spnego setting. All values
 * stay as raw strings. Validate accepts any submission and reset clears nothing, so this class
 * neither compares the two password fields nor parses the port.
 */
package com.talrarex.struts.form;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class DomainForm extends ActionForm {

	private String domainUserPassword;
	/**
	 * Kept separately from domainUserPassword; no method here compares the two.
	 */
	private String domainConfUserPassword;
	private String domainBaseSearch;
	private String domainName;
	private String domainUser;
	/**
	 * Text, not a number, so an empty or non-numeric port is not rejected here.
	 */
	private String domainServerPort;
	private String domainServer;
        private String  domainId;
        private String	usernameTemplate;
	/**
	 * A string, not a boolean, so whatever text the field submits is stored unchanged.
	 */
	private String domainSpnego;
	public ActionErrors validate(ActionMapping mapping,
			HttpServletRequest request) {
		return null;
	}

	public void reset(ActionMapping mapping, HttpServletRequest request) {

	}

	public String getDomainUserPassword() {
		return domainUserPassword;
	}

	public void setDomainUserPassword(String domainUserPassword) {
		this.domainUserPassword = domainUserPassword;
	}

	public String getDomainBaseSearch() {
		return domainBaseSearch;
	}

	public void setDomainBaseSearch(String domainBaseSearch) {
		this.domainBaseSearch = domainBaseSearch;
	}

	public String getDomainName() {
		return domainName;
	}

	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}

	public String getDomainUser() {
		return domainUser;
	}

	public void setDomainUser(String domainUser) {
		this.domainUser = domainUser;
	}

	public String getDomainServerPort() {
		return domainServerPort;
	}

	public void setDomainServerPort(String domainServerPort) {
		this.domainServerPort = domainServerPort;
	}

	public String getDomainServer() {
		return domainServer;
	}

	public void setDomainServer(String domainServer) {
		this.domainServer = domainServer;
	}

	public String getDomainConfUserPassword() {
		return domainConfUserPassword;
	}

	public void setDomainConfUserPassword(String domainConfUserPassword) {
		this.domainConfUserPassword = domainConfUserPassword;
	}

        public String getDomainId() {
		return domainId;
	}

	public void setDomainId(String domainId) {
		this.domainId = domainId;
	}
	public String getUsernameTemplate() {
		return usernameTemplate;
	}

	public void setUsernameTemplate(String usernameTemplate) {
		this.usernameTemplate = usernameTemplate;
	}

	public String getDomainSpnego() {
		return domainSpnego;
	}

	public void setDomainSpnego(String domainSpnego) {
		this.domainSpnego = domainSpnego;
	}


}
