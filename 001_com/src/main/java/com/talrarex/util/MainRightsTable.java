package com.talrarex.util;

/**
 * Plain holder for one row of rights data. Every field is a String and may be null.
 */
public class MainRightsTable {
	/**
	 * Nazwa modu³u - sta³a w modu³ach - przypisywane automatycznie
	 * podczas ich deklarowania
	 */
	private String m_sModuleName;
	/**
	 * Nazwa podmodu³u - sta³a w podmodu³ach - przypisywane automatycznie
	 * podczas ich deklarowania
	 */
	private String m_sSubModuleName;
	/**
	 * element nadrzedny jesli brak wartosci to oznacza ze jest to element nadzedny
	 */
	private String m_sElementId;
	/**
	 *typ elementu 
	 */
	private String m_sType;
	/**
	 * podtyp elementu (przecinek, automat...)
	 */
	private String m_sSubType;
	/**
	 * nazwa wykonywanej akcji np. wy³aczenie formularza
	 */
	private String m_sElement;
	/**
	 * opis elementu 
	 */
	private String m_sDescription;
	
	
	/**
	 * Copies all seven arguments as given, with no checks. The argument order is module,
	 * submodule, element id, type, subtype, element, description. Swapping two of them still
	 * compiles, so callers must keep this order.
	 */
	public MainRightsTable(String moduleName, String subModuleName, String elementId, String type, String subType, String element, String description){
		this.m_sModuleName = moduleName;
		this.m_sSubModuleName = subModuleName;
		this.m_sElementId = elementId;
		this.m_sType = type;
		this.m_sSubType = subType;
		this.m_sElement = element;
		this.m_sDescription = description;
	}

	public String getM_sElement() {
		return m_sElement;
	}
	public void setM_sElement(String element) {
		m_sElement = element;
	}
	public String getM_sSubType() {
		return m_sSubType;
	}
	public void setM_sSubType(String subType) {
		m_sSubType = subType;
	}
	public String getM_sType() {
		return m_sType;
	}
	public void setM_sType(String type) {
		m_sType = type;
	}
	public String getM_sDescription() {
		return m_sDescription;
	}
	public void setM_sDescription(String description) {
		m_sDescription = description;
	}
	public String getM_sElementId() {
		return m_sElementId;
	}
	public void setM_sElementId(String elementId) {
		m_sElementId = elementId;
	}
	public String getM_sModuleName() {
		return m_sModuleName;
	}
	public void setM_sModuleName(String moduleName) {
		m_sModuleName = moduleName;
	}
	public String getM_sSubModuleName() {
		return m_sSubModuleName;
	}
	public void setM_sSubModuleName(String subModuleName) {
		m_sSubModuleName = subModuleName;
	}
	
}
