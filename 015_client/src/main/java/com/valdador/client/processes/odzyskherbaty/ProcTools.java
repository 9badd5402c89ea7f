/*
 * Gathers static helpers for a workflow process: adding comments, writing the current date and
 * time into an activity map, rounding to two decimals, and running SQL through the platform
 * finder. getQuery looks up stored SQL text by name in a queries table. getDataFromDB runs SQL
 * text with named parameters and typed scalar columns.
 */
package com.valdador.client.processes.odzyskherbaty;

import com.valdador.pwfl.search.sql.SQLBuilder;
import com.valdador.pwfl.search.sql.SQLFinder;
import com.valdador.pwfl.util.FinderFactory;
import com.valdador.pwfl.util.ServiceFactory;
import com.valdador.pwfl.workflow.process.Comment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.hibernate.type.StandardBasicTypes;
import org.hibernate.type.Type;

public class ProcTools {
  
  public static Logger log = Logger.getLogger(ProcTools.class);
  
  /**
   * Each comment is recorded under the user id admin and stamped with the current time in epoch
   * milliseconds.
   */
  public static void addComment(String sProcessId, String sActivityId, String text) 
  {
    Comment comment = new Comment();
    comment.setProcessId(sProcessId);
    comment.setActivityId(sActivityId);
    comment.setUserId("admin");
    comment.setComment(text);
    comment.setTimestamp(new Date().getTime());
    ServiceFactory.getCommentService().createComment(comment);
  }
    
  public final static String format_czas = "HH:mm:ss";
  public final static String format_data = "yyyy-MM-dd";
  
  /**
   * Both strings are formatted from the same Date, in the default time zone, with new formatters
   * on each call.
   */
  public static void ustawObecnaDateICzas(String idx_data, String idx_godzina, Map<String, Object> activityMap)
  {
    Date now = new Date();
    SimpleDateFormat sdf_data = new SimpleDateFormat (format_data);
    SimpleDateFormat sdf_czas = new SimpleDateFormat (format_czas);
    activityMap.put(idx_data, sdf_data.format(now));
    activityMap.put(idx_godzina, sdf_czas.format(now));
  }
  
  public static double round2(double liczba)
  {
    // Scales by 100, rounds with Math.round and scales back. Math.round rounds halves upward, so
    // 3.14159 gives 3.14 and -0.125 gives -12.5, then -12, then -0.12.
    return Math.round(liczba*100.00d)/100.00d;
  }

  public static String getQuery(String whichData){
    String query = "SELECT query FROM pm_cust_twinings_queries WHERE name = :queryName";

    SQLBuilder sqlBuilder = new SQLBuilder(query);
    sqlBuilder.addScalar("query", StandardBasicTypes.STRING);
    sqlBuilder.setParameter("queryName", whichData);
    SQLFinder finder = FinderFactory.getSQLFinder();

    List<Map<String, Object>> results = finder.find(sqlBuilder);

    // If the name matches more than one row, only the first row is used.
    if (results != null && results.size() > 0) {
        return (String) results.get(0).get("query");

    } else {
        log.error("Brak zapytania o nazwie ".concat(whichData).concat(" w tabeli zapytań."));
    }

    // A missing name returns an empty string, not null, after an error is logged.
    return "";
}

/**
 * Null maps are replaced with empty ones, so a query with no parameters or declared scalars can
 * pass null. Any exception is logged and not rethrown, and the empty list is returned, so a
 * failure looks like a query with no rows.
 */
public static List<Map<String, Object>> getDataFromDB(String sQuery, int iOffset, int iLimit, HashMap<String, Type> hmQueryIds, HashMap<String, Object> hmWhereCondition) {
    
    if (hmQueryIds == null) {
        hmQueryIds = new LinkedHashMap<String, Type>();
    }

    if (hmWhereCondition == null) {
        hmWhereCondition = new HashMap<String, Object>();
    }

    List<Map<String, Object>> response = new ArrayList<Map<String, Object>>();
    try {
        SQLBuilder sqlBuilder = new SQLBuilder(sQuery);
        sqlBuilder.setParameters(hmWhereCondition);
        sqlBuilder.setScalars(hmQueryIds);

        SQLFinder finder = FinderFactory.getSQLFinder();
        response = finder.find(sqlBuilder);
    } catch (Exception e) {
        log.error(e.getMessage(), e);
    }
    return response;

}
  
}
