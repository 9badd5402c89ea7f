/*
 * Stand-in for the platform's authentication of a user logging in.
 */
package com.talrarex.security.authentication;

public interface Authenticator {

	/** Whether the user is who they say; on success the session holds the user. */
	boolean authenticate();
}
