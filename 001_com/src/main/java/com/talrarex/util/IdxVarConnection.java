/*
 * Gathers the data-field variables of a process definition, with localized labels, and the index
 * tables of a document class. The constructor does all the work, so callers read both lists right
 * after building the object. When processDefId is empty, the process is not found, or a step
 * throws, the lists stay empty or partly filled and the error is only logged.
 */
package com.talrarex.util;

import com.talrarex.database.DBManagement;
import com.talrarex.database.IndexTable;
import com.talrarex.i18n.I18Nxpdl;
import com.talrarex.parser.wrapper.XpdlKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;

import org.apache.log4j.Logger;
import org.enhydra.shark.xpdl.elements.DataField;
import org.enhydra.shark.xpdl.elements.WorkflowProcess;
import org.springframework.context.i18n.LocaleContextHolder;

public class IdxVarConnection {
	//logi
	public static Logger log					= Logger.getLogger(IdxVarConnection.class);

	
	/**
	 * Starts empty and is replaced as a whole by the database result, so an earlier failure leaves
	 * it empty.
	 */
	private ArrayList<IndexTable> alIndecies = new ArrayList<IndexTable>();
	
	private ArrayList<ActivityVariable> alVariables = new ArrayList<ActivityVariable>();		
	
	
	public IdxVarConnection(String docClassId, String processDefId) {
		
		try{
			
			if(Tools.isNullOrEmpty(processDefId)==false){

				org.enhydra.shark.xpdl.elements.Package pack = SharkFunctions.getPackageManager().getPackageByProcessDefinitionId(processDefId);			
				WorkflowProcess	wp = pack.getWorkflowProcess(processDefId);
				if(wp!=null){
					
					new DBManagement();
									
					Map allVariables = wp.getAllVariables();
					int iVarSetLength = allVariables.size();
					
					
					Locale locale = LocaleContextHolder.getLocale();
					I18Nxpdl i18nXpdl = new I18Nxpdl(locale);


					// Only keys that resolve to a DataField of this process become variables;
					// other keys are skipped.
					for(int y=0; y< iVarSetLength; y++){
						
						String sVariableName = (String)allVariables.keySet().toArray()[y];
						
						DataField dataField = wp.getDataField(sVariableName);

						if(dataField != null){
							// The label is looked up under a key built from the package id,
							// process id and data field id, in the current thread's locale from
							// LocaleContextHolder.
							ActivityVariable actVar = new ActivityVariable(sVariableName, i18nXpdl.getString(XpdlKey.forPackage(pack.getId()).forProcess(processDefId).forDataField(dataField.getId()).getKey()) ,"");
							actVar.setProcDefId(processDefId);
							alVariables.add(actVar);
						}
					}	  
					
					//sortowanie w oparciu o comparator ActivityVariableComp
					ActivityVariableComp avc = new ActivityVariableComp();
					// Sorting happens before the index load, so the variable order is already set
					// even if that load fails.
					Collections.sort(alVariables, avc);	
					
					
					alIndecies = DBManagement.GetAllIndecies(docClassId);
				}
			}
		}
		catch(Exception e){
			log.error(e.getMessage(),e);
		}
				
	}
	public ArrayList<IndexTable> getAlIndecies() {
		return alIndecies;
	}
	public void setAlIndecies(ArrayList<IndexTable> alIndecies) {
		this.alIndecies = alIndecies;
	}
	public ArrayList<ActivityVariable> getAlVariables() {
		return alVariables;
	}
	public void setAlVariables(ArrayList<ActivityVariable> alVariables) {
		this.alVariables = alVariables;
	}
}
