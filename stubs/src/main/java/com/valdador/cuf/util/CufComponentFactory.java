/*
 * Stand-in for the platform plug-in's component locator.
 */
package com.valdador.cuf.util;

import com.valdador.cuf.mail.MailSender;
import com.valdador.cuf.sql.query.QueryExecutor;

public final class CufComponentFactory {

	private static final QueryExecutor QUERY_EXECUTOR = new QueryExecutor();

	private CufComponentFactory() {
	}

	public static QueryExecutor getQueryExecutor() {
		return QUERY_EXECUTOR;
	}

	public static MailSender getMailSender() {
		return new MailSender();
	}
}
