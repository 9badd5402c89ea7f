/*
 * Runs an SQL query given as a parameter and turns the values of one result column into a
 * semicolon-separated list of distinct user names, stored in a result variable. execute first
 * checks that the text between select and from is exactly the result column id. It then runs the
 * query, splits each non-null cell on semicolons, looks each id up as a user and appends user
 * names not already seen. The variable is set in a finally block, so it is written even when
 * validation or the query fails.
 */
package com.valdador.client.tasks;

import com.valdador.client.common.Categories;
import com.valdador.pwfl.administration.user.User;
import com.valdador.pwfl.administration.user.UserService;
import com.valdador.pwfl.component.annotation.Define;
import com.valdador.pwfl.component.annotation.Param;
import com.valdador.pwfl.core.type.Types;
import com.valdador.pwfl.search.sql.SQLBuilder;
import com.valdador.pwfl.search.sql.SQLFinder;
import com.valdador.pwfl.web.ui.SilkIconPack;
import com.valdador.pwfl.workflow.application.ApplicationContext;
import com.valdador.pwfl.workflow.application.ApplicationDefinitionBuilder;
import com.valdador.pwfl.workflow.application.annotation.Application;
import com.valdador.pwfl.workflow.variable.Variable;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Wyszukuje listę użytkowników na podstawie wyników zapytania SQL.
 *
 */
@Application
public class FindMatrixUsersList {

	/** Dziennik zdarzeń. */
	private static Logger log = LoggerFactory.getLogger(FindMatrixUsersList.class);

	@Autowired
	private UserService userService;

	@Autowired
	private SQLFinder sqlFinder;

	/**
	 * Definicja.
	 *
	 * @param builder
	 *            builder
	 */
	@Define
	public void definition(ApplicationDefinitionBuilder builder) {
		// Registers three parameters: the query and the column id as STRING, and the target as
		// VARIABLE.
		builder.id("find-matrix-user-list-app-id")
		.name("application.find-matrix-user-list.name")
		.description("application.find-matrix-user-list.desc")
		.category(Categories.INVOICES)
		.icon(SilkIconPack.APPLICATION).parameter()
		.id("query")
		.name("application.find-matrix-user-list.query.name")
		.description("application.find-matrix-user-list.query.desc")
		.type(Types.STRING).create()
		.parameter()
		.id("resultColumnId")
		.name("application.find-matrix-user-list.resultColumnId.name")
		.description("application.find-matrix-user-list.resultColumnId.desc")
		.type(Types.STRING).create()
		.parameter()
		.id("resultVariable")
		.name("application.find-matrix-user-list.resultVariable.name")
		.description("application.find-matrix-user-list.resultVariable.desc")
		.type(Types.VARIABLE).create();
	}

	/**
	 * Wykonanie.
	 *
	 * @param query
	 *            Zapytanie SQL
	 * @param resultColumnId
	 *            identyfikator kolumny zawierającej szukane dane
	 * @param resultVariable
	 *            zmienna wynikowa w której zostanie umieszczony wynik
	 * @param context
	 *            kontekst aplikacji
	 */
	public void execute(@Param String query, @Param String resultColumnId, @Param Variable resultVariable, ApplicationContext context) {
		log.debug("************************* FindMatrixUsersList() ********************");
		// Stays empty when nothing matches, so the variable is then set to an empty string.
		StringBuffer result = new StringBuffer("");
		try {

			this.validateResultColumn(query, resultColumnId);
			Set<String> usersWithoutDuplicates = new HashSet<String>();
			List<Map<String, Object>> queryResults = this.getQueryResults(query);
			for (Map<String, Object> row : queryResults) {
				Object objValue = row.get(resultColumnId);
				if(objValue != null) {
					// Whitespace is removed before splitting, and split drops empty tokens, so "
					// u1; ;u2 " gives [u1, u2].
					String[] userIds = StringUtils.split(StringUtils.deleteWhitespace(String.valueOf(objValue)),";");
					for (String userId : userIds) {
						log.debug("userId: "+userId);
						// Ids that resolve to no user are skipped without a log entry.
						User user = userService.getUser(userId);
						if (user != null) {
							// Duplicates are found by user name, not by raw id, and first-seen
							// order is kept; for example, cells "u1;u2" and "u2;u3" give
							// "u1;u2;u3" when the names equal the ids.
							if (usersWithoutDuplicates.add(user.getUserName())) {
								if (result.length() == 0) {
									result.append(user.getUserName());
								} else {
									result.append(";").append(user.getUserName());
								}
							}
						}
					}
				}				
			}
		} catch (Exception e) {
			throw e;
		} finally {
			// On failure the variable receives whatever was built so far, for example an empty
			// string when validation fails.
			resultVariable.setValue(result.toString());
			log.debug("Result: "+result.toString());
		}
	}

	private void validateResultColumn(String query, String resultColumnId) {
		// Reads the lowercased query between the first "select" and the next "from", trimmed, so
		// the column id must be lowercase and be the only selected item; "SELECT approvers FROM t"
		// passes for "approvers".
		String resultColumn = StringUtils.substringBetween(StringUtils.lowerCase(query), "select", "from");

		if (!StringUtils.equals(resultColumn.trim(), resultColumnId)) {
			throw new IllegalArgumentException("Błędnie określono nazwę zwracanej kolumny. Pomiędzy select a from musi wystapić wartość " + resultColumnId);
		}
	}

	private List<Map<String, Object>> getQueryResults(String query) {
		List<Map<String, Object>> result = null;
		try {
			SQLBuilder sqlBuilder = new SQLBuilder();
			sqlBuilder.setQuery(query);
			result = sqlFinder.find(sqlBuilder);
		} catch (Exception e) {
			// Any failure while building or running the query is rethrown as
			// IllegalArgumentException with the cause attached.
			throw new IllegalArgumentException("Nieprawidłowe zapytanie: ", e);
		}
		return result;
	}

}
