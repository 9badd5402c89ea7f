/*
 * Stand-in for the platform's confirmation asked of the user before a form is accepted.
 */
package com.valdador.pwfl.form.util.object;

public class Confirmation {

	private String title;
	private String message;

	public String getTitle() {
		return title;
	}

	public String getMessage() {
		return message;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
