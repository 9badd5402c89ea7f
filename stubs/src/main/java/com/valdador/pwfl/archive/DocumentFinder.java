/*
 * Stand-in for the platform's finder of archived documents (the platform's implementation is
 * replaced by the parts' DocumentFinderImpl).
 */
package com.valdador.pwfl.archive;

import com.valdador.pwfl.archive.search.IndexFilter;
import com.valdador.pwfl.search.CountedResult;
import com.valdador.pwfl.search.Sorter;
import com.valdador.pwfl.util.FinderFactory;

import java.util.List;
import java.util.Map;

public interface DocumentFinder {

	WfDocument getDocument(Long documentId, Long documentClassId);

	WfDocument findByFileId(Long fileId, Long documentClassId);

	CountedResult<WfDocument> findByIndexes(Long documentClassId, Map<Long, Object> indexes, List<Sorter> sorters, Integer start,
			Integer limit, String... joins);

	CountedResult<WfDocument> findByIndexes(Long documentClassId, List<IndexFilter> indexFilters, List<Sorter> sorters,
			Integer start, Integer limit, String... joins);

	List<WfDocument> getDocumentsFromActivity(String processId, String activityId, String... joins);

	List<WfDocument> getDocumentsFromProcess(String processId, String... joins);

	List<WfDocument> findExpiredDocuments();

	/** The documents (here: files) of the class of that name attached to the process. */
	default List<WfDocument> getDocumentsFromProcessAndClass(String processId, String className) {
		return FinderFactory.getFileFinder().getDocumentsFromProcess(processId).stream()
				.filter(file -> file.getDocumentClass().getName().equals(className)).map(WfDocument::new).toList();
	}
}
