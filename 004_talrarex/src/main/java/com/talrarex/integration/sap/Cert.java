/*
 * Plain data holder for one certificate row: the auth id, pversion and content repository it
 * belongs to, the certificate text, and an active flag kept as a string.
 */
package com.talrarex.integration.sap;

/**
* obsluga tabeli z certyfikatami
*
*/

public class Cert {
	private long id;
	private String authId = "";
	private String pversion = "";
	private String contRep = "";
	private String cert = "";
	/**
	 * CertAdministration writes "false" here on creation and "true" on activation, and
	 * CertManager.checkExistence matches only "true".
	 */
	private String active = "";
	
	public long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	
	public String getAuthId() {
		return authId;
	}
	public void setAuthId(String authId) {
		this.authId = authId;
	}
	
	public String getPversion() {
		return pversion;
	}
	public void setPversion(String pversion) {
		this.pversion = pversion;
	}

	public String getContRep() {
		return contRep;
	}
	public void setContRep(String contRep) {
		this.contRep = contRep;
	}
	
	public String getCert() {
		return cert;
	}
	public void setCert(String cert) {
		this.cert = cert;
	}
	
	public String getActive() {
		return active;
	}
	public void setActive(String active) {
		this.active = active;
	}
	
}
