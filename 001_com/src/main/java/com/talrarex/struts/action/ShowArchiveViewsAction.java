package com.talrarex.struts.action;

import com.talrarex.database.DBManagement;
import com.talrarex.util.Authorization;
import com.valdador.pwfl.archive.DocumentClass;
import com.valdador.pwfl.archive.DocumentClassService;
import com.valdador.pwfl.util.ServiceFactory;

import java.sql.Connection;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ShowArchiveViewsAction extends Action {

    public static Logger log = Logger.getLogger(ShowArchiveViewsAction.class);

    /**
     * The four fields below are set by the calling action before execute. They force the selected
     * tab and can carry a message shown with it.
     */
    public boolean m_bDefaultTab = false;
    public String m_sMessageType = "";
    public String m_sMessage = "";
    public String m_sDefaultTab = "";

    @Override
    public ActionForward execute(ActionMapping mapping,
                                 ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response) {
	log.debug("******************************ShowArchiveViewsAction********************");
	HttpSession session = request.getSession(false);

	// jesli nie ma sesji
	if (session == null || session.getAttribute("username") == null) {
	    return mapping.findForward("disconnect");
	}

	// pobierz uzytkownika z sesji
	String sUserName = (String) session.getAttribute("username");
	// pobierz domyślne odwołanie z parametrów requestu
	String sTab = request.getParameter("tab");

	// pobierz liste klas z archiwow z bazy danych
	DocumentClassService dcs = ServiceFactory.getDocumentClassService();	
	// domysle odwolanie do wybranego tabu
	String defaultTab = null;
	// Opened inside try and closed in finally, so it is released even if a rights check throws.
	Connection connection = null;
	
	try {
		new DBManagement();
		List<DocumentClass> alDocClasses = dcs.getAll();
	    // utworz polaczenie do bazy danych
	    connection = DBManagement.ConnectToDB();
	    // sprawdz uprawnienia ( sprawdz czy ma dostep do DocClasses )
	    int iConnection = Authorization.CheckRight("System.Archive.DocClasses", sUserName, false, connection);
	    // CheckRight results 0 and 1 both count as granted.
	    if (iConnection == 0 || iConnection == 1) {
		request.setAttribute("DocClasses", "true");
		// Default tab priority is docClasses, then links, release and search; the first one
		// granted wins.
		defaultTab = "docClasses";
	    }
	    // sprawdz uprawnienia ( sprawdz czy ma dostep do Links )
	    iConnection = Authorization.CheckRight("System.Archive.Links", sUserName, false, connection);
	    if (iConnection == 0 || iConnection == 1) {
		request.setAttribute("Links", "true");
		if (defaultTab == null) {
		    defaultTab = "links";
		}
	    }
	    // sprawdz uprawnienia ( sprawdz czy ma dostep do Release )
	    request.setAttribute("Release", "false");
	    for (DocumentClass dc : alDocClasses) {
		log.debug("ChechRight");
		iConnection = Authorization.CheckRight("System.Archive.DocClasses." + dc.getId() + ".release.archive", sUserName, false, connection);
		if (iConnection == 0 || iConnection == 1) {
		    // ma uprawnienie do co najmniej jednej kalsy zatem nie
		    // sprawdzamy kolejnych
		    log.debug("Sa uprawnienia do dodawania dokumentow.");
		    request.setAttribute("Release", "true");
		    if (defaultTab == null) {
			defaultTab = "release";
		    }
		    // One class with the release right is enough.
		    break;
		}
	    }

	} finally {
	    // w bloku try wykonuja sie operacje na zmiennej connection, zatem
	    // zwolnij po zakonczeniu
	    DBManagement.CloseConnection(connection);
	}
	DocClassesAction docClassesAction = new DocClassesAction();
	try {
	    List<DocumentClass> all_docClassTable = docClassesAction.GetDocClasses(request, sUserName);
	    // A non-empty list with no indexing class leaves "Search" unset. Only a null or empty list
	    // sets "false".
	    if (all_docClassTable != null && all_docClassTable.size() > 0) {
		for (int x=0; x<all_docClassTable.size(); x++) {
		    if (all_docClassTable.get(x) != null) {
			if(all_docClassTable.get(x).isIndexing()) {
			    request.setAttribute("Search", "true");
			    if (defaultTab == null) {
				defaultTab = "search";
			    }
			    log.debug("Sa uprawnienia do FTS.");
			    break;
			}
		    }
		}
	    } else {
		request.setAttribute("Search", "false");
	    }
	} catch (Exception e) {
	    log.error(e.getMessage(), e);
	    // If loading the classes fails, the search tab is still shown.
	    request.setAttribute("Search", "true");
	}

	request.setAttribute("defaultTab", defaultTab);
	// ustaw domyslne polaczenie do taba w zaleznosci od parametru tab
	if (sTab != null && sTab.compareTo("links") == 0) {
	    request.setAttribute("defaultTab", "links");
	}
	// ustaw domyslne polaczenie do taba w zaleznosci od wygenerowanych
	// wiadomosci
	if (m_bDefaultTab) {
	    if (m_sDefaultTab.compareTo("release") == 0) {
		request.setAttribute("defaultTab", "release");
		request.setAttribute("message", m_sMessage);
		request.setAttribute("messageType", m_sMessageType);
	    } else if (m_sDefaultTab.compareTo("search") == 0) {
		request.setAttribute("defaultTab", "search");
		request.setAttribute("message", m_sMessage);
		request.setAttribute("messageType", m_sMessageType);
	    } else {
		// Other tab names change only the tab, without a message.
		request.setAttribute("defaultTab", m_sDefaultTab);
	    }
	}
	log.debug("******************************ShowArchiveViewsAction ended********************");
	return mapping.findForward("showArchiveViews");
    }
}
