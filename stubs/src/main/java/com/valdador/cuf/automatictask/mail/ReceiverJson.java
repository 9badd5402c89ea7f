/*
 * Stand-in for the mail plug-in's receiver as given in JSON: {"type": "EMAIL", "value": "..."}.
 */
package com.valdador.cuf.automatictask.mail;

public class ReceiverJson {

	private ReceiverTypes type;
	private String value;

	public ReceiverTypes getType() {
		return type;
	}

	public void setType(ReceiverTypes type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
