/*
 * Builds and runs one SQL query for the variables of a search. execute takes the variables from
 * the fields set by a caller for an external search, or from the session otherwise, and passes
 * them to search(). search() adds an EXISTS condition for each variable with a value and a result
 * column for each variable shown, then turns each row into a result. Subclasses choose between
 * process and open-activity results by overriding isTaskSearch.
 */
package com.talrarex.struts.action;

import com.talrarex.database.DBManagement;
import com.talrarex.util.AdvanceSearchResult;
import com.talrarex.util.UserViewVariable;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The search of processes by the variables of a user's view: the processes each of whose variables
 * named compares with its value by its clause (=, <>, <, >, <=, >=, numbers as numbers, or like,
 * "*" any text), with the values of the variables shown ("on"). An external search (a view) gives
 * its variables and keeps them in the session for the next pages; else those kept are searched.
 */
public class SearchProcessAction extends Action {

	public static Logger log = Logger.getLogger(SearchProcessAction.class);

	/**
	 * Clauses are written into the SQL text, not bound, so only these are accepted.
	 */
	private static final List<String> CLAUSES = Arrays.asList("=", "<>", "<", ">", "<=", ">=", "like");

	/**
	 * Both fields must be set before execute for an external search; they are then copied to the
	 * session.
	 */
	public boolean m_bExternalSearch = false;
	public HashMap<String, UserViewVariable> hmUserSearchVariables = null;

	@SuppressWarnings("unchecked")
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		HttpSession session = request.getSession(false);
		if (session == null || session.getAttribute("username") == null) {
			return mapping.findForward("welcome");
		}
		HashMap<String, UserViewVariable> variables = hmUserSearchVariables;
		if (m_bExternalSearch) {
			session.setAttribute("m_bExternalSearch", true);
			session.setAttribute("hmUserSearchVariables", variables);
		} else {
			variables = (HashMap<String, UserViewVariable>) session.getAttribute("hmUserSearchVariables");
		}
		// With no variables the search has no conditions and finds all processes.
		if (variables == null) {
			variables = new HashMap<String, UserViewVariable>();
		}
		ArrayList<AdvanceSearchResult> results = search(variables);
		request.setAttribute("alResult", results);
		// The page size is the count of all rows found, since the query has no limit.
		request.setAttribute("iMaxPageSize", String.valueOf(results.size()));
		return mapping.findForward(isTaskSearch() ? "showTaskSearchResult" : "showProcessSearchResult");
	}

	/** Whether the open activities of the processes found are searched. */
	protected boolean isTaskSearch() {
		return false;
	}

	private ArrayList<AdvanceSearchResult> search(Map<String, UserViewVariable> variables) throws Exception {
		// A task search joins open activities, so a process with several open activities appears
		// once for each of them.
		StringBuilder from = new StringBuilder(isTaskSearch()
				? " FROM pm_processes p JOIN pm_activities a ON a.process_id = p.process_id WHERE a.state = 'open'"
				: " FROM pm_processes p WHERE 1 = 1");
		List<String> parameters = new ArrayList<String>();
		List<String> shown = new ArrayList<String>();
		for (UserViewVariable variable : variables.values()) {
			String name = variable.getSVariableName();
			if (name.equals("searchResult")) {
				continue;
			}
			// A variable is shown even when it has no value and so adds no condition.
			if ("on".equals(variable.getSShow())) {
				shown.add(name);
			}
			// Operators are matched after trimming and lowercasing, so " LIKE" works.
			String clause = variable.getSOperator().trim().toLowerCase();
			String value = variable.getSVariableValue();
			if (value == null || value.equals("")) {
				continue;
			}
			if (!CLAUSES.contains(clause)) {
				throw new IllegalArgumentException("Unknown clause " + variable.getSOperator() + " of " + name);
			}
			// Example: ">=" with "12,5" compares both sides as decimals with the parameter "12.5";
			// "like" with "ab*" compares text with "ab%".
			boolean number = !clause.equals("like") && value.matches("-?\\d+([.,]\\d+)?");
			// activity_id = '' limits both conditions and shown columns to process-level
			// variables.
			from.append(" AND EXISTS (SELECT 1 FROM pm_variables v WHERE v.process_id = p.process_id AND v.activity_id = '' AND v.name = ? AND ")
					.append(number ? "CAST(v.var_value AS DECIMAL(30, 10)) " + clause + " CAST(? AS DECIMAL(30, 10))" : "v.var_value " + clause + " ?")
					.append(")");
			parameters.add(name);
			parameters.add(clause.equals("like") ? value.replace('*', '%') : number ? value.replace(',', '.') : value);
		}
		from.append(isTaskSearch() ? " ORDER BY p.process_id, a.activity_id" : " ORDER BY p.process_id");
		// The values of the variables shown come in the same query, a column each after the ids.
		StringBuilder sql = new StringBuilder(isTaskSearch() ? "SELECT p.process_id, a.activity_id, a.name" : "SELECT p.process_id");
		for (int i = 0; i < shown.size(); i++) {
			sql.append(", (SELECT s.var_value FROM pm_variables s WHERE s.process_id = p.process_id AND s.activity_id = '' AND s.name = ?)");
		}
		sql.append(from);
		// The shown names go first because their placeholders sit in the select list, before the
		// WHERE placeholders. Example: shown [a] and condition x = 1 give parameters [a, x, 1].
		parameters.addAll(0, shown);

		ArrayList<AdvanceSearchResult> results = new ArrayList<AdvanceSearchResult>();
		// The connection is closed in finally even when the query fails.
		Connection connection = DBManagement.ConnectToDB();
		try {
			PreparedStatement statement = connection.prepareStatement(sql.toString());
			for (int i = 0; i < parameters.size(); i++) {
				statement.setString(i + 1, parameters.get(i));
			}
			ResultSet rs = statement.executeQuery();
			while (rs.next()) {
				AdvanceSearchResult result = new AdvanceSearchResult(rs.getString(1));
				if (isTaskSearch()) {
					// In a task search the activity's id and name lead the variables of each
					// result.
					result.getAlVariables().add(new AdvanceSearchResult.AdvanceVariable("activityId", rs.getString(2), rs.getString(3), 0));
				}
				// Shown values follow the id columns: from column 2, or from column 4 after the
				// activity's id and name.
				int column = isTaskSearch() ? 4 : 2;
				for (String name : shown) {
					String text = rs.getString(column++);
					result.getAlVariables().add(new AdvanceSearchResult.AdvanceVariable(name, text, text, result.getAlVariables().size()));
				}
				results.add(result);
			}
		} finally {
			DBManagement.CloseConnection(connection);
		}
		log.debug("Znaleziono: " + results.size());
		return results;
	}
}
