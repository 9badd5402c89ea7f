/*
 * Turns a DOM document into text by running it through an identity transformer, one that copies
 * the tree unchanged.
 */
package com.valdador.client.integration.sharepoint.tools;

import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

public class XMLTools {

	/**
	 * The document as XML text, without the XML declaration.
	 */
	public static String xmlToString(Document document) throws TransformerException {
		// A new factory and transformer are made on each call, so calls share no state and may run
		// on separate threads.
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		// The output is collected in memory and returned as one String.
		StringWriter writer = new StringWriter();
		transformer.transform(new DOMSource(document), new StreamResult(writer));
		return writer.toString();
	}
}
