/*
 * Stand-in for the platform's event of an archived document (added, changed): the document.
 */
package com.talrarex.util.documents;

import com.talrarex.util.DocumentData;

public class DocumentEvent {

	private final DocumentData document;

	public DocumentEvent(DocumentData document) {
		this.document = document;
	}

	public DocumentData getDocument() {
		return document;
	}
}
