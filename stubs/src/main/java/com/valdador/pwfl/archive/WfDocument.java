/*
 * Stand-in for the platform's archive document: here one file (a document's id is its file's),
 * with the values of its class's indexes (pm_file_indexes); a new document has no file yet.
 */
package com.valdador.pwfl.archive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.StandInDatabase;

public class WfDocument {

	private final WfFile file;
	private List<IndexInfo> indexes;

	public WfDocument() {
		this(null);
	}

	public WfDocument(WfFile file) {
		this.file = file;
	}

	public Long getId() {
		return file == null ? null : file.getId();
	}

	public WfFile getFile() {
		return file;
	}

	public Long getDocumentClassId() {
		return file.getDocumentClass().getId();
	}

	public DocumentVersion getVersion() {
		return new DocumentVersion(file == null ? 0 : file.getVersion(), file == null ? null
				: StandInDatabase.jdbc().queryForObject("SELECT version_state FROM pm_files WHERE id = ?", String.class, getId()));
	}

	@Override
	public String toString() {
		return "document " + getId() + " of class " + getDocumentClassId();
	}

	/** One value for each index of the class (null when not set), in the order of the index ids. */
	public List<IndexInfo> getIndexes() {
		if (indexes == null) {
			Map<Long, String> values = new java.util.HashMap<>();
			StandInDatabase.jdbc().query("SELECT index_id, index_value FROM pm_file_indexes WHERE file_id = ?",
					rs -> {
						values.put(rs.getLong(1), rs.getString(2));
					}, file.getId());
			indexes = new ArrayList<>();
			file.getDocumentClass().getIndexes().stream().map(DocumentClassIndex::getId).sorted()
					.forEach(id -> indexes.add(new IndexInfo(id, values.get(id))));
		}
		return indexes;
	}

	/** The value of the class's index of that name; null when the class has no such index. */
	public IndexInfo getIndexByName(String indexName) {
		return file.getDocumentClass().getIndexes().stream().filter(i -> i.getName().equals(indexName)).findFirst()
				.flatMap(index -> getIndexes().stream().filter(i -> i.getId().equals(index.getId())).findFirst()).orElse(null);
	}

	/** The value of the index of that id: a date index's as a date, others' as text; null when not set. */
	public Object getIndexValue(long indexId) {
		IndexInfo index = getIndexes().stream().filter(i -> i.getId() == indexId).findFirst().orElse(null);
		DocumentClassIndex definition = file.getDocumentClass().getIndexes().stream().filter(i -> i.getId() == indexId).findFirst().orElse(null);
		Object value = index == null ? null : index.getValue();
		return value != null && definition != null && "date".equalsIgnoreCase(definition.getType()) ? java.sql.Date.valueOf(value.toString()) : value;
	}

	/** Sets the value of the index of that id (kept by DocumentService.updateDocument). */
	public void setIndexValue(long indexId, Object value) {
		getIndexes().stream().filter(i -> i.getId() == indexId).findFirst()
				.orElseThrow(() -> new IllegalArgumentException("No index " + indexId + " in class " + file.getDocumentClass().getName())).setValue(value);
	}

	/** The value of the class's index of that name (null when not set). */
	public Object getIndexValue(String indexName) {
		IndexInfo index = getIndexByName(indexName);
		return index == null ? null : index.getValue();
	}

	/** Sets the value of the class's index of that name (kept by DocumentService.updateDocument). */
	public void setIndexValue(String indexName, Object value) {
		IndexInfo index = getIndexByName(indexName);
		if (index == null) {
			throw new IllegalArgumentException("No index " + indexName + " in class " + file.getDocumentClass().getName());
		}
		index.setValue(value);
	}
}
