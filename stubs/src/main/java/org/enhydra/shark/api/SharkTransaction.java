/*
 * Stand-in for the workflow engine's transaction handed to platform extensions.
 */
package org.enhydra.shark.api;

public interface SharkTransaction {
}
