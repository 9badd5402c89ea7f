/*
 * Builds the fixed tree of system-wide rights that the rights-adding page shows. Once a logged-in
 * session is confirmed, it creates thirteen MainRightsTable rows with labels localised through
 * I18N. It stores them under the mainRights request attribute and forwards to
 * showAddingSystemRights. The rows are hard-coded and appended in tree order, so the page gets
 * each child right after its parent.
 */
package com.talrarex.struts.action;

import com.talrarex.i18n.I18N;
import com.talrarex.util.MainRightsTable;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AddingSystemRightsAction extends Action{

	public static Logger log = org.apache.log4j.Logger.getLogger(AddingSystemRightsAction.class);

	public ActionForward execute(	ActionMapping mapping,
									ActionForm form,
									HttpServletRequest request,
									HttpServletResponse response) {

		log.debug("******************************AddingSystemRightsAction********************");
		// Created before the session check because every label below is looked up through it by
		// message key.
		I18N oMessage = new I18N(request);
		HttpSession session = request.getSession(false);
		if ((session == null) || (session.getAttribute("username") == null)) {
            return mapping.findForward("disconnect");
		}
		// A new list is built on each request, so changes to the rights tree are made by editing
		// the rows below.
		ArrayList<MainRightsTable> alMainRightsList = new ArrayList<MainRightsTable>();
				
		// Root row: the first argument is the dotted right key, and the last is the description
		// text. The third, fifth and sixth arguments are empty strings in every row here.
		MainRightsTable mainRight = new MainRightsTable("System","level1","",oMessage.getString("System"),"","",oMessage.getString("System_Plus_Workflow"));
		alMainRightsList.add(mainRight);
		// The "|__" prefix and the leading spaces in the display label draw the tree in plain
		// text; level3 rows get four leading spaces so they sit under their level2 parent.
		mainRight = new MainRightsTable("System.Admin","level2","","|__"+oMessage.getString("Administracja")+"","","",oMessage.getString("Administracja"));
		alMainRightsList.add(mainRight);
		mainRight = new MainRightsTable("System.Archive","level2","","|__"+oMessage.getString("Archiwum")+"","","",oMessage.getString("Archiwum_dokumentow"));
		alMainRightsList.add(mainRight);
		mainRight = new MainRightsTable("System.Archive.DocClasses","level3","","    |__"+oMessage.getString("Klasy_dokumentow")+"","","",oMessage.getString("Klasy_dokumentow"));
		alMainRightsList.add(mainRight);
		mainRight = new MainRightsTable("System.Archive.Links","level3","","    |__"+oMessage.getString("Zestawy_dokumentow")+"","","",oMessage.getString("Zestawy_dokumentow"));
		alMainRightsList.add(mainRight);		
		mainRight = new MainRightsTable("System.Workflow","level2","","  |__"+oMessage.getString("Obieg_dokumentow")+"","","",oMessage.getString("Obieg_dokumentow"));
		alMainRightsList.add(mainRight);
		// The Workflow children use keys under System.Workflow.Processes and System.Workflow, so a
		// right key does not always extend its parent's key by a single segment.
		mainRight = new MainRightsTable("System.Workflow.Processes.create","level3","","    |__"+oMessage.getString("Tworzenie_procesow")+"","","",oMessage.getString("Tworzenie_procesow"));
		alMainRightsList.add(mainRight);
		mainRight = new MainRightsTable("System.Workflow.Tasks","level3","","    |__"+oMessage.getString("Zadania")+"","","",oMessage.getString("Zadania"));
		alMainRightsList.add(mainRight);
		mainRight = new MainRightsTable("System.Workflow.Calendar","level3","","    |__"+oMessage.getString("Kalendarz")+"","","",oMessage.getString("Kalendarz"));
		alMainRightsList.add(mainRight);
		mainRight = new MainRightsTable("System.Workflow.Processes.view","level3","","    |__"+oMessage.getString("Wyszukiwanie_procesow")+"","","",oMessage.getString("Wyszukiwanie_procesow"));
		alMainRightsList.add(mainRight);
		mainRight = new MainRightsTable("System.Workflow.Processes.stats","level3","","    |__"+oMessage.getString("Statystyki_procesow")+"","","",oMessage.getString("Statystyki_procesow"));
		alMainRightsList.add(mainRight);
		mainRight = new MainRightsTable("System.Reports","level2","","  |__"+oMessage.getString("Raporty")+"","","",oMessage.getString("Raporty"));
		alMainRightsList.add(mainRight);
		mainRight = new MainRightsTable("system.plugins","level2","","  |__"+oMessage.getString("Moduly")+"","","",oMessage.getString("Moduly"));
		alMainRightsList.add(mainRight);
		
		// The page reads the list from this attribute name, so renaming it here requires the same
		// change in the view.
		request.setAttribute("mainRights",alMainRightsList);
		return mapping.findForward("showAddingSystemRights");
	}
}
