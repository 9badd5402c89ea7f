/*
 * Decides where a login request goes. A redirect target is derived from the redirectUrl request
 * attribute and parameter, and a user who already has a username in the session is redirected
 * straight there. Otherwise, when the Shark AutoLogin property is true and the attribute does not
 * mention LoginManual.do, the browser is redirected to /sso/login.do carrying the target. In every
 * other case the login view is shown with the target, a de-duplicated domain list and an optional
 * message.
 */
package com.talrarex.struts.action;

import com.talrarex.database.DBManagement;
import com.talrarex.database.DomainTable;

import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.enhydra.shark.Shark;
import org.springframework.web.util.UriComponents;
import org.springframework.web.util.UriComponentsBuilder;

public class LoginAction extends Action {

	private static final Logger log = Logger.getLogger(LoginAction.class);

	private static final String LOGIN_URL = "/Login.do";
	private static final String LOGIN_MANUAL_URL = "/LoginManual.do";
	private static final String LOGOUT_URL = "/Logout.do";
	private static final String DEFAULT_LOGIN_REDIRECT = "/ShowUserDefaultView.do";
	/**
	 * URLs that are not used as a post-login target; they are matched case-insensitively as
	 * substrings of the attribute URL.
	 */
	private static final String[] excludedUrls = new String[] {
		LOGIN_URL, LOGIN_MANUAL_URL, LOGOUT_URL};

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		log.trace("******************** LoginAction ********************");

		String originalRedirectUrl = (String) request.getAttribute("redirectUrl");
		String originalRedirectUrlParam = request.getParameter("redirectUrl");
		String redirectUrl = getValidRedirectUrl(originalRedirectUrl, originalRedirectUrlParam);

		if (isAuthenticated(request)) {
			log.info(String.format("Użytkownik jest zalogowany. Następuje przekierowanie do strony: %s", redirectUrl));
			request.setAttribute("auditSuccess", true);
			return new ActionForward(redirectUrl, true);
		}
		log.debug("Ustawiony adres przekierowania po zalogowaniu: " + redirectUrl);
		request.setAttribute("redirectUrl", redirectUrl);


		boolean autoLogin = Boolean.valueOf(Shark.getInstance().getProperties().getProperty("AutoLogin", "false"));
		// Manual login is detected from the attribute URL, not the parameter, by a
		// case-insensitive substring match on LoginManual.do.
		boolean isLoginManual = originalRedirectUrl != null
				&& originalRedirectUrl.toUpperCase().contains(LOGIN_MANUAL_URL.toUpperCase());

		if (autoLogin && !isLoginManual) {
			log.info("Użytkownk ma włączone logowanie automatyczne. Po przekierowaniu nastąpi próba zalogowania automatycznego.");
			// encode() percent-encodes the target so it travels as one query parameter value; the
			// true flag makes the forward a client redirect.
			UriComponents uri = UriComponentsBuilder.newInstance().path("/sso/login.do")
					.queryParam("redirectUrl", redirectUrl)
					.build().encode();
			return new ActionForward(uri.toUriString(), true);
		}


		log.info("Użytkownk ma wyłączone logowanie automatyczne lub wywołano akcję \"LoginManual.do\". Przeprowadzone zostanie logowanie manualne.");
		request.setAttribute("showAutoLogin", autoLogin);

		DBManagement dbm = new DBManagement(request);
		ArrayList<DomainTable> alDomains = dbm.GetAllDomains();
		HashMap<String, String> hmDomain = new HashMap<String, String>();
		ArrayList<DomainTable> alNewDomain = new ArrayList<DomainTable>();

		// setDomain is FALSE for both a null and an empty domain list.
		if (alDomains == null || alDomains.size() == 0) {
			request.setAttribute("setDomain", "FALSE");
		} else {
			request.setAttribute("setDomain", "TRUE");
		}

		// Keeps the first domain for each name in list order; later rows with the same name are
		// dropped.
		for (int i = 0; alDomains != null && i < alDomains.size(); i++) {
			DomainTable domain = alDomains.get(i);
			if (!hmDomain.containsKey(domain.getDomainName())) {
				alNewDomain.add(domain);
				hmDomain.put(domain.getDomainName(), "true");
			}
		}
		request.setAttribute("alDomains", alNewDomain);

		String message = request.getParameter("message");
		request.setAttribute("message", message);
		return mapping.findForward("login");
	}

	private boolean isAuthenticated(HttpServletRequest request) {
		// getSession() creates a session when none exists, so it is never null here; a username of
		// only spaces still counts as logged in, since isEmpty does not trim.
		HttpSession session = request.getSession();
		String username = (String) session.getAttribute("username");
		return !StringUtils.isEmpty(username);
	}

	/**
	 * The parameter is used only if it is a local path. Example: attribute /Logout.do and
	 * parameter /Docs.do give /Docs.do; blank attribute and parameter //host/x give
	 * /ShowUserDefaultView.do; attribute /Search.do is returned as is.
	 */
	private String getValidRedirectUrl(String redirectUrl, String redirectUrlParam) {
		if (StringUtils.isNotBlank(redirectUrlParam) && !isLocalPath(redirectUrlParam)) {
			redirectUrlParam = null;
		}
		if (StringUtils.isBlank(redirectUrl)) {
			if (StringUtils.isNotBlank(redirectUrlParam)) {
				return redirectUrlParam;
			} else {
				return DEFAULT_LOGIN_REDIRECT;
			}
		} else {
			for (String excluded : excludedUrls) {
				if (redirectUrl.toUpperCase().contains(excluded.toUpperCase())) {
					if (StringUtils.isNotBlank(redirectUrlParam)) {
						return redirectUrlParam;
					} else {
						return DEFAULT_LOGIN_REDIRECT;
					}
				}
			}
		}
		return redirectUrl;
	}

	private boolean isLocalPath(String url) {
		// Accepts only paths beginning with a single slash; the // and /\ prefixes are refused
		// because browsers can read them as a reference to another host. Callers pass only
		// non-blank strings, so url is never null here.
		return url.startsWith("/") && !url.startsWith("//") && !url.startsWith("/\\");
	}
}
