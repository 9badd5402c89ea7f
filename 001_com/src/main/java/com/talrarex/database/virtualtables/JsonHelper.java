package com.talrarex.database.virtualtables;

import java.util.ArrayList;
import java.util.Hashtable;

public class JsonHelper {
	
	public static String jsonPair(String name, String value) {
		return name + ":'" + escape(value) + "'";
	}

	/** The value as the text of a single-quoted script literal. */
	static String escape(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n")
				.replace("\r", "\\r").replace("<", "\\u003c");
	}
	
	public static String jsonPair(String name, long value) {
		return name + ": '" + value + "'";
	}
	
	public static String jsonPair(String name, double value) {
		return name + ": '" + value + "'";
	}

	public static String jsonPair(String name, Boolean value) {
		return name + ": '" + value + "'";
	}
	/**
	 * funkcja przyjmuje tablicę hashtable i zwraca obiekt JSON z parami klucz-wartość, np:
	 * {test1:'wartosc1', test2:'wartosc2', test3:'wartosc3'}
	 */
	public static String createJson(Hashtable<String, String> input) {
		String result = "{";
		ArrayList<String> keys = new ArrayList<String>(input.keySet());
		int ile = keys.size();
		String key = null;
		for(int i = 0; i < ile-1; i++) {
			key = keys.get(i);
			result += jsonPair(key, input.get(key))+", ";
		}
		if(ile>0){
			key = keys.get(ile-1);
			result += jsonPair(key, input.get(key));
		}
		result += "}";
		return result;
	}
	
	
	
	/**
	 * 	{
	 *		success: true,
	 *		msg: 'Users updated'
	 *	}
	 * @param success - czy operacja zakończyła się sukcesem
	 * @param msg - komunikat
	 * @return - komunikat w postaci jsonowej 
	 */
	public static String getJsonComunicat(boolean success, String msg) {
		String result = "{ success : "+ success +", ";
		result += "msg : " +msg+"}";
		return result;
	}

}
