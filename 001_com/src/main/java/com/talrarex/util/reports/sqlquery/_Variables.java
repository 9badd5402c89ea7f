/*
 * Builds a lookup of every workflow process in every package that the Shark package manager
 * reports, keyed by process ID, with the DataField variables of each process. Its queries answer
 * which processes hold a given variable and which variables a process holds. tableName asks
 * DBManagement for a process's table, and tableNames chains processIDs with tableName. Each call
 * to instance() or reset() builds a new object from the packages loaded at that moment, and every
 * query method is synchronized on the instance.
 */
package com.talrarex.util.reports.sqlquery;

import com.talrarex.database.DBManagement;
import com.talrarex.util.SharkFunctions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.enhydra.shark.xpdl.XMLCollectionElement;
import org.enhydra.shark.xpdl.elements.DataField;
import org.enhydra.shark.xpdl.elements.WorkflowProcess;
import org.enhydra.shark.xpdl.elements.WorkflowProcesses;

public class _Variables implements Variables{
	private static _Variables instance = null;	
	
	/**
	 * If two packages hold the same process ID, the later put replaces the earlier entry.
	 */
	private HashMap<String,ProcessData> processes= new HashMap<String, ProcessData>();
	private class ProcessData{
		public HashMap<String,String> variables = new HashMap<String, String>();
		public String name;
		public String id;
		
		public ProcessData(WorkflowProcess wp){
			Map<String, DataField> vars = wp.getAllVariables();
			XMLCollectionElement el;
			//keep only DataField variables - only their ID now
			for(String key: vars.keySet()){
				el = vars.get(key);
				// The value stored is the element's own ID, but lookups only test for a non-null
				// value, so a variable is found by its map key.
				if(el.toName().equals("DataField")) variables.put(key, vars.get(key).getId());
			}
			this.id 	= wp.getId();
			this.name 	= wp.getName();
		}
	}
	
	
	private _Variables(){
		List<org.enhydra.shark.xpdl.elements.Package> packages = SharkFunctions.getPackageManager().getPackages();
		//initialize internal structures
		for(org.enhydra.shark.xpdl.elements.Package pack: packages){
			WorkflowProcesses wps = pack.getWorkflowProcesses();
			ArrayList<WorkflowProcess> processesList = wps.toElements();
			for(WorkflowProcess w : processesList){
				this.processes.put(w.getId(), new ProcessData(w));
				
			}
		}
	}
	
	public static synchronized _Variables instance(){
		instance = new _Variables();
		return instance;
	}
	
	public static synchronized void reset(){		
		instance = new _Variables();
	}
	
	
	/**
	 * Obtains process IDs, which has variable with given ID
	 * */
	@Override
	public synchronized ArrayList<String> processIDs(String variableID) {
		ArrayList<String> processIDs = new ArrayList<String>();
		
		// Visits every process, and the result follows HashMap iteration order, so it is not
		// sorted.
		for(String key: this.processes.keySet()){
			if(this.processes.get(key).variables.get(variableID) != null ){
				processIDs.add(key);
			}
		}
		
		return processIDs;
	}	

	/**
	 * Returns table name for given process
	 * */
	@Override
	public synchronized String tableName(String processID) {
		// An unknown process ID returns null without touching the database; a known one opens a
		// new DBManagement on each call.
		if(this.processes.get(processID) != null){
			
			DBManagement dbm = new DBManagement();
			
			return dbm.GetProcessTypesTable(processID);
		}
		return null;
	}

	@Override
	public synchronized boolean variableInProcess(String variableID, String processID) {
		try{
			// For an unknown processID, get returns null and the dereference throws; the catch
			// turns that into false.
			return this.processes.get(processID).variables.get(variableID) != null;
		}catch(Exception e){
			return false;
		}
	}

	@Override
	public synchronized ArrayList<String> variableIDs(String processID) {
		ArrayList<String> variableIDs = new ArrayList<String>();
		// For an unknown processID, pd is null and the loop throws NullPointerException; the sort
		// uses natural, case-sensitive String order.
		ProcessData pd = this.processes.get(processID);
		for(String key: pd.variables.keySet()){
			variableIDs.add(key);
		}
		Collections.sort(variableIDs);
		return variableIDs;
	}

	@Override
	public synchronized ArrayList<String> tableNames(String variableID) {
		// Table names line up by index with the matching process IDs, one per process that holds
		// the variable.
		ArrayList<String> processIDs = this.processIDs(variableID);
		ArrayList<String> tables = new ArrayList<String>(processIDs.size());
		
		for(String p: processIDs){
			tables.add(this.tableName(p));
		}
		return tables;
	}
	
	

}
