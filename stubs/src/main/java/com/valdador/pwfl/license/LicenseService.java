/*
 * Stand-in for the platform's licence service (the program's LicenseServiceImpl implements it).
 */
package com.valdador.pwfl.license;

import org.springframework.core.io.Resource;

public interface LicenseService {

	FeatureLicense loadFeatureLicense(Resource resource) throws Exception;

	boolean hasFeature(String featureKey);
}
