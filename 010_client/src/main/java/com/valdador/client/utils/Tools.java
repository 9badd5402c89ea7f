/*
 * Static helpers for numbers, fixed-width text rows and named sequences stored in the pm_sequences
 * table. setString pads or cuts one field, and generateRow chains it into a single record line.
 * The sequence helpers build SQL by hand, with quotes in the name doubled. Reading a current value
 * falls back to SequencesUtils on any failure, and that fallback can create and advance the
 * sequence.
 */
package com.valdador.client.utils;

import com.valdador.cuf.sql.query.DMLQuery;
import com.valdador.cuf.sql.query.QueryExecutor;
import com.valdador.cuf.util.CufComponentFactory;
import com.valdador.pwfl.search.sql.SQLBuilder;
import com.valdador.pwfl.search.sql.SQLFinder;
import com.valdador.pwfl.util.FinderFactory;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.hibernate.type.StandardBasicTypes;

public class Tools
{
	private static Logger log = Logger.getLogger(Tools.class);
	
	public static double round2(double value ) 
	{
		return round2(value, 2);
	}  
	
	/**
	 * Scales by 10^precision, rounds to the nearest whole number with halves going up, then scales
	 * back. For example, 1.2367 at precision 2 becomes 123.67, then 124, then 1.24.
	 */
	public static double round2(double value, int precision ) 
	{	
		double result = value * Math.pow( 10, precision ); 	 
		result = Math.round( result ); 
		result = result / Math.pow( 10, precision ); 

		return result; 
	}  
	
	/**
	 * The string must not be null. Shorter input is padded to exactly liczbaMiejsc characters and
	 * longer input is cut from the right. Type N turns dots into commas and pads spaces on the
	 * left, so "3.5" at width 6 gives "   3,5". Type L pads zeros on the left, so "12" at width 5
	 * gives "00012". Any other type, or null, pads spaces on the right.
	 */
	public static String setString(String string, int liczbaMiejsc, String sType)
	{
		int dlugoscStringa = string.length();
		
		if (dlugoscStringa < liczbaMiejsc)
		{
			//Uzupełniam
			int roznica = liczbaMiejsc - dlugoscStringa;
			
			for (int i = 0; i < roznica; i++) 
			{
				// The dot swap sits inside the padding loop, so it only runs when padding is
				// needed. An N value that already fits keeps its dots.
				if (sType != null && sType.compareToIgnoreCase("N") == 0)
				{
					//Zamieniam . na ,
					string = string.replace('.', ',');
					//Dopełniam spacją z lewej
					string = " " + string;
				}
				else if (sType != null && sType.compareToIgnoreCase("L") == 0)
				{
					string = "0" + string;
				}
				else
				{
					string = string + " "; //T+
				}
			}
		}
		else if (dlugoscStringa > liczbaMiejsc)
		{
			//Przycinam
			string = string.substring(0, liczbaMiejsc);
		}
		
		return string;
	}
	
	/**
	 * param[0] is appended as it is. Every later field has a fixed width, which adds up to 221
	 * characters, plus 3 more for I1 rows. The array needs at least 21 entries, and 22 for I1
	 * rows. param[20] is written before param[17] to param[19], and five fields are always blank.
	 */
	public static StringBuffer generateRow(String[] param)
	{
		StringBuffer sbPrnFileLine = new StringBuffer();

		sbPrnFileLine.append(param[0]); // Typ rekordu  		2
		sbPrnFileLine.append(setString(param[1],  9, "L")); // Nr zlecenia  		9
		sbPrnFileLine.append(setString(param[2],  8, "L")); // Nr kolejny operacji  		8
		sbPrnFileLine.append(setString(param[3], 10, "T")); // Nr wyrobu gotowego  		18
		sbPrnFileLine.append(setString(param[4], 10, "T")); // Nr zlecenia nadrzędnego  		28
		sbPrnFileLine.append(setString(param[5], 24, "T")); // Numer inventory instancji  		52
		sbPrnFileLine.append(setString(param[6],  8, "T")); // Liczba przerobiona  		60
		sbPrnFileLine.append(setString(param[7],  8, "T")); // Liczba zmotywowana  		68
		sbPrnFileLine.append(setString(param[8], 17, "N")); // Czas prac trwajacych  		85
		sbPrnFileLine.append(setString(param[9],  2, "T")); // Jednostka  		87
		sbPrnFileLine.append(setString(param[10], 17, "T")); // Czas prac zakończonych  		104
		sbPrnFileLine.append(setString(param[11],  3, "T")); // Jednostka  		107
		sbPrnFileLine.append(setString(param[12],  2, "T")); // Prawa zapis- informacji  		109
		sbPrnFileLine.append(setString(param[13], 13, "N")); // Liczba brakow na wyrobie  		122
		sbPrnFileLine.append(setString(param[14],  8, "T")); // Data wykonania prac  		130
		sbPrnFileLine.append(setString(param[15], 10, "T")); // Nr identyf. maszyny / pracownika  		140
		sbPrnFileLine.append(setString(param[16],  8, "T")); // Data zakonczenia operacji  		148
		sbPrnFileLine.append(setString(param[20],  8, "T")); // Czas przezbrojenia  		156
		sbPrnFileLine.append(setString("", 8, "T")); // Grupa stanowiska  		164
		sbPrnFileLine.append(setString("", 8, "T")); // Nr transakcji IBDC  		172
		sbPrnFileLine.append(setString("", 8, "T")); // Liczba braków  		180
		sbPrnFileLine.append(setString("", 8, "T")); // Data dyspozycji na produkcję  		188
		sbPrnFileLine.append(setString("", 8, "T")); // Czas skracania operacji  		196
		// Only I1 rows carry param[17] and the trailing 3-character param[21]. Other rows get
		// blanks here and end 3 characters sooner.
		if (param[0].equals("I1"))
			sbPrnFileLine.append(setString(param[17],  5, "T")); // Dodatkowa liczba IN  		201
		else
			sbPrnFileLine.append(setString("",  5, "T")); // Dodatkowa liczba IN  		201
		sbPrnFileLine.append(setString(param[18],  3, "T")); // Powód – zespół materiałowy  		204
		sbPrnFileLine.append(setString(param[19],  8, "T")); // Czas → okres pocz.+ godzina  = przest.  		212
		if (param[0].equals("I1"))
			sbPrnFileLine.append(setString(param[21],  3, "T")); // Ostatnia operacja  		215
		
		return sbPrnFileLine;
	}
	
	/**
	 * Returns null when no row matches the name. The value is read as a string scalar and then
	 * parsed with Long.valueOf.
	 */
	public static Long getCurrentSequenceValue(String seqName)
	{
		try
		{
		 	String query = getCurrentSequenceValueQuery(seqName);
	        SQLFinder sqlFinder = FinderFactory.getSQLFinder();
	        SQLBuilder sqlBuilder = new SQLBuilder(query);
	        sqlBuilder.addScalar("currval", StandardBasicTypes.STRING);
	        List<Map<String, Object>> resultData = sqlFinder.find(sqlBuilder);
	        if (resultData.isEmpty()) 
	        {
	        	return null;
	        }
	        
	        // A value that is not a number makes this throw, and that also sends control to the
	        // fallback below.
	        return Long.valueOf((String) resultData.get(0).get("currval"));
		}
		catch (Exception ex)
		{
			// Gdy odczyt się nie powiedzie, sięgam do serwisu sekwencji
			return SequencesUtils.getOrCreateSequence(seqName);
		}
	}
	
	/**
	 * Deletes the sequence's row. Zero affected rows only logs a warning.
	 */
	public static void removeSequence(String seqName)
	{
		QueryExecutor executor = CufComponentFactory.getQueryExecutor();
		
		DMLQuery query = new DMLQuery();
		query.setQuery(getDropSequenceQuery(seqName));
		int deletedCount = executor.executeUpdate(query);
		
		if (deletedCount == 0)
			log.warn("Nie ma takiej sekwencji w bazie danych");
	}
	
	private static String getCurrentSequenceValueQuery(String sequenceName)
	{
        // The capacity is only a sizing hint. The builder grows if the text is longer.
        StringBuilder query = new StringBuilder(51 + sequenceName.length());
        query.append("SELECT current_value AS currval FROM pm_sequences")
             .append(" WHERE name='").append(sequenceName.replace("'", "''")).append('\'');
        return query.toString();
	}

	
	private static String getDropSequenceQuery(String sequenceName)
	{
		StringBuilder query = new StringBuilder(36 + sequenceName.length());
        query.append("DELETE FROM pm_sequences")
             .append(" WHERE name='").append(sequenceName.replace("'", "''")).append('\'');
        return query.toString();
	}
	
}
