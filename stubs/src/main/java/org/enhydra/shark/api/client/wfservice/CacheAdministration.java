/*
 * Stand-in for the workflow engine's cache administration: the stand-in engine keeps no caches.
 */
package org.enhydra.shark.api.client.wfservice;

public class CacheAdministration {

	public void clearResourceCache() {
	}

	public void clearProcessCache() {
	}
}
