/*
 * Turns report form fields into ActivityVariable entries and drops fields whose active flag is
 * null or empty. A name found among DefaultVariables' built-in fields takes its type, sub-type,
 * list labels and list keys from those tables. Any other name gets the type passed in, or STRING
 * when none is given. The second constructor then overwrites each entry's type from the supplied
 * map.
 */
package com.talrarex.util.reports.util;

import com.talrarex.struts.form.AdvanceVariableForm;
import com.talrarex.util.ActivityVariable;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityVariableList {
	private ArrayList<ActivityVariable> list;	
		
	/**
	 * Static copies shared by every instance, taken once when the class loads.
	 */
	private static final HashMap<String,Integer> hmVariables = DefaultVariables.hmVariables();		
	private static final HashMap<String,String> hmVariablesTypes = DefaultVariables.hmVariablesTypes();		
	private static final HashMap<String,String> hmVariablesSubTypes = DefaultVariables.hmVariablesSubTypes();		
	private static final HashMap<String,String[]> hmVariablesListValues = DefaultVariables.hmVariablesListValues();		
	private static final HashMap<String,String[]> hmVariablesListKeys = DefaultVariables.hmVariablesListKeys();	
	
	public ActivityVariableList(ArrayList<AdvanceVariableForm> avf){
		list = new ArrayList<ActivityVariable>();
		for(AdvanceVariableForm var: avf){
			ActivityVariable av = activityVariable(var, null);
			if(av != null){
				list.add(av);
			}
		}
	}
	
	
	public ActivityVariableList(ArrayList<AdvanceVariableForm> avf, HashMap<String,String> varTypes){
		list = new ArrayList<ActivityVariable>();
		for(AdvanceVariableForm var: avf){
			String type = varTypes.get(var.getName());
			ActivityVariable av = activityVariable(var, type);
			if(av != null){
				// This replaces the type chosen in activityVariable: for a built-in name such as
				// procStart, the varTypes value, or null when the map has no entry, overwrites
				// DATE.
				av.m_sVariableType = varTypes.get(av.m_sVariableName);
				list.add(av);
			}
		}
	}
	
	private static ActivityVariable activityVariable(AdvanceVariableForm var,String type){

		// A null or empty active flag means the field was not selected, and the null return makes
		// both constructors skip it.
		if(var.getActive() == null || var.getActive().equals("")) {
			return null;
		}
		
		
		String sName = var.getName();
		String sType = "STRING";
		String sSubType = "";
		String sViewName = var.getViewname();
		String[] asValueList = null;			
		String[] asKeyList = null;
		
		
		// Built-in names win over the passed type, which is used only for names outside the
		// built-in tables.
		if(hmVariables.containsKey(sName)){
			sType =  hmVariablesTypes.get(sName);
			sSubType = hmVariablesSubTypes.get(sName);
			asValueList = hmVariablesListValues.get(sName);
			asKeyList = hmVariablesListKeys.get(sName);
		}else if(type != null){
			sType = type;
		}
		
		ActivityVariable actVar = new  ActivityVariable(sName, sViewName, "");
		actVar.setM_sSubType(sSubType);
		actVar.setM_sVariableType(sType);
		actVar.setM_sValueList(asValueList);
		actVar.setM_sKeyList(asKeyList);
		
		return actVar;
	}
	
	public ArrayList<ActivityVariable> list(){
		return this.list;
	}
}
