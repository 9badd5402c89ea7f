/*
 * Stand-in for the platform's search of archived documents: the files of the form's document class
 * (docclassId) in its index table (pm_idx000<class>, the stand-in database's view), each index line
 * of the form (lines: VarID the index id, VarValue its value, "*" any text) that has a value
 * narrowing them, with their versions; sorted by the orders added, then by the sort column given.
 */
package com.talrarex.database.files;

import com.talrarex.struts.form.VariableListForm;
import com.talrarex.util.IndexData;

import java.util.ArrayList;
import java.util.List;

import org.apache.struts.action.DynaActionForm;

import stubs.StandInDatabase;

public class DocumentSearch {

	private final String docClassId;
	private final List<String> conditions = new ArrayList<>();
	private final List<Object> values = new ArrayList<>();
	private final List<String> orders = new ArrayList<>();

	private DocumentSearch(String docClassId) {
		this.docClassId = docClassId;
	}

	/**
	 * The search of the form; the user, the folder, the page (size 0: all) and the extra columns are
	 * kept by the platform's rights and views, not by this stand-in. A sort column N (from 1) sorts
	 * by the class's N-th index, descending for the order type 1.
	 */
	public static DocumentSearch buildFromDynaForm(DynaActionForm form, String userName, long folderId, int sortOrderType, int sortColumnNr,
			int pageSize, int offset, boolean count, List<String[]> additionalColumns) {
		DocumentSearch search = new DocumentSearch(String.valueOf(Long.parseLong((String) form.get("docclassId"))));
		for (VariableListForm line : (VariableListForm[]) form.get("lines")) {
			if (line != null && line.VarID != null && line.VarValue != null && !line.VarValue.isEmpty()) {
				search.conditions.add(search.getIndexesTableName() + ".idx000" + Long.parseLong(line.VarID) + " LIKE ?");
				search.values.add(line.VarValue.replace('*', '%'));
			}
		}
		if (sortColumnNr > 0) {
			List<Long> indexes = StandInDatabase.jdbc().queryForList("SELECT id FROM pm_document_class_indexes WHERE document_class_id = ? "
					+ "ORDER BY index_order, id", Long.class, Long.valueOf(search.docClassId));
			search.orders.add(search.getIndexesTableName() + ".idx000" + indexes.get(sortColumnNr - 1) + (sortOrderType == 1 ? " DESC" : ""));
		}
		return search;
	}

	public String getIndexesTableName() {
		return "pm_idx000" + docClassId;
	}

	/** Puts an order at that place among the orders. */
	public void addOrder(int position, String order) {
		orders.add(position, order);
	}

	public List<ExtendedDocumentData> list() {
		String table = getIndexesTableName();
		StringBuilder sql = new StringBuilder("SELECT ").append(table).append(".fileid, pm_file_versions.newest_file_id, pm_file_versions.parent_file_id, ")
				.append("COALESCE(pm_file_versions.version, 1), COALESCE(pm_file_versions.document_id, ").append(table).append(".fileid), ")
				.append("pm_document_classes.name FROM ").append(table).append(" JOIN pm_files ON pm_files.id = ").append(table).append(".fileid")
				.append(" JOIN pm_document_classes ON pm_document_classes.id = pm_files.document_class_id")
				.append(" LEFT JOIN pm_file_versions ON pm_file_versions.file_id = ").append(table).append(".fileid");
		if (!conditions.isEmpty()) {
			sql.append(" WHERE ").append(String.join(" AND ", conditions));
		}
		if (!orders.isEmpty()) {
			sql.append(" ORDER BY ").append(String.join(", ", orders));
		}
		return StandInDatabase.jdbc().query(sql.toString(), (row, i) -> {
			long fileId = row.getLong(1);
			ArrayList<IndexData> indexes = new ArrayList<>(StandInDatabase.jdbc().query("SELECT i.name, x.index_value FROM pm_file_indexes x "
					+ "JOIN pm_document_class_indexes i ON i.id = x.index_id WHERE x.file_id = ? ORDER BY i.index_order, i.id",
					(index, j) -> new IndexData(index.getString(1), index.getString(2)), fileId));
			return new ExtendedDocumentData(new FileVersions(fileId, row.getObject(2, Long.class), row.getObject(3, Long.class),
					row.getLong(4), row.getLong(5)), row.getString(6), indexes);
		}, values.toArray());
	}
}
