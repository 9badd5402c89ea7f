/*
 * Decides whether the current user's acceptance steps can be skipped and writes the result to
 * status_osoby_akceptujac. It does this by comparing the user's login with the first and second
 * acceptor logins in the process context.
 */
package com.valdador.client.costdocuments.setters;

import com.valdador.pwfl.form.acceptance.VariablesSetter;
import com.valdador.pwfl.form.stereotype.Setter;
import com.valdador.pwfl.form.util.object.AcceptanceActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;

import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Setter(description = "Ustawienie automatycznej akceptacji etapu", parameters = {})
public class SetPersonAcceptanceState implements VariablesSetter {

	private static final Logger log = LoggerFactory.getLogger(SetPersonAcceptanceState.class);

	@Override
	public Map<String, Object> set(AcceptanceActivityForm form, CustomParameter... parameters) {

		String currentUserName = form.getUserId();
		Map<String, Object> contextMap = form.getProcessContext();
		String firstAcceptorUserName = contextMap.get("akceptujacy_i_login").toString();
		String secondAcceptorUserName = contextMap.get("akceptujacy_ii_login").toString();

		log.debug("Akceptujacy I = {}, Akceptujacy II = {}", firstAcceptorUserName, secondAcceptorUserName);

		// When both acceptors are set, only a first acceptor who is not also the second gets
		// SKIP_A1. With acceptors A and B, user A gets SKIP_A1, while user B gets an empty status,
		// as does A when both acceptors are A.
		if (!(StringUtils.isBlank(firstAcceptorUserName)) && !(StringUtils.isBlank(secondAcceptorUserName))) {
			if (StringUtils.equals(currentUserName, firstAcceptorUserName)
					&& !(StringUtils.equals(currentUserName, secondAcceptorUserName))) {
				contextMap.put("status_osoby_akceptujac", "SKIP_A1");
			} else {
				contextMap.put("status_osoby_akceptujac", "");
			}
		} else if (!(StringUtils.isBlank(firstAcceptorUserName)) && StringUtils.isBlank(secondAcceptorUserName)) {
			if (StringUtils.equals(currentUserName, firstAcceptorUserName)) {
				contextMap.put("status_osoby_akceptujac", "SKIP_A1_AND_A2");
			} else {
				contextMap.put("status_osoby_akceptujac", "");
			}
		} else {
			// Every branch writes the status, so a value left by an earlier step is always
			// replaced.
			contextMap.put("status_osoby_akceptujac", "");
		}

		return contextMap;
	}

}
