/*
 * Stand-in for the platform's database management: connections to the platform's database (the
 * stand-in database) and the archive's document classes, indexes and documents (pm_document_classes,
 * pm_document_class_indexes, pm_files, pm_file_indexes), and the values it keeps for processes by name
 * (pm_process_data); the comments of processes (pm_comments), the actions of document classes (pm_docclass_actions), the groups (pm_groups), the document templates (pm_document_templates), the login domains (pm_domains), the reports with their variables (pm_reports,
 * pm_report_variables, pm_report_list_values), the users' search views (pm_user_search_views,
 * pm_advance_search_variables, shared: pm_user_search_view_protections), the document link sets (pm_links), the conditional protections of
 * document classes (pm_docclass_condition_protections), the order of classes and of their indexes, and the tables of the process types
 * (pm_process_types), the link sets' indexes and their connections to the classes' indexes (pm_link_indexes,
 * pm_link_connections) and the search of documents by a link set.
 */
package com.talrarex.database;

import com.talrarex.util.AdvanceSearchResult;
import com.talrarex.util.DocumentData;
import com.talrarex.util.GroupInfo;
import com.talrarex.util.ReportResult;
import com.talrarex.util.reports.Report;
import com.talrarex.util.reports.ReportResults;
import com.talrarex.util.IndexData;
import com.talrarex.struts.form.AdvanceVariableForm;
import com.talrarex.struts.form.VariableListForm;
import com.talrarex.util.Tools;
import com.valdador.pwfl.archive.DocumentProtection;
import com.valdador.pwfl.util.ServiceFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.support.GeneratedKeyHolder;

import stubs.StandInDatabase;
import stubs.StandInFunctions;

public class DBManagement {

	/** The formats of dates the platform writes: date and time, date, date and time to the second. */
	public static final String CONST_DATEFORMAT = "yyyy-MM-dd HH:mm";
	public static final String CONST_ONLYDATEFORMAT = "yyyy-MM-dd";
	public static final String CONST_DATETIMEFORMAT = "yyyy-MM-dd HH:mm:ss";

	private static final RowMapper<UserSearchViewTable> VIEW = (rs, i) -> {
		UserSearchViewTable view = new UserSearchViewTable(rs.getString("view_name"), rs.getString("view_descr"), rs.getString("view_type"),
				rs.getString("source"), rs.getString("user_name"), rs.getString("query_values"));
		view.setId(rs.getLong("id"));
		view.setShowFormOnResult(rs.getString("show_form_on_result"));
		view.setAcceptManyTasks(rs.getString("accept_many_tasks"));
		view.setShowSearchResultOnResult(rs.getString("show_search_result_on_result"));
		return view;
	};

	public DBManagement() {
	}

	/** The stand-in needs nothing of the request. */
	public DBManagement(HttpServletRequest request) {
	}

	private static <T> T first(List<T> found) {
		return found.isEmpty() ? null : found.get(0);
	}

	private static final RowMapper<IndexTable> INDEX = (rs, i) -> {
		IndexTable index = new IndexTable(rs.getLong("document_class_id"), rs.getString("name"), rs.getString("description"),
				rs.getString("index_type"), rs.getString("start_value"));
		index.setId(rs.getLong("id"));
		index.setIndexOrderId((Long) rs.getObject("index_order"));
		return index;
	};

	/** A connection to the platform's database; a failure to connect is not a checked exception. */
	public static Connection ConnectToDB() {
		try {
			return StandInFunctions.wrap(StandInDatabase.dataSource().getConnection());
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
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

	public static DocClassTable getDocClass(String id) {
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

	public static ArrayList<IndexTable> GetAllIndecies(String docClassId) {
		return new ArrayList<>(StandInDatabase.jdbc().query(
				"SELECT * FROM pm_document_class_indexes WHERE document_class_id = ? ORDER BY index_order, id", INDEX, Long.valueOf(docClassId)));
	}

	public static IndexTable getIndex(String id) {
		List<IndexTable> found = StandInDatabase.jdbc().query("SELECT * FROM pm_document_class_indexes WHERE id = ?", INDEX, Long.valueOf(id));
		return found.isEmpty() ? null : found.get(0);
	}

	/** The file's document in the class, or null when the file is not of the class. */
	public static DocumentData GetDocumentByFileId(String docClassId, String fileId) {
		if (StandInDatabase.jdbc().queryForObject("SELECT COUNT(*) FROM pm_files WHERE id = ? AND document_class_id = ?", Integer.class,
				Long.valueOf(fileId), Long.valueOf(docClassId)) == 0) {
			return null;
		}
		ArrayList<IndexData> indexes = new ArrayList<>(StandInDatabase.jdbc().query("SELECT x.id, x.name, i.index_value FROM pm_file_indexes i "
				+ "JOIN pm_document_class_indexes x ON x.id = i.index_id WHERE i.file_id = ? AND x.document_class_id = ? ORDER BY x.index_order",
				(rs, i) -> new IndexData(rs.getLong(1), rs.getString(2), rs.getString(3)), Long.valueOf(fileId), Long.valueOf(docClassId)));
		return new DocumentData(Long.valueOf(fileId), indexes);
	}

	/**
	 * The documents of the class whose index values are those given (an empty or no value matches any),
	 * added between from and to (empty for no bound); the user and the paging arguments are not
	 * used by the stand-in.
	 */
	public static ArrayList<DocumentData> SearchDocClass(Map<?, ?> indexes, String docClassId, String userName, String from, String to,
			int start, int limit, int sortIndex, int sortOrder, long options) {
		StringBuilder sql = new StringBuilder("SELECT f.id FROM pm_files f WHERE f.document_class_id = ?");
		List<Object> values = new ArrayList<>(List.of(Long.valueOf(docClassId)));
		for (Map.Entry<?, ?> index : indexes.entrySet()) {
			if (index.getValue() != null && !String.valueOf(index.getValue()).isEmpty()) {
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

	/** The domains of pm_domains, as the platform's domain table names their fields. */
	private static final RowMapper<DomainTable> DOMAIN = (rs, i) -> {
		DomainTable domain = new DomainTable();
		domain.setId(rs.getLong("id"));
		domain.setDomainName(rs.getString("name"));
		domain.setSpnegoName(rs.getString("spnego_name"));
		domain.setDomainServerAdres(rs.getString("server_address"));
		domain.setDomainServerPort(rs.getInt("server_port"));
		domain.setDomainUser(rs.getString("domain_user"));
		domain.setPassword(rs.getString("password"));
		domain.setDomainBaseSearch(rs.getString("base_search"));
		domain.setUsernameTemplate(rs.getString("username_template"));
		return domain;
	};

	public ArrayList<DomainTable> GetAllDomains() {
		return new ArrayList<>(StandInDatabase.jdbc().query("SELECT * FROM pm_domains ORDER BY id", DOMAIN));
	}

	/** The new domain's id. */
	public long addDomain(DomainTable domain) {
		return insert("INSERT INTO pm_domains (name, spnego_name, server_address, server_port, domain_user, password, base_search, username_template)"
				+ " VALUES (?, ?, ?, ?, ?, ?, ?, ?)", domain.getDomainName(), domain.getSpnegoName(), domain.getDomainServerAdres(),
				domain.getDomainServerPort(), domain.getDomainUser(), domain.getDecryptedPassword(), domain.getDomainBaseSearch(),
				domain.getUsernameTemplate());
	}

	public DomainTable getDomain(String id) {
		return first(StandInDatabase.jdbc().query("SELECT * FROM pm_domains WHERE id = ?", DOMAIN, Long.valueOf(id)));
	}

	/** The login domain (pm_domains), or null. */
	public DomainTable getDomainByName(String name) {
		return first(StandInDatabase.jdbc().query("SELECT * FROM pm_domains WHERE name = ?", DOMAIN, name));
	}

	public DomainTable getDomainBySpnego(String spnegoName) {
		return first(StandInDatabase.jdbc().query("SELECT * FROM pm_domains WHERE spnego_name = ?", DOMAIN, spnegoName));
	}

	public ReportsTable getReport(String id) {
		return first(StandInDatabase.jdbc().query("SELECT * FROM pm_reports WHERE id = ?", new BeanPropertyRowMapper<>(ReportsTable.class),
				Long.valueOf(id)));
	}

	/** The user's own private reports, the public reports, or all the user's own ("all"). */
	public ArrayList<ReportsTable> GetAllReportsForUserWithType(String userName, String type) {
		return new ArrayList<>(StandInDatabase.jdbc().query("SELECT * FROM pm_reports WHERE CASE ? WHEN 'all' THEN user_name = ? WHEN 'public'"
				+ " THEN access_level = 'public' ELSE user_name = ? AND access_level = ? END ORDER BY id", new BeanPropertyRowMapper<>(ReportsTable.class),
				type, userName, userName, type));
	}

	public void changeReport(ReportsTable report) {
		StandInDatabase.jdbc().update("UPDATE pm_reports SET view_id = ?, report_name = ?, report_descr = ?, access_level = ?, report_type = ?,"
				+ " user_name = ?, show_form_on_result = ?, can_filter_result = ?, report_definition_path = ? WHERE id = ?", report.getViewId(),
				report.getReportName(), report.getReportDescr(), report.getAccessLevel(), report.getReportType(), report.getUserName(),
				report.getShowFormOnResult(), report.getCanFilterResult(), report.getReportDefinitionPath(), report.getId());
	}

	public long addReport(ReportsTable report) {
		report.setId(insert("INSERT INTO pm_reports (report_name, access_level) VALUES (?, 'private')", report.getReportName()));
		changeReport(report);
		return report.getId();
	}

	/** Deletes the report with its variables, their list values and its shares. */
	public void deleteReport(String reportId) {
		deleteReportVariables(reportId);
		StandInDatabase.jdbc().update("DELETE FROM pm_report_protections WHERE report_id = ?", Long.valueOf(reportId));
		StandInDatabase.jdbc().update("DELETE FROM pm_reports WHERE id = ?", Long.valueOf(reportId));
	}

	/** The users the report is shared with (id, report, user). */
	public ArrayList<Map<String, Object>> getUserReportProtection(String reportId) {
		return new ArrayList<>(StandInDatabase.jdbc().queryForList("SELECT * FROM pm_report_protections WHERE report_id = ? ORDER BY id",
				Long.valueOf(reportId)));
	}

	public void deleteReportProtection(String id) {
		StandInDatabase.jdbc().update("DELETE FROM pm_report_protections WHERE id = ?", Long.valueOf(id));
	}

	public long addReportVariable(ReportVariableTable variable) {
		updateReportVariable(variable);
		return variable.getId();
	}

	public void addReportListVariableValue(ReportListVariableValueTable value) {
		insert("INSERT INTO pm_report_list_values (variable_id, list_value_id, list_value_display) VALUES (?, ?, ?)", value.getVariableId(),
				value.getListValueId(), value.getListValueDisplay());
	}

	/** The report's variables in their order. */
	public ArrayList<ReportVariableTable> GetAllVariableInReport(String reportId) {
		return new ArrayList<>(StandInDatabase.jdbc().query("SELECT * FROM pm_report_variables WHERE report_id = ? ORDER BY id",
				new BeanPropertyRowMapper<>(ReportVariableTable.class), Long.valueOf(reportId)));
	}

	/** Saves the variable: a new one when it has no id. */
	public void updateReportVariable(ReportVariableTable variable) {
		if (variable.getId() == null) {
			variable.setId(insert("INSERT INTO pm_report_variables (report_id, name, viewname, active, sort_type, position) VALUES (?, ?, ?, ?, ?, ?)",
					variable.getReportId(), variable.getName(), variable.getViewname(), variable.getActive(), variable.getSortType(),
					variable.getPosition()));
		} else {
			StandInDatabase.jdbc().update("UPDATE pm_report_variables SET report_id = ?, name = ?, viewname = ?, active = ?, sort_type = ?"
					+ " WHERE id = ?", variable.getReportId(), variable.getName(), variable.getViewname(), variable.getActive(),
					variable.getSortType(), variable.getId());
		}
	}

	public void deleteReportVariables(String reportId) {
		StandInDatabase.jdbc().update("DELETE FROM pm_report_list_values WHERE variable_id IN (SELECT id FROM pm_report_variables WHERE report_id = ?)",
				Long.valueOf(reportId));
		StandInDatabase.jdbc().update("DELETE FROM pm_report_variables WHERE report_id = ?", Long.valueOf(reportId));
	}

	/** The values of a report's list variable. */
	public ArrayList<ReportListVariableValueTable> GetAllListVariableValues(Long variableId) {
		return new ArrayList<>(StandInDatabase.jdbc().query("SELECT * FROM pm_report_list_values WHERE variable_id = ? ORDER BY id",
				new BeanPropertyRowMapper<>(ReportListVariableValueTable.class), variableId));
	}

	public UserSearchViewTable getUserSearchView(String id) {
		return first(StandInDatabase.jdbc().query("SELECT * FROM pm_user_search_views WHERE id = ?", VIEW, Long.valueOf(id)));
	}

	public ArrayList<UserSearchViewTable> GetAllUserSearchViewsForUser(String userName) {
		return new ArrayList<>(StandInDatabase.jdbc().query("SELECT * FROM pm_user_search_views WHERE user_name = ? ORDER BY id", VIEW, userName));
	}

	/** The user's own views of the type (private), everyone's public views, or all the user's own ("all"). */
	public ArrayList<UserSearchViewTable> GetAllUserSearchViewsForUserWithType(String userName, String type) {
		return new ArrayList<>(StandInDatabase.jdbc().query("SELECT * FROM pm_user_search_views WHERE (? = 'all' OR view_type = ?) AND (view_type = 'public'"
				+ " OR user_name = ?) AND (? <> 'all' OR user_name = ?) ORDER BY id", VIEW, type, type, userName, type, userName));
	}

	/** The views of the source that the user owns, that are public or that are shared with the user. */
	public ArrayList<UserSearchViewTable> GetAllUserSearchViewsForUserSource(String userName, String source) {
		return new ArrayList<>(StandInDatabase.jdbc().query("SELECT * FROM pm_user_search_views WHERE source = ? AND (user_name = ? OR view_type = 'public'"
				+ " OR id IN (SELECT view_id FROM pm_user_search_view_protections WHERE user_name = ?)) ORDER BY id", VIEW, source, userName, userName));
	}

	/** The process search views whose name, description and owner hold the texts given (each when given). */
	public List<UserSearchViewTable> FilterUserSearchViews(String name, String descr, String owner, boolean keyupFiltering) {
		return StandInDatabase.jdbc().query("SELECT * FROM pm_user_search_views WHERE source = 'advanceSearch' AND COALESCE(view_name, '') LIKE ?"
				+ " AND COALESCE(view_descr, '') LIKE ? AND COALESCE(user_name, '') LIKE ? ORDER BY id", VIEW, contains(name), contains(descr), contains(owner));
	}

	private static String contains(String text) {
		return "%" + (text == null ? "" : text) + "%";
	}

	public void deleteUserSearchView(String id) {
		StandInDatabase.jdbc().update("DELETE FROM pm_user_search_views WHERE id = ?", Long.valueOf(id));
	}

	public void deleteAdvanceSearchVariableForView(String viewId) {
		StandInDatabase.jdbc().update("DELETE FROM pm_advance_search_variables WHERE view_id = ?", viewId);
	}

	/** Who the view is shared with (pm_user_search_view_protections). */
	public ArrayList<UserSearchViewProtectionTable> getUserSearchViewProtection(String viewId) {
		return new ArrayList<>(StandInDatabase.jdbc().query("SELECT id, view_id AS viewId, user_name AS userName FROM pm_user_search_view_protections"
				+ " WHERE view_id = ? ORDER BY id", new BeanPropertyRowMapper<>(UserSearchViewProtectionTable.class), Long.valueOf(viewId)));
	}

	public void deleteUserSearchViewProtection(String id) {
		StandInDatabase.jdbc().update("DELETE FROM pm_user_search_view_protections WHERE id = ?", Long.valueOf(id));
	}

	/**
	 * A page of the report's rows (pageSize rows from offset), sorted by the column of the number
	 * given (from 0, none when below 0), descending when the order type is 1; each value with its
	 * variable's label.
	 */
	public ReportResults ReportCreate(Report report, String userName, int pageSize, int offset, int orderType, String orderColumn)
			throws SQLException {
		int column = orderColumn == null || orderColumn.isEmpty() ? -1 : Integer.parseInt(orderColumn);
		ArrayList<ReportResult> rows = new ArrayList<>();
		try (Connection connection = ConnectToDB(); java.sql.Statement statement = connection.createStatement()) {
			statement.setMaxRows(pageSize > 0 ? pageSize : 0);
			try (java.sql.ResultSet rs = statement.executeQuery(report.query(offset, column < 0 ? "" : (column + 1) + (orderType == 1 ? " DESC" : "")))) {
				ResultSetMetaData columns = rs.getMetaData();
				while (rs.next()) {
					ReportResult row = new ReportResult(null);
					for (int c = 1; c <= columns.getColumnCount(); c++) {
						AdvanceSearchResult.AdvanceVariable variable = new AdvanceSearchResult.AdvanceVariable(columns.getColumnLabel(c),
								rs.getString(c), rs.getString(c), c - 1);
						variable.setViewname(report.variableViewName(columns.getColumnLabel(c)));
						row.getAlVariables().add(variable);
					}
					rows.add(row);
				}
			}
			try (java.sql.ResultSet count = statement.executeQuery(report.countQuery())) {
				count.next();
				return new ReportResults(rows, count.getInt(1));
			}
		}
	}

	/** The new view's id. */
	public long addUserSearchView(UserSearchViewTable view) {
		return insert("INSERT INTO pm_user_search_views (view_name, view_descr, view_type, source, user_name, query_values, show_form_on_result,"
				+ " accept_many_tasks, show_search_result_on_result) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", view.getViewName(), view.getViewDescr(),
				view.getViewType(), view.getSource(), view.getUserName(), view.getValues(), view.getShowFormOnResult(), view.getAcceptManyTasks(),
				view.getShowSearchResultOnResult());
	}

	public long changeUserSearchView(UserSearchViewTable view) {
		StandInDatabase.jdbc().update("UPDATE pm_user_search_views SET view_name = ?, view_descr = ?, view_type = ?, source = ?, user_name = ?,"
				+ " query_values = ?, show_form_on_result = ?, accept_many_tasks = ?, show_search_result_on_result = ? WHERE id = ?",
				view.getViewName(), view.getViewDescr(), view.getViewType(), view.getSource(), view.getUserName(), view.getValues(),
				view.getShowFormOnResult(), view.getAcceptManyTasks(), view.getShowSearchResultOnResult(), view.getId());
		return view.getId();
	}

	private static final String ADVANCE_VARIABLES = "SELECT id, view_id AS viewid, name, viewname, var_value AS \"value\", var_value2 AS value2, active, extra,"
			+ " sort_type, position, uppercase FROM pm_advance_search_variables";

	public AdvanceSearchVariableTable getAdvanceSearchVariableByNameAndViewId(String name, String viewId) {
		return first(StandInDatabase.jdbc().query(ADVANCE_VARIABLES + " WHERE name = ? AND view_id = ?",
				new BeanPropertyRowMapper<>(AdvanceSearchVariableTable.class), name, viewId));
	}

	public void addAdvanceSearchVariable(AdvanceSearchVariableTable variable) {
		StandInDatabase.jdbc().update("INSERT INTO pm_advance_search_variables (view_id, name, viewname, var_value, var_value2, active, extra, sort_type,"
				+ " position, uppercase) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", variable.getViewid(), variable.getName(), variable.getViewname(),
				variable.getValue(), variable.getValue2(), variable.getActive(), variable.isExtra() || variable.getName().startsWith("extra-"),
				variable.getSortType(), variable.getPosition(), variable.getUppercase());
	}

	public void changeAdvanceSearchVariable(AdvanceSearchVariableTable variable) {
		StandInDatabase.jdbc().update("UPDATE pm_advance_search_variables SET var_value = ?, var_value2 = ?, active = ?, sort_type = ?, position = ?,"
				+ " uppercase = ? WHERE id = ?", variable.getValue(), variable.getValue2(), variable.getActive(), variable.getSortType(),
				variable.getPosition(), variable.getUppercase(), variable.getId());
	}

	/**
	 * The query of an advanced search of processes: the process id and, for each variable shown (its
	 * active flag set), the process's variable of that name; processes of the definition that the
	 * variable processType names, when it has a value.
	 */
	public String getAdavanceProcessSearchQuery(AdvanceVariableForm[] variables, String userName, boolean count) {
		StringBuilder columns = new StringBuilder("p.process_id AS processId");
		String processType = null;
		for (AdvanceVariableForm variable : variables) {
			String name = variable.getName();
			if ("processType".equals(name)) {
				processType = variable.getValue();
			} else if (name != null && name.matches("\\w+") && !Tools.isNullOrEmpty(variable.getActive())) {
				columns.append(", (SELECT v.var_value FROM pm_variables v WHERE v.process_id = p.process_id AND v.activity_id = '' AND v.name = '")
						.append(name).append("') AS ").append(name);
			}
		}
		return "SELECT " + (count ? "COUNT(*)" : columns) + " FROM pm_processes p"
				+ (Tools.isNullOrEmpty(processType) ? "" : " WHERE p.process_definition_id = '" + processType.replace("'", "''") + "'");
	}

	/**
	 * The processes that the advanced search finds, each with the values of the variables shown (in
	 * the order of the query's columns); countQuery receives the query that counts them. The paging
	 * and sorting arguments are the platform's: the stand-in gives every process found.
	 */
	public ArrayList<AdvanceSearchResult> AdavanceProcessSearch(AdvanceVariableForm[] variables, String userName, int start, int pageSize,
			int sortColumn, String sortType, Vector<String> countQuery, boolean all, HttpServletRequest request) {
		countQuery.add(getAdavanceProcessSearchQuery(variables, userName, true));
		ArrayList<AdvanceSearchResult> results = new ArrayList<>();
		StandInDatabase.jdbc().query(getAdavanceProcessSearchQuery(variables, userName, false), rs -> {
			AdvanceSearchResult result = new AdvanceSearchResult(rs.getString(1));
			ResultSetMetaData columns = rs.getMetaData();
			for (int i = 2; i <= columns.getColumnCount(); i++) {
				result.getAlVariables().add(new AdvanceSearchResult.AdvanceVariable(columns.getColumnLabel(i), rs.getString(i), rs.getString(i), i - 1));
			}
			results.add(result);
		});
		return results;
	}

	/** How many processes the count query of an advanced search finds. */
	public int getSizeAdavanceProcessSearch(AdvanceVariableForm[] variables, String userName, String countQuery) {
		return StandInDatabase.jdbc().queryForObject(countQuery, Integer.class);
	}

	/** The processes of the definition whose variables hold each of the values given by name. */
	public static ArrayList<String> SearchProcess(HashMap<String, String> indexes, String processDefinitionId) {
		StringBuilder query = new StringBuilder("SELECT p.process_id FROM pm_processes p WHERE p.process_definition_id = ?");
		List<Object> values = new ArrayList<>(List.of(processDefinitionId));
		indexes.forEach((name, value) -> {
			query.append(" AND EXISTS (SELECT 1 FROM pm_variables v WHERE v.process_id = p.process_id AND v.activity_id = '' AND v.name = ?"
					+ " AND v.var_value = ?)");
			values.add(name);
			values.add(value);
		});
		return new ArrayList<>(StandInDatabase.jdbc().queryForList(query + " ORDER BY p.process_id", String.class, values.toArray()));
	}

	/** The columns of the query's result with their database types (lower case), in order. */
	public Map<String, String> variableNamesAndTypes(String query) throws SQLException {
		Map<String, String> types = new LinkedHashMap<>();
		try (Connection connection = ConnectToDB(); PreparedStatement statement = connection.prepareStatement(query)) {
			ResultSetMetaData metaData = statement.getMetaData();
			for (int i = 1; i <= metaData.getColumnCount(); i++) {
				types.put(metaData.getColumnLabel(i), metaData.getColumnTypeName(i).toLowerCase());
			}
		}
		return types;
	}

	public LinkTable getLink(String id) {
		return first(StandInDatabase.jdbc().query("SELECT * FROM pm_links WHERE id = ?", new BeanPropertyRowMapper<>(LinkTable.class),
				Long.valueOf(id)));
	}

	/** The actions of the document class (pm_docclass_actions), by id. */
	public ArrayList<ActionTable> GetAllActions(String docClassId) {
		return new ArrayList<>(StandInDatabase.jdbc().query("SELECT * FROM pm_docclass_actions WHERE doc_class_id = ? ORDER BY id",
				new BeanPropertyRowMapper<>(ActionTable.class), Long.valueOf(docClassId)));
	}

	/** The action, or null. */
	public ActionTable getAction(String id) {
		return first(StandInDatabase.jdbc().query("SELECT * FROM pm_docclass_actions WHERE id = ?", new BeanPropertyRowMapper<>(ActionTable.class),
				Long.valueOf(id)));
	}

	/** Adds the action; its new id. */
	public long addAction(ActionTable action) {
		return insert("INSERT INTO pm_docclass_actions (doc_class_id, action_name, action_source, action_type, action_value, action_value2)"
				+ " VALUES (?, ?, ?, ?, ?, ?)", action.getDocClassId(), action.getActionName(), action.getActionSource(), action.getActionType(),
				action.getActionValue(), action.getActionValue2());
	}

	public void changeAction(ActionTable action) {
		StandInDatabase.jdbc().update("UPDATE pm_docclass_actions SET doc_class_id = ?, action_name = ?, action_source = ?, action_type = ?,"
				+ " action_value = ?, action_value2 = ? WHERE id = ?", action.getDocClassId(), action.getActionName(), action.getActionSource(),
				action.getActionType(), action.getActionValue(), action.getActionValue2(), action.getId());
	}

	/** The highest place of a document class in the list, or null. */
	public Long getMaxOrderDocClass() {
		return StandInDatabase.jdbc().queryForObject("SELECT MAX(order_id) FROM pm_document_classes", Long.class);
	}

	/** The document classes with their directories, by place in the list. */
	public ArrayList<DocClassTable> GetAllDocClasses() {
		return new ArrayList<>(StandInDatabase.jdbc().query("SELECT id, directory_id FROM pm_document_classes ORDER BY order_id, id",
				(rs, i) -> new DocClassTable(rs.getLong(1), (Long) rs.getObject(2))));
	}

	/** Deletes the comment of a process (pm_comments). */
	public void deleteComment(String commentId) {
		StandInDatabase.jdbc().update("DELETE FROM pm_comments WHERE id = ?", Long.valueOf(commentId));
	}

	/** The link sets, by id. */
	public ArrayList<LinkTable> GetAllLinks() {
		return new ArrayList<>(StandInDatabase.jdbc().query("SELECT * FROM pm_links ORDER BY id", new BeanPropertyRowMapper<>(LinkTable.class)));
	}

	/** Adds the link set; its new id. */
	public long addLink(LinkTable link) {
		return insert("INSERT INTO pm_links (link_name, link_description) VALUES (?, ?)", link.getLinkName(), link.getLinkDescription());
	}

	public ArrayList<DocClassConditionProtectionTable> GetAllDocClassConditionProtection(String docClassId) {
		return new ArrayList<>(StandInDatabase.jdbc().query("SELECT * FROM pm_docclass_condition_protections WHERE doc_class_id = ? ORDER BY id",
				new BeanPropertyRowMapper<>(DocClassConditionProtectionTable.class), Long.valueOf(docClassId)));
	}

	/**
	 * The conditional protections of the class for the user (isGroup "false") or group ("true"), each a
	 * DocClassConditionProtectionTable, which is a DocumentProtection (callers take either).
	 */
	@SuppressWarnings("unchecked")
	public <T extends DocumentProtection> List<T> GetDocClassConditionProtectionForUser(String name, String isGroup, String docClassId) {
		return (List<T>) StandInDatabase.jdbc().query("SELECT * FROM pm_docclass_condition_protections WHERE user_name = ? AND is_group = ?"
				+ " AND doc_class_id = ? ORDER BY id", new BeanPropertyRowMapper<>(DocClassConditionProtectionTable.class), name, isGroup,
				Long.valueOf(docClassId));
	}

	public void addDocClassConditionProtection(DocClassConditionProtectionTable protection) {
		protection.setId(insert("INSERT INTO pm_docclass_condition_protections (doc_class_id, user_name, is_group, protector, condition_type, condition)"
				+ " VALUES (?, ?, ?, ?, ?, ?)", protection.getDocClassId(), protection.getUserName(), protection.getIsGroup(), protection.getProtector(),
				protection.getConditionType(), protection.getCondition()));
	}

	public void deleteDocClassConditionProtection(String id) {
		StandInDatabase.jdbc().update("DELETE FROM pm_docclass_condition_protections WHERE id = ?", Long.valueOf(id));
	}

	/** Moves the document class one place up the list (order_id): it swaps places with the class before it. */
	public void moveDocClassUp(Long docClassId) {
		moveUp("pm_document_classes", "order_id", "1 = ?", 1, docClassId);
	}

	/** Moves the index one place up among the indexes of its class (index_order). */
	public void moveDocClassIndexUp(Long docClassId, Long indexId) {
		moveUp("pm_document_class_indexes", "index_order", "document_class_id = ?", docClassId, indexId);
	}

	/** Numbers the rows (among those of the condition) 1, 2... in their order, the row given before the one above it. */
	private static void moveUp(String table, String order, String among, Object amongValue, Long id) {
		List<Long> ids = StandInDatabase.jdbc().queryForList("SELECT id FROM " + table + " WHERE " + among + " ORDER BY " + order + ", id", Long.class,
				amongValue);
		int at = ids.indexOf(id);
		if (at > 0) {
			ids.add(at - 1, ids.remove(at));
			for (int i = 0; i < ids.size(); i++) {
				StandInDatabase.jdbc().update("UPDATE " + table + " SET " + order + " = ? WHERE id = ?", i + 1, ids.get(i));
			}
		}
	}

	/** The table of the process type's variables, or null. */
	public String GetProcessTypesTable(String processDefinitionId) {
		return first(StandInDatabase.jdbc().queryForList("SELECT table_name FROM pm_process_types WHERE process_definition_id = ?", String.class,
				processDefinitionId));
	}

	/** The groups (pm_groups) with their descriptions, by name. */
	public ArrayList<GroupInfo> GetGruoupList() {
		return new ArrayList<>(StandInDatabase.jdbc().query("SELECT name, description FROM pm_groups ORDER BY name", (rs, i) -> {
			GroupInfo group = new GroupInfo();
			group.setM_sGroupName(rs.getString(1));
			group.setM_sGroupDescription(rs.getString(2));
			return group;
		}));
	}

	private static final RowMapper<DocumentTemplateTable> TEMPLATE = (rs, i) -> new DocumentTemplateTable(rs.getString("name"),
			rs.getString("template_path"), rs.getString("process_definition_id"));

	/** The document templates of the process definition, by name. */
	public ArrayList<DocumentTemplateTable> GetAllDocumentTemplates(String processId) {
		return new ArrayList<>(StandInDatabase.jdbc().query("SELECT * FROM pm_document_templates WHERE process_definition_id = ? ORDER BY name",
				TEMPLATE, processId));
	}

	/** The document template of that id (its name), or null. */
	public DocumentTemplateTable getDocumentTemplate(String templateId) {
		return first(StandInDatabase.jdbc().query("SELECT * FROM pm_document_templates WHERE name = ?", TEMPLATE, templateId));
	}

	public void addDocumentTemplate(DocumentTemplateTable template) {
		StandInDatabase.jdbc().update("INSERT INTO pm_document_templates (name, template_path, process_definition_id) VALUES (?, ?, ?)",
				template.getTemplateName(), template.getTemplatePath(), template.getProcessId());
	}

	private static final RowMapper<LinkIndexTable> LINK_INDEX = (rs, i) -> new LinkIndexTable(rs.getLong("id"), rs.getString("name"),
			rs.getString("description"));

	private static final RowMapper<LinkConnectionTable> LINK_CONNECTION = (rs, i) -> new LinkConnectionTable(rs.getLong("link_id"),
			rs.getLong("link_index_id"), rs.getLong("doc_class_id"), rs.getLong("index_id"));

	public LinkTable getLinkByName(String name) {
		return first(StandInDatabase.jdbc().query("SELECT * FROM pm_links WHERE link_name = ?", new BeanPropertyRowMapper<>(LinkTable.class), name));
	}

	/** The link set's indexes in their order (none for no link set). */
	public ArrayList<LinkIndexTable> GetAllLinkIndecies(String linkId) {
		return new ArrayList<>(StandInDatabase.jdbc().query("SELECT * FROM pm_link_indexes WHERE link_id = CAST(? AS BIGINT) ORDER BY index_order, id",
				LINK_INDEX, linkId));
	}

	public LinkIndexTable getLinkIndex(String id) {
		return first(StandInDatabase.jdbc().query("SELECT * FROM pm_link_indexes WHERE id = ?", LINK_INDEX, Long.valueOf(id)));
	}

	public LinkIndexTable getLinkIndexByName(String linkId, String name) {
		return first(StandInDatabase.jdbc().query("SELECT * FROM pm_link_indexes WHERE link_id = ? AND name = ?", LINK_INDEX, Long.valueOf(linkId), name));
	}

	public IndexTable getIndexByNameInDocClass(String docClassId, String name) {
		return first(StandInDatabase.jdbc().query("SELECT * FROM pm_document_class_indexes WHERE document_class_id = ? AND name = ?", INDEX,
				Long.valueOf(docClassId), name));
	}

	public void addLinkConnection(LinkConnectionTable connection) {
		StandInDatabase.jdbc().update("INSERT INTO pm_link_connections (link_id, link_index_id, doc_class_id, index_id) VALUES (?, ?, ?, ?)",
				connection.getLinkId(), connection.getLinkIndexId(), connection.getDocClassId(), connection.getIndexId());
	}

	public ArrayList<LinkConnectionTable> GetAllLinkConnectionForLink(String linkId) {
		return new ArrayList<>(StandInDatabase.jdbc().query("SELECT * FROM pm_link_connections WHERE link_id = ? ORDER BY link_index_id, doc_class_id",
				LINK_CONNECTION, Long.valueOf(linkId)));
	}

	/** The indexes of document classes that the link set's index is joined to. */
	public ArrayList<LinkConnectionTable> getLinkConnectionByLinkIndex(String linkIndexId) {
		return new ArrayList<>(StandInDatabase.jdbc().query("SELECT * FROM pm_link_connections WHERE link_index_id = ? ORDER BY doc_class_id",
				LINK_CONNECTION, Long.valueOf(linkIndexId)));
	}

	/**
	 * The documents of the chosen classes that a link search finds: lines[0] names the link set,
	 * each further line (up to the first without a name) a link index by id and its value, which the
	 * index of each class joined to it must hold (an empty value matches any); added between from and
	 * to. All of them, or pageSize from offset. The order and the date column (sortOrder, sortColumn,
	 * showDate) are the view's.
	 */
	public ArrayList<DocumentData> SearchLink(VariableListForm[] lines, String userName, String from, String to, int pageSize, int offset,
			int sortOrder, int sortColumn, List<String> docClassIds, Boolean showDate) {
		List<List<LinkConnectionTable>> connections = new ArrayList<>();
		for (int i = 1; i < lines.length && lines[i].VarName != null; i++) {
			connections.add(getLinkConnectionByLinkIndex(lines[i].VarName));
		}
		ArrayList<DocumentData> found = new ArrayList<>();
		for (String docClassId : docClassIds) {
			Map<IndexTable, String> indexes = new LinkedHashMap<>();
			for (int i = 0; i < connections.size(); i++) {
				for (LinkConnectionTable connection : connections.get(i)) {
					if (connection.getDocClassId().toString().equals(docClassId)) {
						indexes.put(getIndex(connection.getIndexId().toString()), lines[i + 1].VarValue);
					}
				}
			}
			found.addAll(SearchDocClass(indexes, docClassId, userName, from, to, 0, 0, 0, 0, 0L));
		}
		return pageSize < 0 ? found : new ArrayList<>(found.subList(Math.min(offset, found.size()), Math.min(offset + pageSize, found.size())));
	}

	public int getSizeSearchLink(VariableListForm[] lines, String userName, String from, String to, List<String> docClassIds) {
		return SearchLink(lines, userName, from, to, -1, -1, 0, 0, docClassIds, false).size();
	}

	private static long insert(String sql, Object... values) {
		GeneratedKeyHolder key = new GeneratedKeyHolder();
		StandInDatabase.jdbc().update(connection -> {
			PreparedStatement insert = connection.prepareStatement(sql, new String[] { "id" });
			for (int i = 0; i < values.length; i++) {
				insert.setObject(i + 1, values[i]);
			}
			return insert;
		}, key);
		return key.getKey().longValue();
	}

	/** The search variables of the view, in their order. */
	public ArrayList<AdvanceSearchVariableTable> GetAllAdvanceSearchVariableInView(String viewId) {
		return new ArrayList<>(StandInDatabase.jdbc().query("SELECT name, var_value, active, extra, viewname, sort_type FROM pm_advance_search_variables"
				+ " WHERE view_id = ? ORDER BY id", (rs, i) -> {
					AdvanceSearchVariableTable variable = new AdvanceSearchVariableTable(rs.getString(1), rs.getString(2), rs.getString(3),
							rs.getBoolean(4));
					variable.setViewname(rs.getString(5));
					variable.setSortType(rs.getString(6));
					return variable;
				}, viewId));
	}
}
