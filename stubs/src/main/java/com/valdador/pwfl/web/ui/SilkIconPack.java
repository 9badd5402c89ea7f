/*
 * Stand-in for the platform's icon set for components.
 */
package com.valdador.pwfl.web.ui;

public enum SilkIconPack {
	ACCEPT, APPLICATION, APPLICATION_FORM_EDIT, ARROW_DOWN, ATTACH, CANCEL, COMPUTER, CONTROL_START, PAGE_DELETE, PAGE_EDIT,
	PRINTER_ADD, SCRIPT_CODE, SPELLCHECK, TABLE, TABLE_RELATIONSHIP, TEXT_PADDING_LEFT
}
