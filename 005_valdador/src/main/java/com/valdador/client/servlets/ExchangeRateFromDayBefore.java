/*
 * Looks up the latest stored exchange rate for a currency dated strictly before a document's issue
 * date, and returns it as one XML item. The item is named by "dest", with a comma as decimal
 * separator. "PLN" skips the database and yields "1,00". The query is assembled with SQLBuilder: a
 * code and date filter, a newest-date-first sort and a Double scalar. FinderFactory's SQLFinder
 * runs it. Failures are logged and, if possible, answered with HTTP 500.
 */
package com.valdador.client.servlets;

import com.valdador.pwfl.search.CountedResult;
import com.valdador.pwfl.search.FilterOperator;
import com.valdador.pwfl.search.LogicOperator;
import com.valdador.pwfl.search.SortDirection;
import com.valdador.pwfl.search.Sorter;
import com.valdador.pwfl.search.sql.GroupSQLFilter;
import com.valdador.pwfl.search.sql.SQLBuilder;
import com.valdador.pwfl.search.sql.SQLFilter;
import com.valdador.pwfl.search.sql.SQLFinder;
import com.valdador.pwfl.search.sql.SimpleSQLFilter;
import com.valdador.pwfl.util.FinderFactory;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.ajaxtags.xml.AjaxXmlBuilder;
import org.apache.log4j.Logger;
import org.hibernate.type.StandardBasicTypes;

@WebServlet("/ExchangeRateFromDayBefore")
public class ExchangeRateFromDayBefore extends HttpServlet {
	
	public static Logger log = Logger.getLogger(ExchangeRateFromDayBefore.class);
	
	private static final long serialVersionUID = 1L;
 
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// GET delegates to POST.
		doPost(request, response);
    }
 
    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    	SimpleDateFormat sdfFormat = null;
    	PrintWriter printWriter = null;
  	    AjaxXmlBuilder ajaxXmlBuilder = null;
  	    String sAjaxResponse = null;
  	    String sDocumentIssuingDate = null;
  	    String sCurrency = null;
  	    String sExchangeRate = null;
  	    String sQuery = null;
  	    String sRate = null;
  	    String sResultDate = null;
  	    SQLFinder finder = null;
  	    SQLBuilder builder = null;
  	    CountedResult<Map<String,Object>> crCountedResult = null;
  	    try {
  	    	/* Set date format and response settings */
  	    	sdfFormat = new SimpleDateFormat("yyyy-MM-dd");
  	    	ajaxXmlBuilder = new AjaxXmlBuilder();
  	    	// The charset is set before getWriter so the XML is written as UTF-8.
  	    	response.setContentType("text/xml;charset=UTF-8");
  	    	printWriter = response.getWriter();
  	    	/* Parameters AJAX -> */
  	    	sDocumentIssuingDate = request.getParameter("param");
  	    	sCurrency = request.getParameter("param1");
  	    	sExchangeRate = request.getParameter("dest");
  	    	/* Load query with description value */
  	    	sQuery = "select distinct on(rate, code, date(date)) rate from pm_cuf_currencyexchangerate";
  	    	sRate = "rate";
  	    	// The comparison ignores case, so "pln" or "Pln" also skip the lookup. A missing
  	    	// "param1" throws NullPointerException and leads to the 500 path.
  	    	if(sCurrency.toUpperCase().compareToIgnoreCase("PLN") != 0) {
  	    		/* Define query for search object */
  	    		finder = FinderFactory.getSQLFinder();
  	    		builder = new SQLBuilder();
  	    		builder.setQuery(sQuery);
  	    		/* Define filters for search query */
  	    		GroupSQLFilter Group1 = new GroupSQLFilter(LogicOperator.AND);
  	    		// The currency code is matched in upper case.
  	    		Group1.addFilter(new SQLFilter[] {new SimpleSQLFilter("code", sCurrency.toUpperCase(), FilterOperator.EQ)});
  	    		// LT excludes the issue date itself, so a rate stored on that day is not used. A
  	    		// date not in yyyy-MM-dd form throws ParseException.
  	    		Group1.addFilter(new SQLFilter[] {new SimpleSQLFilter("date", sdfFormat.parse(sDocumentIssuingDate), FilterOperator.LT)});
  	    		builder.addFilter(Group1);
  	    		// Sorting by day descending puts the most recent earlier rate first, and only that
  	    		// row is read.
  	    		builder.addSorter(new Sorter("date(date)", SortDirection.DESC));
  	    		// The rate is read as Double, so String.valueOf produces Java double text such as
  	    		// "4.3512".
  	    		builder.addScalar(sRate, StandardBasicTypes.DOUBLE);
  	    		/* Find value with rate for currency from database */
  	    		crCountedResult = finder.find(builder, 0, 10);
  	    		// With no matching rows, get(0) throws and the request ends in the 500 response.
  	    		sResultDate = String.valueOf(crCountedResult.getData().get(0).get(sRate));
  	    		if(sResultDate.contains(".")) {
  	    			// For example, "4.3512" becomes "4,3512".
  	    			sResultDate = sResultDate.replace(".", ",");//change dot for comma in sum to convert currency
  	    		}
  	    		ajaxXmlBuilder.addItem(sExchangeRate, sResultDate);
  	    	} else {
  	    		ajaxXmlBuilder.addItem(sExchangeRate, "1,00");
  	    	}
  	    	/* Create XML response for AJAX servlet and print */
  	    	sAjaxResponse = ajaxXmlBuilder.toString();
  	    	printWriter.print(sAjaxResponse);
  	    } catch (Exception e) {
  	    	log.error(e.getMessage(), e);
  	    	// sendError is only allowed before the response is committed. When the failure came
  	    	// before printing, the client gets status 500 instead of an empty body.
  	    	if(!response.isCommitted()) {
  	    		response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
  	    	}
  	    }
    }
}
