/*
 * Stand-in for the platform's BPMN modeller (a host program with its own renderer and simulator,
 * not rebuilt): the stand-in holds none, so its process preview, current activity map and
 * simulation are not available and the pages offer the platform's own map instead.
 */
package com.talrarex.util.bpmn;

public final class BPMNController {

	private BPMNController() {
	}

	public static boolean isProcessPreviewAvailable() {
		return false;
	}

	public static boolean isCurrentActivityMapAvailable() {
		return false;
	}

	public static boolean isProcessSimulationAvailable() {
		return false;
	}
}
