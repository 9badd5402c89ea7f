package com.talrarex.util;

import com.talrarex.i18n.I18N;
import com.talrarex.struts.form.AddActionForm;

/**
 * Checks a document class's action as its form gives it before it is added or changed: it needs a
 * name, a source, a type and a value (the process or script it runs), and no other action of the
 * class may have its name.
 */
public class ActionVerifier {

	private boolean success = true;
	private String errorMessage = "";

	/**
	 * @param oldName the action's name before the change ("" for a new one)
	 * @param isNew   whether the action is added
	 */
	public ActionVerifier(AddActionForm form, I18N i18n, String oldName, boolean isNew) {
		if (Tools.isNullOrEmpty(form.getActionName())) {
			fail(i18n.getString("Prosze_podac_nazwe_akcji"));
		} else if (Tools.isNullOrEmpty(form.getActionSource()) || Tools.isNullOrEmpty(form.getActionType())) {
			fail(i18n.getString("Prosze_wybrac_zrodlo_i_typ_akcji"));
		} else if (Tools.isNullOrEmpty(form.getActionProcess())) {
			fail(i18n.getString("Prosze_podac_wartosc_akcji"));
		} else if ((isNew || !form.getActionName().equals(oldName))
				&& new com.talrarex.database.DBManagement().GetAllActions(form.getDocclassId()).stream()
						.anyMatch(action -> form.getActionName().equals(((com.talrarex.database.ActionTable) action).getActionName()))) {
			fail(i18n.getString("Akcja_o_podanej_nazwie_juz_istnieje"));
		}
	}

	private void fail(String message) {
		success = false;
		errorMessage = message;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
