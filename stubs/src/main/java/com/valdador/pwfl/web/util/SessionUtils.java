/*
 * Stand-in for the platform's access to the web session of the request being served (bound by
 * Spring's RequestContextListener).
 */
package com.valdador.pwfl.web.util;

import javax.servlet.http.HttpSession;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public final class SessionUtils {

	private SessionUtils() {
	}

	/** The user logged in to the session of the request ("username"), or null. */
	public static String getLoggedUserName() {
		ServletRequestAttributes request = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
		HttpSession session = request == null ? null : request.getRequest().getSession(false);
		return session == null ? null : (String) session.getAttribute("username");
	}
}
