/*
 * Stand-in for the platform's database management: connections to the platform's database (the
 * stand-in database) and the archive's document classes, indexes and documents (pm_document_classes,
 * pm_document_class_indexes, pm_files, pm_file_indexes), and the values it keeps for processes by name
 * (pm_process_data), the login domains (pm_domains) and the search variables of the users' views
 * (pm_advance_search_variables).
 */
package com.talrarex.database;

import com.talrarex.util.DocumentData;
import com.talrarex.util.IndexData;
import com.talrarex.util.Tools;
import com.valdador.pwfl.util.ServiceFactory;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.RowMapper;

import stubs.StandInDatabase;
import stubs.StandInFunctions;

public class DBManagement {

	/** The platform's format of a date without time. */
	public static final String CONST_ONLYDATEFORMAT = "yyyy-MM-dd";

	private static final RowMapper<IndexTable> INDEX = (rs, i) -> {
		IndexTable index = new IndexTable(rs.getLong("document_class_id"), rs.getString("name"), rs.getString("description"),
				rs.getString("index_type"), rs.getString("start_value"));
		index.setId(rs.getLong("id"));
		index.setIndexOrderId((Long) rs.getObject("index_order"));
		return index;
	};

	public static Connection ConnectToDB() throws SQLException {
		return StandInFunctions.wrap(StandInDatabase.dataSource().getConnection());
	}

	/** A column of the user's row of pm_users (e.g. language), or null. */
	public String GetUserData(String userName, String column) {
		List<String> found = StandInDatabase.jdbc().queryForList("SELECT " + column + " FROM pm_users WHERE user_name = ?", String.class, userName);
		return found.isEmpty() ? null : found.get(0);
	}

	public static long getNextSequenceValue(String name) {
		return ServiceFactory.getSequenceService().getNextSequenceValue(name);
	}

	public DocClassTable getDocClassByName(String name) {
		List<Long> ids = StandInDatabase.jdbc().queryForList("SELECT id FROM pm_document_classes WHERE name = ?", Long.class, name);
		return ids.isEmpty() ? null : new DocClassTable(ids.get(0));
	}

	public DocClassTable getDocClass(String id) {
		List<Long> ids = StandInDatabase.jdbc().queryForList("SELECT id FROM pm_document_classes WHERE id = ?", Long.class, Long.valueOf(id));
		return ids.isEmpty() ? null : new DocClassTable(ids.get(0));
	}

	/** The device of an existing class: the directory of its files. */
	public DevicesTable getDeviceForDocClass(String docClassId) {
		return getDocClass(docClassId) == null ? null : new DevicesTable(Tools.GetFullDirPath(docClassId));
	}

	public Long getMaxOrderIndex(String docClassId) {
		return StandInDatabase.jdbc().queryForObject("SELECT MAX(index_order) FROM pm_document_class_indexes WHERE document_class_id = ?",
				Long.class, Long.valueOf(docClassId));
	}

	/** Adds the index to its class; its id. */
	public synchronized long addIndex(IndexTable index) {
		long id = StandInDatabase.jdbc().queryForObject("SELECT COALESCE(MAX(id), 0) + 1 FROM pm_document_class_indexes", Long.class);
		StandInDatabase.jdbc().update("INSERT INTO pm_document_class_indexes (id, document_class_id, name, description, index_type, "
				+ "start_value, index_order) VALUES (?, ?, ?, ?, ?, ?, ?)", id, index.getDocClassId(), index.getIndexName(),
				index.getIndexDescription(), index.getIndexType(), index.getIndexStartValue(), index.getIndexOrderId());
		return id;
	}

	public ArrayList<IndexTable> GetAllIndecies(String docClassId) {
		return new ArrayList<>(StandInDatabase.jdbc().query(
				"SELECT * FROM pm_document_class_indexes WHERE document_class_id = ? ORDER BY index_order, id", INDEX, Long.valueOf(docClassId)));
	}

	public IndexTable getIndex(String id) {
		List<IndexTable> found = StandInDatabase.jdbc().query("SELECT * FROM pm_document_class_indexes WHERE id = ?", INDEX, Long.valueOf(id));
		return found.isEmpty() ? null : found.get(0);
	}

	public static DocumentData GetDocumentByFileId(String docClassId, String fileId) {
		ArrayList<IndexData> indexes = new ArrayList<>(StandInDatabase.jdbc().query("SELECT x.name, i.index_value FROM pm_file_indexes i "
				+ "JOIN pm_document_class_indexes x ON x.id = i.index_id WHERE i.file_id = ? AND x.document_class_id = ? ORDER BY x.index_order",
				(rs, i) -> new IndexData(rs.getString(1), rs.getString(2)), Long.valueOf(fileId), Long.valueOf(docClassId)));
		return new DocumentData(Long.valueOf(fileId), indexes);
	}

	/**
	 * The documents of the class whose index values are those given (an empty value matches any),
	 * added between from and to (empty for no bound); the user and the paging arguments are not
	 * used by the stand-in.
	 */
	public ArrayList<DocumentData> SearchDocClass(Map<?, ?> indexes, String docClassId, String userName, String from, String to,
			int start, int limit, int sortIndex, int sortOrder, long options) {
		StringBuilder sql = new StringBuilder("SELECT f.id FROM pm_files f WHERE f.document_class_id = ?");
		List<Object> values = new ArrayList<>(List.of(Long.valueOf(docClassId)));
		for (Map.Entry<?, ?> index : indexes.entrySet()) {
			if (!String.valueOf(index.getValue()).isEmpty()) {
				sql.append(" AND EXISTS (SELECT 1 FROM pm_file_indexes i WHERE i.file_id = f.id AND i.index_id = ? AND i.index_value = ?)");
				values.add(((IndexTable) index.getKey()).getId());
				values.add(String.valueOf(index.getValue()));
			}
		}
		if (!Tools.isNullOrEmpty(from)) {
			sql.append(" AND f.file_date >= CAST(? AS TIMESTAMP)");
			values.add(from);
		}
		if (!Tools.isNullOrEmpty(to)) {
			sql.append(" AND f.file_date <= CAST(? AS TIMESTAMP)");
			values.add(to);
		}
		ArrayList<DocumentData> found = new ArrayList<>();
		for (Long fileId : StandInDatabase.jdbc().queryForList(sql.append(" ORDER BY f.id").toString(), Long.class, values.toArray())) {
			found.add(GetDocumentByFileId(docClassId, fileId.toString()));
		}
		return found;
	}

	/** Closes the connection; errors and null are only logged. */
	public static void CloseConnection(Connection connection) {
		try {
			if (connection != null) {
				connection.close();
			}
		} catch (SQLException e) {
			LoggerFactory.getLogger(DBManagement.class).error(e.getMessage(), e);
		}
	}

	/** The login domain (pm_domains), or null. */
	public DomainTable getDomainByName(String name) {
		List<DomainTable> found = StandInDatabase.jdbc().query("SELECT * FROM pm_domains WHERE name = ?", (rs, i) -> {
			DomainTable domain = new DomainTable();
			domain.setDomainServerAdres(rs.getString("server_address"));
			domain.setDomainServerPort(rs.getInt("server_port"));
			domain.setDomainUser(rs.getString("domain_user"));
			domain.setPassword(rs.getString("password"));
			domain.setDomainBaseSearch(rs.getString("base_search"));
			return domain;
		}, name);
		return found.isEmpty() ? null : found.get(0);
	}

	/** The kept value, or null. */
	public String GetProcessData(String processName, String objectName, String key) {
		List<String> found = StandInDatabase.jdbc().queryForList("SELECT data_value FROM pm_process_data WHERE process_name = ? "
				+ "AND object_name = ? AND data_key = ?", String.class, processName, objectName, key);
		return found.isEmpty() ? null : found.get(0);
	}

	public void saveProcessData(String processName, String objectName, String key, String value) {
		StandInDatabase.jdbc().update("MERGE INTO pm_process_data (process_name, object_name, data_key, data_value) "
				+ "KEY (process_name, object_name, data_key) VALUES (?, ?, ?, ?)", processName, objectName, key, value);
	}

	/** The search variables of the view, in their order. */
	public ArrayList<AdvanceSearchVariableTable> GetAllAdvanceSearchVariableInView(String viewId) {
		return new ArrayList<>(StandInDatabase.jdbc().query("SELECT name, var_value, active, extra FROM pm_advance_search_variables"
				+ " WHERE view_id = ? ORDER BY id", (rs, i) -> new AdvanceSearchVariableTable(rs.getString(1), rs.getString(2), rs.getString(3),
						rs.getBoolean(4)), viewId));
	}
}
