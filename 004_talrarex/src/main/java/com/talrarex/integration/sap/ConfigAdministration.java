/*
 * Moves the SAP Content Server settings from the "SAPContentServerConfiguration" section of an INI
 * file into the database and manages that stored configuration. AddConfiguration and
 * UpdateConfiguration read the same thirteen keys, reject the file if any value is null or empty,
 * and then branch on ConfigManager.doesConfigurationExist: adding works only when no configuration
 * is stored, updating only when one is. DeleteConfiguration loads the stored configuration and
 * deletes it. None of the three methods throws to its caller; each failure ends up only as a log
 * entry, so callers cannot detect it.
 */
package com.talrarex.integration.sap;

import com.talrarex.ini.INIFile;
import com.talrarex.util.Tools;
import com.talrarex.util.extension.SAPContentServerException;

import org.apache.log4j.Logger;

/**
* Migracja pliku konfiguracyjnego na baze danych
*
*/
public class ConfigAdministration {
    
    public static Logger log = Logger.getLogger(ConfigAdministration.class); 
    
    /**
     * Dodaje plik konfiguracyjny do bazy
     * 
     * @param sIniFilePath
     */
	public static void AddConfiguration(String sIniFilePath)
    {
    	log.debug("************************ AddConfiguration(String) *************************");
    	ConfigManager configMngr = new ConfigManager();
        // Declared outside the try but assigned inside it, so an exception while constructing
        // INIFile is caught and logged like any other failure.
        INIFile configFile = null;
        try {
            //-- Migracja ini do bazy  ---------------------------------------------------------------
            configFile = new INIFile(sIniFilePath);
            // A null result from getProperties for the section is treated as a missing or
            // malformed file, and the error names the path that was given.
            if(configFile == null || configFile.getProperties("SAPContentServerConfiguration") == null)
                throw new SAPContentServerException(
                        "Brak poprawnie zdefiniowanego pliku konfiguracyjnego w lokalizacji "+sIniFilePath);
            
            // Each of the thirteen keys is read by its own call; the pversion value comes from the
            // key spelled pVersion.
            String sServerVendorId = configFile.getStringProperty("SAPContentServerConfiguration", "ServerVendorId");
            String sServerVersion = configFile.getStringProperty("SAPContentServerConfiguration", "ServerVersion");
            String sServerBuild = configFile.getStringProperty("SAPContentServerConfiguration", "ServerBuild");
            String sServerStatusDescription = configFile.getStringProperty("SAPContentServerConfiguration", "ServerStatusDescription");
            String sPversion = configFile.getStringProperty("SAPContentServerConfiguration", "pVersion");
            String sDeviceName = configFile.getStringProperty("SAPContentServerConfiguration", "DeviceName");
            String sDirectoryName = configFile.getStringProperty("SAPContentServerConfiguration", "DirectoryName");
            String sDocClassEncoding = configFile.getStringProperty("SAPContentServerConfiguration", "DocClassEncoding");
            String sDocClassCompressing = configFile.getStringProperty("SAPContentServerConfiguration", "DocClassCompressing");
            String sDocClassIndexing = configFile.getStringProperty("SAPContentServerConfiguration", "DocClassIndexing");
            String sCipherAlgorithm = configFile.getStringProperty("SAPContentServerConfiguration", "CipherAlgorithm");
            String sKeyLength = configFile.getStringProperty("SAPContentServerConfiguration", "KeyLength");
            String sMandatoryIndecies = configFile.getStringProperty("SAPContentServerConfiguration", "MandatoryIndecies");
            // All thirteen values must be present before the database is touched, so a file with
            // one blank entry, say KeyLength, stores nothing at all.
            if(Tools.isNullOrEmpty(sServerVendorId) || Tools.isNullOrEmpty(sServerVersion) || 
                    Tools.isNullOrEmpty(sServerBuild) || Tools.isNullOrEmpty(sServerStatusDescription) || 
                    Tools.isNullOrEmpty(sPversion) || Tools.isNullOrEmpty(sDeviceName) || 
                    Tools.isNullOrEmpty(sDirectoryName) || Tools.isNullOrEmpty(sDocClassEncoding) ||
                    Tools.isNullOrEmpty(sDocClassCompressing) || Tools.isNullOrEmpty(sDocClassIndexing) ||
                    Tools.isNullOrEmpty(sCipherAlgorithm) || Tools.isNullOrEmpty(sKeyLength) ||
                    Tools.isNullOrEmpty(sMandatoryIndecies) 
                    ){
                throw new SAPContentServerException(
                    "Przynajmniej jeden z parametrow jest pusty. Sprawdz definicje pliku konfiguracyjnego");
            }
            // Checked after validation, so a bad file is reported as such even when a
            // configuration already exists; an existing row blocks adding, and replacing it is
            // left to UpdateConfiguration.
            if(ConfigManager.doesConfigurationExist()){ 
            	throw new SAPContentServerException(
                    "Konfiguracja SAP Content Server juz istnieje. Mozliwa jest " + 
                    "jedynie jej aktualizacja zadaniem UpdateConfiguration. "+
                    "Spowoduje to jednak utrate obecnej konfiguracji");
            }
            // A fresh Config is built; its id is left at the default, and every setter receives a
            // value validated above.
            Config oneConfig = new Config();
            oneConfig.setServerVendorId(sServerVendorId);
            oneConfig.setServerVersion(sServerVersion);
            oneConfig.setServerBuild(sServerBuild);
            oneConfig.setServerStatusDescription(sServerStatusDescription);
            oneConfig.setPversion(sPversion);
            oneConfig.setDeviceName(sDeviceName);
            oneConfig.setDirectoryName(sDirectoryName);
	        oneConfig.setMandatoryIndecies(sMandatoryIndecies);
            oneConfig.setDocClassEncoding(sDocClassEncoding);
            oneConfig.setDocClassCompressing(sDocClassCompressing);
            oneConfig.setDocClassIndexing(sDocClassIndexing);
            oneConfig.setCipherAlgorithm(sCipherAlgorithm);
            oneConfig.setKeyLength(sKeyLength);
			configMngr.save(oneConfig);
			log.debug("Konfiguracja SAP Content Server dodana");
        } catch (SAPContentServerException e) {
            log.error(e.getMessage());
        }catch (Exception e) {
            log.error(e.getMessage(), e);
        }
    }
    
    /**
     * Aktualizuje wpis do konfiguracji
     * 
     * @param sIniFilePath
     */
    public static void UpdateConfiguration(String sIniFilePath) {
    	log.debug("************************ UpdateConfiguration(String) *************************");
    	ConfigManager configMngr = new ConfigManager();
        INIFile configFile = null;
        try {
            //-- Migracja ini do bazy  ---------------------------------------------------------------
            configFile = new INIFile(sIniFilePath);
            // Same file and value checks as AddConfiguration, repeated so an update never writes a
            // configuration with a blank setting.
            if(configFile == null || configFile.getProperties("SAPContentServerConfiguration") == null)
                throw new SAPContentServerException(
                        "Brak poprawnie zdefiniowanego pliku konfiguracyjnego w lokalizacji "+sIniFilePath);
            String sServerVendorId = configFile.getStringProperty("SAPContentServerConfiguration", "ServerVendorId");
            String sServerVersion = configFile.getStringProperty("SAPContentServerConfiguration", "ServerVersion");
            String sServerBuild = configFile.getStringProperty("SAPContentServerConfiguration", "ServerBuild");
            String sServerStatusDescription = configFile.getStringProperty("SAPContentServerConfiguration", "ServerStatusDescription");
            String sPversion = configFile.getStringProperty("SAPContentServerConfiguration", "pVersion");
            String sDeviceName = configFile.getStringProperty("SAPContentServerConfiguration", "DeviceName");
            String sDirectoryName = configFile.getStringProperty("SAPContentServerConfiguration", "DirectoryName");
            String sDocClassEncoding = configFile.getStringProperty("SAPContentServerConfiguration", "DocClassEncoding");
            String sDocClassCompressing = configFile.getStringProperty("SAPContentServerConfiguration", "DocClassCompressing");
            String sDocClassIndexing = configFile.getStringProperty("SAPContentServerConfiguration", "DocClassIndexing");
            String sCipherAlgorithm = configFile.getStringProperty("SAPContentServerConfiguration", "CipherAlgorithm");
            String sKeyLength = configFile.getStringProperty("SAPContentServerConfiguration", "KeyLength");
            String sMandatoryIndecies = configFile.getStringProperty("SAPContentServerConfiguration", "MandatoryIndecies");
            if(Tools.isNullOrEmpty(sServerVendorId) || Tools.isNullOrEmpty(sServerVersion) || 
                    Tools.isNullOrEmpty(sServerBuild) || Tools.isNullOrEmpty(sServerStatusDescription) || 
                    Tools.isNullOrEmpty(sPversion) || Tools.isNullOrEmpty(sDeviceName) || 
                    Tools.isNullOrEmpty(sDirectoryName) || Tools.isNullOrEmpty(sDocClassEncoding) ||
                    Tools.isNullOrEmpty(sDocClassCompressing) || Tools.isNullOrEmpty(sDocClassIndexing) ||
                    Tools.isNullOrEmpty(sCipherAlgorithm) || Tools.isNullOrEmpty(sKeyLength) ||
                    Tools.isNullOrEmpty(sMandatoryIndecies) 
                    ){
                throw new SAPContentServerException(
                    "Przynajmniej jeden z parametrow jest pusty. Sprawdz definicje pliku konfiguracyjnego");
            }
            // The reverse of the add rule: with no stored configuration there is nothing to
            // update, and the message points to AddConfiguration.
            if(!ConfigManager.doesConfigurationExist()){ 
            	throw new SAPContentServerException(
                    "Konfiguracja SAP Content Server nie istnieje. Dodaj aktualizacje zadaniem AddConfiguration");
            }
            // None of the setters below touches the id, so update targets the same row that was
            // loaded instead of creating a second one.
            Config oneConfig = configMngr.getConfiguration();
            // A null here means the existence check passed but loading failed; it is reported as
            // an error rather than leading to a new row.
            if(oneConfig == null) throw new SAPContentServerException("Blad podczas pobierania konfiguracji do zaktualizowania");
            oneConfig.setServerVendorId(sServerVendorId);
            oneConfig.setServerVersion(sServerVersion);
            oneConfig.setServerBuild(sServerBuild);
            oneConfig.setServerStatusDescription(sServerStatusDescription);
            oneConfig.setPversion(sPversion);
            oneConfig.setDeviceName(sDeviceName);
            oneConfig.setDirectoryName(sDirectoryName);
            oneConfig.setMandatoryIndecies(sMandatoryIndecies);
            oneConfig.setDocClassEncoding(sDocClassEncoding);
            oneConfig.setDocClassCompressing(sDocClassCompressing);
            oneConfig.setDocClassIndexing(sDocClassIndexing);
            oneConfig.setCipherAlgorithm(sCipherAlgorithm);
            oneConfig.setKeyLength(sKeyLength);
			configMngr.update(oneConfig);
			log.debug("Konfiguracja SAP Content Server zaktualizowana");
        } catch (SAPContentServerException e) {
            log.error(e.getMessage());
        }catch (Exception e) {
            log.error(e.getMessage(), e);
        }
    }
    
    /**
     * Kasuje konfiguracje z bazy danych
     * 
     */
    public static void DeleteConfiguration() {
    	log.debug("************************ DeleteConfiguration(String) *************************");
    	ConfigManager configMngr = new ConfigManager();
        try {
            // No INI file is involved here; the stored configuration is fetched first, and a null
            // result stops the delete with a logged message.
            Config oneConfig = configMngr.getConfiguration();
            if(oneConfig == null){
                throw new SAPContentServerException("Blad podczas pobierania konfiguracji do usuniecia");
            }
			// delete receives the object just loaded, so it refers to the existing row.
			configMngr.delete(oneConfig);
			log.debug("Konfiguracja SAP Content Server usunieta");
        } catch (SAPContentServerException e) {
            log.error(e.getMessage());
        }catch (Exception e) {
            log.error(e.getMessage(), e);
        }
    }

}
