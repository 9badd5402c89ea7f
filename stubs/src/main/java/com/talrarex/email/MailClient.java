/*
 * Stand-in for the platform's mail client: the timeout (milliseconds) of its connections.
 */
package com.talrarex.email;

public final class MailClient {

	public static final String TIMEOUT = "30000";

	private MailClient() {
	}
}
