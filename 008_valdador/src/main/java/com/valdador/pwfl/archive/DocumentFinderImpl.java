/*
 * Loads documents from per-class index tables with native SQL. findByIndexes builds a select from
 * the table pm_idx000 followed by the class id, joined to pm_files and, when the joins include
 * "documentClass", to pm_docclasses. It then applies index filters, sorters and paging, maps rows
 * through WfDocumentTransformer and runs a separate count query for the total. Single-document
 * lookups wrap one filter and take the first row. Process and activity lookups get file records
 * from the file finder and turn each into a document by its file id and document class.
 */
package com.valdador.pwfl.archive;

import com.valdador.pwfl.archive.search.IndexFilter;
import com.valdador.pwfl.archive.search.SimpleIndexFilter;
import com.valdador.pwfl.search.CountedResult;
import com.valdador.pwfl.search.FilterOperator;
import com.valdador.pwfl.search.Sorter;
import com.valdador.pwfl.search.sql.SQLBuilder;
import com.valdador.pwfl.search.sql.SQLQueryBuilder;
import com.valdador.pwfl.util.QueryExecutor;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.hibernate.SQLQuery;
import org.hibernate.type.StandardBasicTypes;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("documentFinder")
@Primary
@Transactional
public class DocumentFinderImpl implements DocumentFinder {
	
	private static final Logger log = LoggerFactory.getLogger(DocumentFinderImpl.class);
	
	@Autowired
    private QueryExecutor qe;
	
	@Autowired
	private DocumentClassIndexFinder dcis;
	
	@Autowired
	private DocumentClassService dcs;
	
	@Autowired
	private FileFinder fileFinder;

	@Override
	public WfDocument getDocument(Long documentId, Long documentClassId) {
		// Returns null when no index row of the class has this document id.
		return findByColumn(SimpleIndexFilter.DOCUMENTID_COLUMN, documentId, documentClassId);
	}

	@Override
	public WfDocument findByFileId(Long fileId, Long documentClassId) {
		return findByColumn(SimpleIndexFilter.FILEID_COLUMN, fileId, documentClassId);
	}

	private WfDocument findByColumn(Long column, Object value, Long documentClassId) {
		SimpleIndexFilter sif = new SimpleIndexFilter(column, value);
		List<IndexFilter> filters = new ArrayList<IndexFilter>();
		filters.add(sif);
		return findOneByIndexes(documentClassId, filters);
	}

	private void buildJoins(StringBuilder query, String... joins) {
		// The pm_files join is always added because the select reads filetab columns; the class
		// join is a left join, so files without a document class still come back.
		query.append("join pm_files filetab on filetab.id=idx.fileid ");
		if (joinDocumentClass(joins)) {
			query.append("left join pm_docclasses dc on dc.id=filetab.docclassid ");
		}
	}

	private void buildDocumentSelect(StringBuilder query, Long documentClassId, String... joins) {
		// The braces around dc.* and filetab.* are Hibernate native-query alias placeholders,
		// resolved by the addEntity and addJoin calls made on the query.
		query.append("select idx.*,");
		if (joinDocumentClass(joins)) {
			query.append(" {dc.*}, ");
		}
		query.append(" {filetab.*} ");
	}

	private void buildDocumentFrom(StringBuilder query, Long documentClassId, String... joins) {
		// The table name is built from the class id, so class 12 reads pm_idx00012.
		query.append(" from pm_idx000");
		query.append(documentClassId);
		query.append(" idx ");
	}
	
	@Override
	public CountedResult<WfDocument> findByIndexes(Long documentClassId, Map<Long, Object> indexes,
			List<Sorter> sorters, Integer start, Integer limit, String... joins) {
		List<IndexFilter> filters = new ArrayList<IndexFilter>();
		// Each map entry becomes one SimpleIndexFilter on that index column with the filter's
		// default operator, in the map's key order.
		for (Long id : indexes.keySet()) {
			SimpleIndexFilter sif = new SimpleIndexFilter(id, indexes.get(id));	
			filters.add(sif);
		}
		return findByIndexes(documentClassId, filters, sorters, start, limit, joins);
	}

	@Override
	public CountedResult<WfDocument> findByIndexes(Long documentClassId, List<IndexFilter> indexFilters,
			List<Sorter> sorters, Integer start, Integer limit, String... joins) {
		// The class's index definitions drive both the scalar columns read and the transformer
		// that builds each WfDocument.
		List<DocumentClassIndex> indexes = dcis.findByDocumentClass(documentClassId);
		StringBuilder query = new StringBuilder();
		buildDocumentSelect(query, documentClassId, joins);
		buildDocumentFrom(query, documentClassId, joins);
		buildJoins(query, joins);
		
		// The count query reuses only the from clause and gets no joins, so its where conditions
		// can refer only to columns of the idx table.
		StringBuilder countQuery = new StringBuilder("select count(*) as cnt ");
		buildDocumentFrom(countQuery, documentClassId, joins);
		
		SQLBuilder builder = defineBuilder(query.toString(), indexFilters, indexes, sorters);
		SQLQuery sql = qe.createSQLQuery(builder, start, limit);
		sql.addEntity("filetab", WfFile.class);
		if (joinDocumentClass(joins)) {
			sql.addJoin("dc", "filetab.documentClass");
		}
		sql.setResultTransformer(new WfDocumentTransformer(indexes, documentClassId));
		
        log.debug("Select query: {}", sql.getQueryString());
        List<WfDocument> list = sql.list();
        // The where keyword is added only when filters exist, and buildWhere appends the
        // conditions after it; the filter list must be non-null, because setFilters iterates it
        // without a check.
        if (indexFilters != null && !indexFilters.isEmpty()) {
	        countQuery.append(" where ");
        }
        SQLQueryBuilder.buildWhere(countQuery, indexFilters);
        String count = countQuery.toString();
        log.debug("Count query: {}", count);
        builder.setCountQuery(count);
		// The total counts all matching rows regardless of start and limit, so callers can page
		// through results.
		Long total = qe.count(builder);
		
		return new CountedResult<WfDocument>(total.longValue(), list); 
	}

	private SQLBuilder defineBuilder(String query, List<IndexFilter> indexFilters, List<DocumentClassIndex> indexes, List<Sorter> sorters) {
		SQLBuilder builder = new SQLBuilder();
		builder.setQuery(query);
		builder.setSorters(sorters);
		setFilters(builder, indexFilters);
        addScalars(builder, indexes);
		return builder;
	}

	private void addScalars(SQLBuilder builder, List<DocumentClassIndex> indexes) {
		builder.addScalar("id", StandardBasicTypes.LONG);
        builder.addScalar("expired", StandardBasicTypes.INTEGER);
        builder.addScalar("expiretion_date", StandardBasicTypes.DATE);
        // Each index of the class adds a scalar column named idx000 followed by its id, typed from
        // the index type.
        for(DocumentClassIndex idx: indexes){
            builder.addScalar("idx000" + idx.getId(), DocumentIndexQueryUtils.getIndexType(idx.getType()));
        }
	}

	private void setFilters(SQLBuilder builder, List<IndexFilter> indexFilters) {
		for (IndexFilter indexFilter : indexFilters) {
			builder.addFilter(indexFilter);
		}
	}
	
	/**
	 * Uses an exact, case-sensitive match on "documentClass"; an empty joins array means no
	 * document class join.
	 */
	private boolean joinDocumentClass(String[] joins) {
		for (String join : joins) {
			if (join.equals("documentClass")) {
				return true;
			}
		}
		return false;
	}

	public WfDocument findOneByIndexes(Long documentClassId, List<IndexFilter> indexFilter) {
		// Asks for one row from offset 0 with no sorters, so when several rows match, which one is
		// returned depends on database order.
		CountedResult<WfDocument> result = findByIndexes(documentClassId, indexFilter, null, 0, 1);
		if (result.getData().isEmpty()) {
			return null;
		} else {
			return result.getData().get(0);
		}
	}

	@Override
	public List<WfDocument> getDocumentsFromActivity(String processId, String activityId, String... joins) {
		List<WfFile> files = fileFinder.getDocumentsFromActivity(processId, activityId, joins);
		return convertFilesToDocuments(files);
	}

	protected List<WfDocument> convertFilesToDocuments(List<WfFile> files) {
		List<WfDocument> documents = new ArrayList<WfDocument>();
		for(WfFile wfFile : files){
			// Each file costs one index query; a file with no matching index row adds null to the
			// list, and a file without a document class throws.
			WfDocument doc = findByFileId(wfFile.getId(), wfFile.getDocumentClass().getId());
			documents.add(doc);
		}
		return documents;
	}
	
	@Override
	public List<WfDocument> getDocumentsFromProcess(String processId, String... joins) {
		List<WfFile> files = fileFinder.getDocumentsFromProcess(processId, joins);
		return convertFilesToDocuments(files);
	}

	public List<WfDocument> getDocumentsFromOpenedActivities(String processId, String... joins) {
		List<WfFile> files = fileFinder.getDocumentsFromOpenedActivities(processId, joins);
		return convertFilesToDocuments(files);
	}

	@Override
	public List<WfDocument> findExpiredDocuments() {
		List<IndexFilter> filters = new ArrayList<IndexFilter>();
		// These two filters select documents whose expiration date is earlier than now and whose
		// expired flag is still 0.
		SimpleIndexFilter sif = new SimpleIndexFilter(SimpleIndexFilter.EXPIRATION_DATE_COLUMN, new Date(), FilterOperator.LT);
		SimpleIndexFilter notExpired = new SimpleIndexFilter(SimpleIndexFilter.EXPIRED_COLUMN, 0, FilterOperator.EQ);
		filters.add(sif);
		filters.add(notExpired);
		
		List<WfDocument> expiredDocs = new ArrayList<WfDocument>();
		List<DocumentClass> docClasses = dcs.getAll();
		
		// Runs one query per document class with null start and limit, and concatenates the
		// results in class order.
		for (DocumentClass documentClass : docClasses) {
			expiredDocs.addAll(findByIndexes(documentClass.getId(), filters, null, null, null).getData());
		}
		
		
		return expiredDocs;
		
	}
	
}
