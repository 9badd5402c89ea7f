/*
 * Holds SharePoint connection settings read from system properties and checks web service
 * responses before callers use them. checkContent accepts only a DOM element and passes its owner
 * document to checkErrorCode, which throws when the document reports an error. If no error is
 * found, it logs the whole document at the requested level and returns the element.
 */
package com.valdador.client.integration.sharepoint;

import com.valdador.client.integration.sharepoint.exception.ErrorCodeException;
import com.valdador.client.integration.sharepoint.tools.XMLTools;
import com.valdador.pwfl.administration.configuration.SystemProperties;

import org.apache.log4j.Logger;
import org.apache.xerces.dom.ElementNSImpl;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class Integration {

	private static Logger log = Logger.getLogger(Integration.class);
	/**
	 * These settings are read once, when the class loads, so later property changes don't reach
	 * them.
	 */
	public static final String userName = SystemProperties.getString("Sharepoint_username", "user5");
	public static final String password = SystemProperties.getString("Sharepoint_password", "CHANGE_ME");
	public static final String domain = SystemProperties.getString("Sharepoint_domain", "EXAMPLEDOMAIN");

	public static final String ERROR_CODE = "ErrorCode";
	public static final String ERROR_TXT = "ErrorText";
	public static final String SP_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";

	public enum LOG {
		DEBUG, TRACE, NONE
	};

	/**
	 * Only the first ErrorCode element counts. Long.decode accepts decimal, 0x hex and
	 * leading-zero octal, so "0x1A" gives 26, and non-numeric text throws NumberFormatException. A
	 * non-zero code throws only when an ErrorText element also exists; otherwise the method
	 * returns normally.
	 */
	public static void checkErrorCode(Document doc) throws ErrorCodeException {
		NodeList errors = doc.getElementsByTagName(ERROR_CODE);
		if (errors != null && errors.getLength() > 0) {
			log.debug("przed parsowaniem " + errors.item(0).getTextContent());
			long errorCode = Long.decode(errors.item(0).getTextContent());
			log.debug("po parsowaniu errorcode " + errorCode);
			if (errorCode != 0) {
				NodeList error_msg = doc.getElementsByTagName(ERROR_TXT);
				if (error_msg.getLength() > 0) {
					String errorMsg = error_msg.item(0).getTextContent();
					log.debug("error message " + errorMsg);
					throw new ErrorCodeException(errorMsg, errorCode);
				}
			}
		}
	}

	/**
	 * Logs the response at trace level by default.
	 */
	public static ElementNSImpl checkContent(Object result) throws Exception {
		return checkContent(result, LOG.TRACE);
	}

	/**
	 * A null result and a result of any other type fail with the same generic exception. The error
	 * check runs before logging, so a response carrying an error code is not logged here.
	 */
	public static ElementNSImpl checkContent(Object result, LOG type) throws Exception {
		if (result != null) {

			if (result instanceof ElementNSImpl) {
				final ElementNSImpl node = (ElementNSImpl) result;
				Document document = node.getOwnerDocument();

				checkErrorCode(document);

				switch (type) {
					case DEBUG :
						log.debug("SharePoint Online Web Service Response:" + XMLTools.xmlToString(document));
						break;
					case TRACE :
						log.trace("SharePoint Online Web Service Response:" + XMLTools.xmlToString(document));
						break;
					default :
						break;
				}

				return node;
			} else {
				throw new Exception("Response from SharePoint is either null or corrupt\n");
			}
		} else {
			throw new Exception("Response from SharePoint is either null or corrupt\n");
		}

	}

}
