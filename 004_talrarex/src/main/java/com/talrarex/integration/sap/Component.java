/*
 * Holds one component of a SAP Content Server document as a mutable bean: the values SAP gave are
 * kept as strings, and the archive file id is kept as a long. Every string field starts as ""
 * rather than null, so each string getter returns "" until its setter is called. The id has no
 * setter in this class and stays 0 here.
 */
package com.talrarex.integration.sap;

/**
 * Komponent dokumentu SAP Content Server: jego plik w archiwum (klasa dokumentow o nazwie
 * repozytorium) i dane, ktore SAP o nim podal.
 */
public class Component {

	private long id;
	private String docId = "";
	private String name = "";
	private String contRep = "";
	private String contentType = "";
	private String charset = "";
	private String version = "";
	/**
	 * Kept as the text SAP gave and never parsed to a number.
	 */
	private String compLength = "";
	/**
	 * Archive file id; it is 0 until setFileId is called.
	 */
	private long fileId;
	private String created = "";

	public long getId() {
		return id;
	}

	public String getDocId() {
		return docId;
	}

	public void setDocId(String docId) {
		this.docId = docId;
	}

	/** The component's id (compId). */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContRep() {
		return contRep;
	}

	public void setContRep(String contRep) {
		this.contRep = contRep;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getCharset() {
		return charset;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getCompLength() {
		return compLength;
	}

	public void setCompLength(String compLength) {
		this.compLength = compLength;
	}

	public long getFileId() {
		return fileId;
	}

	public void setFileId(long fileId) {
		this.fileId = fileId;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}
}
