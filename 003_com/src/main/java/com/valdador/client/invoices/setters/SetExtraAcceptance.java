package com.valdador.client.invoices.setters;

import com.talrarex.database.DBManagement;
import com.valdador.pwfl.form.acceptance.VariablesSetter;
import com.valdador.pwfl.form.stereotype.Setter;
import com.valdador.pwfl.form.util.object.AcceptanceActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.search.sql.SQLBuilder;
import com.valdador.pwfl.search.sql.SQLFinder;
import com.valdador.pwfl.util.FinderFactory;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.hibernate.type.StandardBasicTypes;

/**
 * Sets czy_do_akceptacji_zarzadu and faktura_zgodna. The seven parameters are the columns of the
 * row table checked against pm_custom_warunki.
 */
@Setter(
		description = "Sprawdzenie, czy jest wymagana akceptacja zarządu - parametrami są kolumny tabeli",
		parameters = {"Kolumna 1", "Kolumna 2", "Kolumna 3", "Kolumna 4", 
				"Kolumna 5", "Kolumna 6", "Kolumna 7"}
		)
public class SetExtraAcceptance implements VariablesSetter {

	private static Logger log = Logger.getLogger(SetExtraAcceptance.class);

	@SuppressWarnings("deprecation")
	@Override
	public Map<String, Object> set(AcceptanceActivityForm form, CustomParameter... parameters) {

		// Only the first seven parameters are used. Fewer than seven throws, and set returns null.
		int MPK_TAB_COLUMNS_SIZE = 7;
		Map<String, Object> mProcessMap = null;
		log.debug("Setter SetExtraAcceptance - start");

		try {
			mProcessMap = form.getProcessContext();
			double minValue = -1;
			minValue = getAmountFromDB("minimalna_faktury");
			// -1 is getAmountFromDB's failure value, so a stored threshold of -1 cannot be told
			// apart from an error.
			if (minValue == -1) {
				throw new Exception("Kwota graniczna minimalna_faktury nie została pobrana");
			}
			String objCzyZarzad = (String) mProcessMap.get("czy_do_akceptacji_zarzadu");
			String objCzyZgodna = (String) mProcessMap.get("faktura_zgodna");
			// kwota_netto must be a Double in the process map. A null fails on unboxing, and set
			// returns null.
			double kwotaNetto = (Double) mProcessMap.get("kwota_netto");
			// Amounts are compared by magnitude: -1500 is treated as 1500.
			if(kwotaNetto <0){
			    kwotaNetto = kwotaNetto * -1;
			}

			// At or below the minimum, the lines are not checked at all.
			if (kwotaNetto <= minValue) {
				//dla faktur <= minimalna_faktury czy_do_akceptacji_zarzadu="NIE"
				objCzyZarzad = "NIE";
				objCzyZgodna = "TAK";
			} else {
				//pozostale przypadki
				String czySpelnia = "NIE";

				CustomParameter[] mpkTableVars = new CustomParameter[MPK_TAB_COLUMNS_SIZE];
				for (int i = 0; i < MPK_TAB_COLUMNS_SIZE; i++) {
					mpkTableVars[i] = parameters[i];
				}

				//sprawdza zgodnosc
				czySpelnia = checkLines(mpkTableVars);

				// For "NIE" or "error", both variables keep their current process values.
				if (czySpelnia.compareToIgnoreCase("TAK") == 0) {
					double maxValWithoutOrder = -1;
					//wartość faktury > faktury_bez_zam_max -> czy_do_akceptacji_zarzadu="TAK"
					maxValWithoutOrder = getAmountFromDB("faktury_bez_zam_max");
					
					//faktura jest zgodna
					objCzyZgodna = "TAK";
					
					if (maxValWithoutOrder == -1) {
						throw new Exception("Kwota graniczna faktury_bez_zam_max nie została pobrana");
					}
					
					// With a limit of 10000, 10000 gives NIE and 10000.01 gives TAK.
					if (kwotaNetto <= maxValWithoutOrder) {
						objCzyZarzad = "NIE";
					} else {
						objCzyZarzad = "TAK";
					}
				}

			}//ustawienie
			mProcessMap.put("czy_do_akceptacji_zarzadu", objCzyZarzad);
			mProcessMap.put("faktura_zgodna", objCzyZgodna);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			return null;
		}

		log.debug("Setter SetExtraAcceptance - end");
		return mProcessMap;
	}

	/**
	 * Pobieranie kwoty granicznej
	 * 
	 * @param sAmountId nazwa zmiennej kwoty granicznej
	 * @return kwota graniczna lub -1 w razie bledu
	 */
	public static double getAmountFromDB(String sAmountId) {
		double kwotaGraniczna = 0;
		
		log.debug("Pobieranie kwoty granicznej : " + sAmountId);
		
		SQLBuilder sqlQuery = null;
		SQLFinder sqlFinder = null;
		String query = null;
		List<Map<String, Object>> data = null;
		try {
			// sAmountId goes straight into the SQL text. Both calls in this class pass fixed
			// names.
			query = "SELECT kwota_graniczna FROM pm_custom_of_kwota_gr where nazwa_zmiennej='" + sAmountId + "'";
			log.info("Find kwota graniczna query: " + query);
			sqlQuery = new SQLBuilder();
			sqlFinder = FinderFactory.getSQLFinder();
			sqlQuery.setQuery(query);
			sqlQuery.addScalar("kwota_graniczna", StandardBasicTypes.DOUBLE);
			data = sqlFinder.find(sqlQuery);

			if (data != null && data.size()> 0) {
				Map<String, Object> oneResult = data.get(0);
				// Only the first row is used. A null value fails on unboxing, and the method
				// returns -1.
				kwotaGraniczna = (Double) oneResult.get("kwota_graniczna");
			}else{
				throw new NullPointerException("Nie znaleziono kwoty granicznej" + sAmountId);
			}
		} catch (Exception e) {
			kwotaGraniczna = -1;
			log.error("Blad podczas pobierania kwoty granicznej " + e.getMessage());
		}
		log.info("Zakonczono pobieranie kwoty: "  +  kwotaGraniczna);
		return kwotaGraniczna;
	}

	/**
	 * Sprawdza zgodnosc wierszy tabeli z warunkami z bazy
	 * 
	 * @return "TAK", "NIE" lub "error"
	 */
	public String checkLines(CustomParameter[] table) {
		// Every row must satisfy some condition, and checking stops at the first row that does
		// not. No rows gives TAK. An exception sets fullfilled to false, so "error" is returned.
		boolean fullfilled = true;
		String results = "NIE";
		try {
			String[] tableColumnsIds = getIdsFromCustomParameters(table);
			List<String> tableRows = getTableValuesFromCustomParameters(table);
			for(String row:tableRows){
				if(fullfilled){
					// The limit -1 keeps trailing empty cells, so "a;;" still yields three values,
					// one per column.
					String[] rowArray = row.split(";", -1);
					fullfilled = getConditionsForTableRow(tableColumnsIds, rowArray);
				} else {
					break;
				}
			}
		} catch (Exception e) {
			fullfilled = false;
			results = "error";
			log.error("Blad podczas sprawdzania warunkow zgodnosci z bazy: " + e.getMessage(), e);
		}
		if (fullfilled) {
			// jezeli spelnia zwroc TAK
			results = "TAK";
		}
		return results;
	}

	/**
	 * Pobiera wartosci komorek w tabeli przekazanego w parametrach formalnych settera
	 * @param parameters - tablica customParameterów (każdy customParameter to pojedyncza kolumna)
	 * @return lista wierszy, wartosci komorek rozdzielone znakiem ';'
	 */
	public List<String> getTableValuesFromCustomParameters(CustomParameter[] parameters){
		log.debug("Pobieranie wartości z tabeli na podstawie parametrów formalnych settera");
		List<String> rows = new ArrayList<String>();
		int paramValueSize = getTableSizeForCustomParameters(parameters);
		if(paramValueSize > 0){
			StringBuffer[] sbArray = new StringBuffer[paramValueSize]; 
			for(int i=0;i<paramValueSize;i++){
				sbArray[i] = new StringBuffer();
			}
			for(CustomParameter param:parameters){
				String[] paramValues = null;
				// Each column may hold at most paramValueSize values, or the loop below goes out
				// of bounds. split(";", -1) keeps trailing empty values, so "a;b;" yields three.
				if(paramValueSize > 1){
					paramValues = param.getValue().split(";", -1);
				} else {
					paramValues = new String[1];
					paramValues[0] = param.getValue();
				}
				for(int i = 0;i<paramValues.length;i++){
					//przykladowo
					//parameter1 = "a;b;c;d"
					//parameter2 = "e;f;g;h"
					//paramValueSize = 4
					//paramValues = {"a", "b", "c", "d"}
					//StringBuffer[0] --> a;e;
					//StringBuffer[1] --> b;f;
					//StringBuffer[2] --> c;g;
					//StringBuffer[3] --> d;h;
					sbArray[i].append(paramValues[i]).append(";");
				}
			}
			for(StringBuffer sb:sbArray){
				// Removes the trailing ';' appended after the last cell.
				rows.add(sb.substring(0, sb.length() - 1));
			}
		}
		return rows;
	}
	
	/**
	 * Pobiera rozmiar tabeli - zakłada że kolumny nie są puste i mają taką samą ilość komórek
	 */
	public int getTableSizeForCustomParameters(CustomParameter[] parameters){
		// The size comes from the first column containing ';': "1;2;3" gives 3. With no ';', any
		// non-empty column gives 1 row, and all-empty gives 0.
		boolean allEmpty = true;
		for(CustomParameter param:parameters){
			String paramValue = param.getValue();
			if(paramValue.contains(";")){
				return paramValue.split(";", -1).length;
			} else {
				if(!paramValue.equals("")){
					allEmpty = false;
				}
			}
		}
		if(!allEmpty){
			return 1;
		} else {
			return 0;
		}
	}
	
	/**
	 * Pobiera id customowych parametrów z parametrów formalnych settera
	 */
	public String[] getIdsFromCustomParameters(CustomParameter[] parameters){
		String[] idsTable = new String[parameters.length];
		for(int i=0;i<parameters.length;i++){
			idsTable[i] = parameters[i].getId();
		}
		return idsTable;
	}

	/**
	 * Sprawdza, czy wiersz tabeli spelnia ktorys z warunkow zapisanych w bazie
	 * @param tableHeaders id kolumn tabeli
	 * @param rowValues wartosci komorek wiersza
	 */
	public boolean getConditionsForTableRow(String[] tableHeaders, String[] rowValues) throws Exception {
		// The row passes when any stored condition is true. The conditions are read again for
		// every row.
		boolean fullfilled = false;
		
		SQLBuilder sqlQuery = null;
		SQLFinder sqlFinder = null;
		String query = null;
		List<Map<String, Object>> data = null;
		
		Connection con = null;
		Statement stmt = null;
		
		try {
			sqlQuery = new SQLBuilder();
			sqlFinder = FinderFactory.getSQLFinder();
			query  = "SELECT warunek FROM pm_custom_warunki";
			sqlQuery.setQuery(query);
			data = sqlFinder.find(sqlQuery);
			
			ListIterator<Map<String, Object>> it = data.listIterator();
			while(it.hasNext() && !fullfilled){
				Map<String, Object> row = it.next();
				String condition = String.valueOf(row.get("warunek"));
				// A blank condition stops the search, so later conditions are never tried. A null
				// column becomes "null", which is not blank.
				if(StringUtils.isBlank(condition)){
					break;
				} else {
					log.info("********* --> Warunek przed podstawieniem zmiennych : " + condition);
					for (int i = 0; i < tableHeaders.length; i++) {
						log.debug("Warunek: " + condition);
						String literal = toSqlLiteral(rowValues[i]);
						// The quoted form '<id>' is replaced first, so surrounding quotes are not
						// kept around the literal. With cell O'Neil, "mpk = '<id>'" becomes mpk =
						// E'O''Neil'.
						condition = condition.replace("'<" + tableHeaders[i] + ">'", literal);
						condition = condition.replace("<" + tableHeaders[i] + ">", literal);
					}
				
					log.info("********* --> Sprawdzam warunek : " + condition);
					
					// The condition is evaluated as the body of a PL/pgSQL function that is
					// overwritten for each condition and then selected.
					query = (new StringBuilder())
							.append("CREATE OR REPLACE FUNCTION pg_temp.sprawdzLinie() RETURNS boolean AS $BODY$ ")
							.append("BEGIN ")
							.append("RETURN ")
							.append(condition).append("; ")
							.append("END; ")
							.append("$BODY$ ")
							.append("LANGUAGE 'plpgsql';")
							.toString();
					
					// zamkniecie polaczenia z poprzedniego warunku
					if (stmt != null) {
						stmt.close();
					}
					if (con != null) {
						con.close();
					}
					con = DBManagement.ConnectToDB();
					stmt = con.createStatement();
					stmt.executeUpdate(query);
					
					query = "SELECT  pg_temp.sprawdzLinie()";
					log.debug("Wykonuje zapytanie: " + query);
					// Only the first column of the first row is read. SQL NULL reads as false.
					ResultSet rs = stmt.executeQuery(query);
					if(rs.next()){
						fullfilled = rs.getBoolean(1);
					}
				}
			}
		} catch (Exception e) {
			// Any database error counts as the row not passing.
			log.error(e.getMessage(), e);
			fullfilled = false;
		} finally {
			if (con != null) {
				con.close();
			}
			if (stmt != null) {
				stmt.close();
			}
		}
		log.info("******* Zakonczono sprawdzanie warunkow dla pojedynczej linii. Warunki spelnione: " + fullfilled);
		return fullfilled;
	}

	/**
	 * Zamienia wartosc komorki na literal tekstowy SQL
	 */
	private static String toSqlLiteral(String value) {
		String text = String.valueOf(value);
		// An E'' literal treats '\' as an escape, so backslashes are doubled. '$' becomes \x24 so
		// a cell cannot close the $BODY$ quoting. "a'b$" becomes E'a''b\x24', and null becomes
		// E'null'.
		return "E'" + text.replace("\\", "\\\\").replace("'", "''").replace("$", "\\x24") + "'";
	}

}
