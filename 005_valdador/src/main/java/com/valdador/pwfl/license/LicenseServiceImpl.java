/*
 * Loads, unloads and checks feature licences held in the shared LicenseAccessor singleton. A
 * licence resource is decrypted into a feature key, registered there, and returned as a handle
 * whose remove() unregisters the same key.
 */
package com.valdador.pwfl.license;

import com.valdador.pwfl.license.exceptions.LicenseInvalidException;

import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.Resource;
import org.springframework.stereotype.Service;

@Service("licenseService")
public class LicenseServiceImpl implements LicenseService {
	
	@Autowired
	private LicenseDecrypter decrypter;

	@Override
	public FeatureLicense loadFeatureLicense(Resource resource) throws Exception {
		InputStream is = resource.getInputStream();
		try {
			String key = decrypter.decrypt(is);
			LicenseAccessor.getInstance().addFeature(key);
			return new LicenseFeatureImpl(key);	
		} finally {
			// Closes the stream in every case, including when decryption throws.
			IOUtils.closeQuietly(is);
		}
	}
	
	public void unloadFeatureLicense(String featureKey) {
		LicenseAccessor.getInstance().removeFeature(featureKey);
	}
	
	public void checkFeature(String featureKey) throws LicenseInvalidException {
		// Turns a missing feature into LicenseInvalidException carrying the key.
		if (!hasFeature(featureKey)) {
			throw new LicenseInvalidException("There is no licence for feature '"+featureKey+"'");
		}
	}
	
	@Override
	public boolean hasFeature(String featureKey) {
		LicenseData ld = LicenseAccessor.getInstance();
		return ld.containsFeature(featureKey);
	}
	
	/**
	 * Non-static inner class, so remove() can call the outer unloadFeatureLicense with its stored
	 * key.
	 */
	private class LicenseFeatureImpl implements FeatureLicense {
		
		private String key;
		
		public LicenseFeatureImpl(String key) {
			super();
			this.key = key;
		}

		@Override
		public void remove() {
			unloadFeatureLicense(key);
		}
		
	}

}
