/*
 * Feeds a data chooser with users taken from an SQL query given as a parameter. The define method
 * declares the query and result-column parameters and two mappings, fullName as the displayed
 * value and userName. data checks that the query selects exactly that column and runs it through
 * getQueryResults. It then splits each cell into user ids, resolves each user and their
 * substitutes, filters them by the chooser's search text, drops repeated user names and pages the
 * list in memory.
 */
package com.valdador.client.datachoosers;

import com.valdador.client.common.Categories;
import com.valdador.pwfl.administration.substitution.SubstitutionService;
import com.valdador.pwfl.administration.user.User;
import com.valdador.pwfl.administration.user.UserService;
import com.valdador.pwfl.component.annotation.Define;
import com.valdador.pwfl.component.annotation.Param;
import com.valdador.pwfl.core.type.Types;
import com.valdador.pwfl.search.sql.SQLBuilder;
import com.valdador.pwfl.search.sql.SQLFinder;
import com.valdador.pwfl.web.ui.SilkIconPack;
import com.valdador.pwfl.workflow.component.ComponentQueryData;
import com.valdador.pwfl.workflow.form.datachooser.DataChooserDefinitionBuilder;
import com.valdador.pwfl.workflow.form.datachooser.DataChooserResult;
import com.valdador.pwfl.workflow.form.datachooser.annotation.DataChooser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

@DataChooser
public class MatrixUsersList {
    private static Logger log = LoggerFactory.getLogger(MatrixUsersList.class);
    @Autowired private UserService userService;
    @Autowired private SQLFinder sqlFinder;
    @Autowired private SubstitutionService substitutionService;
    
    @Define
    public void definition(DataChooserDefinitionBuilder builder) {

	builder
		.id("matrix-user-list-dc-id")
		.name("datachooser.matrix-user-list.name")
		.description("datachooser.matrix-user-list.desc")
		.category(Categories.INVOICES)
		.icon(SilkIconPack.TEXT_PADDING_LEFT)
		.parameter().id("query").name("datachooser.matrix-user-list.query.name").description("datachooser.matrix-user-list.query.desc").type(Types.STRING).create()
		.parameter().id("resultColumnId").name("datachooser.matrix-user-list.resultColumnId.name").description("datachooser.matrix-user-list.resultColumnId.desc").type(Types.STRING).create()
		.mapping().id("fullName").name("datachooser.matrix-user-list.map-fullName.name").description("datachooser.matrix-user-list.map-fullName.desc").self().create()
		.mapping().id("userName").name("datachooser.matrix-user-list.map-userName.name").description("datachooser.matrix-user-list.map-userName.desc").create();
    }

    public void data(@Param String query, @Param String resultColumnId, ComponentQueryData queryData, DataChooserResult result) {
	long size = 0;
	int startItem = queryData.getPagination().getStart();
	int limit = queryData.getPagination().getLimit();
	// Search text from the chooser. When it is empty every resolved user passes; otherwise the
	// full name must contain it, ignoring case.
	String dcKey = queryData.getQuery();
	// Holds the user names already emitted. The first row for a name wins, so a user listed in
	// several cells, or as both user and substitute, appears once.
	Set<String> usersWithoutDuplicates = new HashSet<String>();
	List<Map<String, Object>> results = new ArrayList<Map<String, Object>>();
	try {
		validateResultColumn(query, resultColumnId);
		List<Map<String, Object>> queryResults = getQueryResults(query);
		for (Map<String, Object> row : queryResults) {
		    Object objValue = row.get(resultColumnId);
		    // wartość kolumny, jako tablica userów - rozdzielonych średnikiem
		    if (objValue != null) {
			// Whitespace is stripped before splitting, and StringUtils.split merges adjacent
			// separators, so "jan; anna;;piotr" gives the three ids jan, anna and piotr.
			String[] userIds = StringUtils.split(StringUtils.deleteWhitespace(String.valueOf(objValue)), ";");

			
			for (String userId : userIds) {
			    log.debug("userId: " + userId);
			    User user = userService.getUser(userId);
			    if (user != null) {
				Map<String, Object> userRowMap = new HashMap<String, Object>();
				if (StringUtils.isEmpty(dcKey)
					|| StringUtils.containsIgnoreCase(user.getFullName(), dcKey))
				    if (usersWithoutDuplicates.add(user.getUserName())) {
					userRowMap.put("fullName", user.getFullName());
					userRowMap.put("userName", user.getUserName());
					results.add(userRowMap);
				    }
				// Substitutes are fetched for every user that was found, even one rejected by the
				// search text. A matching substitute can therefore appear without the user they
				// stand in for.
				List<User> substituteList = substitutionService.getSubstituteUsers(userId);
				for (User substitute : substituteList) {
				    Map<String, Object> substituteRowMap = new HashMap<String, Object>();
				    if (StringUtils.isEmpty(dcKey)
					    || StringUtils.containsIgnoreCase(substitute.getFullName(), dcKey))
					if (usersWithoutDuplicates.add(substitute.getUserName())) {
					    substituteRowMap.put("fullName", substitute.getFullName());
					    substituteRowMap.put("userName", substitute.getUserName());
					    results.add(substituteRowMap);
					}
				}
			    }
			}
		    }
		}
	} catch (Exception e) {
	    throw e;
	}
	    // paginacja
	    size = results.size();
	    // Clamps the window to the list. With 7 results, start 5 and limit 5, endItem 10 becomes 7
	    // and two rows remain; a start of 9 becomes 7 and yields an empty page. The total set
	    // below is the filtered count before slicing.
	    if (startItem > results.size())
		startItem = results.size();
	    int endItem = startItem + limit;
	    if (endItem >= results.size())
		endItem = results.size();
	    results = results.subList(startItem, endItem);
	    result.setData(results);
	    result.setTotal(size);
    }

    private void validateResultColumn(String query, String resultColumnId) {
	// Lower-cases the query and takes the text between the first select and the following from, so
	// "SELECT approvers FROM t" yields approvers. After trimming, resultColumnId must match
	// exactly, so it has to be lower case and the query may select only that column. If either
	// word is missing this gives null, and trim then throws NullPointerException.
	String resultColumn = StringUtils.substringBetween(StringUtils.lowerCase(query), "select", "from");
	if (!StringUtils.equals(resultColumn.trim(), resultColumnId))
	    throw new IllegalArgumentException(
		    "Błędnie określono nazwę zwracanej kolumny. Pomiędzy select a from musi wystapić wartość "
			    + resultColumnId);
    }

    /**
     * Runs the query as given and wraps any failure of the finder in IllegalArgumentException,
     * keeping the cause.
     */
    private List<Map<String, Object>> getQueryResults(String query) {
	List<Map<String, Object>> result = null;

	try {
	    SQLBuilder sqlBuilder = new SQLBuilder();
	    sqlBuilder.setQuery(query);
	    result = sqlFinder.find(sqlBuilder);
	    return result;
	} catch (Exception e) {
	    throw new IllegalArgumentException("Nieprawidłowe zapytanie: ", e);
	}
    }
}
