/*
 * Serves the content of an archived file from an external eVault service instead of the stored
 * stream. It finds the archive document that owns the file and takes the eVault document id from
 * its "Id dokumentu" index. It asks DocumentServiceStub for that document's image using the user
 * id and WSDL address from the Shark properties. On any exception it logs and hands back the
 * stream it was given.
 */
package com.valdador.client.integration.evault;

import com.valdador.pwfl.archive.WfDocument;
import com.valdador.pwfl.archive.WfFile;
import com.valdador.pwfl.util.FinderFactory;
import com.valdador.pwfl.workflow.support.ReadFileEvent;
import com.valdador.pwfl.workflow.support.exception.ReadFileEventException;

import java.io.InputStream;

import javax.activation.DataHandler;

import org.apache.log4j.Logger;
import org.enhydra.shark.Shark;
import org.springframework.stereotype.Component;

import pl.syvovia.www.DocumentServiceStub;

@Component
public class AddeVaultEvent implements ReadFileEvent {

	public static Logger log = Logger.getLogger(AddeVaultEvent.class);
	
	public InputStream execute(InputStream is, WfFile wfFile, String mimeType, String processId, String activityId,
			String userName) throws ReadFileEventException, Exception {
		String sUserId = Shark.getInstance().getProperties().getProperty("eVault.UserId");
		String sWsdl = Shark.getInstance().getProperties().getProperty("eVault.WSDL");
		try {
			// sprawdź documentId z indeksu dokumentu
			WfDocument document = FinderFactory.getDocumentFinder().findByFileId(wfFile.getId(),wfFile.getDocumentClass().getId());
			// The index value is cast to String and later parsed with Integer.valueOf. A null or
			// non-numeric value throws there and falls through to the catch.
			String evaultDocId = (String) document.getIndexValue("Id dokumentu");
			DocumentServiceStub.GetDocumentImage image = new DocumentServiceStub.GetDocumentImage();
			log.info("odczyt dla danych: evaultDocId:" + evaultDocId + ",sUserId:" + sUserId + ",sWsdl:"+sWsdl);
			image.setDocumentId(Integer.valueOf(evaultDocId));
			image.setUserId(Integer.valueOf(sUserId));
			DocumentServiceStub doc = new DocumentServiceStub(sWsdl);
			DocumentServiceStub.GetDocumentImageResponse documentImageResponse = doc
					.getDocumentImage(image);
			String statusOdczytu=documentImageResponse.getGetDocumentImageResult().getStatusName();
			log.info("statusOdczytu:"+statusOdczytu);
			documentImageResponse.getDocumentImage();
			DataHandler handler =documentImageResponse.getDocumentImage().getImage();
			// The image stream from the response replaces the input stream.
			return handler.getInputStream();
		}catch(Exception e){
			log.warn("Brak odczytu dokumentu z eVault:"+ e.getMessage());
			log.error("Brak odczytu dokumentu z eVault:"+ e.getMessage(),e);
		}
		// Reached only after an exception, so the caller still gets the original content.
		return is;
	}
}
