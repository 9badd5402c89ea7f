package com.talrarex.util;

import com.talrarex.i18n.I18N;

/**
 * Klasa przechowuj¹ca informacje o akcjach na linkach zabezpieczonych w Manage Object
 *
 */
public class LinkProtection {
	/**
	 * Translates the right-level codes for display.
	 */
	private I18N oMessage = new I18N();
	/**
	 * link ktory jest modyfikowany
	 */
	private String linkId;
	
	/**
	 * nazwa uzytkownika ktorego dotycza prawa dostepu
	 */
	private String userName;
	
	/**
	 * wartosc true jesli chodza o grupe false jesli chodzi o uzytkownika
	 */
	private String isGroup;
	
	/**
	 * wartosc uprawnien read,modify,delete
	 */
	private String rightLevel;
	
	/**
	 * linkId is not set here and stays null until setLinkId is called.
	 */
	public LinkProtection(String userName, String isGroup, String rightLevel)
	{
		this.userName = userName;
		this.isGroup = isGroup;
		this.rightLevel = rightLevel;
	}
	
	public String getLinkId() {
		return linkId;
	}
	public void setLinkId(String linkId) {
		this.linkId = linkId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getIsGroup() {
		// Returns image markup, not the flag; only the exact string "true" shows yes.gif. isGroup
		// must not be null. getIsGroupVar gives the raw value.
		if(isGroup.compareTo("true") == 0)
			return "<IMG id=\"img\" src=\"pages/images/yes.gif\"></IMG>";
		else
			return "<IMG id=\"img\" src=\"pages/images/no.gif\"></IMG>";
	}
	public String getIsGroupVar() {
		return isGroup;
	}
	public void setIsGroup(String isGroup) {
		this.isGroup = isGroup;
	}
	public String getRightLevel() {
		// read, modify and delete map to translated labels, and any other value is returned
		// unchanged. rightLevel must not be null.
		if(rightLevel.compareTo("read") == 0)
			return oMessage.getString("Odczyt");
		else if(rightLevel.compareTo("modify") == 0)
			return oMessage.getString("Modyfikacja");
		else if(rightLevel.compareTo("delete") == 0)
			return oMessage.getString("Usuwanie");
		else
			return rightLevel;
	}
	public void setRightLevel(String rightLevel) {
		this.rightLevel = rightLevel;
	}
	
	

}
