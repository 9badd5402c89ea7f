/*
 * Builds a DOM document whose ViewFields root holds one FieldRef child per column name, in list
 * order, each with the name in its Name attribute. The constructor builds the whole document, and
 * getRootDocument only returns it.
 */
package com.valdador.client.integration.sharepoint.additional;

import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ViewFields {

	private Document rootDocument;

	public Document getRootDocument() {
		return this.rootDocument;
	}

	public ViewFields(List<String> listColumnNames) throws Exception {
		DocumentBuilderFactory dbfac = null;
		DocumentBuilder docBuilder = null;
		// Get the factory
		dbfac = DocumentBuilderFactory.newInstance();
		// Use the factory to get a document builder
		docBuilder = dbfac.newDocumentBuilder();
		// Builder creates new document
		this.rootDocument = docBuilder.newDocument();
		Element rootElement = this.createElement("ViewFields");
		this.rootDocument.appendChild(rootElement);
		// An empty list gives an empty ViewFields element, duplicate names give duplicate FieldRef
		// entries, and a null list throws.
		Iterator<String> iterator = listColumnNames.iterator();
		while (iterator.hasNext()) {
			String columnName = iterator.next();
			Element fieldref = this.createElement("FieldRef");
			fieldref.setAttribute("Name", columnName);
			rootElement.appendChild(fieldref);
		}
	}

	/**
	 * Elements must be created by rootDocument before they can be appended to it, so this helper
	 * only works once the document exists.
	 */
	private Element createElement(String name) {
		return rootDocument.createElement(name);
	}

}
