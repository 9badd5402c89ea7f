/*
 * Lists the process variables that a workflow process definition marks as archive search indexes,
 * for use in an archive search form. The procId parameter is looked up as a definition id, and the
 * definition must carry an ARCHIVE_NAME extended attribute. Each of its data fields with an
 * ARCHIVE_INDEX_NAME attribute becomes an ActivityVariable carrying its basic type and an optional
 * value list, subtype and ID. The sorted list goes into the session as variableList, and the
 * archive name goes into the request.
 */
package com.talrarex.struts.action;

import com.talrarex.util.ActivityVariable;
import com.talrarex.util.ActivityVariableComp;
import com.talrarex.util.SharkFunctions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.enhydra.shark.xpdl.elements.DataField;
import org.enhydra.shark.xpdl.elements.DataType;
import org.enhydra.shark.xpdl.elements.ExtendedAttribute;
import org.enhydra.shark.xpdl.elements.ExtendedAttributes;
import org.enhydra.shark.xpdl.elements.WorkflowProcess;

/**
 * Pobiera informacje o indeksach, ktore processy ustawiaja w ramach procesu
 * Wykorzystywane do wyszukiwania archiwum.
 */
public class ShowProcessIndexesForArchiveSearchAction extends Action {
	public static Logger log = Logger
			.getLogger(ShowProcessHistoryAction.class);

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		log
				.debug("******************************ShowProcessIndexesForArchiveSearchAction********************");

		HttpSession session = request.getSession(false);
		// Without a logged-in session, a known definition, or an ARCHIVE_NAME attribute on that
		// definition, the welcome forward is returned and nothing is stored.
		if (session != null && session.getAttribute("username") != null) {
			String sArchiveName = "";
			String procId = request.getParameter("procId");
			log.debug("ProcessId:" + procId);
			WorkflowProcess wp = SharkFunctions.getWorkflowProcessByDefId(procId);
			if(wp==null)
			{
				log.debug("Brak procesu o id:"+procId);
				return mapping.findForward("welcome");
			}
			ExtendedAttribute eaProcess = wp.getExtendedAttributes().getFirstExtendedAttributeForName("ARCHIVE_NAME");
			if(eaProcess==null)
			{
				log.debug("Podany proces nie ma swego archiwum:"+procId);
				return mapping.findForward("welcome");
			}
			sArchiveName = eaProcess.getVValue();
			// wez sobie zmienne calego procesu
			int iVarSetLength = wp.getAllVariables().size();
			
			List list = new ArrayList();
			
			for (int y = 0; y < iVarSetLength; y++) {
				// The key set is converted to an array on every pass and indexed by y, so
				// variables are visited in that set's iteration order.
				String sVariableName = (String)wp.getAllVariables().keySet().toArray()[y];
				
				DataField dataField = wp.getDataField(sVariableName);
				// Names with no DataField in this definition are skipped, as are fields without
				// the ARCHIVE_INDEX_NAME marker.
				if(dataField!=null)
				{
					ExtendedAttributes variableExtendedAttributes = dataField.getExtendedAttributes();
					// jesli znaczikj na liscie atrybutow nie ma ARCHIVE_INDEX_NAME to nalezy olac taka zmienna, nie jest ona
					// indeksem w wyszukiwarce archiwum
					if(variableExtendedAttributes==null || !variableExtendedAttributes.containsElement("ARCHIVE_INDEX_NAME"))
						continue;
				
				DataType dtType =wp.getDataField(sVariableName).getDataType();
					String sType = dtType.getDataTypes().getBasicType().getType().toString();
				String sIndexName = "";
				sIndexName = variableExtendedAttributes
						.getFirstExtendedAttributeForName("ARCHIVE_INDEX_NAME").getVValue();
				// A null or empty index label falls back to the DataField's own name, so a field
				// named amount with an empty ARCHIVE_INDEX_NAME is listed under amount.
				if(sIndexName==null || sIndexName.compareTo("")==0)
					sIndexName = wp.getDataField(sVariableName).getName();
				ActivityVariable actVar = new ActivityVariable(
						sVariableName, sIndexName, "");
				actVar.m_sVariableType=sType;
				if(variableExtendedAttributes.containsElement("VALUES"))
				  {
					ExtendedAttribute ea = variableExtendedAttributes.getFirstExtendedAttributeForName("VALUES");
					String sValues = ea.getVValue();
					// Each line of the VALUES attribute becomes one choice, e.g. a value of
					// A\nB\nC yields three choices.
					String[] sVal = sValues.split("\n");
					
					actVar.m_sValueList = sVal;
					actVar.m_bIsList=true;
				  }
				if(variableExtendedAttributes.containsElement("SUBTYPE"))
				  {
					ExtendedAttribute ea = variableExtendedAttributes.getFirstExtendedAttributeForName("SUBTYPE");
					String sValues = ea.getVValue();
					actVar.m_sSubType = sValues;
				  }
				if(variableExtendedAttributes.containsElement("ID"))
				{	
					ExtendedAttribute ea = 
						variableExtendedAttributes.getFirstExtendedAttributeForName("ID");
					String sValue = ea.getVValue();
					// A non-numeric ID attribute throws NumberFormatException, which leaves
					// execute without reaching any forward.
					actVar.iID=new Integer(sValue);
				}
				list.add(actVar);
			
			}
			}
			ActivityVariableComp avc = new ActivityVariableComp();
			// The order is whatever ActivityVariableComp defines; an empty list is still stored
			// and forwarded.
			Collections.sort(list, avc);

			log.debug("execute completed");
			
			session.setAttribute("variableList", list);
			request.setAttribute("archiveName", sArchiveName);
			request.setAttribute("procsessId", procId);
			return mapping.findForward("showVariables");
		} else
			return mapping.findForward("welcome");
	}
}
