/*
 * Extracts the session id from a SOAP login response by walking Body, ns:loginResponse, ns:return,
 * ax21:parameters and ax21:value, taking the first matching child at each level. The id is the
 * text of the value element's first child. A missing level or a SOAPException yields "". Names are
 * compared exactly, prefixes included, so a response that uses other namespace prefixes also
 * yields "".
 */
package com.valdador.client.integration.selvalor;

import java.util.Iterator;

import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SOAPUtils {
	private static final Logger log = LoggerFactory.getLogger(SOAPUtils.class);

	/**
	 * The null checks let a missing level stop the walk without an exception, leaving the empty
	 * default.
	 */
	public static String getSessionIdFromLoginResponse(SOAPMessage response) {
		String sessionId = "";
		try {
			SOAPElement body = getBody(response);
			SOAPElement loginResponse = getLoginResponse(body);
			SOAPElement returnElement = loginResponse == null ? null : getReturn(loginResponse);
			SOAPElement parameters = returnElement == null ? null : getParameters(returnElement);
			String id = parameters == null ? null : getId(parameters);
			if (id != null) {
				sessionId = id;
			}
		} catch (SOAPException e) {
			// A SOAPException is only logged at debug level, so callers see nothing but the empty
			// id.
			log.debug("*** Wyjątek SOAP: {}", e);
		}
		return sessionId;
	}

	private static SOAPBody getBody(SOAPMessage response) throws SOAPException {
		return response.getSOAPBody();
	}

	private static SOAPElement getLoginResponse(SOAPElement body) {
		Iterator<?> children = body.getChildElements();
		while (children.hasNext()) {
			SOAPElement element = (SOAPElement) children.next();
			if (element.getNodeName().equals("ns:loginResponse")) {
				return element;
			}
		}
		return null;
	}

	private static SOAPElement getReturn(SOAPElement loginResponse) {
		Iterator<?> loginResponseIterator = loginResponse.getChildElements();
		while (loginResponseIterator.hasNext()) {
			SOAPElement element = (SOAPElement) loginResponseIterator.next();
			if (element.getNodeName().equals("ns:return")) {
				return element;
			}
		}
		return null;
	}

	private static SOAPElement getParameters(SOAPElement returnElement) {
		Iterator<?> returnIterator = returnElement.getChildElements();
		while (returnIterator.hasNext()) {
			SOAPElement element = (SOAPElement) returnIterator.next();
			if (element.getNodeName().equals("ax21:parameters")) {
				return element;
			}
		}
		return null;
	}

	private static String getId(SOAPElement parametersElement) {
		Iterator<?> parametersIterator = parametersElement.getChildElements();
		while (parametersIterator.hasNext()) {
			SOAPElement element = (SOAPElement) parametersIterator.next();
			if (element.getNodeName().equals("ax21:value")) {
				// An empty ax21:value element has no first child, and the resulting
				// NullPointerException is not caught here.
				return element.getFirstChild().getNodeValue();
			}
		}
		return null;
	}
}
