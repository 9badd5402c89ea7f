/*
 * Stand-in for the archive verification plug-in's result: valid when no condition failed.
 */
package com.valdador.cuf.archive.verification.model;

import java.util.ArrayList;
import java.util.List;

public class VerificationResult {

	private final List<String> failed = new ArrayList<>();

	public boolean isValid() {
		return failed.isEmpty();
	}

	public List<String> getFailed() {
		return failed;
	}

	@Override
	public String toString() {
		return isValid() ? "valid" : "failed: " + failed;
	}
}
