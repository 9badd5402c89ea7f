package com.talrarex.integration.sap;

/**
 * Klasa bedaca odzwierciedleniem komponentu w odpowiedzi przychodzacej z SAP Content Server 
 *
 */
public final class Part {

	private String contenttype;
	private String charset;
	private String version;
	/**
	 * The length is kept as text; nothing in this class parses it.
	 */
	private String contentlength;
	private byte[] data = null;
	private int from;
	private int to;

	
	/**
	 * Konstruktor ustawiajacy wartosci zmiennych obiektu
	 * 
	 * @param contenttype Typ zawrtosci
	 * @param charset Kodowanie
	 * @param version Wersja
	 * @param contentlength Dlugosc zawartosci
	 * @param data Dane
	 * @param from Od ktorego indexu zaczyna sie componet w response body
	 * @param to Na ktorym indexie konczy sie component w response body
	 */
	public Part(String contenttype, String charset, String version,
			String contentlength, byte[] data, int from, int to) {
		this.contenttype = contenttype;
		this.charset = charset;
		this.version = version;
		this.contentlength = contentlength;
		this.data = data;
		this.from = from;
		this.to = to;
	}

	public String getContentType() {
		return contenttype;
	}

	public String getCharset() {
		return charset;
	}

	public String getVersion() {
		return version;
	}

	public String getContentLength() {
		return contentlength;
	}

	public byte[] getData(byte[] dataBytes) {
		return data;
	}

	/**
	 * A part is empty when its byte range in the response body holds nothing. from 5, to 5 gives
	 * true; from 5, to 9 gives false. An inverted range also counts as empty.
	 */
	public boolean isEmpty() {
		if (from >= to)
			return true;
		return false;
	}
}
