/*
 * Persistent holder for the single SAP Content Server configuration: a numeric id plus thirteen
 * settings, all kept as strings. ConfigAdministration fills every setting from the INI file,
 * rejects the file if any value is null or empty, and then hands the object to ConfigManager to
 * save or update.
 */
package com.talrarex.integration.sap;

/**
* Pomocnicza klasa do obslugi dostepu do bazy za pomoca hibernate.
* Wartosci pochodza z sekcji "SAPContentServerConfiguration" pliku konfiguracyjnego
*
*/
public class Config {
	/**
	 * Identifier of the stored row; a freshly constructed Config holds 0 here.
	 */
	private long id;
	
	/**
	 * Every setting defaults to an empty string, so getters on a new object return "" rather than
	 * null.
	 */
	private String serverVendorId = "";
	private String serverVersion = "";
	private String serverBuild = "";
	private String serverStatusDescription = "";
	/**
	 * ConfigAdministration fills this from the INI key spelled "pVersion", with a capital V.
	 */
	private String pversion = "";
	private String deviceName = "";
	private String directoryName = "";
	private String docClassEncoding = "";
	private String docClassCompressing = "";
	private String docClassIndexing = "";
	private String cipherAlgorithm = "";
	/**
	 * Stored as text, e.g. a key length of 256 is kept as the string "256"; no numeric check
	 * happens in this class.
	 */
	private String keyLength = "";
	/**
	 * The INI key ConfigAdministration reads for this value uses the same "Indecies" spelling.
	 */
	private String mandatoryIndecies = "";	
	
	public long getId() {
		return id;
	}
	/**
	 * Takes a boxed Long and unboxes it into the primitive field, so passing null throws
	 * NullPointerException.
	 */
	public void setId(Long id) {
		this.id = id;
	}
	
	/**
	 * ServerVendorId
	 * 
	 * @return String
	 */
	public String getServerVendorId() {
		return serverVendorId;
	}
	public void setServerVendorId(String serverVendorId) {
		this.serverVendorId = serverVendorId;
	}
	
	/**
	 * ServerVersion
	 * 
	 * @return String
	 */
	public String getServerVersion() {
		return serverVersion;
	}
	public void setServerVersion(String serverVersion) {
		this.serverVersion = serverVersion;
	}
	
	/**
	 * ServerBuild
	 * 
	 * @return String
	 */
	public String getServerBuild() {
		return serverBuild;
	}
	public void setServerBuild(String serverBuild) {
		this.serverBuild = serverBuild;
	}
	
	/**
	 * ServerStatusDescription
	 * 
	 * @return String
	 */
	public String getServerStatusDescription() {
		return serverStatusDescription;
	}
	public void setServerStatusDescription(String serverStatusDescription) {
		this.serverStatusDescription = serverStatusDescription;
	}
	
	/**
	 * pVersion
	 * 
	 * @return String
	 */
	public String getPversion() {
		return pversion;
	}
	public void setPversion(String pversion) {
		this.pversion = pversion;
	}
	
	/**
	 * DeviceName
	 * 
	 * @return String
	 */
	public String getDeviceName() {
		return deviceName;
	}
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
	
	/**
	 * DirectoryName
	 * 
	 * @return String
	 */
	public String getDirectoryName() {
		return directoryName;
	}
	public void setDirectoryName(String directoryName) {
		this.directoryName = directoryName;
	}
	
	/**
	 * DocClassEncoding
	 * 
	 * @return String
	 */
	public String getDocClassEncoding() {
		return docClassEncoding;
	}
	public void setDocClassEncoding(String docClassEncoding) {
		this.docClassEncoding = docClassEncoding;
	}
	
	/**
	 * DocClassCompressing
	 * 
	 * @return String
	 */
	public String getDocClassCompressing() {
		return docClassCompressing;
	}
	public void setDocClassCompressing(String docClassCompressing) {
		this.docClassCompressing = docClassCompressing;
	}
	
	/**
	 * DocClassIndexing
	 * 
	 * @return String
	 */
	public String getDocClassIndexing() {
		return docClassIndexing;
	}
	public void setDocClassIndexing(String docClassIndexing) {
		this.docClassIndexing = docClassIndexing;
	}
	
	/**
	 * CipherAlgorithm
	 * 
	 * @return String
	 */
	public String getCipherAlgorithm() {
		return cipherAlgorithm;
	}
	public void setCipherAlgorithm(String cipherAlgorithm) {
		this.cipherAlgorithm = cipherAlgorithm;
	}
	
	/**
	 * KeyLength
	 * 
	 * @return String
	 */	
	public String getKeyLength() {
		return keyLength;
	}
	public void setKeyLength(String keyLength) {
		this.keyLength = keyLength;
	}
	
	/**
	 * MandatoryIndecies
	 * 
	 * @return String
	 */	
	public String getMandatoryIndecies() {
		return mandatoryIndecies;
	}
	public void setMandatoryIndecies(String mandatoryIndecies) {
		this.mandatoryIndecies = mandatoryIndecies;
	}
}
