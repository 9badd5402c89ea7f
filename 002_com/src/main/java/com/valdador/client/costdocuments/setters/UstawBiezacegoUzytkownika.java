/*
 * Writes the current user's login and full name into two context fields whose ids come from the
 * setter's parameters.
 */
package com.valdador.client.costdocuments.setters;

import com.valdador.pwfl.administration.user.User;
import com.valdador.pwfl.administration.user.UserFinder;
import com.valdador.pwfl.form.acceptance.VariablesSetter;
import com.valdador.pwfl.form.stereotype.Setter;
import com.valdador.pwfl.form.util.object.AcceptanceActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.util.FinderFactory;

import java.util.Map;

@Setter(description = "Setter ustawia login oraz imie i nazwisko w polach z parametru ", parameters = { "pole loginu",
		"pole imienia i nazwiska" })
public class UstawBiezacegoUzytkownika implements VariablesSetter {

	public Map<String, Object> set(AcceptanceActivityForm acceptanceActivityForm, CustomParameter... customParameters) {
		Map<String, Object> mProcessMap = acceptanceActivityForm.getProcessContext();

		// Parameter order matters: the first names the login field and the second the full-name
		// field, and at least two must be given or the array access throws.
		String sLoginId = customParameters[0].getId();
		String sNazwaUzytkownikaId = customParameters[1].getId();
		String sLogin = acceptanceActivityForm.getUserId();

		UserFinder userFinder = FinderFactory.getUserFinder();
		// The user is looked up by the login taken from the form, so the two stored values
		// describe the same person.
		User user = userFinder.findByUserName(sLogin);

		mProcessMap.put(sLoginId, sLogin);
		mProcessMap.put(sNazwaUzytkownikaId, user.getFullName());

		return mProcessMap;
	}

}
