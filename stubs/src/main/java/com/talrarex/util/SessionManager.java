/*
 * Stand-in for the platform's register of open sessions.
 */
package com.talrarex.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;

public final class SessionManager {

	private static final Map<String, HttpSession> SESSIONS = new ConcurrentHashMap<>();

	private SessionManager() {
	}

	public static void onCreate(HttpSessionEvent event) {
		SESSIONS.put(event.getSession().getId(), event.getSession());
	}

	public static void onDestroy(HttpSessionEvent event) {
		SESSIONS.remove(event.getSession().getId());
	}
}
