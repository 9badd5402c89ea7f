/*
 * Puts the session's username and the client's address and host into the log4j MDC for the length
 * of the request, so log lines written on this thread can carry them. It empties the MDC
 * afterwards and uses placeholder values when there is no session or a value is missing.
 */
package com.talrarex.filter;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.MDC;

/**
 * Filtr obslugujacy informacje o loginie uzytkownika i jego ip i host przez
 * klasy MDC zapisuje je do wlasciwosci MDC.put("username", sUserLoginName); MDC
 * userip userhost
 * */
public class MDCUserActivityServletFilter implements Filter {

	@Override
	public void destroy() {

	}

	@Override
	public void doFilter(ServletRequest servletRequest,
			ServletResponse servletResponse, FilterChain filterChain)
			throws IOException, ServletException {

		HttpServletRequest httpServletRequest = (HttpServletRequest) servletRequest;
		// getSession(false) avoids creating a session; without one, even the remote address and
		// host keep their placeholders, because those checks sit inside the session block.
		HttpSession session = httpServletRequest.getSession(false);
		String sUserLoginName = "UNKNOWN_USER";
		String sUserIpAddres = "UNKNOWN_IP";
		String sUserHostName = "UNKNOWN_HOST";

		if (session != null) {
			if (session.getAttribute("username") != null)
				sUserLoginName = (String) session.getAttribute("username");

			if (httpServletRequest.getRemoteAddr() != null)
				sUserIpAddres = httpServletRequest.getRemoteAddr();

			if (httpServletRequest.getRemoteHost() != null)
				sUserHostName = httpServletRequest.getRemoteHost();
		}

		MDC.put("username", sUserLoginName);
		MDC.put("userip", sUserIpAddres);
		MDC.put("userhost", sUserHostName);

		// The finally block empties the MDC even when the chain throws, so a pooled request thread
		// does not carry this user into its next request; clear() also removes any other keys set
		// on this thread.
		try {
			filterChain.doFilter(servletRequest, servletResponse);

		} finally {
			MDC.remove("username");
			MDC.remove("userip");
			MDC.remove("userhost");
			MDC.clear();
		}
	}

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {

	}

}
