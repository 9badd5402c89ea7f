/*
 * Replaces a content-describer entry that contains the word wszyscy with the user who runs the
 * task, storing that user's full name and login in the two describer fields. Any other value is
 * left untouched.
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

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

@Setter(description = "Setter ustawia osobę merytoryczną, ktora uruchomiła zadanie")
public class SetUserIfAllSelected implements VariablesSetter {
	
	private static Logger log = Logger.getLogger(SetUserIfAllSelected.class);
	
	@Override
	public Map<String, Object> set(AcceptanceActivityForm form, CustomParameter... parameters) {
		Map<String, Object> processMap = form.getProcessContext();
		String user =  (String)processMap.get("osoba_opisujaca_merytor");
		// contains is null-safe, so a missing field skips the replacement.
		if (StringUtils.contains(user, "wszyscy")){
			String userName = form.getUserId();
			String userFullName = getUserFullNameByLogin(userName);
			processMap.put("osoba_opisujaca_merytor", userFullName);
			processMap.put("osoba_opis_mer_login", userName);
		}
		
		return processMap;
	}
	
	/**
	 * Returns an empty string when the user is not found, has no full name, or the lookup throws.
	 * The exception is only logged at debug level, so the describer name can be set to empty while
	 * the login is still stored.
	 */
	private static String getUserFullNameByLogin(String sLogin) {
		String userFullName = "";
		
		try {
			UserFinder userFinder = FinderFactory.getUserFinder();

			User user = userFinder.findByUserName(sLogin);
			if (user != null && user.getFullName() != null) {
				userFullName = user.getFullName();
			}
			
		} catch (Exception e) {
			log.debug("Wystapil blad podczas wykonywania funkcji getUserFullNameByLogin");
			log.debug(e.getMessage(), e);
		}
		
		return userFullName;
	}
}
