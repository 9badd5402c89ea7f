/*
 * List field whose choices are the active variables of a stored search view, read from the
 * database when the field is built. A choice's label comes from a fixed map of translated names
 * for built-in process and task columns, or else from the process definition's variable names once
 * a procDefId row with a value has been read. The two state variables also get a nested list of
 * six workflow states with translated labels. Any exception while loading is logged, and the field
 * keeps whatever choices were added before it.
 */
package com.valdador.pwfl.web.support.distinction;

import com.talrarex.database.AdvanceSearchVariableTable;
import com.talrarex.database.DBManagement;
import com.talrarex.util.workflowData.ProcessData;
import com.valdador.pwfl.i18n.MessageHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class ViewListField extends ListField {

	private Logger log = Logger.getLogger(ViewListField.class);
	
	/**
	 * Loading happens in the constructor, so every new instance queries the database for the given
	 * view.
	 */
	public ViewListField(String viewId) {
		super(FieldType.VIEW_LIST.getType(), "viewList", MessageHelper.getMessage("Zmienne_widoku"));
		
		setValues(getViewValues(viewId));
	}
	
	private List<ListValue> getViewValues(String viewId) {
		List<ListValue> values = new ArrayList<ListValue>();
		try {
			// Keys are built-in variable ids; values are their translated labels.
			Map<String, String> hmNameProcVar = new HashMap<String, String>();
			
			hmNameProcVar.put("procDefId", 		MessageHelper.getMessage("n_a"));
			hmNameProcVar.put("processType", 	MessageHelper.getMessage("Typ_procesu"));
			hmNameProcVar.put("procName", 		MessageHelper.getMessage("Nazwa_procesu"));
			hmNameProcVar.put("procDescr", 		MessageHelper.getMessage("Opis_procesu"));
			hmNameProcVar.put("procInitiator", 	MessageHelper.getMessage("Inicjator"));
			hmNameProcVar.put("procStateSelect", 		MessageHelper.getMessage("Status_procesu"));
			hmNameProcVar.put("realizationPercent", 	MessageHelper.getMessage("Procent_realizacji"));
			hmNameProcVar.put("procStart", 		MessageHelper.getMessage("Data_rozpoczecia"));
			hmNameProcVar.put("procFinish", 	MessageHelper.getMessage("Data_zakonczenia"));
			hmNameProcVar.put("processDeadline",MessageHelper.getMessage("Przekroczenie_terminu_w_dn"));
			
			hmNameProcVar.put("taskName", 		MessageHelper.getMessage("Nazwa_zadania"));
			hmNameProcVar.put("taskStateSelect", 		MessageHelper.getMessage("Status_zadania"));
			hmNameProcVar.put("taskUser", 		MessageHelper.getMessage("Uzytkownik"));
			hmNameProcVar.put("taskStart", 		MessageHelper.getMessage("Data_rozpoczecia"));
			hmNameProcVar.put("taskFinish", 	MessageHelper.getMessage("Data_zakonczenia"));
			hmNameProcVar.put("taskDeadline", 	MessageHelper.getMessage("Przekroczenie_terminu_zadania_w_dn"));
			hmNameProcVar.put("onlyActiveTask",	MessageHelper.getMessage("Tylko_zadania_do_wykonania"));
			hmNameProcVar.put("onlyLoggedUserTask",	MessageHelper.getMessage("Tylko_moje_zadania"));
			
			DBManagement dbm = new DBManagement();
			ArrayList<AdvanceSearchVariableTable> alAdvVariables = dbm.GetAllAdvanceSearchVariableInView(viewId);
			String sProcessDefId = "";
			// Stays null until a procDefId row with a non-empty value is reached, so
			// process-variable labels apply only to rows after that row.
			Map<String, Object> mapProcessVariable = null;
			for(int i = 0; i < alAdvVariables.size(); i++) {
				AdvanceSearchVariableTable advSearchVariable = alAdvVariables.get(i);

				// Extra rows are skipped before any other check, so they can neither become
				// choices nor set the process definition.
				if(advSearchVariable.isExtra()) // nie pokazuj wyszukiwarki dodatkowej
					continue;
				String sVariableId = advSearchVariable.getName();

				/* tworzymy mape zmiennych procesu, jezeli okazalo sie, ze takie sa wybrane*/
				if(advSearchVariable.getName().compareToIgnoreCase("procDefId") == 0) {
					sProcessDefId = advSearchVariable.getValue();
					if(StringUtils.isNotEmpty(sProcessDefId)) {
						mapProcessVariable = ProcessData.getProcessVariableIdNameMap(sProcessDefId);
					}	
				}

				String name = "";
				// Only rows whose active flag equals "on", ignoring case, become choices; inactive
				// rows can still set the process map above.
				if((advSearchVariable.getActive() != null) && (advSearchVariable.getActive().compareToIgnoreCase("on") == 0)) {
					// Built-in ids always take the fixed label; the process map is consulted only
					// for other ids, and only once it has been loaded.
					if(!hmNameProcVar.containsKey(sVariableId) && mapProcessVariable != null) 
						name = (String) mapProcessVariable.get(sVariableId);
					else
						name = hmNameProcVar.get(sVariableId);
					
					ListValue value = buildValue(sVariableId, name);
					values.add(value);
				}	
			}
			
			
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		} 
		return values;
	}
	
	private ListValue buildValue(String variableId, String name) {
		ListValue value = new ListValue(variableId, name);
		
		// Both state variables share the same six state ids; the prefix only chooses between the
		// process and task message keys for their labels.
		if("procStateSelect".equals(variableId) || "taskStateSelect".equals(variableId)) {
			String prefix = "process.";
			
			if("taskStateSelect".equals(variableId))	
				prefix = "task.";
			
			List<ListValue> states = new ArrayList<ListValue>();
			states.add(new ListValue("open.running", MessageHelper.getMessage(prefix+"open.running")));
			states.add(new ListValue("open.not_running.not_started", MessageHelper.getMessage(prefix+"open.not_running.not_started")));
			states.add(new ListValue("open.not_running.suspended", MessageHelper.getMessage(prefix+"open.not_running.suspended")));
			states.add(new ListValue("closed.completed", MessageHelper.getMessage(prefix+"closed.completed")));
			states.add(new ListValue("closed.terminated", MessageHelper.getMessage(prefix+"closed.terminated")));
			states.add(new ListValue("closed.aborted", MessageHelper.getMessage(prefix+"closed.aborted")));
			
			value.setValues(states);
		}
		
		return value;
	}
	
}
