/*
 * Calls the service through the service and port-type classes from the sewws package instead of
 * hand-built SOAP messages. handleReport calls login and then sendReport, in that order. Both
 * private methods create their own service object and get the HTTPS endpoint port from it to make
 * the call.
 */
package com.valdador.client.integration.selvalor;

import java.net.MalformedURLException;
import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.selvalor.app.sewws.KSSewService2;
import pl.selvalor.app.sewws.KSSewService2PortType;
import pl.selvalor.app.sewws.xsd.KSSewServiceRequest;
import pl.selvalor.app.sewws.xsd.KSSewServiceResponse;

public class WebServiceClient {

	private static final Logger log = LoggerFactory.getLogger(WebServiceClient.class);

	public void handleReport(String encodedReport) {	
		
		String clientId = "";
		String password = "";
		String serverId = "";
		
		KSSewServiceResponse loginResponse = login(clientId, password, serverId);		
		loginResponse.getParameters();		
		String sessionId = ""; 
		
		sendReport(sessionId, encodedReport);		
	}
   
    private KSSewServiceResponse login(String clientId, String password, String serverId) {    	
    	
    	KSSewService2 service = new KSSewService2();
		
		try
		{
			// If the WSDL address cannot be parsed, the error is only logged and the service
			// created above with the no-argument constructor is kept, so the login still goes
			// ahead.
			service = new KSSewService2(new URL("https://demo.selvalor.pl/kssew-ws/services/KSSewService2?wsdl"));
		}
		catch (MalformedURLException e) 
		{
			log.error("*** Zły adres pliku WSDL: ", e);
		}
		
		KSSewService2PortType endpoint = service.getKSSewService2HttpsEndpoint();
		
    	return endpoint.login(clientId, password, serverId);
    	
    }
    

    
    private KSSewServiceResponse sendReport(String sessionId, String encodedAttachment) {
    	    	
		KSSewService2 service = new KSSewService2();
		KSSewService2PortType endpoint = service.getKSSewService2HttpsEndpoint();

		KSSewServiceRequest req = new KSSewServiceRequest();
		
		return endpoint.sendRequest(req);
    	
    }    

}
