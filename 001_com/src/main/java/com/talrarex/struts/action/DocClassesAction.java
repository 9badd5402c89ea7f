/*
 * Builds the list of document classes the logged-in user may see, with their names translated.
 * execute reads the user from the session along with the user's page size, then calls
 * GetDocClasses. That method loads all classes ordered by orderId and keeps those for which the
 * per-class right check returns 0 or 1. GetDocClassesForRelease applies the same kind of filter to
 * the DBManagement class tables, using the release-archive right, and fills in each class's
 * directory name; execute does not call it. Each right check opens its own database connection and
 * closes it in a finally block.
 */
package com.talrarex.struts.action;

import com.talrarex.database.DBManagement;
import com.talrarex.database.DocClassTable;
import com.talrarex.i18n.I18NCustom;
import com.talrarex.util.Authorization;
import com.talrarex.util.UsersManagement;
import com.valdador.pwfl.archive.ArchiveStorageService;
import com.valdador.pwfl.archive.Directory;
import com.valdador.pwfl.archive.DocumentClass;
import com.valdador.pwfl.archive.DocumentClassService;
import com.valdador.pwfl.util.ServiceFactory;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;

/**
 *
 * Wyswietla liste klas dokumentow
 *
 */
public class DocClassesAction extends Action
{
  public static Logger log = Logger.getLogger(DocClassesAction.class);
  /**
   * Returns the classes visible to sUserName in orderId order, or an empty list when the service
   * returns null or no class passes the check. The DocumentClass objects from the service are
   * changed in place: their name and description are replaced by the translated text.
   */
  public List<DocumentClass> GetDocClasses(HttpServletRequest request, String sUserName)
  {
    I18NCustom customi18n = new I18NCustom(request);
    log.debug("GetDocClasses");
    ArrayList alOutDocClasses = new ArrayList();
    
    new DBManagement(request);
    DocumentClassService dcs = ServiceFactory.getDocumentClassService();
    DetachedCriteria dc = DetachedCriteria.forClass(DocumentClass.class);
    dc.addOrder(Order.asc("orderId"));
    List<DocumentClass> alDocClasses = dcs.findByCriteria(dc);
    if(alDocClasses!=null)
    {
    	for(int i=0; i<alDocClasses.size(); i++)
        {
    		DocumentClass docClassTable = alDocClasses.get(i);

            int iConection = -1;
            Connection connection = null;
            try
            {
              // A new connection is opened for each class and closed in finally even if the right
              // check throws; in that case the exception leaves the method and no list is
              // returned.
              connection = DBManagement.ConnectToDB();
              // sprawdza czy u¿ytkownik ma jakiekolwiek uprawnienia (odczyt/zapis/brak uprawnieñ)
              iConection = Authorization.CheckRight("System.Archive.DocClasses." + docClassTable.getId(), sUserName, false, connection);
            }
            finally
            {
              DBManagement.CloseConnection(connection);
            }

            // jezeli uzytkownik nie posiada uprawnien to nie ma do czego przypisac docClass, dlatego nie uwzglêdniam go
            if (iConection == 0 || iConection == 1)
            {
              docClassTable.getDirectory(); // inicjalizuje powiazany katalog
              // The stored name and description are used as keys for I18NCustom and replaced by
              // the text it returns, so later readers of these objects see the translated values.
              docClassTable.setName(customi18n.getString(docClassTable.getName()));
              docClassTable.setDescription(customi18n.getString(docClassTable.getDescription()));
              alOutDocClasses.add(docClassTable);
            }
        }
    }

    return alOutDocClasses;
  }

  /**
   * Returns the DBManagement classes for which the user holds the right ending in
   * '.release.archive', each given its directory name; for example, class 7 is checked against
   * 'System.Archive.DocClasses.7.release.archive'.
   */
  public ArrayList GetDocClassesForRelease(HttpServletRequest request, String sUserName)
  {
    log.debug("GetDocClassesForRelease");
    
    DBManagement dbm = new DBManagement(request);
    ArrayList alDocClasses = dbm.GetAllDocClasses();
    ArchiveStorageService as = ServiceFactory.getArchiveStorageService();
    List<Directory>dirs = as.getAllDirectories();
    
    ArrayList alOutDocClasses = new ArrayList();

    // Indexes each directory by its id as a string, so a class finds its directory with one map
    // lookup instead of a list scan; for example, directory id 12 is stored under the key "12".
    HashMap hmDirectories = new HashMap();
    for (int i = 0; i < dirs.size(); i++)
    {
      Directory dirTable = dirs.get(i);
      hmDirectories.put(dirTable.getId().toString(), dirTable);
    }

    if(alDocClasses!=null)
    {
      for(int i=0; i<alDocClasses.size(); i++)
      {
        DocClassTable docClassTable = (DocClassTable)alDocClasses.get(i);

        int iConection = -1;
        Connection connection = null;
        try
        {
          connection = DBManagement.ConnectToDB();
          // sprawdza czy u¿ytkownik ma jakiekolwiek uprawnienia (odczyt/zapis/brak uprawnieñ)
          iConection = Authorization.CheckRight("System.Archive.DocClasses." + docClassTable.getId() + ".release.archive", sUserName, false, connection);
        }
        finally
        {
          DBManagement.CloseConnection(connection);
        }

        // jezeli uzytkownik nie posiada uprawnien to nie ma do czego przypisac docClass, dlatego nie uwzglêdniam go
        if (iConection == 0 || iConection == 1)
        {
          String sDocClassDirId = docClassTable.getDocClassDirectoryId().toString();
          // The key is the class's directory id converted to a string, which matches the form used
          // when the map was filled.
          Directory directoriesTable = (Directory)hmDirectories.get(sDocClassDirId);
          docClassTable.setDocClassDirectoryName(directoriesTable.getDirectoryName());
          alOutDocClasses.add(docClassTable);
        }
      }
    }
    log.debug("GetDocClassesForRelease OK");
    return alOutDocClasses;
  }

  public ActionForward execute(ActionMapping mapping,
                               ActionForm form,
                               HttpServletRequest request,
                               HttpServletResponse response) {

    log.debug("******************************DocClassesAction********************");                             	
    // je¿eli u¿ytkownik nie jest zalogowany do systemu to przechodzi do strony logowania
    HttpSession session = request.getSession(false);
    if (session == null || session.getAttribute("username") == null) {
      return mapping.findForward("welcome");
    }

    // pobiera zmienn¹ zawieraj¹c¹ nazwê u¿ytkownika poprzez HttpSession
    String sUserName = (String)session.getAttribute("username");
    
    int iPageSize = UsersManagement.getUserDefinedPageSize(sUserName);
    
    // pobiera informacjê o klasach dokumentów
    List<DocumentClass> alDocClasses = GetDocClasses(request, sUserName);
    
    log.debug("alDocClasses size:"+alDocClasses.size());
    
    // ustawia te dane poprzez HttpRequest
    request.setAttribute("alDocClasses", alDocClasses);
    request.setAttribute("iPageSize", iPageSize);

    return mapping.findForward("showDocClasses");
  }

  
}
