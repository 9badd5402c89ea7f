/*
 * Stand-in for the platform's language helpers: a process's name in the user's language is the
 * translation of its definition's key (pm_xpdl_translations), else the name it has.
 */
package com.valdador.pwfl.language;

import com.talrarex.i18n.I18Nxpdl;
import com.talrarex.parser.wrapper.XpdlKey;
import com.talrarex.util.XpdlPackageManager;

public final class LanguageUtils {

	private LanguageUtils() {
	}

	public static String getProcessName(String name, String processDefinitionId) {
		String key = XpdlKey.forPackage(XpdlPackageManager.getInstance().getPackageIdByProcessDefinitionId(processDefinitionId))
				.forProcess(processDefinitionId).getKey();
		String translated = new I18Nxpdl().getString(key);
		return translated.equals(key) ? name : translated;
	}
}
