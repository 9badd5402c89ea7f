/*
 * Stand-in for the workflow engine's transaction in which the platform calls document event
 * handlers (the engine is not rebuilt: the stand-in database commits each call).
 */
package com.talrarex.enhydra.shark.transaction;

public class WfActivityTransaction {
}
