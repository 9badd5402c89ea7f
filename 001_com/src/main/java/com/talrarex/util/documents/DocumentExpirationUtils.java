/*
 * Records the current time when it is built and logs it, then offers two actions. test() asks the
 * document finder for expired documents and runs the archive actions of each with the
 * document-expired event. test2() makes a dynamic JAX-RPC call to the GetPackageId operation of a
 * web service and logs any failure.
 */
package com.talrarex.util.documents;

import com.valdador.pwfl.archive.DocumentClassActionService;
import com.valdador.pwfl.archive.WfDocument;
import com.valdador.pwfl.util.FinderFactory;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.rpc.Call;
import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceFactory;

import org.apache.log4j.Logger;

public class DocumentExpirationUtils {
	
	/**
	 * The time is taken once, when the object is built, and is used only for the log line in the
	 * constructor.
	 */
	private Date now = new Date();
	
	private static Logger log = Logger.getLogger(DocumentExpirationUtils.class);
	
	public DocumentExpirationUtils() {
		
		
		log.info("Sprawdzanie ważności dokumentów dla godziny: " + SimpleDateFormat.getInstance().format(now));
		
	}
	
	public void test2() {
		
		String sURL = "http://localhost:8080/PlusWorkflow-2.8.3";
		String WSDLURL  = sURL+"/services/ReleaseService?wsdl";
		String WSDLURL2 = sURL+"/services/ReleaseService";
		String Namespace = "http://services.vendor.example";
		String ServiceName = "ReleaseService";
		try {
			QName serviceQN = new QName(Namespace,ServiceName);
			ServiceFactory serviceFactory = ServiceFactory.newInstance();
			// The service is built from the WSDL address, while the call itself is sent to the
			// endpoint address without the ?wsdl suffix.
			Service service = serviceFactory.createService(new URL(WSDLURL), serviceQN);
			Call call = service.createCall();
			call.setOperationName(new QName("GetPackageId"));
			call.setTargetEndpointAddress(WSDLURL2);
		    
			// The operation takes no arguments; any exception from the call or from reading its
			// result is caught and logged at error level.
			Object result = call.invoke(new Object[] {});
			String smth = result.toString();
			smth = "asdf";
		}catch(Exception e) {
			
			log.error("cos poszlo nie tak", e);
		}
		
	}
	
	public void test() {

		List<WfDocument> docs = FinderFactory.getDocumentFinder().findExpiredDocuments();
		
		DocumentClassActionService dcas = com.valdador.pwfl.util.ServiceFactory.getDocumentClassActionService();
		// Documents are handled one by one, and nothing here catches an exception, so one failure
		// stops the rest.
		for(WfDocument wfDocument : docs) {
			
			dcas.executeArchiveActions(
                    wfDocument,
                    DocumentEventTypes.DOCUMENT_EXPIRED
            );
		}
		
	}
	
}
