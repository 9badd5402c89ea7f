/*
 * Stand-in for the platform's refusal of a session past the licence's limit.
 */
package com.valdador.pwfl.license.exceptions;

import com.valdador.pwfl.i18n.MessageHelper;

public class NextSessionNotAllowedException extends Exception {

	public String getMessageTranslated() {
		return MessageHelper.getMessage("Limit_aktualnie_zalogowanych_uzytkownikow_zostal_osiagniety");
	}
}
