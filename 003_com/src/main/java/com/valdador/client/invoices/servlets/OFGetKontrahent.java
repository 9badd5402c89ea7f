/*
 * Handles an AJAX POST that looks up one contractor by NIP and returns it as XML. First it reads
 * the physical database name for the buyer given in param1 from pm_custom_nabywca. That name goes
 * into a connection URL taken from the Shark properties, and a configured query with the NIP put
 * in is then run over plain JDBC. The acronym, name, address and identifier of the single match
 * are escaped with encje and sent as four XML items. Any exception is logged and no XML is
 * written.
 */
package com.valdador.client.invoices.servlets;

import com.valdador.pwfl.search.sql.SQLBuilder;
import com.valdador.pwfl.search.sql.SQLFinder;
import com.valdador.pwfl.search.sql.SimpleSQLFilter;
import com.valdador.pwfl.util.FinderFactory;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.ajaxtags.xml.AjaxXmlBuilder;
import org.apache.log4j.Logger;
import org.enhydra.shark.Shark;
import org.hibernate.type.StandardBasicTypes;

public class OFGetKontrahent extends HttpServlet {

	private static final long serialVersionUID = 1L;
	public static Logger log = Logger.getLogger(OFGetKontrahent.class);

	public OFGetKontrahent() {
		super();
	}

	@Override
	public void destroy() {
		super.destroy();
	}

	@Override
	public void doGet(HttpServletRequest request, HttpServletResponse response) {
	}


	@Override
	public void doPost(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		log.info("OFGetKontrahent servlet - doPost");
		
		String sAjaxResponse = null;
		PrintWriter printWriter = null;
		AjaxXmlBuilder ajaxXmlBuilder = new AjaxXmlBuilder();
		
		try {
			// param holds the NIP that replaces <nip> in the query, and param1 picks the
			// pm_custom_nabywca row; if param is absent, nip.replace throws and the request ends
			// in the outer catch.
			String nip = request.getParameter("param");
			String nabywca = request.getParameter("param1");
			
			// replaceAll("[\"]", "") strips every double quote from the configured value; if the
			// property is missing, getProperty returns null and the call throws.
			String mssqlDriver = 
				Shark.getInstance().getProperties()
					.getProperty("P0025.MSSQLDriver").replaceAll("[\"]", "");
			log.trace("MSSQLDriver = " + mssqlDriver);
			
			String mssqlConnectionURL = 
				Shark.getInstance().getProperties()
					.getProperty("P0025.MSSQLConnectionURLImport")
					.replaceAll("[\"]", "");
			log.trace("MSSQLConnectionURLImport (without base) = " + mssqlConnectionURL);
			
			String cdnQuery = 
				Shark.getInstance().getProperties()
					.getProperty("P0025.CDNQueryImport").replaceAll("[\"]", "");
			
			// apostrofy w NIP sa podwajane, aby nie wyjsc poza literal SQL
			cdnQuery = cdnQuery.replace("<nip>", nip.replace("'", "''"));
			
			List<Map<String, Object>> data = null;
			String baza = null;
			String bazaKolumna = null;
			
			SQLBuilder sqlQuery = null;
			SQLFinder sqlFinder = null;
			
			try {
				sqlQuery = new SQLBuilder();
				sqlFinder = FinderFactory.getSQLFinder();
				
				bazaKolumna = "baza_fiz";
				String query = "SELECT " + bazaKolumna + " FROM pm_custom_nabywca";
				
				sqlQuery.setQuery(query);
				log.info("Find physical base query: " + query);

				sqlQuery.addScalar(bazaKolumna, StandardBasicTypes.STRING);
				sqlQuery.addFilter(new SimpleSQLFilter("nabywca", nabywca));
				
				data = sqlFinder.find(sqlQuery);

				// Only the first matching row is used; when there are no rows, the thrown
				// exception is rethrown and ends the request with just a log entry.
				Iterator<Map<String, Object>> itData = data.iterator();
				if(itData.hasNext()){
					Map<String, Object> oneResult = itData.next();
					baza = String.valueOf(oneResult.get(bazaKolumna));
				} else {
					throw new NullPointerException("Cannot find database name to import");
				}
			} catch (Exception e) {
				throw e;
			}
			
			// The database name must be put into the URL before DriverManager connects, because
			// the configured URL holds the <nazwa_bazy> placeholder.
			mssqlConnectionURL = mssqlConnectionURL.replaceAll("<nazwa_bazy>", baza);
			
			log.info("MSSQLConnectionURLImport (with base) = " + mssqlConnectionURL);
			log.info("CDNQueryImport = " + cdnQuery);

			// Loads the driver class by name so that DriverManager can find a driver for the URL.
			Class.forName(mssqlDriver).newInstance();

			String akronim = "";
			String nazwaKontrahenta = "";
			String adres = "";
			String kontrahent = "";
			
			Connection connection = null;
			Statement statement = null;
			ResultSet resultSet = null;
			int count = 0;
			
			try {
				connection = DriverManager.getConnection(mssqlConnectionURL);
				log.info("Connected to CDN"); 
				statement = connection.createStatement();
				resultSet = statement.executeQuery(cdnQuery);
				while (resultSet.next()) {
					count++;
					// A NIP that matches more than one row blanks all four fields and stops
					// reading. One row gives filled items, and two rows give four empty items.
					if(count > 1){
						// wiecej niz jeden kontrahent - wynik niejednoznaczny
						akronim = "";
						nazwaKontrahenta = "";
						adres = "";
						kontrahent = "";
						break;
					} else {
						akronim = resultSet.getString("Akronim"); 
						// Three name columns are joined with newlines; a null column shows up as
						// the text "null" through string concatenation.
						nazwaKontrahenta = resultSet.getString("Nazwa1") + "\n";
						nazwaKontrahenta += resultSet.getString("Nazwa2") + "\n";
						nazwaKontrahenta += resultSet.getString("Nazwa3"); 
						adres = resultSet.getString("Kod pocztowy") + " ";
						adres +=  resultSet.getString("Miasto") + "\n";
						adres += resultSet.getString("Ulica"); 
						kontrahent = resultSet.getString("Identyfikator CDNXL"); 
					}
				}
			} catch (Exception e) {
				throw e;
			} finally {
				// The statement and then the connection are closed whether the query succeeded or
				// threw.
				if (statement != null) {
					statement.close();
				}
				if (connection != null && !connection.isClosed()) {
					connection.close();
				}
			}
			//---- end of processing of input data ---- //
			
			akronim = encje(akronim);
			log.info("akronim = " + akronim);
			nazwaKontrahenta = encje(nazwaKontrahenta);
			log.info("nazwa_kontrahenta = " + nazwaKontrahenta);
			adres = encje(adres);
			log.info("adres = " + adres);
			kontrahent = encje(kontrahent);
			log.info("kontrahent = " + kontrahent);

			// Fill AJAX elements
			ajaxXmlBuilder.addItem("akronim", akronim);
			ajaxXmlBuilder.addItem("nazwa_kontrahenta", nazwaKontrahenta);
			ajaxXmlBuilder.addItem("adres", adres);
			ajaxXmlBuilder.addItem("kontrahent", kontrahent);

			// The encoding has to be set before getWriter, or the writer would not use UTF-8.
			response.setContentType("text/xml");
			response.setCharacterEncoding("UTF-8");
			printWriter = response.getWriter();
			sAjaxResponse = ajaxXmlBuilder.toString();
			printWriter.print(sAjaxResponse);

		} catch (Exception ex) {
			// The failure is only logged, so the client gets a response with no XML body.
			log.error(ex.getMessage(), ex);
		}

	}

	
	/**
	 * Zamiana znaków xml na encje
	 */
	public static String encje(String content) throws Exception{
		// '&' must go first, or the '&' in "&lt;" would become "&amp;lt;". Example: "<a&b>"
		// becomes "&lt;a&amp;b&gt;".
		content = content.replace("&", "&amp;");
		// Only &, double quotes, < and > are replaced, and apostrophes pass through unchanged.
		content = content.replace("\"", "&quot;");
		content = content.replace("<", "&lt;");
		content = content.replace(">", "&gt;");
		return content;
	}
	
}
