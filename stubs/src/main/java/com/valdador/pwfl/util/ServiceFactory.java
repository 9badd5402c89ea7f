/*
 * Stand-in for the platform's service locator: hands out the stand-in services.
 */
package com.valdador.pwfl.util;

import com.valdador.pwfl.administration.configuration.SystemParameterService;
import com.valdador.pwfl.database.sequence.SequenceService;

public final class ServiceFactory {

	private static final SequenceService SEQUENCE_SERVICE = new SequenceService();
	private static final SystemParameterService SYSTEM_PARAMETER_SERVICE = new SystemParameterService();

	private ServiceFactory() {
	}

	public static SequenceService getSequenceService() {
		return SEQUENCE_SERVICE;
	}

	public static SystemParameterService getSystemParameterService() {
		return SYSTEM_PARAMETER_SERVICE;
	}
}
