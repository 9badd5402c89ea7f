/*
 * Stand-in for the platform's contract of a handler of archived documents' events, which the
 * platform makes with the text of its configuration and calls in the engine's transaction.
 */
package com.talrarex.util.documents.handlers;

import com.talrarex.enhydra.shark.transaction.WfActivityTransaction;
import com.talrarex.util.documents.DocumentEvent;

public interface DocumentEventHandler {

	void handleEvent(WfActivityTransaction transaction, DocumentEvent event) throws Exception;
}
