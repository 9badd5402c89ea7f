/*
 * Stand-in for the platform's type of the same name, named by the ProcessService contract.
 */
package com.valdador.pwfl.workflow.process;

public class ProcessType {
}
