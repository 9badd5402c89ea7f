/*
 * Stand-in for the platform's archived document: its file, its class and its index values.
 */
package com.talrarex.util;

import java.util.ArrayList;

import stubs.StandInDatabase;

public class DocumentData {

	private final Long lFileId;
	private ArrayList<IndexData> alIndecies;

	public DocumentData(Long lFileId, ArrayList<IndexData> alIndecies) {
		this.lFileId = lFileId;
		this.alIndecies = alIndecies;
	}

	public Long getLFileId() {
		return lFileId;
	}

	/** The document class of the file (pm_files). */
	public Long getLDocClassId() {
		return StandInDatabase.jdbc().queryForObject("SELECT document_class_id FROM pm_files WHERE id = ?", Long.class, lFileId);
	}

	public ArrayList<IndexData> getAlIndecies() {
		return alIndecies;
	}

	public void setAlIndecies(ArrayList<IndexData> alIndecies) {
		this.alIndecies = alIndecies;
	}
}
