/*
 * Stand-in for the platform's icon set for components.
 */
package com.valdador.pwfl.web.ui;

public enum SilkIconPack {
	ARROW_DOWN, PAGE_EDIT, SCRIPT_CODE, TABLE
}
