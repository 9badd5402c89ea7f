/*
 * Stores the logged-in user's login and full name in the two process variables named by the
 * parameters' ids, looking up the full name by that login.
 */
package com.valdador.client.setters;

import com.valdador.pwfl.administration.user.User;
import com.valdador.pwfl.administration.user.UserFinder;
import com.valdador.pwfl.form.acceptance.VariablesSetter;
import com.valdador.pwfl.form.stereotype.Setter;
import com.valdador.pwfl.form.util.object.AcceptanceActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.util.FinderFactory;

import java.util.Map;

@Setter(
		description="Setter ustawia login oraz imie i nazwisko w polach z parametru ",
		parameters={"pole loginu","pole imienia i nazwiska"}
		)
public class SetCurrentUser implements  VariablesSetter{

	@Override
	public Map<String, Object> set(AcceptanceActivityForm acceptanceActivityForm, CustomParameter... customParameters) {
		Map<String, Object> mProcessMap = acceptanceActivityForm.getProcessContext();

		String sLoginId = customParameters[0].getId();
		String sNazwaUzytkownikaId = customParameters[1].getId();
		
		// The form's user id is treated as the login and passed to the finder as the user name.
		String sLogin = acceptanceActivityForm.getUserId();
		
		UserFinder userFinder = FinderFactory.getUserFinder();
		User user = userFinder.findByUserName(sLogin);
		
		
		// There is no catch here, so an exception from the lookup or the full-name step reaches
		// the caller instead of producing null, and the login may already be stored when the
		// second put throws.
		mProcessMap.put(sLoginId,sLogin);
		mProcessMap.put(sNazwaUzytkownikaId,user.getFullName());
		
		return mProcessMap;
	}

}
