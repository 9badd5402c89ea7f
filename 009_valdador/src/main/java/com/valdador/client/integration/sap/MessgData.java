/*
 * Holds the five parts of one message as strings, all starting empty. setValue fills them by key
 * name, and the plain setters write them directly.
 */
package com.valdador.client.integration.sap;

import org.apache.commons.lang.StringUtils;

public class MessgData {

	private String msgty = "";
	private String msgid = "";
	private String msgno = "";
	private String msspc = "";
	private String msgtx = "";

	public String getMsgty() {
		return msgty;
	}

	public void setMsgty(String msgty) {
		this.msgty = msgty;
	}

	public String getMsgid() {
		return msgid;
	}

	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}

	public String getMsgno() {
		return msgno;
	}

	public void setMsgno(String msgno) {
		this.msgno = msgno;
	}

	public String getMsspc() {
		return msspc;
	}

	public void setMsspc(String msgpc) {
		this.msspc = msgpc;
	}

	public String getMsgtx() {
		return msgtx;
	}

	public void setMsgtx(String msgtx) {
		this.msgtx = msgtx;
	}

	/**
	 * Key matching ignores case, e.g. "msgty" or "MSGTY" both set msgty. Null or empty values are
	 * ignored so an earlier value survives, unknown keys change nothing, and a null key throws
	 * NullPointerException.
	 */
	public void setValue(String key, String value) {

		if (key.equalsIgnoreCase("MSGTY")) {
			if (StringUtils.isNotEmpty(value))
				msgty = value;
		} else if (key.equalsIgnoreCase("MSGID")) {
			if (StringUtils.isNotEmpty(value))
				msgid = value;
		} else if (key.equalsIgnoreCase("MSGNO")) {
			if (StringUtils.isNotEmpty(value))
				msgno = value;
		} else if (key.equalsIgnoreCase("MSSPC")) {
			if (StringUtils.isNotEmpty(value))
				msspc = value;
		} else if (key.equalsIgnoreCase("MSGTX")) {
			if (StringUtils.isNotEmpty(value))
				msgtx = value;
		}
	}

}
