/*
 * Stand-in for the platform's licence of one feature, loaded from a licence file.
 */
package com.valdador.pwfl.license;

public interface FeatureLicense {

	void remove();
}
