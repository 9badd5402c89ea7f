/*
 * Stand-in for the mail plug-in's kinds of receiver: an e-mail address, or a user's login.
 */
package com.valdador.cuf.automatictask.mail;

public enum ReceiverTypes {
	EMAIL, USER
}
