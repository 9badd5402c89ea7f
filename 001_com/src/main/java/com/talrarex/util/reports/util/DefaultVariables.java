/*
 * Holds fixed tables that describe the built-in process and task report fields: an index for each
 * name, a localized display label, a data type, an optional sub-type, and, for the two state
 * selectors, parallel arrays of localized labels and state keys. The static block fills all tables
 * when the class loads, using messages for the locale that LocaleContextHolder returns at that
 * moment. The accessors hand out shallow copies of the maps, so callers can change their own map
 * without changing the tables, though the String arrays inside are shared.
 */
package com.talrarex.util.reports.util;

import com.talrarex.i18n.I18N;

import java.util.HashMap;

import org.springframework.context.i18n.LocaleContextHolder;

public final class DefaultVariables {
	/**
	 * The locale is read once at class initialization, so later locale changes do not reach the
	 * labels built below.
	 */
	private static I18N oMessage = new I18N(LocaleContextHolder.getLocale());
	//special process variables names
	private static HashMap<String,Integer> hmVariables;		
	private static HashMap<String,String> hmVariablesViewName;		
	private static HashMap<String,String> hmVariablesTypes;		
	private static HashMap<String,String> hmVariablesSubTypes;		
	private static HashMap<String,String[]> hmVariablesListValues;		
	private static HashMap<String,String[]> hmVariablesListKeys;		
	
	/**
	 * Static members only; there are no instances.
	 */
	private DefaultVariables(){}
	
	static{
		//fileds for reports
		hmVariables = new HashMap<String,Integer>();
		hmVariablesViewName = new HashMap<String,String>();;
		hmVariablesTypes = new HashMap<String,String>();;
		hmVariablesSubTypes = new HashMap<String,String>();;
		hmVariablesListValues = new HashMap<String,String[]>();;
		hmVariablesListKeys = new HashMap<String,String[]>();;
		
		//PROCESS part
		hmVariables.put("processType", 0);
		// Indexes follow declaration order: 0 to 8 for process fields, 9 to 16 for task fields,
		// and procDefId at 17, so size() returns 18.
		hmVariables.put("procName", 1);
		hmVariables.put("procDescr", 2);
		hmVariables.put("procInitiator", 3);
		hmVariables.put("procStateSelect", 4);
		hmVariables.put("realizationPercent", 5);
		hmVariables.put("procStart", 6);
		hmVariables.put("procFinish", 7);
		hmVariables.put("processDeadline", 8);
		//TASK part
		hmVariables.put("taskName", 9);
		hmVariables.put("taskStateSelect", 10);
		hmVariables.put("taskUser", 11);
		hmVariables.put("taskStart", 12);
		hmVariables.put("taskFinish", 13);
		hmVariables.put("taskDeadline", 14);
		hmVariables.put("onlyActiveTask", 15);
		hmVariables.put("onlyLoggedUserTask", 16);
		hmVariables.put("procDefId", 17);
		//view variables names
		//PROCESS part
		hmVariablesViewName.put("processType", oMessage.getString("Typ_procesu"));
		hmVariablesViewName.put("procName", oMessage.getString("Nazwa_procesu"));
		hmVariablesViewName.put("procDescr", oMessage.getString("Opis_procesu"));
		hmVariablesViewName.put("procInitiator", oMessage.getString("Inicjator"));
		hmVariablesViewName.put("procStateSelect", oMessage.getString("Status_procesu"));
		hmVariablesViewName.put("realizationPercent", oMessage.getString("Procent_realizacji"));
		hmVariablesViewName.put("procStart", oMessage.getString("Data_rozpoczecia"));
		hmVariablesViewName.put("procFinish", oMessage.getString("Data_zakonczenia"));
		hmVariablesViewName.put("processDeadline", oMessage.getString("Przekroczenie_terminu_w_dn"));
		//TASK part
		hmVariablesViewName.put("taskName", oMessage.getString("Nazwa_zadania"));
		hmVariablesViewName.put("taskStateSelect", oMessage.getString("Status_zadania"));
		hmVariablesViewName.put("taskUser", oMessage.getString("Uzytkownik"));
		// Uses the same message keys as procStart and procFinish, so process and task dates show
		// the same labels.
		hmVariablesViewName.put("taskStart", oMessage.getString("Data_rozpoczecia"));
		hmVariablesViewName.put("taskFinish", oMessage.getString("Data_zakonczenia"));
		hmVariablesViewName.put("taskDeadline", oMessage.getString("Przekroczenie_terminu_zadania_w_dn"));
		hmVariablesViewName.put("onlyActiveTask", oMessage.getString("Tylko_zadania_do_wykonania"));
		hmVariablesViewName.put("onlyLoggedUserTask", oMessage.getString("Tylko_moje_zadania"));
		// procDefId gets its label from the n_a message key.
		hmVariablesViewName.put("procDefId", oMessage.getString("n_a"));
		
		//Variables types
		//PROCESS part
		hmVariablesTypes.put("processType", "STRING");
		hmVariablesTypes.put("procName", "STRING");
		hmVariablesTypes.put("procDescr", "STRING");
		hmVariablesTypes.put("procInitiator", "STRING");
		hmVariablesTypes.put("procStateSelect", "STRING");
		hmVariablesTypes.put("realizationPercent", "STRING");
		hmVariablesTypes.put("procStart", "DATE");
		hmVariablesTypes.put("procFinish", "DATE");
		hmVariablesTypes.put("processDeadline", "INTEGER");
		//TASK part
		hmVariablesTypes.put("taskName", "STRING");
		hmVariablesTypes.put("taskStateSelect", "STRING");
		hmVariablesTypes.put("taskUser", "STRING");
		hmVariablesTypes.put("taskStart", "DATE");
		hmVariablesTypes.put("taskFinish", "DATE");
		hmVariablesTypes.put("taskDeadline", "INTEGER");
		// onlyActiveTask and onlyLoggedUserTask get no type entry, so ActivityVariableList reads
		// null as their type instead of falling back to STRING.
		hmVariablesTypes.put("procDefId", "STRING");

		
		//Variables sub-types
		//PROCESS part
		hmVariablesSubTypes.put("procStateSelect", "LISTBOX");
		//TASK part
		hmVariablesSubTypes.put("taskStateSelect", "LISTBOX");
		
		//Variables list values - localized
		//PROCESS part
		hmVariablesListValues.put("procStateSelect", new String[]{
															oMessage.getString("Uruchomiony"),
															oMessage.getString("Oczekujacy_na_uruchomienie"),
															oMessage.getString("Zawieszony"),
															oMessage.getString("Zakonczony"),
															oMessage.getString("Przerwany"),
															oMessage.getString("Anulowany")
															});
															
		//TASK part
		hmVariablesListValues.put("taskStateSelect", new String[]{
															oMessage.getString("Uruchomione"),
															oMessage.getString("Oczekujace_na_uruchomienie"),
															oMessage.getString("Zawieszone"),
															oMessage.getString("Zakonczone"),
															oMessage.getString("Przerwane"),
															oMessage.getString("Anulowane")
															});
															
		//Variables list values - models
		//PROCESS part
		hmVariablesListKeys.put("procStateSelect", new String[]{
															"open.running",
															"open.not_running.not_started",
															"open.not_running.suspended",
															"closed.completed",
															"closed.terminated",
															"closed.aborted"
															});
		//TASK part
		hmVariablesListKeys.put("taskStateSelect", new String[]{
															"open.running",
															"open.not_running.not_started",
															"open.not_running.suspended",
															"closed.completed",
															"closed.terminated",
															"closed.aborted"
															});
	}
	
	public static HashMap<String,Integer> hmVariables(){
		// Every call copies the whole map, and edits to the returned map leave the table
		// unchanged.
		return new HashMap<String,Integer>(hmVariables);
	}
	
	public static HashMap<String,String> hmVariablesViewName(){
		return new HashMap<String,String>(hmVariablesViewName);
	}
	
	public static HashMap<String,String> hmVariablesTypes(){
		return new HashMap<String,String>(hmVariablesTypes);
	}

	public static HashMap<String,String> hmVariablesSubTypes(){
		return new HashMap<String,String>(hmVariablesSubTypes);
	}

	/**
	 * These arrays are index-aligned with hmVariablesListKeys, so the third label pairs with the
	 * key open.not_running.suspended; the copy is shallow, so the arrays are shared with the
	 * table.
	 */
	public static HashMap<String,String[]> hmVariablesListValues(){
		return new HashMap<String,String[]>(hmVariablesListValues);
	}

	public static HashMap<String,String[]> hmVariablesListKeys(){
		return new HashMap<String,String[]>(hmVariablesListKeys);
	}
	
	/**
	 * Reads the table directly with no copy.
	 */
	public static int size(){
		return hmVariables.size();
	}
	
	
}
