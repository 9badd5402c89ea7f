/*
 * Static helpers over a workflow system: they look up users by role, open an XPDL package in the
 * Shark engine, run SQL through the data source bound at java:comp/env/PlusWorkflowResource, read
 * tables from XLSX sheets with Apache POI, convert payment terms, dates and exchange rates,
 * back-fill an empty variable into process and activity data, and create and commit Shark
 * transactions. The only shared state is the logger, and each database helper obtains its own
 * connection and tries to close it before returning. Most failures are logged and turned into a
 * default result ("", 0, false, null, or an empty or partial list) instead of being thrown, so
 * callers must check return values. The private query helpers serve the lookup methods further
 * down, and setSharkTransaction is paired with commitSharkTransaction.
 */
package com.valdador.client.utils;

import com.valdador.client.integration.sap.SAPSynchronization;
import com.valdador.pwfl.administration.structure.Role;
import com.valdador.pwfl.administration.user.User;
import com.valdador.pwfl.util.FinderFactory;
import com.valdador.pwfl.util.ServiceFactory;

import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.apache.commons.lang3.time.DateUtils;
import org.apache.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.enhydra.shark.Shark;
import org.enhydra.shark.api.SharkTransaction;
import org.enhydra.shark.api.client.wfservice.PackageAdministration;

public class P0044Tools {
	
	/**
	 * Shared by the methods below. Errors are logged here and swallowed, so the log is the only
	 * trace of a failure that produced a default return value.
	 */
	public static Logger log = Logger.getLogger(P0044Tools.class);
	
	/**
	 * Removes leading zeros with one regex replacement. The lookahead (?!$) stops the match before
	 * the end of the string, so a string of zeros keeps its last one: "00120" gives "120", "000"
	 * gives "0", and "" stays "". Only zeros at the very start are removed, so " 012" is
	 * unchanged.
	 */
	public static String usunZeraPrzedLiczba(String in){
		Pattern pattern_usun_zera_przed_liczba = Pattern.compile("^0+(?!$)");
         Matcher matcher = pattern_usun_zera_przed_liczba.matcher(in);
         return matcher.replaceFirst("");
     }		
	
	/**
	 * Returns the user names of the role's members joined by ";", with no separator at either end
	 * and null list entries skipped: users a, null, b give "a;b", and no users give "". The role
	 * is resolved from idRoli with the same two fixed leading arguments that
	 * PobierzOsobyPoRoliLista uses.
	 */
	public static String PobierzOsobyPoRoli(String idRoli){
		Role role = ServiceFactory.getRoleService().getRole("delecta", "ko_fakt", idRoli);
		List<User> lUsers = FinderFactory.getUserFinder().findByRoleId(role.getId());
		StringBuilder answer = new StringBuilder();
		
		for(int i=0; i<lUsers.size(); i++){
			User user = lUsers.get(i); 
	  		if (user != null){
	  			// The separator goes only before the second and later names.
	  			if(answer.length() > 0){
	  				answer.append(";");
	  				answer.append(user.getUserName());	  				
	  			}
	  			else{
	  				answer.append(user.getUserName());
	  			}
	  		}
	  	}
	  			
	  	return answer.toString();		
	}
	
	/**
	 * Same role lookup as PobierzOsobyPoRoli, but the finder's list is returned as it is, so null
	 * entries are not filtered out here.
	 */
	public static List<User> PobierzOsobyPoRoliLista(String idRoli){
		Role role = ServiceFactory.getRoleService().getRole("delecta", "ko_fakt", idRoli);
		List<User> lUsers = FinderFactory.getUserFinder().findByRoleId(role.getId());
	  			
	  	return lUsers;		
	}
	
	/**
	 * Reconfigures the Shark engine on every call with a fixed engine name and the given external
	 * package repository. It then opens the package only if its id is not already open, so
	 * repeated calls for one package open it once. Any exception is logged and swallowed, so
	 * callers cannot tell whether the package was opened.
	 */
	public static void loadXPDLPackage(String packageRepositoryPath, String xpdlName){
		try{
	        Properties props = new Properties();
	        props.setProperty("enginename","testSharkInstance");
	        log.debug("Package repository path : " + packageRepositoryPath);
	        props.setProperty("EXTERNAL_PACKAGES_REPOSITORY", packageRepositoryPath); 
	        Shark.configure(props);
	        
	        // The package id is looked up from the file name and then used to ask whether that
	        // package is already open.
	        String pkgId = Shark.getInstance().getRepositoryManager().getPackageId(xpdlName);       
		    PackageAdministration pa = Shark.getInstance().getAdminInterface().getPackageAdministration();  
		    if (!pa.isPackageOpened(pkgId)){         
		        pa.openPackage(xpdlName);
		    }			
		}
		catch(Exception e){
			log.error(e.getMessage(), e);
		}
	}
	
	/**
	 * Returns the userid of the pm_delegatedactivities row whose activityid and delegateduser
	 * equal the two arguments. Both arguments are bound as parameters. Returns "" when no row
	 * matches or anything fails.
	 */
	public static String PobierzOsobeZastepowanaWZadaniu(String idZastepujacego, String activityId){
		String answer = "";
		PreparedStatement stat = null;
		Connection conn = null; 
		
		try{
			InitialContext initialContext = new InitialContext();
			DataSource dataSource = (DataSource) initialContext.lookup("java:comp/env/PlusWorkflowResource");
			conn = dataSource.getConnection();
			String sQuery = "SELECT userid as uzytkownik FROM pm_delegatedactivities WHERE activityid = ? AND delegateduser=?";
			stat = conn.prepareStatement(sQuery);
			stat.setString(1, activityId);
			stat.setString(2, idZastepujacego);
			log.debug(sQuery);
			ResultSet rsWynik = stat.executeQuery();
			log.debug("Query executed");
			// The query has no ORDER BY, so when several rows match, each overwrites the previous
			// answer and the last row the database returns wins.
			while (rsWynik.next()){
				answer = rsWynik.getString("uzytkownik");				
			}					
		}
		catch(Exception e){
			log.error(e.getMessage(), e);
		}
		finally{
			try{
				if(stat != null)
					stat.close();
				if(conn != null)
					conn.close();
			}
			catch(Exception e){
				log.error(e.getMessage(), e);
			}
		}
		return answer;
	}
	
	/**
	 * Reads a table from sheet sheetNumber (zero-based) of an XLSX file in two passes over one row
	 * iterator. The first pass finds the header row: the first row with a cell whose text equals a
	 * requested column name. It records the column index of every requested name found in that
	 * row. The second pass turns each later row into a map that holds every requested name, with
	 * "" where the column was not found or the cell is blank. On any error the rows collected so
	 * far are returned.
	 */
	public static ArrayList<Map<String,String>> importDataFromXlsxFile(String path, ArrayList<String> columns, int sheetNumber){				
		ArrayList<Map<String, String>> listOfRows = new ArrayList<Map<String, String>>();
		FileInputStream f = null;
		XSSFWorkbook wbk = null;
		try{
			f = new FileInputStream(path);
			wbk = new XSSFWorkbook(f);
			XSSFSheet sheet = 	wbk.getSheetAt(sheetNumber);		
			Iterator<Row> rowIter = sheet.rowIterator();
			// The flag is checked only between rows, so the row holding the first match is still
			// scanned to its end and every header in it is recorded. Headers that appear only in
			// later rows are ignored.
			Boolean foundTableHeaderRow = false;
			Map<String,int[]> columnLocalizations = new HashMap<String,int[]>();
			while (rowIter.hasNext() && !foundTableHeaderRow){
				Row row = rowIter.next();
				Iterator<Cell> cellIterator = row.cellIterator();
				while (cellIterator.hasNext()){
					Cell cell = cellIterator.next();
					String cellValue = null;
					int cellType = cell.getCellType();
				    if (cellType == Cell.CELL_TYPE_STRING) {
				    	cellValue = cell.getStringCellValue();
				    }
				    else if (cellType == Cell.CELL_TYPE_NUMERIC) {
				    	// Numeric header cells become text through String.valueOf(double), so a
				    	// cell holding 2020 reads as "2020.0" and does not match a requested name
				    	// "2020".
				    	cellValue = String.valueOf(cell.getNumericCellValue());
				    }else if (cellType == Cell.CELL_TYPE_FORMULA) {
				    	// Formula cells are compared by their formula text, not by their computed
				    	// value.
				    	cellValue = cell.getCellFormula();
				    }
				    
				    // Blank, boolean and error cells give no text and cannot be headers.
				    if(cellValue == null)
						continue;
				    
					for(String columnName : columns ){
						
						// The comparison is exact and case-sensitive. If a name appears twice in
						// the header row, the later cell's position replaces the earlier one.
						if(cellValue.compareTo(columnName) == 0){
							foundTableHeaderRow = true;
							// Only element 1, the column index, is read in the second pass.
							int[] localization = new int[]{cell.getRowIndex(),cell.getColumnIndex()};
							columnLocalizations.put(columnName,localization);
						}
					}
				}			
			}
			
			// Reading continues from the row after the header row. If no header was found, the
			// first loop has already exhausted the iterator and the list stays empty.
			while (rowIter.hasNext() ){
				Map<String,String> oneResult = new HashMap<String,String>(); 
				Row row = rowIter.next();
				Boolean rowHasData = false;
				for(String columnName : columns ){
					int[] localization = columnLocalizations.get(columnName);

					// A requested name missing from the header row yields "" in every data row.
					if(localization == null){
						oneResult.put(columnName, "");
						continue;
					}
					
					Cell cell = row.getCell(localization[1]);			
					String cellValue = null;
					if(cell == null)
						cellValue = "";
					else{
						// Cells that are not string cells are switched to string type in the
						// in-memory workbook before they are read, so numeric and other cells come
						// back as text.
						int cellType = cell.getCellType();
					    if (cellType == Cell.CELL_TYPE_STRING) {
					    	cellValue = cell.getStringCellValue();
					    }else{
					    	//sprobuj skonwertowac 	
					    	cell.setCellType(Cell.CELL_TYPE_STRING);
					    	cellValue = cell.getStringCellValue();
					    }
					}
					
					// A row is kept only if at least one requested column has non-empty text.
					// Whitespace counts as data, so a row of spaces is kept.
					if(cellValue != null && cellValue.compareTo("") != 0){		
						rowHasData = true;
						log.trace(columnName.concat(":").concat(cellValue));
						oneResult.put(columnName, cellValue);
					}else
						oneResult.put(columnName, "");
				}
				if(rowHasData)
					listOfRows.add(oneResult);
			}
			
			log.debug("Finished");
		}
		catch(Exception e){
			// Any failure lands here, including a missing file or a sheet index out of range, and
			// the rows already collected remain in the result.
			log.error("Błąd przetwarzania pliku.");
			log.error(e.getMessage(), e);
		}
		finally{
			try{
				// The workbook is closed before the stream it was read from.
				if(wbk != null)
					wbk.close();
				if(f != null)
					f.close();
			}
			catch(Exception e){
				log.error(e.getMessage(), e);
			}
		}
		return listOfRows;
	}
	
	
	/**
	 * Runs a raw SQL update string and reports whether it was committed. The connection is first
	 * switched to read-uncommitted isolation when the driver supports it. Callers build the query
	 * text themselves, as addEmptyVariableToAllProcesses does.
	 */
	public static Boolean executeInternalQueryNonSelect(String query){
		Boolean result = false;
		InitialContext initialContext;
		Connection conn = null;
		Statement stat = null;
		try{
			log.trace("************* connecting... ***************");			
			initialContext = new InitialContext(); 
			DataSource dataSource = (DataSource) initialContext.lookup("java:comp/env/PlusWorkflowResource");			
			conn = dataSource.getConnection();
			log.trace("************* connected ***************");				
		}
		catch(Exception e){
			log.error(e.getMessage(), e);
		}
			
		// Without a connection nothing runs and false is returned.
		try{		
			if(conn !=null){
				DatabaseMetaData metaData = conn.getMetaData();
				if (metaData.supportsTransactionIsolationLevel(Connection.TRANSACTION_READ_UNCOMMITTED)) {
					conn.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
				}					
					log.debug("Query: " + query);				
					log.trace("************* executing query... ***************");		
					stat = conn.createStatement();
					// The statements of the query are one transaction: a failed one takes back
					// those before it.
					conn.setAutoCommit(false);
					stat.executeUpdate(query);
					conn.commit();
					// true only when the query was committed. A failed connection or statement
					// returns false.
					result = true;
				}
		
			
		}catch (Exception e){
			log.error(e.getMessage(), e);
		}
		
		try{
			if(stat != null)
				stat.close();
			
			if(conn != null){
				// Rolls back only a transaction that was opened and not committed. If the failure
				// came before auto-commit was switched off, getAutoCommit is still true and no
				// rollback is made. Auto-commit is then set back to true so the connection is not
				// closed in manual-commit mode.
				if(!result && !conn.getAutoCommit())
					conn.rollback();
				conn.setAutoCommit(true);
				conn.close();
			}
		}catch (Exception e){
			// A close failure is logged without its cause and does not change the result already
			// computed.
			log.error("Błąd podczas zamykania Statement/Conection.");
		}		
		return result;
	}
	
	/**
	 * Runs a SELECT string and returns one map per row, keyed by ResultSetMetaData.getColumnName.
	 * Each value is the object's toString, with "" for SQL NULL. Two result columns with the same
	 * name share one key, and the later column's value wins. Without a connection the list is
	 * empty, and a failure mid-read returns the rows read so far. Isolation is switched to
	 * read-uncommitted where supported.
	 */
	public static List<Map<String,String>> executeInternalQuery(String query){
		List<Map<String,String>> results = new ArrayList<Map<String,String>>();
		InitialContext initialContext;
		Connection conn = null;
		Statement stat = null;
		ResultSet rs = null;
		try{
			log.trace("************* connecting... ***************");			
			initialContext = new InitialContext(); 
			DataSource dataSource = (DataSource) initialContext.lookup("java:comp/env/PlusWorkflowResource");			
			conn = dataSource.getConnection();
			log.trace("************* connected ***************");				
		}
		catch(Exception e){
			log.error(e.getMessage(), e);
		}
			
		try{		
			if(conn !=null){
				DatabaseMetaData metaData = conn.getMetaData();
				if (metaData.supportsTransactionIsolationLevel(Connection.TRANSACTION_READ_UNCOMMITTED)) {
					conn.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
				}					
					log.debug("Query: " + query);				
					log.trace("************* executing query... ***************");		
					stat = conn.createStatement();
					rs = stat.executeQuery(query);
					ResultSetMetaData rsmd = rs.getMetaData();
					int colNumber = rsmd.getColumnCount();
					
					while(rs.next()){
						Map<String,String> oneResult = new HashMap<String,String>();
						for(int i=1;i<=colNumber;i++){
							String name=rsmd.getColumnName(i);
							Object obj = rs.getObject(i);
							String value = "";
							if(obj != null)
								value =obj.toString();													
							oneResult.put(name, value);
						}
						results.add(oneResult);
					}
			}
		
			
		}catch (Exception e){
			log.error(e.getMessage(), e);
		}
		
		try{
			if(rs != null)
				rs.close();
			
			if(stat != null)
				stat.close();
			
			if(conn != null)
				conn.close();
		}catch (Exception e){
			log.error("Błąd podczas zamykania ResultSet/Statement/Conection.");
		}		
		return results;
	}
	
	/**
	 * Parameterized form of executeInternalQuery. params[0] fills the first ?, params[1] the
	 * second, and so on, all bound as strings. Row maps are built the same way, with "" for NULL.
	 * Any error, including a failed lookup or connection, is logged and yields the rows read so
	 * far.
	 */
	private static List<Map<String,String>> executeInternalQueryWithParameters(String query, String... params){
		List<Map<String,String>> results = new ArrayList<Map<String,String>>();
		Connection conn = null;
		PreparedStatement stat = null;
		ResultSet rs = null;
		try{
			DataSource dataSource = (DataSource) new InitialContext().lookup("java:comp/env/PlusWorkflowResource");
			conn = dataSource.getConnection();
			DatabaseMetaData metaData = conn.getMetaData();
			if (metaData.supportsTransactionIsolationLevel(Connection.TRANSACTION_READ_UNCOMMITTED)) {
				conn.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
			}
			log.debug("Query: " + query);
			stat = conn.prepareStatement(query);
			for(int i=0;i<params.length;i++){
				stat.setString(i+1, params[i]);
			}
			rs = stat.executeQuery();
			ResultSetMetaData rsmd = rs.getMetaData();
			int colNumber = rsmd.getColumnCount();
			while(rs.next()){
				Map<String,String> oneResult = new HashMap<String,String>();
				for(int i=1;i<=colNumber;i++){
					Object obj = rs.getObject(i);
					oneResult.put(rsmd.getColumnName(i), obj != null ? obj.toString() : "");
				}
				results.add(oneResult);
			}
		}catch (Exception e){
			log.error(e.getMessage(), e);
		}finally{
			try{
				if(rs != null)
					rs.close();
				if(stat != null)
					stat.close();
				if(conn != null)
					conn.close();
			}catch (Exception e){
				log.error("Błąd podczas zamykania ResultSet/Statement/Conection.");
			}
		}
		return results;
	}
	
	/**
	 * Parameterized update with the same binding as executeInternalQueryWithParameters. No commit
	 * or auto-commit change is made here, so the update is committed according to the connection's
	 * own auto-commit setting. Returns true whenever executeUpdate completes without an exception,
	 * even if no row changed.
	 */
	private static Boolean executeInternalQueryNonSelectWithParameters(String query, String... params){
		Boolean result = false;
		Connection conn = null;
		PreparedStatement stat = null;
		try{
			DataSource dataSource = (DataSource) new InitialContext().lookup("java:comp/env/PlusWorkflowResource");
			conn = dataSource.getConnection();
			DatabaseMetaData metaData = conn.getMetaData();
			if (metaData.supportsTransactionIsolationLevel(Connection.TRANSACTION_READ_UNCOMMITTED)) {
				conn.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
			}
			log.debug("Query: " + query);
			stat = conn.prepareStatement(query);
			for(int i=0;i<params.length;i++){
				stat.setString(i+1, params[i]);
			}
			stat.executeUpdate();
			result = true;
		}catch (Exception e){
			log.error(e.getMessage(), e);
		}finally{
			try{
				if(stat != null)
					stat.close();
				if(conn != null)
					conn.close();
			}catch (Exception e){
				log.error("Błąd podczas zamykania Statement/Conection.");
			}
		}
		return result;
	}
	
	/**
	 * Turns a payment term code into days by parsing the whole code, then its first three
	 * characters, then its first two. "30" gives 30. "060N" fails whole and gives 60 from "060".
	 * "14XY" fails on "14X" and gives 14 from "14". When all three attempts fail, the term is
	 * logged and 0 is returned, as for "N30". A leading minus sign parses as a negative number.
	 */
	public static int convertPaymentCodeIntoNumberOfDays(String paymentTerm){
		int answer = 0;
		
		String temp = paymentTerm;
		try{
			// sprobuj sparsowac caly kod
			answer = Integer.valueOf(temp);
		}
		catch(NumberFormatException e){
			try{
				//jesli sie nie udalo, sprobuj pierwsze trzy znaki
				temp = temp.substring(0, 3);
				answer = Integer.valueOf(temp);
			}
			catch(NumberFormatException e1){
				try{
					//jesli sie nie udalo, sprobuj pierwsze dwa znaki
					temp = temp.substring(0, 2);
					answer = Integer.valueOf(temp);
				}
				catch(NumberFormatException e2){
					//Zapisz komunikat o nieobslugiwanym formacie terminu platnosci i nie przyjmuj wartosci
					log.info("Payment term ".concat(paymentTerm).concat(" ma nieobsługiwany format."));
				}					
			}					
		}
		return answer;
	}
	
	/**
	 * Returns the stored query text for key from pm_cust_queries. The result is null when no row
	 * matches, and the last row's text when several rows match.
	 */
	public static String getQueryFromDatabase(String key){
		String answer = null;
		
		String query = "SELECT query FROM pm_cust_queries WHERE \"key\" = ?";
		List<Map<String,String>> listOfData = executeInternalQueryWithParameters(query, key);
		for (Map<String,String> mapOfData : listOfData){
  			  answer = mapOfData.get("query");
  		  }
  		 	
  		return answer;
		
	}
	
	/**
	 * Returns the latest exchange rate for currency before dateTo as a fixed-point number scaled
	 * by 10000: a stored 4.3215 gives 43215, and 4.32156 rounds to 43216. With no matching row, or
	 * a stored value that is not a number, the default 10000 stands for a rate of 1.
	 */
	public static Long getCurrencyExchangeRate(String currency, String dateTo){
		Long answer = new Long(10000L);
		// A row qualifies when its currency_date or its valid_from is strictly earlier than
		// dateTo, and the qualifying row with the latest currency_date is taken. The currency is
		// bound as a parameter. dateTo is placed into the text with each single quote doubled, as
		// SQL string literals require.
		String query = "SELECT currency_rate FROM pm_cust_exchange_rates where currency=? AND (currency_date<'@currency_date@' OR  valid_from<'@currency_date@') ORDER BY currency_date desc LIMIT 1";
		query = query.replace("@currency_date@", dateTo.replace("'", "''"));
		List<Map<String,String>> results = executeInternalQueryWithParameters(query, currency);
		if(results != null && results.size() > 0){
			String rate = results.get(0).get("currency_rate");
			try{
				Double value = new Double(rate);
				answer = Math.round(value*10000);
			}
			catch(NumberFormatException e){
				log.error("Kurs pobrany z bazy danych nie jest liczbą zmiennoprzecinkową: ".concat(rate));
			}
		}
		return answer;
	}

	/**
	 * Same query, scaling and default as getCurrencyExchangeRate, so both return the same value
	 * for the same arguments.
	 */
	public static Long getCurrencyExchangeRateDateTo(String currency, String dateTo){
		Long answer = new Long(10000L);
		String query = "SELECT currency_rate FROM pm_cust_exchange_rates where currency=? AND (currency_date<'@currency_date@' OR  valid_from<'@currency_date@') ORDER BY currency_date desc LIMIT 1";
		query = query.replace("@currency_date@", dateTo.replace("'", "''"));
		List<Map<String,String>> results = executeInternalQueryWithParameters(query, currency);
		if(results != null && results.size() > 0){
			String rate = results.get(0).get("currency_rate");
			try{
				Double value = new Double(rate);
				answer = Math.round(value*10000);
			}
			catch(NumberFormatException e){
				log.error("Kurs pobrany z bazy danych nie jest liczbą zmiennoprzecinkową: ".concat(rate));
			}
		}
		return answer;
	}		
	
	public static HashMap<String,String> getVendorDataByVendorNumber(String vendorNumber){
		HashMap<String, String> result = new HashMap<String, String>();
		return result;
	}

	/**
	 * Converts a six-character ddMMyy date into yyyy-MM-dd, so "150323" becomes "2023-03-15". Any
	 * other length, including null, comes back unchanged, as does a six-character string that
	 * fails to parse. SimpleDateFormat is lenient by default, so "320123" rolls over to
	 * "2023-02-01" instead of failing. The two-digit year is placed within SimpleDateFormat's
	 * window around the current date.
	 */
	public static String transformDate(String dateToTransform){
		String answer = "";
		
		if(dateToTransform !=null && dateToTransform.length() == 6){
			
			SimpleDateFormat sdfInput = new SimpleDateFormat("ddMMyy");	
			SimpleDateFormat sdfWf = new SimpleDateFormat("yyyy-MM-dd");
			try {
				String dateAfterTransform = sdfWf.format(sdfInput.parse(dateToTransform));
				answer = dateAfterTransform;
			} catch (ParseException e) {
				log.debug("Data ".concat(dateToTransform).concat(" ma nieprawidłowy format do automatycznego przetworzenia."));
				answer = dateToTransform;
			}
		}
		else{
			answer = dateToTransform;
		}
		
		return answer;
	}
	
	/**
	 * Adds the payment term's days to the invoice date and returns the result as yyyy-MM-dd. The
	 * invoice date may use "/" or "-" as separators: payterm "060" with "2023/01/15" gives 60 days
	 * and "2023-03-16". An empty or null payterm, or an invoice date that does not parse, gives
	 * "". A payterm that converts to 0 days gives the invoice date itself.
	 */
	public static String generateDueDate(String payterm, String invoiceDate){
		String sDueDate = ""; 
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		
		if(payterm != null && payterm.compareTo("") != 0){
			Integer days = convertPaymentCodeIntoNumberOfDays(payterm);
			try {
				date = sdf.parse(invoiceDate.replace("/","-"));
			} catch (ParseException e) {
				log.info("Data ".concat(invoiceDate).concat(" ma niepoprawny format."));
			}
			
			if(date != null && days != null){
				// The days are added as calendar days, so a clock change inside the term
				// does not move the due date.
				Date dueDate = DateUtils.addDays(date, days);
				sDueDate = sdf.format(dueDate);				
			}
			
		}
		return sDueDate;
	}
		
	/**
	 * Gives every process and every activity that lacks variable variableId an empty value row for
	 * it. Processes and activities are handled in two separate passes. Each pass reads the
	 * objectid counter, advances it by the number of rows needed, and inserts one row per entry
	 * using the reserved ids in turn. With next at 500 and three processes, next becomes 503 and
	 * the rows get ids 500, 501 and 502. The activity pass reads the counter again, after the
	 * process pass has advanced it.
	 */
	public static void addEmptyVariableToAllProcesses(String variableId){
		// Only processes that already have at least one processdata row are found. A process with
		// no rows in processdata at all is not touched.
		String query = "SELECT DISTINCT process FROM processdata WHERE process NOT IN (SELECT process FROM processdata WHERE variabledefinitionid=?)";
		List<Map<String,String>> listOfProcesses = executeInternalQueryWithParameters(query, variableId);
		if(listOfProcesses != null && listOfProcesses.size() > 0){
			// 1. Pobierz ilość wszystkich procesów w których pole jeszcze nie istnieje.
			int numberOfProcesses = listOfProcesses.size();
			log.debug("Number of processes to change: ".concat(String.valueOf(numberOfProcesses)));
			// 2. Pobierz wartość obj id we wfdb
			String queryObjectId = "SELECT next FROM objectid";
			List<Map<String,String>> objectIdQueryResult = executeInternalQuery(queryObjectId);
			// The counter is used only when objectid has exactly one row. Otherwise no row is
			// inserted in this pass.
			if(objectIdQueryResult != null && objectIdQueryResult.size() == 1 ){
				int currentObjectIdValue = Integer.valueOf(objectIdQueryResult.get(0).get("next"));
				// 3. Oblicz nową wartośc obj id (obecna + ilość nowych procesów)
				int newObjectIdValue = currentObjectIdValue + numberOfProcesses;
				log.debug("Actual objectid: ".concat(String.valueOf(currentObjectIdValue)));
				log.debug("New objectid: ".concat(String.valueOf(newObjectIdValue)));
				// 4. zmien wartosc obj id w bazie.
				String queryObjectIdIncrease = "UPDATE objectId SET next=@newObjectIdValue@";
				queryObjectIdIncrease = queryObjectIdIncrease.replace("@newObjectIdValue@", String.valueOf(newObjectIdValue));
				// The counter is advanced before the inserts, so the ids written below lie inside
				// the range just reserved.
				executeInternalQueryNonSelect(queryObjectIdIncrease);
				// 5. dodaj pustą zmienną do każdego procesu z kolejnym obj id
				for(int i=0;i<numberOfProcesses;i++){	
					// Every inserted row carries variabletype 3, '' as text, 0 in the numeric
					// columns, NULL for value and date, '0' for the boolean and object version 0.
					// Only the process, the variable id and the object id vary.
					String insertQuery = "INSERT INTO processdata( process, variabledefinitionid, variabletype, variablevalue, variablevaluevchar, variablevaluedbl, variablevaluelong, variablevaluedate, variablevaluebool, objectid, objectversion) VALUES (?, ?, 3, NULL, '',0, 0, NULL, '0','@objectId@', 0)";
					String process = listOfProcesses.get(i).get("process");
					String object_id = String.valueOf(currentObjectIdValue + i);
					insertQuery = insertQuery.replace("@objectId@", object_id);
					executeInternalQueryNonSelectWithParameters(insertQuery, process, variableId);
				}
			}
		}
		//teraz dla aktywności
		String query1 = "SELECT DISTINCT activity FROM activitydata WHERE activity NOT IN (SELECT activity FROM activitydata WHERE variabledefinitionid=?)";
		List<Map<String,String>> listOfActivities = executeInternalQueryWithParameters(query1, variableId);
		if(listOfActivities != null && listOfActivities.size() > 0){
			// 1. Pobierz ilość wszystkich aktywności w których pole jeszcze nie istnieje.
			int numberOfActivities = listOfActivities.size();
			log.debug("Number of activities to change: ".concat(String.valueOf(numberOfActivities)));
			// 2. Pobierz wartość obj id we wfdb
			String queryObjectId = "SELECT next FROM objectid";
			List<Map<String,String>> objectIdQueryResult = executeInternalQuery(queryObjectId);
			if(objectIdQueryResult != null && objectIdQueryResult.size() == 1 ){
				int currentObjectIdValue = Integer.valueOf(objectIdQueryResult.get(0).get("next"));
				// 3. Oblicz nową wartośc obj id (obecna + ilość nowych aktywności)
				int newObjectIdValue = currentObjectIdValue + numberOfActivities;
				log.debug("Actual objectid: ".concat(String.valueOf(currentObjectIdValue)));
				log.debug("New objectid: ".concat(String.valueOf(newObjectIdValue)));
				// 4. zmien wartosc obj id w bazie.
				String queryObjectIdIncrease = "UPDATE objectId SET next=@newObjectIdValue@";
				queryObjectIdIncrease = queryObjectIdIncrease.replace("@newObjectIdValue@", String.valueOf(newObjectIdValue));
				executeInternalQueryNonSelect(queryObjectIdIncrease);
				// 5. dodaj pustą zmienną do każdej aktywności z kolejnym obj id
				for(int i=0;i<numberOfActivities;i++){	
					// Activity rows also set isresult to '0' and otherwise match the process rows
					// above.
					String insertQuery = "INSERT INTO activitydata( activity, variabledefinitionid, variabletype, variablevalue, variablevaluevchar, variablevaluedbl, variablevaluelong, variablevaluedate, variablevaluebool, isresult, objectid, objectversion) VALUES (?, ?, 3, NULL, '',0, 0, NULL, '0', '0','@objectId@', 0)";
					String activity = listOfActivities.get(i).get("activity");
					String object_id = String.valueOf(currentObjectIdValue + i);
					insertQuery = insertQuery.replace("@objectId@", object_id);
					executeInternalQueryNonSelectWithParameters(insertQuery, activity, variableId);
				}
			}
		}		
	}
	
	/**
	 * Runs the per-day exchange-rate synchronization for every day from date up to now, passing
	 * each day as yyyy-MM-dd. The parsed date falls at midnight and is compared with the current
	 * time, so today is included. Started at 10:00 on 2023-03-03 with "2023-03-01", it runs for
	 * 03-01, 03-02 and 03-03. A future date runs nothing, and an unparseable one is only logged.
	 */
	public static void getExchangeRatesFromSapSinceDate(String date){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date fromDate = sdf.parse(date);
			Date dateTo = new Date();
			while(fromDate.before(dateTo)){			
				SAPSynchronization.SynchronizeExchangeRatesForDay(sdf.format(fromDate));
				fromDate = DateUtils.addDays(fromDate, 1);
			}			
		} catch (ParseException e) {
			log.error("Nieudane parsowanie.");
		}		
	}
	
	/**
	 * Returns value unchanged unless it is below zero, so -0.0 and NaN come back as they are.
	 * Unboxing a null value throws NullPointerException.
	 */
	public static Double absoluteValue(Double value){
		if(value< 0){
			return -value;	
		}
		else
			return value;			
	}
	
	/**
	 * Formats amount as text with a comma as the decimal mark, rounded according to the currency's
	 * factor from pm_cust_exchange_rates. Factor 1, which is also the default when no usable
	 * factor is stored, gives two decimals: 12.5 becomes "12,50". Any other factor divides the
	 * amount in hundredths by the factor and rounds to a whole number: 1234.56 with factor 100
	 * gives 123456 / 100 = 1234.56, shown as "1235". The two company code and currency pairs
	 * tested first skip the lookup and always get two decimals.
	 */
	public static String roundAmountIfCurrencyRequieresRounded(String company_code, String currency, Double amount){
		String answer = "";
		Double factor= 1.0;
		Boolean checkFactor = true;
		
		// && binds tighter than ||, so the condition holds for either of the two pairs, compared
		// ignoring case.
		if(company_code.compareToIgnoreCase("pla")== 0 && currency.compareToIgnoreCase("pln")== 0 ||
				company_code.compareToIgnoreCase("nok")== 0 && currency.compareToIgnoreCase("nok")== 0){
			checkFactor = false;
		}
		
		if(checkFactor){
			String query = "SELECT DISTINCT factor FROM pm_cust_exchange_rates WHERE factor IS NOT NULL AND factor!=0 AND currency=?";
			List<Map<String,String>> listOfFactors = executeInternalQueryWithParameters(query, currency);
			if(listOfFactors != null && listOfFactors.size() > 0){
				// The query has no ORDER BY, so when a currency has several distinct factors, the
				// database decides which one ends up last in the list. A non-numeric factor is
				// logged and 1 is kept.
				String tempFactor = listOfFactors.get(listOfFactors.size()-1).get("factor");
				try{
					factor = Double.valueOf(tempFactor);
				}
				catch(NumberFormatException e){
					log.error("Nie udało się zmienić rekstu na double, tekst to: ".concat(tempFactor));
				}			
			}
		}
		
		if(factor.compareTo(Double.valueOf(1.0)) != 0){
			DecimalFormat df = new DecimalFormat("0");
			Long value = Math.round(Math.round(amount*100)/factor);
			answer = df.format(value).replace(".", ",");
		}
		else{
			DecimalFormat df = new DecimalFormat("0.00");
			Double value = Math.round(amount*100)/100.0;
			// DecimalFormat uses the default locale's decimal mark, and any "." it produces is
			// then turned into ",".
			answer = df.format(value).replace(".",",");				
		}
		
		return answer;
	}	
	
	/**
	 * Returns bank_type of the pm_cust_vendor row that matches the company code, the vendor
	 * number, and bank_account compared against banks, bkont, bankl and bankn combined with +.
	 * Returns "" unless exactly one row matches, so duplicate rows also give "".
	 */
	public static String getVendorBankType(String company_code, String vendor_number, String bank_account){
		String answer = "";
		
		String query = "SELECT bank_type FROM pm_cust_vendor WHERE company_code = ? AND vendor_number=? AND (banks + bkont + bankl + bankn) = ?";
		List<Map<String,String>> listOfData = executeInternalQueryWithParameters(query, company_code, vendor_number, bank_account);
		if(listOfData != null && listOfData.size() == 1){
			answer = listOfData.get(0).get("bank_type");
		}
		return answer;		
	}

	/**
	 * Creates a new Shark transaction, or logs and returns null when that fails. The transaction
	 * is finished by passing it to commitSharkTransaction, which also releases it.
	 */
	public static SharkTransaction setSharkTransaction(){
		
		SharkTransaction st = null;
		
		try {
			st = Shark.getInstance().createTransaction();
		} catch (Exception e) {
			log.error("Nie udało się utworzyć transakcji shark");
		}
		
		return st;
		
	}
	
	/**
	 * Commits st and returns true only if commit threw nothing. On any Throwable, Errors included,
	 * it empties Shark's caches for st and rolls st back, each step in its own try so one failure
	 * does not skip the next. In every case, processes locked by st are then unlocked and st is
	 * released, in that order. st must not be used after this call.
	 */
	public static Boolean commitSharkTransaction(SharkTransaction st){
		Boolean answer = true;
		
		try {
			st.commit();
		} catch (Throwable e) {
			answer = false;					
			log.error(e.getMessage(), e);
			try{
				Shark.getInstance().emptyCaches(st);
			}
			catch(Exception e2){
				log.error(e2.getMessage(), e2);
			}
			try {
				st.rollback();
			} catch (Exception e1) {
				log.error(e1.getMessage(), e1);
			}
		} finally{
			try {
				Shark.getInstance().unlockProcesses(st);
	        } catch (Exception e) {
	        	log.error(e.getMessage(), e);
	        }
	        try {
	              st.release();
	        } catch (Exception e) {	        	
	        	log.error(e.getMessage(), e);
	        }
		}
		
		return answer;
		
	}
	
}
