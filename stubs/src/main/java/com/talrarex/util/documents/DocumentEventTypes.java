/*
 * Stand-in for the platform's events of archive documents.
 */
package com.talrarex.util.documents;

public enum DocumentEventTypes {
	NEW_DOCUMENT_IN_PROCESS, CHANGE_PROCESS_DATA, DOCUMENT_EXPIRED, NEW_DOCUMENT_IN_ARCHIVE, ADD_DOCUMENT_TO_PROCESS
}
