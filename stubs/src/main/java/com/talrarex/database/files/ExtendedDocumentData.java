/*
 * Stand-in for the platform's archived document with its version record, its class and its index
 * values.
 */
package com.talrarex.database.files;

import com.talrarex.util.IndexData;

import java.util.ArrayList;

public class ExtendedDocumentData {

	private final FileVersions fileVersions;
	private long lDocumentId;
	private String lDocClassName;
	private ArrayList<IndexData> alIndecies = new ArrayList<>();

	public ExtendedDocumentData(FileVersions fileVersions) {
		this.fileVersions = fileVersions;
	}

	public ExtendedDocumentData(FileVersions fileVersions, String docClassName, ArrayList<IndexData> indexes) {
		this(fileVersions);
		this.lDocumentId = fileVersions.getDocumentId();
		this.lDocClassName = docClassName;
		this.alIndecies = indexes;
	}

	public FileVersions getFileVersions() {
		return fileVersions;
	}

	/** The id of the document's file. */
	public long getLFileId() {
		return fileVersions.getFileid();
	}

	public long getLDocumentId() {
		return lDocumentId;
	}

	public String getLDocClassName() {
		return lDocClassName;
	}

	public ArrayList<IndexData> getAlIndecies() {
		return alIndecies;
	}
}
