/*
 * Stand-in for the workflow engine's exception of that name.
 */
package org.enhydra.shark.api.client.wfmodel;

public class AlreadyRunning extends Exception {
}
