/*
 * Stand-in for the platform's view of the user a form or task runs for.
 */
package com.valdador.pwfl.administration.user;

public interface UserInfo {

	String getUserName();

	String getFullName();
}
