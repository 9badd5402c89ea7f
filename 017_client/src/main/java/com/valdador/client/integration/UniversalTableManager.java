/*
 * Reads rows from the database behind the JNDI data source java:comp/env/MovexResource.
 * getDataFromMovexTabale uses prepareQuery to turn @key@ placeholders into JDBC parameters, then
 * runs the query and builds one map per row holding the requested columns. When getObject fails
 * for a column, the value is reread as a byte stream and decoded two bytes per character. Bytes
 * outside plain ASCII become &#code text, which decodeUTF8String turns into letters.
 */
package com.valdador.client.integration;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UniversalTableManager {
	
	private static final Logger log = LoggerFactory.getLogger(UniversalTableManager.class);
	
    public static  List<Map<String, Object>> getDataFromMovexTabale(String sQuery, Vector<String> vSearchColumnNames, HashMap<String, String> hmWhereCondition)
    throws Exception {
	
	// Each element is one row, keyed by the names in vSearchColumnNames.
	List<Map<String, Object>> hmResult = new ArrayList<Map<String, Object>>();
	
	Connection con = null;
	PreparedStatement st = null;
	ResultSet rs = null;	
    
	List<String> lParams = new ArrayList<String>();
	// lParams is filled in the order placeholders appear in the query text, which is the order the
	// ? markers are bound below.
	sQuery = prepareQuery(sQuery, hmWhereCondition, lParams);
    
	try {
	    con = getMovexConnection();
	    log.info("Connected to Movex database");
	    if (con.isClosed() == false) {
	    	st = con.prepareStatement(sQuery);
	    	for (int iParam = 0; iParam < lParams.size(); iParam++) {
	    		// JDBC parameters are 1-based, so lParams index 0 binds the first ?.
	    		st.setString(iParam + 1, lParams.get(iParam));
	    	}
	    	log.info("Querry - get data from Movex: "+ sQuery);
	    	rs = st.executeQuery();
	    	ResultSetMetaData resultSetMetaData = rs.getMetaData();
	    	while (rs.next()) {
	    		// iCol walks the metadata in step with vSearchColumnNames only for logging, so the
	    		// result needs at least as many columns as names requested.
	    		int iCol = 1;
	    	    Map<String, Object> mapResultLine = new HashMap<String, Object>();
	    	    for (String sColumnName: vSearchColumnNames) {
	    	    	String sColName = resultSetMetaData.getColumnName(iCol);
	    	    	String sColType = resultSetMetaData.getColumnTypeName(iCol++);
	    	    	log.info( "sColName: " + sColName + ",sColType: " + sColType );
	    	        try {
	    	        	// Values are fetched by column name, so the order of vSearchColumnNames
	    	        	// need not match the select list.
	    	        	Object oValue = rs.getObject(sColumnName);
	    	    		mapResultLine.put(sColumnName, oValue);
	    	        }
	    	        catch (Exception e) {
	    	        	try {
		    	    		String sTempStr = "";
		    	    		String sTempPrepStr = "";
		        			// A single read into 255 bytes takes at most 255 bytes, which is 127
		        			// character pairs. An odd trailing byte is dropped by the loop
		        			// condition i + 1 < iReaded.
		        			InputStream asciiStream = rs.getAsciiStream(sColumnName);
		        			String sValue = "";
		        			byte [] bytes = new byte [255];
		        			int iReaded = asciiStream.read(bytes);

		        			// Pary bajtow skladane w znak; znaki spoza ASCII zapisywane jako &#kod
		        			for ( int i = 0 ; i + 1 < iReaded; i+=2 ) {
			    	    		sTempPrepStr = "&#";
					    		// Java bytes are signed, so byte values above 127 arrive negative.
					    		int highByte = bytes[i];
					    		int lowByte  = bytes[i+1];
					    		// Example: pair (0, -13) becomes 243 after the sign fix, is
					    		// written as &#243, and decodeUTF8String turns it into ó.
					    		int iChar = highByte * 256 + lowByte;
					    		// Other pairs are cast straight to char; for example (0, 65) gives
					    		// 65, which is 'A'.
					    		if (highByte > 0 ||  lowByte < 0) {  
					    			// -45 == Ó ; -13 == ó 
						    		if (lowByte < 0 ) {
						    			lowByte = 256 + lowByte;
							    		iChar = highByte * 256 + lowByte;
						    		}
						    		// The digits are appended one by one, giving the same text as
						    		// the whole string; for example 322 becomes "&#322".
						    		sTempStr = new Integer(iChar).toString();
						    		for ( int charIndex = 0 ; charIndex<sTempStr.length(); charIndex++) {
						    			sTempPrepStr = sTempPrepStr + sTempStr.charAt(charIndex);
						    		}
					    		}
					    		else {
						    		sTempPrepStr = new Character((char) iChar).toString();
					    		}
					    		sValue = sValue + sTempPrepStr;
			    	    	}

		        			// trim removes characters up to space at both ends, including char 0
		        			// produced by (0, 0) pairs in padding.
		        			sValue = sValue.trim();
		        			sValue = decodeUTF8String(sValue);

		    	    		log.debug("sValue:"+sValue );
		    	    		mapResultLine.put(sColumnName, sValue);
						}
	    	        	catch ( Exception e1 ) {
	    	        		log.error("Error:"+e1.getMessage(),e1);
	    	        		// The rethrown exception wraps the original getObject failure e, not
	    	        		// the stream-decoding error e1, which is only logged.
	    	        		throw new Exception(e);
	    	        	}
	        		}
	    	    }
				hmResult.add(mapResultLine);
	    	}
			log.info("Query result size:" + hmResult.size());
	    }
	}
	catch ( Exception e ) {
		log.error(e.getMessage(), e);
		throw e;
	}
	finally {
		// The statement is closed before the connection.
		if (st != null) {
			st.close();
		}
		if (con != null) {
			con.close();
		}
	}
	return hmResult;
    }
    
    public static Connection getMovexConnection() throws SQLException, ClassNotFoundException {
		log.trace("************************* getConnection() *********************");
		long nStart = System.currentTimeMillis();
		Connection con = null;
		try {
			InitialContext initialContext = new InitialContext();
			// The data source is looked up in the component's environment context under
			// MovexResource.
			DataSource dataSource = (DataSource) initialContext.lookup("java:comp/env/MovexResource");
			con = dataSource.getConnection();
			if (con.isClosed() == true) {
				throw new Exception("Uzyskane połączenie jest zamknięte.");
			}
			log.debug("Pomyślnie połączono z bazą Movex ");				
		} 
		catch (Exception e) {
			// Any lookup or connection failure is logged and not thrown, so the caller receives
			// whatever con holds, possibly null.
			log.error(e.getMessage(), e);
		}
		if (log.isTraceEnabled()) {
			long nStop = System.currentTimeMillis();
			log.trace("Connected in : " + (nStop - nStart));
		}
		return con;
	}
	
	/**
	 * A null or already closed connection only logs a warning, and a close failure is logged
	 * rather than thrown.
	 */
	public static void disconnect(Connection conn) {
		log.trace("************************* disconnect() ********************");
		long nStart = System.currentTimeMillis();
		try {
			if (conn == null) {
				log.warn("Polaczenie, ktore mialo byc zamkniete, jest null'em.");
			} else if (conn.isClosed() == true) {
				log.warn("Polaczenie, ktore mialo byc zamkniete, jest juz zamkniete.");
			} else {
				conn.close();
			}
		} 
		catch (Exception e) {
			log.error(e.getMessage(),e);
		}
		if (log.isTraceEnabled()) {
			long nStop = System.currentTimeMillis();
			log.trace("Disconnected in : " + (nStop - nStart));
		}
	}

	private static String prepareQuery(String sQuery, Map<String, String> hmWhereCondition, List<String> lParams) {
		if (hmWhereCondition == null || hmWhereCondition.isEmpty()) {
			return sQuery;
		}
		StringBuilder sbKeys = new StringBuilder();
		for (String sKey : hmWhereCondition.keySet()) {
			if (sbKeys.length() > 0) {
				sbKeys.append('|');
			}
			sbKeys.append(Pattern.quote(sKey));
		}
		Pattern pattern = Pattern.compile("'@(" + sbKeys + ")@'|@(" + sbKeys + ")@");
		Matcher matcher = pattern.matcher(sQuery);
		StringBuffer sbQuery = new StringBuffer();
		while (matcher.find()) {
			String sKey = matcher.group(1) != null ? matcher.group(1) : matcher.group(2);
			lParams.add(hmWhereCondition.get(sKey));
			// "?" contains no $ or backslash, so appendReplacement inserts it literally.
			matcher.appendReplacement(sbQuery, "?");
		}
		matcher.appendTail(sbQuery);
		return sbQuery.toString();
	}

	/**
	 * Only the listed codes become characters, and any other &#code produced by the decoding loop
	 * stays in the text unchanged.
	 */
	private static String decodeUTF8String(String sText) {
		sText = sText.replaceAll("[&][#][2][6][1]", "ą");
		sText = sText.replaceAll("[&][#][2][6][3]", "ć");
		sText = sText.replaceAll("[&][#][2][8][1]", "ę");
		sText = sText.replaceAll("[&][#][3][2][2]", "ł");
		sText = sText.replaceAll("[&][#][3][2][4]", "ń");
		sText = sText.replaceAll("[&][#][2][4][3]", "ó");
		sText = sText.replaceAll("[&][#][3][4][7]", "ś");
		sText = sText.replaceAll("[&][#][3][7][8]", "ź");
		sText = sText.replaceAll("[&][#][3][8][0]", "ż");

		sText = sText.replaceAll("[&][#][2][6][0]", "Ą");
		sText = sText.replaceAll("[&][#][2][6][2]", "Ć");
		sText = sText.replaceAll("[&][#][2][8][0]", "Ę");
		sText = sText.replaceAll("[&][#][3][2][1]", "Ł");
		sText = sText.replaceAll("[&][#][3][2][3]", "Ń");
		sText = sText.replaceAll("[&][#][2][1][1]", "Ó");
		sText = sText.replaceAll("[&][#][3][4][6]", "Ś");
		sText = sText.replaceAll("[&][#][3][7][7]", "Ź");
		sText = sText.replaceAll("[&][#][3][7][9]", "Ż");

		sText = sText.replaceAll("[&][#][2][2][5]", "á");
		sText = sText.replaceAll("[&][#][2][2][6]", "â");
		sText = sText.replaceAll("[&][#][2][2][7]", "ã");
		sText = sText.replaceAll("[&][#][2][3][1]", "ç");
		sText = sText.replaceAll("[&][#][2][3][3]", "é");
		sText = sText.replaceAll("[&][#][2][3][7]", "í");
		sText = sText.replaceAll("[&][#][2][4][5]", "õ");
		sText = sText.replaceAll("[&][#][2][4][6]", "ö");
		sText = sText.replaceAll("[&][#][2][5][0]", "ú");

		sText = sText.replaceAll("[&][#][8][2][1][1]", "|");
		
		return sText;
		
	} 
}
