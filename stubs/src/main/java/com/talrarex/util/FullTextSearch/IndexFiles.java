/*
 * Stand-in for the platform's full-text index of archived files. The search engine is not rebuilt;
 * no document class of the stand-in archive asks for it (DocClassTable.getDocClassIndex).
 */
package com.talrarex.util.FullTextSearch;

public final class IndexFiles {

	private IndexFiles() {
	}

	public static void addFile(String indexPath, String filePath, String fileId, String documentId, String docClassId) {
		throw new UnsupportedOperationException("The full-text index is not rebuilt");
	}
}
