/*
 * Stand-in for the platform's login domain (pm_domains): its id, name and the name SPNEGO gives
 * it, its LDAP server and the account that searches it, the template of its users' logins.
 */
package com.talrarex.database;

/**
 * Holds one login domain's settings in fields with plain getters and setters; the full constructor
 * leaves the id null until setId and unboxes the Long port into an Integer, so a null port throws
 * NullPointerException.
 */
public class DomainTable {

	private Long id;
	private String domainName;
	private String spnegoName;
	private String domainServerAdres;
	private Integer domainServerPort;
	private String domainUser;
	private String password;
	private String domainBaseSearch;
	private String usernameTemplate;

	public DomainTable() {
	}

	public DomainTable(String domainName, String domainServerAdres, Long domainServerPort, String domainUser, String password,
			String domainBaseSearch, String usernameTemplate, String spnegoName) {
		this.domainName = domainName;
		this.domainServerAdres = domainServerAdres;
		this.domainServerPort = domainServerPort.intValue();
		this.domainUser = domainUser;
		this.password = password;
		this.domainBaseSearch = domainBaseSearch;
		this.usernameTemplate = usernameTemplate;
		this.spnegoName = spnegoName;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getDomainName() {
		return domainName;
	}

	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}

	public String getSpnegoName() {
		return spnegoName;
	}

	public void setSpnegoName(String spnegoName) {
		this.spnegoName = spnegoName;
	}

	public String getDomainServerAdres() {
		return domainServerAdres;
	}

	public void setDomainServerAdres(String domainServerAdres) {
		this.domainServerAdres = domainServerAdres;
	}

	public Integer getDomainServerPort() {
		return domainServerPort;
	}

	public void setDomainServerPort(Integer domainServerPort) {
		this.domainServerPort = domainServerPort;
	}

	public String getDomainUser() {
		return domainUser;
	}

	public void setDomainUser(String domainUser) {
		this.domainUser = domainUser;
	}

	/** The stand-in keeps the password as it is. */
	public String getDecryptedPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUsernameTemplate() {
		return usernameTemplate;
	}

	public void setUsernameTemplate(String usernameTemplate) {
		this.usernameTemplate = usernameTemplate;
	}

	public String getDomainBaseSearch() {
		return domainBaseSearch;
	}

	public void setDomainBaseSearch(String domainBaseSearch) {
		this.domainBaseSearch = domainBaseSearch;
	}
}
