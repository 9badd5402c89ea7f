/*
 * Checks the chosen booking person on two form actions, working from the logged-in user's login,
 * that user's full name from the user finder, and the chosen person's name and login from the form
 * variables. On the hand-over action it requires both the chosen name and login, and asks for
 * confirmation when the chosen person is the logged-in user. On the registering action the chosen
 * name must equal the logged-in user's full name. Any other action passes without checks.
 */
package com.valdador.client.costdocuments.validators;

import com.valdador.pwfl.administration.user.User;
import com.valdador.pwfl.administration.user.UserFinder;
import com.valdador.pwfl.form.stereotype.CustomValidator;
import com.valdador.pwfl.form.util.object.CustomActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.form.util.object.ValidationErrors;
import com.valdador.pwfl.form.validator.CustomValdadorFormValidator;
import com.valdador.pwfl.util.FinderFactory;

import org.apache.commons.lang.StringUtils;

@CustomValidator(
		description = "Walidacja osoby księgującej",
		parameters = {})
public class AccuntantValidator implements CustomValdadorFormValidator {

		@Override
		public void validate(final CustomActivityForm form, ValidationErrors errors,
	            CustomParameter... parameters) {
			
			String action = form.getActionName(); 
			String currentUser = form.getUserId();
			String currentUserFullName = getUserFullNameByLogin(currentUser);
			String accountingPerson = (String) form.getVariables().get("inna_osoba_ksiegujaca");
			String accountingPersonLogin = (String) form.getVariables().get("ksiegujacy_login");

			
			if(StringUtils.equals(action, "przekaz_do_innej_osoby_ksiegujacej")){
					// Name and login are tested separately, so a blank value in either one is
					// enough for the error.
					if(StringUtils.isBlank(accountingPerson) || StringUtils.isBlank(accountingPersonLogin))errors.addGlobalError("Nie wybrano <b>osoby księgującej</b>. Aby kontynować należy wybrać <b>osobę księgującą</b> z listy dostępnych użytkowników.");		
					// This adds a confirmation, not an error, so the user can still go on. A match
					// on either the login or the full name triggers it, and it is skipped when no
					// user record was found for the current login.
					if(currentUserFullName != null && (StringUtils.equals(currentUser, accountingPersonLogin) || StringUtils.equals(currentUserFullName, accountingPerson))) errors.addConfirmation("Osoba księgująca", "Wybrana <b>osoba księgująca</b> jest taka sama jak zalogowany użytkownik."
																																							+ " Czy jesteś pewien, że chcesz przesłać zadanie do tej samej osoby księgującej?");
			}
			else if (StringUtils.equals(action, "rejestruj_w_systemie_ks")) {
					// When the current user has no record the full name is null, so this error is
					// raised unless the chosen name is also null.
					if(!StringUtils.equals(currentUserFullName, accountingPerson))  {
					errors.addGlobalError("Wybrano inną <b>osobę księgującą</b> niż zalogowany użytkownik.");
					errors.addFormFieldError("inna_osoba_ksiegujaca", "Proszę wybrać aktualnie zalogowanego użytkownika.");
					}
			}
		}
		
		// Returns null instead of throwing when the finder has no user for the login, and callers
		// must allow for that.
		private String getUserFullNameByLogin(String login){
			UserFinder uf = FinderFactory.getUserFinder();	
			User user = uf.findByUserName(login);
			if(user != null) return user.getFullName();
			return null;
		}
	}
