/*
 * Stand-in for the platform's archived document: its file and its index values.
 */
package com.talrarex.util;

import java.util.ArrayList;

public class DocumentData {

	private final Long lFileId;
	private final ArrayList<IndexData> alIndecies;

	public DocumentData(Long lFileId, ArrayList<IndexData> alIndecies) {
		this.lFileId = lFileId;
		this.alIndecies = alIndecies;
	}

	public Long getLFileId() {
		return lFileId;
	}

	public ArrayList<IndexData> getAlIndecies() {
		return alIndecies;
	}
}
