/*
 * Stand-in for the platform's reader of a document row: the row of the class's index table with
 * its file entity makes one WfDocument (here the file).
 */
package com.valdador.pwfl.archive;

import java.util.List;

import org.hibernate.transform.ResultTransformer;

public class WfDocumentTransformer implements ResultTransformer {

	private static final long serialVersionUID = 1L;

	public WfDocumentTransformer(List<DocumentClassIndex> indexes, Long documentClassId) {
	}

	@Override
	public Object transformTuple(Object[] tuple, String[] aliases) {
		for (Object value : tuple) {
			if (value instanceof WfFile) {
				return new WfDocument((WfFile) value);
			}
		}
		throw new IllegalStateException("A document row without its file");
	}

	@SuppressWarnings("rawtypes")
	@Override
	public List transformList(List collection) {
		return collection;
	}
}
