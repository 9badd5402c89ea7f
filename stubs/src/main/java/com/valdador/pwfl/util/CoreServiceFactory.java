/*
 * Stand-in for the platform's locator of its core services: the same services as ServiceFactory's.
 */
package com.valdador.pwfl.util;

import com.valdador.pwfl.archive.DocumentClassActionService;

public final class CoreServiceFactory {

	private CoreServiceFactory() {
	}

	public static DocumentClassActionService getDocumentClassActionService() {
		return ServiceFactory.getDocumentClassActionService();
	}
}
