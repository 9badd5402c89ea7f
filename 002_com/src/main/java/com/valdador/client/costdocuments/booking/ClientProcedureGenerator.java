/*
 * Builds a call to a stored database function from entries of a process data map, in two forms at
 * once. The first form is SQL text with the values written inline, used by logProcedure and
 * getProcedure. The second form is a JDBC call with ? placeholders, whose values are recorded by
 * parameter index. Callers add parameters in the order the function expects, and
 * createCallableStatment prepares the placeholder form on a connection and binds the recorded
 * values.
 */
package com.valdador.client.costdocuments.booking;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class ClientProcedureGenerator {

	private ProcedurName procedurName;
	private Map<String, Object> pwData;
	private int numberOfParameters;
	private StringBuilder parameterPart;
	/**
	 * Holds the same entries as parameterPart, but with ? in place of each value; the comma is
	 * added to both builders together, so their entries stay in step.
	 */
	private StringBuilder parameterPartAsCallable;
	private static Logger log = Logger.getLogger(ClientProcedureGenerator.class);
	/**
	 * Maps a JDBC parameter index to its value; the first non-null value stored for an index wins.
	 */
	private Map<Integer, Object> callableParameters;
	/**
	 * SimpleDateFormat is not thread-safe and this instance is shared by every generator, so each
	 * parse and format locks on it.
	 */
	private static final SimpleDateFormat MPM_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");	

	public enum ProcedurName {
		WST_DOKUMENT("? = call EGERIA_API_DOKUMENT.DOKUMENT_WSTAW"), WST_POZYCJE("? = call EGERIA_API_DOKUMENT.POZYCJA_WSTAW");

		private String name;

		private ProcedurName(String name) {
			this.name = name;
		}
	}

	public ClientProcedureGenerator(ProcedurName procedurName, Map<String, Object> pwData) {
		this.procedurName = procedurName;
		this.pwData = pwData;
		parameterPart = new StringBuilder();
		parameterPartAsCallable = new StringBuilder();
		callableParameters = new HashMap<Integer, Object>();
		numberOfParameters = 0;
	}

	public void addByIdAsString(String name, String sId) {
		Object oValue = pwData.get(sId);
		if (oValue == null) {
			log.error("Nie istnieje pole i od: " + sId);
		} else {
			String sValue = oValue.toString();
			addToCallableParameterMapIfNotExist(name, sValue);
			addValue(name, sValue, "\'");
		}
	}

	public void addByIdAsDate(String name, String sId) {
		Object oValue = pwData.get(sId);
		if (oValue == null) {
			log.error("Nie istnieje pole i od: " + sId);
		} else {
			String sValue = oValue.toString();
			Date date = convertToDate(sValue);
			// The java.sql.Date is stored first, so the Date and the TO_DATE text that
			// addDateValue later tries to store for this index are ignored.
			addToCallableParameterMapIfNotExist(name, date);
			addDateValue(name, sValue);
		}
	}

	/**
	 * Parses yyyy-MM-dd. On any parse failure it logs and falls back to the current time instead
	 * of throwing.
	 */
	private Date convertToDate(String sDate){
		log.debug("parseDate: " + sDate);
		java.util.Date date = null;
		try {
			synchronized (MPM_DATE_FORMAT) {
				date = MPM_DATE_FORMAT.parse(sDate);
			}
		} catch (Exception ex) {
			log.error("parseFail");
			date = new java.util.Date();
		}
		return new Date(date.getTime());
	}
	
	public void addByIdAsNo(String name, String sId) {
		Object oValue = pwData.get(sId);
		try {
			if (oValue == null) {
				throw new Exception("brak zmiennej " + name);
			}
			// A String goes through Double.valueOf, so "123.00" becomes 123.0 and is written
			// inline as 123.0. Any other type must be a Double, or the ClassCastException lands in
			// the catch.
			double dValue = 0;
			if (oValue instanceof String) {
				String sValue = (String)oValue;
				dValue = Double.valueOf(sValue);
			}else{
				dValue = (Double)oValue;
			}
			addToCallableParameterMapIfNotExist(name, dValue);
			addValue(name, String.valueOf(dValue), ""); 
		} catch (Exception ex) {
			log.warn(ex.getMessage());
			addNullValue(name);
		}
	}
	
	public void addValueAsLong(String name, Long value){
		addToCallableParameterMapIfNotExist(name, value);
		// A null stored just above counts as absent, so the "NULL" string from addValue takes that
		// index.
		if(value == null){
			addNullValue(name);
		}else{
			addValue(name, value.toString(), "");
		}
	}
	
	public void addByIdAsLong(String name, String sId) {
		Object oValue = pwData.get(sId);
		try {
			if (oValue == null) {
				throw new Exception("brak zmiennej" + name);
			}
			Long lValue = 0L;
			if (oValue instanceof String) {
				String sValue = (String)oValue;
				// Only whole numbers parse: "100" gives 100, while "100.00" throws and the catch
				// binds NULL.
				lValue = new Long(sValue);
			}else{
				lValue = (Long)oValue;
			}
			addToCallableParameterMapIfNotExist(name, lValue);
			addValue(name, lValue.toString(), "");
		} catch (Exception ex) {
			log.error(ex.getMessage(), ex);
			addNullValue(name);
		}
	}

	public void addCurrentDateValue(String name) {
		java.util.Date currentDate = new java.util.Date();
		Date sqlDate = new Date(currentDate.getTime());
		String sCurrentaDate;
		synchronized (MPM_DATE_FORMAT) {
			sCurrentaDate = MPM_DATE_FORMAT.format(currentDate);
		}
		addToCallableParameterMapIfNotExist(name, sqlDate);
		addDateValue(name, sCurrentaDate);
	}

	public void addDateValue(String name, String value) {
		java.util.Date date = convertToDate(value);
		Date sqlDate = new Date(date.getTime());
		addToCallableParameterMapIfNotExist(name, sqlDate);
		// For example, 2015-10-28 is written inline as TO_DATE('2015-10-28', 'yyyy-mm-dd').
		value = "TO_DATE('" + value + "', 'yyyy-mm-dd')";
		addValue(name, value, "");
	}

	public void addNullValue(String name) {
		addValue(name, "NULL", "");
	}

	/**
	 * Every add method ends here, and this is the only place numberOfParameters grows, so each
	 * call takes exactly one index. A null name yields a positional ?, and any other name yields
	 * name => ?.
	 */
	public void addValue(String name, String value, String quotes) {
		String callableName = ":" + name;
		addToCallableParameterMapIfNotExist(name, value);
		if (parameterPart.length() != 0){
			parameterPart.append(",");
			parameterPartAsCallable.append(",");
		}
		if(name == null) {
			parameterPart.append(quotes + value + quotes);
			parameterPartAsCallable.append("?");
		} else {
			parameterPart.append(name + " => " + quotes + value + quotes + "\n");
			parameterPartAsCallable.append(name + " => " + "? " + "\n");
		}
		numberOfParameters++;
	}

	/**
	 * The index is computed before addValue increments the count, so the first parameter gets 2
	 * and the second gets 3.
	 */
	private void addToCallableParameterMapIfNotExist(String name, Object value) {
		// index 1 is taken by the function's return value
		Integer paramNo = numberOfParameters + 2;
		Object valueInMap = callableParameters.get(paramNo);
		if(valueInMap == null) {
			callableParameters.put(paramNo, value);
		}
	}

	public void logProcedure() {
		log.debug("Procedure: " + createCompleteCallingProcedure(parameterPart));
		log.debug("NoOfParameters: " + numberOfParameters);
	}
	
	public String getProcedure(){
		return createCompleteCallingProcedure(parameterPart);
	}

	private String createCompleteCallingProcedure(StringBuilder paramter) {
		return "{ " + procedurName.name + "(" + paramter.toString() + ") }"; 
	}

	public CallableStatement createCallableStatment(Connection connect) throws Exception {
		logCallableProcedure();
		CallableStatement cs = connect.prepareCall(createCompleteCallingProcedure(parameterPartAsCallable));
		for(Integer id : callableParameters.keySet()) {
			Object value = callableParameters.get(id);
			log.debug(id.toString() + ": "+value+" "+value.getClass().getName());
			if(value != null) {
				setCallableParametr(cs, value, id);
			}
		}
		return cs;
	}

	private void setCallableParametr(CallableStatement cs, Object value,
			Integer id) throws Exception {
		// Values are bound by their runtime type, and other types stay unset. A String equal to
		// NULL in any case is set as text and then replaced with SQL NULL.
		if(value instanceof String) {
			String sValue = (String)value;
			cs.setString(id.intValue(), sValue);
			if(sValue.equalsIgnoreCase("NULL")) {
				cs.setNull(id.intValue(), Types.NULL);
			}
		} else if(value instanceof java.sql.Date) {
			cs.setDate(id.intValue(), (java.sql.Date)value);
		} else if(value instanceof Double) {
			cs.setDouble(id.intValue(), ((Double)value).doubleValue());
		} else if(value instanceof Long) {
			cs.setLong(id.intValue(), ((Long)value).longValue());
		}
	}

	private void logCallableProcedure(){
		log.debug("CallableProcedure: "+ createCompleteCallingProcedure(parameterPartAsCallable));
	}
}
