/*
 * A View built from a stored advanced-search view. The constructor loads the view's variables,
 * keeps those not marked extra, builds the search SQL from them and checks it through ViewQuery.
 * It then replaces the variable types with types read from the workflow process definition,
 * falling back to ViewQuery's types. Display names come from the active variables. save never
 * stores anything and returns -1.
 */
package com.talrarex.util.reports.view;

import com.talrarex.database.AdvanceSearchVariableTable;
import com.talrarex.database.DBManagement;
import com.talrarex.struts.form.AdvanceVariableForm;
import com.talrarex.struts.form.ReportVariableForm;
import com.talrarex.util.SharkFunctions;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.enhydra.shark.xpdl.elements.DataField;
import org.enhydra.shark.xpdl.elements.DataType;
import org.enhydra.shark.xpdl.elements.ExtendedAttribute;
import org.enhydra.shark.xpdl.elements.ExtendedAttributes;
import org.enhydra.shark.xpdl.elements.WorkflowProcess;

public class _SearchView implements View {
	private long id;
	private String user;
	private Map<String,String> variableNames;
	private ViewQuery vQuery;
	private static Logger log = Logger.getLogger(_SearchView.class);
	
	public _SearchView(long viewId, String userName) throws SQLException {
		this.id = viewId;
		this.user = userName;
		DBManagement dbm = new DBManagement();
		
		ArrayList<AdvanceVariableForm> avf = new ArrayList<AdvanceVariableForm>();
		// The DB call takes the view id as a string.
		ArrayList<AdvanceSearchVariableTable> asv = dbm.GetAllAdvanceSearchVariableInView(Long.toString(id));
	
		
		for (AdvanceSearchVariableTable v : asv) 
		{
			if (!v.isExtra()) avf.add(new AdvanceVariableForm(v));
		}
		
		// Sized exactly to the list, so toArray fills it instead of allocating a new array.
		AdvanceVariableForm[] avcArray = new AdvanceVariableForm[avf.size()];
	
		// Runs before getAdavanceProcessSearchQuery, so the query is built from forms with no sort
		// type set.
		for (AdvanceVariableForm variable : avf) {
			variable.setSortType(null);
		} 
		
		String sql = dbm.getAdavanceProcessSearchQuery(avf.toArray(avcArray), user,false);
		
		vQuery = new ViewQuery(sql);
		
		/*
		 * Wybranie typów pól
		 * 
		 */
		String sProcessDefId = avf.get(17).getValue(); 	
		// The definition id comes from the value of the variable at index 17 of the non-extra
		// list, so a view with fewer than 18 such variables throws IndexOutOfBoundsException.
		WorkflowProcess wp = SharkFunctions.getWorkflowProcessByDefId(sProcessDefId);
		HashMap<String, String> nametype = new HashMap<String, String>();


		// Keys are copied into an array before the loop, so the set is not iterated while types
		// are looked up.
		String[] keys = new String[vQuery.variableSet().size()];
		keys = vQuery.variableSet().toArray(keys);
		// A workflow type is upper-cased, so "float" becomes "FLOAT". When none is found, the type
		// ViewQuery already derived is kept.
		for(int i=0;i<keys.length;i++){
			String id = keys[i];			
			String type = getVarTypeForVarId(wp, id);			
			if(type != null)				
				nametype.put(id, type.toUpperCase());
			else
				nametype.put(id, vQuery.type(id));			
		}
		// The new map holds an entry for every query variable, so no name loses its type.
		vQuery.setNamesTypes(nametype);		
		
		// Keys are lower-cased variable names in list order, and values are display names. Only
		// variables whose active flag equals "on", ignoring case, are kept.
		variableNames = new LinkedHashMap<String, String>();
		for (AdvanceVariableForm v : avf) {
			try {
				if (v.getActive().compareToIgnoreCase("on")==0)
					variableNames.put(v.getName().toLowerCase(),v.getViewname());
			}
			catch(Exception e) {
				log.debug("Exception: "+e.getLocalizedMessage());
			}
		}
	}
	
	/**
	 * Takes the data field's basic type, then lets a SUBTYPE extended attribute override it. The
	 * result is normalised: any text containing DATE or date becomes "DATE", and anything
	 * containing AMOUNT or amount becomes "FLOAT". It is then lower-cased, and anything other than
	 * string, date, float or integer becomes "string". For example, subtype "AMOUNT_PLN" gives
	 * "float", and a field holding both date and amount ends as "date". Returns null when the
	 * process, the id, the field or any type is missing. Exceptions are logged, and the value
	 * reached so far is returned.
	 */
	private static String getVarTypeForVarId(WorkflowProcess wp, String sID)
	{		
		String sType = null;
		try{
		
		if (wp != null && sID != null) {
			DataField dataField = wp.getDataField(sID);
			if (dataField != null) {
				DataType dataType = dataField.getDataType();
				if (dataType != null)					
					sType = dataType.getDataTypes().getBasicType().getType();
				ExtendedAttributes extAttrs = dataField.getExtendedAttributes();
				if(extAttrs != null)
				{
					ExtendedAttribute oneExtAttr = extAttrs.getFirstExtendedAttributeForName("SUBTYPE");
					if (oneExtAttr != null) {						 
				    	String subType = oneExtAttr.getVValue();
				    	if (subType != null)				    		
				    		sType = subType;	
					}
			    }
			}
		}
		if(sType != null)
		{
			if(sType.contains("DATE") || sType.contains("date"))
				sType = "DATE";
			if(sType.contains("AMOUNT") || sType.contains("amount"))
				sType = "FLOAT";
			
			sType = sType.toLowerCase();
			
			if(!(sType.equalsIgnoreCase("string") || sType.equalsIgnoreCase("date") || sType.equalsIgnoreCase("float") || sType.equalsIgnoreCase("integer")))
				sType = "string";
		}
		}catch(Exception e)
		{
			log.error(e.getMessage(), e);
		}
		return sType;
	}
	
	@Override
	public String toSQL() {
		return vQuery.toSQL();
	}

	@Override
	public int size() {
		return variableNames.size();
	}

	@Override
	public long save(String reportName) {
		return -1;
	}

	@Override
	public Map<String, String> variableViewNames() {
		return variableNames;
	}

	@Override
	public String type(String name) {
		return vQuery.type(name);
	}

	@Override
	public void populate(ReportVariableForm[] reportVariableForm) {
		// Same filling rule as _SQLView: skip when the first slot already holds a name, otherwise
		// write one form per active variable, in order. The array needs at least size() slots.
		if (reportVariableForm[0]!=null && reportVariableForm[0].getName()!=null && !reportVariableForm[0].getName().equals(""))
			return;
		int i = 0;
		for(String name :variableNames.keySet()) {
			ReportVariableForm v = new ReportVariableForm();
			v.setName(name);
			v.setViewname(variableNames.get(name));
			v.setActive("on");
			reportVariableForm[i++] = v;
		}
	}

	@Override
	public long id() {
		return id;
	}
}
