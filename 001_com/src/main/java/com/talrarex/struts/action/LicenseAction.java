/*
 * Chooses between the licence page and the licence error page. Any isTab parameter, even an empty
 * one, goes straight to showLicense. Otherwise the stored licence error text is shown, or, when
 * that is empty, the text from the login-time validation.
 */
package com.talrarex.struts.action;

import com.valdador.pwfl.license.LicenseAccessor;
import com.valdador.pwfl.license.LicenseData;
import com.valdador.pwfl.license.LicenseVerificator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Wyswietlenie stronny z informacjami o licencji
 *
 *
 */
public class LicenseAction extends Action {

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		String isTab = request.getParameter("isTab");
		if (isTab != null) {
			return mapping.findForward("showLicense");
		}

		LicenseData ld = LicenseAccessor.getInstance();
		String errorText = ld.getErrorText();

		// StringUtils.isEmpty treats null and "" alike, so both fall back to validateOnLogin.
		if (StringUtils.isEmpty(errorText)) {
			errorText = LicenseVerificator.validateOnLogin();
		}

		request.setAttribute("errorText", errorText);
		return mapping.findForward("showLicenseError");
	}

}
