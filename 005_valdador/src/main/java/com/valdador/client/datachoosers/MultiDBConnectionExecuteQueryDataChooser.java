/*
 * Fills a form list from named SQL queries: each name in the semicolon-separated "NameForQuery"
 * custom key selects one or more query definitions. Each definition runs against the internal
 * database or against a connection returned by a class named in the definition, with its
 * placeholders bound from a comma-separated parameter list. Rows from every query are appended, in
 * order, to one list of maps from lower-cased column name to string. Each definition's count query
 * adds to a per-thread total that getDataChooserResultSize reports, and the combined list is paged
 * at the end.
 */
package com.valdador.client.datachoosers;

import com.talrarex.CUF.database.queryDataChooser.QueryDataChooser;
import com.talrarex.CUF.database.queryDataChooser.QueryDataChooserManager;
import com.talrarex.CUF.util.extension.CUFException;
import com.talrarex.CUF.util.extension.InternalDataBase;
import com.talrarex.util.classLoader.PlusClassLoader;
import com.talrarex.util.form.datachooser.DataChooser;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Klasa outSysData Choosera dla list wybieranych - korzystajacego ze zdefiniowanego identyfikatora zapytania,
 * gdzie zapytanie moze bye wykonane na wewnetrznej bazie danych lub na zewnetrznej baze danych
 */

public class MultiDBConnectionExecuteQueryDataChooser implements DataChooser
{
	public static Logger log = Logger.getLogger(MultiDBConnectionExecuteQueryDataChooser.class);
	/**
	 * Per-thread total of the count queries from the latest getDataChooserResult call, so the size
	 * must be read on the same thread after that call.
	 */
	private static final ThreadLocal<Integer> size = ThreadLocal.withInitial(() -> 0);
	/**
	 * Marker in an external configuration name that is replaced by a criteria value; see the
	 * substitution below.
	 */
	public static String DB_CON_VAR = "DBConnectionVariable";

	/**
	 * Metoda zwraca wynik zapytania do wyswietlenia na liscie wybieranej
	 */
    @Override
    public List<Map<String, String>> getDataChooserResult(int startItem, int limit, String orderProperty, String order, 
    		Map<String, String> criteria, Map<String, String> customKeys)
    {
    	log.trace("************************* ExecuteQueryDataChooser ********************");
    	List<Map<String,String>> allResults = new ArrayList<Map<String,String>>();
    	ArrayList<HashMap<String, String>> results = null;
    	Connection conn = null;
    	ResultSet rs = null;
    	ResultSet rsCount = null;
    	PreparedStatement pstmQuery = null;
    	PreparedStatement pstmCountQuery = null;
    	boolean pagedInQuery = false;
    	// Reset on every call, then summed over every query run below. getDataChooserResultSize
    	// returns this total from the latest call on the calling thread.
    	size.set(0);
    	    	
    	try
    	{
    		// A missing or blank NameForQuery ends the call with an error and a null result.
    		String names = customKeys.get("NameForQuery");
    		log.debug("names: " + names);
    		if(StringUtils.isBlank(names))
    			throw new CUFException("Brak pola NameForQuery w definicji Data Choosera na mapie");
    		// Names run in the order given, so "A;B" puts all rows of A's queries before those of
    		// B.
    		String [] namesTable = names.split(";");
    		for(String name : namesTable)
    		{
	    		log.info("Identyfikator zapytania name: " + name);
	    		List<QueryDataChooser> listOfQueries = QueryDataChooserManager.getQueryDataChooserForName(name);
	    		// A name with no stored definitions is only logged; the other names still run.
	    		if(listOfQueries != null && listOfQueries.size() > 0)
	    		{
	    			HashMap<String, String> row = null;
	    			for(int queryIndex = 0; queryIndex < listOfQueries.size(); ++queryIndex)
	    			{
			    		String parameters = listOfQueries.get(queryIndex).getParameters();
	    				String query = listOfQueries.get(queryIndex).getQuery();
			    		String countQuery = listOfQueries.get(queryIndex).getCountQuery();
			    		
			    		// A definition runs only when both its query and its count query are
			    		// non-blank; otherwise it is skipped with a warning and the remaining
			    		// definitions still run.
			    		if(StringUtils.isNotBlank(query) && StringUtils.isNotBlank(countQuery) && query.compareToIgnoreCase(" ") != 0 && countQuery.compareToIgnoreCase(" ") != 0)
			    		{
				    		String externaldb = listOfQueries.get(queryIndex).getExternalDB();
				    		if(externaldb != null && externaldb.compareToIgnoreCase("TRUE") == 0)
				    		{
				    			String externalDBConfName = listOfQueries.get(queryIndex).getExternalDBConfName();
				    			log.debug("Nazwa konfiguracji polaczenia z zewnetrzna baza danych: " + externalDBConfName);
				    			// The text from the marker up to the last character, which is
				    			// dropped, is split on "=" to get a criteria key. The name is then
				    			// cut one character before the marker and that criteria value is
				    			// appended. For "base_DBConnectionVariable=db]" this gives "base"
				    			// followed by the value of criteria "db".
				    			if(externalDBConfName.contains(DB_CON_VAR))
				    			{
				    				int iPos = externalDBConfName.indexOf(DB_CON_VAR);
				    				String varDef = externalDBConfName.substring(iPos, externalDBConfName.length()-1);
				    				String [] vars = varDef.split("=");
				    				String variableName = vars[1];
				    				String variableValue = criteria.get(variableName);
				    				externalDBConfName = externalDBConfName.substring(0, iPos-1) + variableValue;
				    				log.debug("Nowa zazwa konfiguracji polaczenia z zewnetrzna baza danych: " + externalDBConfName);	
				    			}
				    			String sClassFullName = listOfQueries.get(queryIndex).getFullClassName();
				    			log.debug("Pelna sciezka klasy do obslugi polaczenia z zewnetrzna baza danych: " + sClassFullName);
				    			// Checked after the substitution, because the final configuration
				    			// name is what is passed to the connecting class.
				    			if(!StringUtils.isNotBlank(query) || !StringUtils.isNotBlank(externalDBConfName) || !StringUtils.isNotBlank(sClassFullName))
				    				throw new CUFException("Brak odpowiednich parametrow do uzyskania polaczenia z zewnetrzna baza danych. Sprawdz definicje: " +
				    					name + " w tabeli pm_querydatachooser");
				    			
				    			log.info("Zapytanie wykonywane na zewnetrznej bazie danych");
				    			PlusClassLoader plusClassLoader = new PlusClassLoader();
				    			Object[] oMethodArgs = new Object[1];
				    			oMethodArgs[0] = externalDBConfName;
				    			Class<?>[] cMethodArgs = new Class[1];
				    			cMethodArgs[0] = String.class;
								try
								{
									log.info("Proba wywolania funkcji GetExternalDBConnection w celu uzyskania polaczenia z zewnetrzna baza danych");
				    				// The named class must provide
				    				// GetExternalDBConnection(String). Any failure here, including
				    				// a null or closed connection, surfaces as one generic
				    				// CUFException and the cause is logged.
				    				conn = (Connection)plusClassLoader.executeClassMethod(sClassFullName, "GetExternalDBConnection", oMethodArgs, cMethodArgs);
				    				if(conn == null || conn.isClosed())
				    					throw new CUFException("Brak polaczania z zewnetrzna baza danych");						
								} catch(Exception e)
								{
									log.error(e.getMessage(), e);
									throw new CUFException("Blad w definicji klasy, metody lub brak definicji dla funkcji uzyskiwania polaczenia z zewnetrzna bazy danych");
								}
				    		} else
				    		{
			    				log.info("Zapytanie wykonywane na wewnetrznej bazie danych. Proba uzyskania polaczenia z wewnetrzna baza danych");
				    			// Every definition gets its own connection, which is closed at the
				    			// end of its iteration.
				    			conn = InternalDataBase.connect();
				    			if(conn == null || conn.isClosed())
			    					throw new CUFException("Brak polaczania z wewnetrzna baza danych");
				    		}
		    				
				    		// The limit -1 keeps trailing empty pieces, so the piece count is
				    		// always the number of '?' plus one; "a=? and b=?" splits into three
				    		// pieces, giving two placeholders.
				    		String [] queryTable = query.split("[?]", -1);
				    		String [] queryCountTable = countQuery.split("[?]", -1);
				    		pstmQuery = conn.prepareStatement(query);
				    		// Both statements come from the same connection, and each count-query
				    		// placeholder is bound alongside the matching main-query placeholder.
				    		pstmCountQuery = conn.prepareStatement(countQuery);
				    		// Position of the next count-query placeholder. It moves forward with
				    		// every parameter but steps back for startItem, endItem and limit,
				    		// which are bound only in the main query, so the count query must hold
				    		// the other placeholders in the same order. With
				    		// "DCKEY,limit,startItem" and a count query with one '?', DCKEY binds
				    		// count position 1 and the other two leave it at 2, past that query's
				    		// only placeholder.
				    		int indexForCountQuery = 1;
				    		if(queryTable.length > 1)
				    		{
				    			// A query with placeholders needs a parameter list; a blank list
				    			// or the literal "NULL" stops the whole call, which then returns
				    			// null.
				    			if(!StringUtils.isNotBlank(parameters) || parameters.compareToIgnoreCase("NULL") == 0)
				    				throw new CUFException("Nie podano parameters w tabeli pm_querydatachooser");
				    			log.debug("Parameters: " + parameters);
				    			//parameters - dopuszczalne wartosci
				    			//DCKEY - pobrac wartosc z GetDataChooserContentServlet_parameter_query
				    			//wartosc statyczna (liczba lub ciag) - wartosc statyczna
				    			//nazwa pola z formularza criteria - pobrac wartosc z pola formularza	
				    			//startItem = wartosc startItem - pobrac wartosc z funkcji
				    			//endItem = wartosc startItem+limit - pobrac wartosc z funkcji
				    			//limit = wartosc limit - pobrac wartosc z funkcji
				    			String [] parametersTableWithTypes = parameters.split(",");
				    			// Each placeholder needs exactly one list entry, so two '?' need
				    			// an entry such as "a,b".
				    			if(queryTable.length-1 != parametersTableWithTypes.length)
				    				throw new CUFException("Niezgodnosc ilosci podanych parametrow z iloscia parametrow w zapytaniu lub blad w zapytaniu liczenia rezultatow");
				    			for(int nIndex = 1; nIndex < queryTable.length; ++nIndex)
				    			{
				    				// An entry is a name optionally followed by ":" and a type;
				    				// without a type the value is bound as a string.
				    				String [] parametersTable = parametersTableWithTypes[nIndex-1].split(":");
									if(parametersTable[0].compareToIgnoreCase("DCKEY") == 0)
									{
										log.debug("Parametr " + nIndex +": query key");
										// DCKEY always takes the criteria value stored under
										// GetDataChooserContentServlet_parameter_query.
										String text = criteria.get("GetDataChooserContentServlet_parameter_query");
										if(parametersTable.length == 2) //podano typ dla wartosci
										{
											pstmQuery = SetParameterForStatement(pstmQuery, nIndex, parametersTable[1], text);
											if(indexForCountQuery < queryCountTable.length)
												pstmCountQuery = SetParameterForStatement(pstmCountQuery, indexForCountQuery, parametersTable[1], text);
										} else //nie podano typu - jako domyslny typ przyjeto typ String 
										{
											pstmQuery = SetParameterForStatement(pstmQuery, nIndex, "string", text);
											if(indexForCountQuery < queryCountTable.length)
												pstmCountQuery = SetParameterForStatement(pstmCountQuery, indexForCountQuery, "string", text);
										}
									} else 
									{
										// A criteria value under the entry's name wins over the
										// startItem, endItem and limit keywords and over the
										// constant case, so a form field with one of those names
										// replaces the paging value.
										String text = criteria.get(parametersTable[0]);
										if(text != null)	
										{
											log.debug("Parametr " + nIndex +": FormCriteria");
											if(parametersTable.length == 2) //podano typ dla wartosci
											{
												pstmQuery = SetParameterForStatement(pstmQuery, nIndex, parametersTable[1], text);
												if(indexForCountQuery < queryCountTable.length)
													pstmCountQuery = SetParameterForStatement(pstmCountQuery, indexForCountQuery, parametersTable[1], text);
											} else //nie podano typu - jako domyslny typ przyjeto typ String 
											{
												pstmQuery = SetParameterForStatement(pstmQuery, nIndex, "string", text);
												if(indexForCountQuery < queryCountTable.length)
													pstmCountQuery = SetParameterForStatement(pstmCountQuery, indexForCountQuery, "string", text);
											}
										} else if(parametersTable[0].equals("startItem"))
										{	
											log.debug("Parametr " + nIndex +": startItem");
											// Binding startItem here means the query pages itself,
											// so the final sublist later starts from row 0.
											pstmQuery.setInt(nIndex, startItem);
											pagedInQuery = true;
											if(indexForCountQuery <= queryCountTable.length)
												--indexForCountQuery;
										} else if(parametersTable[0].equals("endItem"))
										{
											log.debug("Parametr " + nIndex +": endItem");
											// endItem is startItem plus limit, so 20 and 10 give
											// 30.
											pstmQuery.setInt(nIndex, startItem+limit);
											if(indexForCountQuery <= queryCountTable.length)
												--indexForCountQuery;
										} else if(parametersTable[0].equals("limit"))
										{
											log.debug("Parametr " + nIndex +": limit");
											pstmQuery.setInt(nIndex, limit);
											if(indexForCountQuery <= queryCountTable.length)
												--indexForCountQuery;
										} else
										{
											// Any other name with no criteria value is bound as a
											// literal, so "5:int" binds the integer 5 and "abc"
											// binds the string "abc".
											log.debug("Parametr " + nIndex +": stala wartosc");
											if(parametersTable.length == 2) //podano typ dla wartosci
											{
												pstmQuery = SetParameterForStatement(pstmQuery, nIndex, parametersTable[1], parametersTable[0]);
												if(indexForCountQuery < queryCountTable.length)
													pstmCountQuery = SetParameterForStatement(pstmCountQuery, indexForCountQuery, parametersTable[1], parametersTable[0]);
											} else //nie podano typu - jako domyslny typ przyjeto typ String
											{
												pstmQuery = SetParameterForStatement(pstmQuery, nIndex, "string", parametersTable[0]);
												if(indexForCountQuery < queryCountTable.length)
													pstmCountQuery = SetParameterForStatement(pstmCountQuery, indexForCountQuery, "string", parametersTable[0]);
											}
										}
									}
									++indexForCountQuery;
				    			}
				    		}
							log.debug("Query: " + query);
							log.debug("CountQuery: " + countQuery);
				    		results = new ArrayList<HashMap<String, String>>();
				    		rs = pstmQuery.executeQuery();
				    		ResultSetMetaData rsmd = rs.getMetaData();
				    		int numColumns = rsmd.getColumnCount();
				    		while(rs.next())
				    		{
				    			HashMap<String,String> oneRow = new HashMap<String,String>();
				    			// Values are read by column name and stored under the lower-cased
				    			// name, with SQL NULL stored as an empty string.
				    			for(int i = 1; i < numColumns+1; ++i)
				    			{
				    				String columnName = rsmd.getColumnName(i);
				    				String oneValue = rs.getString(columnName);
				    				columnName = columnName.toLowerCase();
				    				if(oneValue == null)
				    					oneValue = "";
				    				oneRow.put(columnName, oneValue);
				    			}
				    			results.add(oneRow);
				    		}
				    		
				    		// Only the first column of the count query's first row is added; a
				    		// count query returning no rows adds nothing.
				    		rsCount = pstmCountQuery.executeQuery();
				    		if (rsCount.next())
				    			size.set(size.get() + rsCount.getInt(1));
				    		
				    		if (results != null && results.size() > 0)	    	
				    		{   	    			
				    			// Each row is copied into a new map holding the keys of the
				    			// query's first row, then appended to the combined list.
				    			Iterator<String> mappings = results.get(0).keySet().iterator();
					    		String[] mappingsTable = new String[results.get(0).size()];
					    		int nrOfMappings = 0;
					    		while(mappings.hasNext()) //pobranie wszystkich wartosci rezultatu
				    	    	{
				    	    		String oneMapping = mappings.next();
				    	    		log.debug("Mapping: " + oneMapping);
				    	    		mappingsTable[nrOfMappings] = oneMapping;
				    	    		++nrOfMappings;
				    	    	}
				    	    	for(int j = 0; j < results.size(); ++j)
				    	    	{
				    	    		//nowa mapa dla rekordu
				    	    		row = new HashMap<String, String>();
				    	    		for(int i = 0; i < nrOfMappings; ++i)
				    	    			row.put(mappingsTable[i], results.get(j).get(mappingsTable[i]));
				    	    		allResults.add(row);
				    	    	}
				    		} else log.info("Brak wynikow zapytania");
				    		// Resources are closed and set to null so that the finally block does
				    		// not close them again, and the next definition can open its own.
				    		rsCount.close();
				    		rsCount = null;
				    		rs.close();
				    		rs = null;
				    		pstmCountQuery.close();
				    		pstmCountQuery = null;
				    		pstmQuery.close();
				    		pstmQuery = null;
				    		if(!conn.isClosed())
				    			conn.close();
				    		conn = null;
			    		} else log.warn("Niepoprawnie zdefiniowane zapytania dla identyfikatora " + name);
	    			}
	    		} else log.warn("Brak zapytan dla identyfikatora " + name);
    		}
    	
    		log.info("Calkowita liczba wynikow: " + size.get());

    		// Paging is applied to the combined list of all queries, from row 0 when a query
    		// already binds startItem. With startItem 20, limit 10
    		// and 25 rows, rows 20 to 24 are returned. A start past the end, such as 30, resets to
    		// 0 and returns all 25 rows. The returned list is a view backed by allResults.
	    	int nStartItem  = pagedInQuery ? 0 : startItem;
    		int nEndItem = nStartItem + limit;
    		
    		if(nEndItem > allResults.size())
    			nEndItem = allResults.size();
    		if(nStartItem > nEndItem)
    			nStartItem = 0;
			return allResults.subList(nStartItem, nEndItem);
    		
    	} catch(CUFException e)
    	{
    		// Configuration errors raised as CUFException are logged by message alone. Both catch
    		// paths return null, and the thread total keeps whatever the count queries had already
    		// added.
    		log.error(e.getMessage());
    		return null;
    	} catch(Exception e)
    	{
    		log.error(e.getMessage(),e);
    		return null;
    	} finally {
    		try
    		{
    			
	    		// Runs after success or failure and closes only what an interrupted iteration left
	    		// open.
	    		if(rsCount != null)
	    			rsCount.close(); 			
	    		if(rs != null)
	    			rs.close();
	    		if(pstmCountQuery != null)
	    			pstmCountQuery.close();
	    		if(pstmQuery != null)
	    			pstmQuery.close();
	    		if(conn != null && !conn.isClosed())
	    			conn.close();
    		} catch (SQLException e) 
    		{
    			log.error(e.getMessage(),e);
    		}
    	}
    }

    /**
     * Metoda zwraca liczbe wynikow zapytania
     */
    @Override
    public int getDataChooserResultSize(Map<String, String> criteria, Map<String, String> customKeys)
    {
    	log.trace("************************* getDataChooserResultSize ********************");
    	// No query runs here; this reads the total left by getDataChooserResult on this thread.
    	return size.get();
    }
    
    /**
     * Metoda ustawiajaca wartosc parametru dla statement w zaleznosci od typu
     */
    private static PreparedStatement SetParameterForStatement(PreparedStatement pstm, int index, String sType, String sValue) throws SQLException
    {
    	log.debug(
    			(new StringBuilder()).append("************ SetParameterForStatement(index=")
    			.append(String.valueOf(index))
    			.append(", sType=")
    			.append(sType)
    			.append(", sValue=")
    			.append(sValue)
    			.append(") ************")
    			.toString()); 
    	
    	// Types are matched ignoring case, and an unrecognised type sets nothing at that index. A
    	// blank value binds 0 for the numeric types and the epoch for timestamp and date.
    	// Timestamp and date text must follow the forms accepted by Timestamp.valueOf and
    	// Date.valueOf. A conversion failure, such as "abc" for int, is logged at debug level and
    	// leaves the index unset. The same statement object is returned.
    	try
    	{
    		//obsluga roznych typow danych
    		if(sType.compareToIgnoreCase("string") == 0)
    		{
    			pstm.setString(index, sValue);
    		}else if(sType.compareToIgnoreCase("int") == 0 || sType.compareToIgnoreCase("int8") == 0
    				|| sType.compareToIgnoreCase("integer") == 0)
    		{
    			if(StringUtils.isNotBlank(sValue))
    				pstm.setInt(index, Integer.valueOf(sValue));
    			else pstm.setInt(index, 0);
    		}else if(sType.compareToIgnoreCase("float") == 0 || sType.compareToIgnoreCase("float8") == 0)
    		{
    			if(StringUtils.isNotBlank(sValue))
    				pstm.setFloat(index, Float.valueOf(sValue));
    			else pstm.setFloat(index, 0);
    		}else if(sType.compareToIgnoreCase("double") == 0 || sType.compareToIgnoreCase("double8") == 0)
    		{
    			if(StringUtils.isNotBlank(sValue))
    				pstm.setDouble(index, Double.valueOf(sValue));
    			else pstm.setDouble(index, 0);
    		}else if(sType.compareToIgnoreCase("timestamp") == 0)
    		{
    			if(StringUtils.isNotBlank(sValue))
    				pstm.setTimestamp(index, Timestamp.valueOf(sValue));
    			else pstm.setTimestamp(index, new Timestamp(0));
    				
    		}else if(sType.compareToIgnoreCase("date") == 0)
    		{
    			if(StringUtils.isNotBlank(sValue))
    				pstm.setDate(index, Date.valueOf(sValue));
    			else pstm.setDate(index, new Date(0));
    		}
    	} catch (Exception e)
    	{
    		log.debug(e.getMessage(), e);
    	}
    	
    	return pstm;    	
    }
}
