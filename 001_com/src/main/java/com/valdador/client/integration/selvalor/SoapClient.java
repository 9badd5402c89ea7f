/*
 * Talks to a SOAP web service with SAAJ and builds every message by hand. The endpoint, namespace
 * URIs, credentials and owner id are read from Shark properties into static fields. A caller first
 * calls login, which sends the client id and password and returns the session id that SOAPUtils
 * extracts from the reply. It then passes that id to sendReport, which sends the report content
 * and returns the raw response. Each call opens its own SOAPConnection and closes it in a finally
 * block.
 */
package com.valdador.client.integration.selvalor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;

import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;

import org.enhydra.shark.Shark;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SoapClient {

	private static final Logger log = LoggerFactory.getLogger(SoapClient.class);

	/**
	 * Read once when the class is initialized, so later changes to the properties are not seen; an
	 * absent key leaves the field null.
	 */
	private static final String OWNERID = Shark.getInstance().getProperties()
			.getProperty("SELVALOR_WEBSERVICE_OWNERID");
	private static final String SEW = Shark.getInstance().getProperties()
			.getProperty("SELVALOR_WEBSERVICE_SEWURL");
	private static final String XSD = Shark.getInstance().getProperties()
			.getProperty("SELVALOR_WEBSERVICE_XSDURL");
	private static final String ENDPOINT = Shark.getInstance().getProperties()
			.getProperty("SELVALOR_WEBSERVICE_ENDPOINTURL");
	
    private static final String CLIENTID = Shark.getInstance().getProperties()
			.getProperty("SELVALOR_WEBSERVICE_CLIENTID");
    private static final String PASSWORD = Shark.getInstance().getProperties()
			.getProperty("SELVALOR_WEBSERVICE_PASSWORD");   

	public SoapClient() {
	}

    /**
     * Returns the session id that sendReport needs; the connection is closed in finally whether
     * the call, the logging or the parsing throws.
     */
    public String login() throws UnsupportedOperationException, SOAPException, IOException {
    	SOAPConnectionFactory soapConnectionFactory = SOAPConnectionFactory.newInstance();
        SOAPConnection soapConnection = soapConnectionFactory.createConnection();

        try {
        SOAPMessage request = getLoginRequest();
        
        // the request body carries the password, so it is not logged
	    log.debug("*** Login request created");
	    
	    SOAPMessage loginResponse = soapConnection.call(request, new URL(ENDPOINT));
        
	    // The response is serialized on every call, even when debug logging is off, only so it can
	    // be logged, and it is decoded with the platform default charset.
	    ByteArrayOutputStream out2 = new ByteArrayOutputStream();	    
	    loginResponse.writeTo(out2);	    
	    String strMsg2 = new String(out2.toByteArray());
	    log.debug("*** Login response: "+strMsg2);
	    
	    
	    String sessionId = SOAPUtils.getSessionIdFromLoginResponse(loginResponse);
	    log.debug("SessionId: {}", sessionId);
        
        return sessionId;
        } finally {
            soapConnection.close();
        }
    }
    
    
    /**
     * Produces a body of the form sew:login holding sew:clientId and sew:password. saveChanges
     * runs last so the message reflects the added elements before it is written or sent.
     */
    private SOAPMessage getLoginRequest() throws SOAPException {
    	
    	MessageFactory messageFactory = MessageFactory.newInstance();
        SOAPMessage msg = messageFactory.createMessage();
        SOAPPart soapPart = msg.getSOAPPart();
        
        SOAPEnvelope envelope = soapPart.getEnvelope();
        envelope.addNamespaceDeclaration("sew", "http://sewws.app.selvalor.pl");        

        SOAPBody soapBody = envelope.getBody();
        SOAPElement login = soapBody.addChildElement("login", "sew");
        
        SOAPElement clientId = login.addChildElement("clientId", "sew");
        clientId.addTextNode(CLIENTID);
        
        SOAPElement password = login.addChildElement("password", "sew");
        password.addTextNode(PASSWORD);        

        msg.saveChanges();
        
        return msg;
    	
    }
    

    /**
     * The request is built and logged before any connection exists, so a failure while building
     * opens nothing. The response is returned unparsed for the caller to check.
     */
    public SOAPMessage sendReport(String sessionId, String encodedAttachmentContent, String reportName) throws SOAPException, IOException {
    	
    	SOAPMessage request = getReportRequest(sessionId, encodedAttachmentContent, reportName);
	    
	    ByteArrayOutputStream out = new ByteArrayOutputStream();
	    request.writeTo(out);
	    // This debug output includes the session id and the whole encoded report.
	    String strMsg = new String(out.toByteArray());
	    log.debug("Żądanie z raportem:");
	    log.debug(strMsg);
	    
	    SOAPConnectionFactory soapConnectionFactory = SOAPConnectionFactory.newInstance();
        SOAPConnection soapConnection = soapConnectionFactory.createConnection();	    
        try {
    	SOAPMessage response = soapConnection.call(request, new URL(ENDPOINT));
        
    	ByteArrayOutputStream out2 = new ByteArrayOutputStream();	    
	    response.writeTo(out2);	    
	    String strMsg2 = new String(out2.toByteArray());
	    log.debug("Odpowiedź po wysłaniu raportu:");
	    log.debug(strMsg2);
        
        return response;
        } finally {
            soapConnection.close();
        }
    }

    
    /**
     * Nests sew:sendRequest and sew:request, then the xsd-prefixed sessionId, type, attachment and
     * parameters. The type is fixed to SendAccountingReport and the attachment format to EWD, and
     * the single parameter pairs the name OwnerId with the configured owner id. Unlike the login
     * request, both namespace URIs here come from configuration.
     */
    private SOAPMessage getReportRequest(String sessionId, String encodedReportContent, String reportName) throws SOAPException  {
    	
    	MessageFactory messageFactory = MessageFactory.newInstance();
        SOAPMessage msg = messageFactory.createMessage();
        SOAPPart soapPart = msg.getSOAPPart();        
        SOAPEnvelope envelope = soapPart.getEnvelope();
        envelope.addNamespaceDeclaration("sew", SEW);
        envelope.addNamespaceDeclaration("xsd", XSD);
        SOAPBody soapBody = envelope.getBody();
        
        SOAPElement sendRequest = soapBody.addChildElement("sendRequest", "sew");
        SOAPElement request = sendRequest.addChildElement("request", "sew");
        SOAPElement sessionIdElement = request.addChildElement("sessionId", "xsd");
        sessionIdElement.addTextNode(sessionId);

        SOAPElement type = request.addChildElement("type", "xsd");
        type.addTextNode("SendAccountingReport");
        SOAPElement attachment = request.addChildElement("attachment", "xsd");
        SOAPElement content = attachment.addChildElement("content", "xsd");
        content.addTextNode(encodedReportContent);
        SOAPElement format = attachment.addChildElement("format", "xsd");
        format.addTextNode("EWD");
        SOAPElement name = attachment.addChildElement("name", "xsd");
        name.addTextNode(reportName);
        SOAPElement parameters = request.addChildElement("parameters", "xsd");
        SOAPElement parameterName = parameters.addChildElement("name", "xsd");
        parameterName.addTextNode("OwnerId");
        SOAPElement parameterValue = parameters.addChildElement("value", "xsd");
        parameterValue.addTextNode(OWNERID);

        msg.saveChanges();
        
        return msg;
    }    
    

}
