/*
 * Administrative entry points for repository certificates, with storage delegated to CertManager.
 * AddCert creates an inactive row holding a newly generated certificate, ActivateCert later sets
 * that row's flag to "true", and DeleteAllCerts empties the table. AddCert and ActivateCert log a
 * failure and rethrow it as a RuntimeException, while DeleteAllCerts only logs it.
 */
package com.talrarex.integration.sap;

import com.talrarex.util.Tools;
import com.talrarex.util.extension.SAPContentServerException;
import com.talrarex.util.extension.SAPContentServerTools;

import org.apache.log4j.Logger;

/**
* Administracja certyfikatami SAP Content Server
*
*/
public class CertAdministration {
    
    public static Logger log = Logger.getLogger(CertAdministration.class); 
    
    /**
     * Generuje certyfikat dla wybranego repozytorium i dodaje go do bazy
     * 
     * @param sAuthId
     * @param sPVersion
     * @param sContRep
     */
	public static void AddCert(String sAuthId, String sPVersion, String sContRep)
    {
    	log.debug("************************ AddCert(String, String, String) *************************");
    	CertManager certMngr = new CertManager();
        try {
            // The certificate is generated before the parameters are checked, so generation runs
            // even for empty input; an empty generated value is rejected by the same check.
            String sCert = SAPContentServerTools.GenerateCertificate();
            // New certificates start inactive, so CertManager.checkExistence does not match them
            // until ActivateCert runs.
            String sActive = "false";
            if(Tools.isNullOrEmpty(sAuthId) || Tools.isNullOrEmpty(sPVersion) || 
                    Tools.isNullOrEmpty(sContRep) || Tools.isNullOrEmpty(sCert)){
                throw new SAPContentServerException("Przynajmniej jeden z parametrow jest pusty");
            }
            Cert oneCert = new Cert();
            oneCert.setAuthId(sAuthId);
            oneCert.setPversion(sPVersion);
            oneCert.setContRep(sContRep);
            oneCert.setCert(sCert);
            oneCert.setActive(sActive);
			CertManager.save(oneCert);
			log.debug("Certyfikat dla repozytorium "+sContRep+" zapisany");
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            // Checked failures become unchecked here, so callers need no throws clause but still
            // receive the error.
            throw new RuntimeException(e.getMessage(), e);
        }
    }
    
    /**
     * Aktywuje certyfikat repozytorium, ktory SAP przyslal (putCert), po sprawdzeniu go przez administratora
     * 
     * @param sAuthId
     * @param sPVersion
     * @param sContRep
     */
	public static void ActivateCert(String sAuthId, String sPVersion, String sContRep)
    {
    	log.debug("************************ ActivateCert(String, String, String) *************************");
        try {
            // Looks up by auth id, pversion and repository; uniqueResult gives null when none
            // match and throws if several do, so at most one row may exist per triple.
            Cert oneCert = CertManager.getCertForContRep(sAuthId, sPVersion, sContRep);
            if(oneCert == null){
                throw new SAPContentServerException("Brak certyfikatu repozytorium "+sContRep+" dla "+sAuthId);
            }
            oneCert.setActive("true");
			CertManager.update(oneCert);
			log.debug("Certyfikat dla repozytorium "+sContRep+" aktywny");
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            throw new RuntimeException(e.getMessage(), e);
        }
    }
    
    /**
     * Usuwa wszystkie certyfikaty z bazy
     * 
     */
    public static void DeleteAllCerts() {
    	log.debug("************************ DeleteAllCerts() *************************");
    	CertManager certMngr = new CertManager();
        try{
        	// deleteAll removes rows one by one, each in its own transaction, so a failure partway
        	// leaves the earlier deletions committed; the error is only logged here.
        	certMngr.deleteAll();
        	log.debug("Wszystkie certyfikaty usuniete z SAP Content Server");
        }catch (Exception e) {
            log.error(e.getMessage(), e);
        }
    }
}
