/*
 * Builds the ordered list of UserViewData entries offered as operation panel elements for the
 * logged-in user. It checks rights for tasks, process creation, archive, document classes and
 * links, then adds entries for permitted process types and for each document class, link, search
 * view and report. Each entry gets the current list size as its index, an id string of the form
 * "kind" or "kind|id", the key of its parent entry and a translated label. The list goes to the
 * request as alUserViewItems for the combo view, and requests without a logged-in session go to
 * "welcome".
 */
package com.talrarex.struts.action.operationPanel;

import com.talrarex.database.DBManagement;
import com.talrarex.database.LinkTable;
import com.talrarex.database.ReportsTable;
import com.talrarex.database.UserSearchViewTable;
import com.talrarex.i18n.I18N;
import com.talrarex.i18n.I18NCustom;
import com.talrarex.struts.action.DocClassesAction;
import com.talrarex.struts.action.LinksAction;
import com.talrarex.util.Authorization;
import com.talrarex.util.ProcesType;
import com.talrarex.util.SearchProcessVariable;
import com.talrarex.util.UserViewData;
import com.valdador.pwfl.archive.DocumentClass;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.jfree.util.Log;

public class GetOperationPanelElementsAction extends Action {

	public ActionForward execute( ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response ) {
		
		I18N oMessage = new I18N( request );
		HttpSession session = request.getSession( false );
		if( session != null && session.getAttribute( "username" ) != null ) {
			I18NCustom customi18n = new I18NCustom( request );
			String sUserName = ( String ) session.getAttribute( "username" );
			ArrayList<UserViewData> alUserViewItems = new ArrayList<UserViewData>();
			
			UserViewData userViewData = null;

			// This one DBManagement instance serves the search view and report queries further
			// down.
			DBManagement dbm = new DBManagement();

			// Holds the latest right check; each section decision reads it right after its call,
			// and the links decision reads it after that connection is closed.
			int iRes = -1;

			Connection con1 = null;
			try {
				con1 = DBManagement.ConnectToDB();

				iRes = Authorization.CheckRight( "System.Workflow.Tasks", sUserName, false, con1 );
				if( iRes == 1 || iRes == 0 ) // user rzeczywisty lub super user
				{
					// Passing alUserViewItems.size() numbers entries by their position: the tasks
					// entry, when present, gets 0, and the next entry gets 1.
					userViewData = new UserViewData(alUserViewItems.size(), "task", "main", oMessage.getString("Skrzynka_zadan"), 0L, "");
					userViewData.setSViewTypeName(oMessage.getString("Skrzynka_zadan"));
					alUserViewItems.add( userViewData );
				}

				iRes = Authorization.CheckRight( "System.Workflow.Processes.create", sUserName, false, con1 );
				if( iRes == 1 || iRes == 0 ) {
						// user rzeczywisty lub super user
					userViewData = new UserViewData(alUserViewItems.size(), "createprocess", "main", oMessage.getString("Utworz_proces"), 0L, "");
					alUserViewItems.add(userViewData);
					userViewData.setSViewTypeName(oMessage.getString("Utworz_proces"));
					// con1 is released while process types are searched, and a new connection is
					// opened for the per-type checks; the finally block closes whichever
					// connection con1 holds last.
					DBManagement.CloseConnection( con1 );
					List<ProcesType> alProcTypes = SearchProcessVariable.SearchProcessesTypes( request );
					con1 = DBManagement.ConnectToDB();
					for( int i = 0; i < alProcTypes.size(); i++ )
					{
						ProcesType procType = alProcTypes.get( i );
						// Here only a result of 0 adds a process type, whereas the section entries
						// accept either 1 or 0.
						if( Authorization.CheckRight( "System.Workflow.Processes.create." + procType.getSProcTypeId(), sUserName, false, con1 ) == 0 ) {
							userViewData = new UserViewData(alUserViewItems.size(),
									"process|" + procType.getSProcTypeId(), "createprocess", procType.getSProcTypeName(), 1L, "pages/images/arrow.png" );
							userViewData.setSViewTypeName(oMessage.getString("Utworz_proces"));
							alUserViewItems.add(userViewData);
						}
					}
				}
				iRes = Authorization.CheckRight("System.Archive", sUserName, false, con1);
				if (iRes == 1 || iRes == 0) // user rzeczywisty lub super user
				{
					userViewData = new UserViewData(alUserViewItems.size(), "archive", "main", oMessage.getString("Archiwum_dokumentow"), 0L, "");
					userViewData.setSViewTypeName(oMessage.getString("Archiwum_dokumentow"));
					alUserViewItems.add( userViewData );
				}
				
				iRes = Authorization.CheckRight("System.Archive.DocClasses", sUserName, false, con1);
				if (iRes == 1 || iRes == 0) // user rzeczywisty lub super user
				{
					userViewData = new UserViewData(alUserViewItems.size(), "docclasses", "main", oMessage.getString("Klasy_dokumentow"), 1L, "pages/images/arrow.png");
					userViewData.setSViewTypeName(oMessage.getString("Klasy_dokumentow"));
					alUserViewItems.add( userViewData );
				}
			} finally {
				DBManagement.CloseConnection(con1);
			}
			
			// get document classes
			DocClassesAction docClassesAction = new DocClassesAction();
			// Document class entries are added regardless of the docclasses right result above,
			// one per class returned by GetDocClasses, with ids "docclass|" plus the class id.
			List<DocumentClass> alDocClasses = docClassesAction.GetDocClasses(request, sUserName);
			for (DocumentClass dc : alDocClasses) {
				userViewData = new UserViewData(alUserViewItems.size(),"docclass|" + dc.getId(), "docclass",
						dc.getName(), 2L, "pages/images/arrow.png");
				userViewData.setSViewTypeName(oMessage.getString("Klasy_dokumentow"));
				alUserViewItems.add(userViewData);
			}
			
			Connection con2 = null;
			try {
				// A separate short-lived connection is used only for the links right check.
				con2 = DBManagement.ConnectToDB();
				iRes = Authorization.CheckRight("System.Archive.Links", sUserName, false, con2);
			} finally {
				DBManagement.CloseConnection(con2);
			}
			
			if (iRes == 1 || iRes == 0) // user rzeczywisty lub super user
			{
				userViewData = new UserViewData(alUserViewItems.size(), "links", "main", oMessage.getString("Zestawy_dokumentow"), 1L, "pages/images/arrow.png");
				userViewData.setSViewTypeName(oMessage.getString("Zestawy_dokumentow"));
				alUserViewItems.add( userViewData );
			}
			
			// get Links
			LinksAction linksAction = new LinksAction();
			// Link entries are added whatever the links right returned, each as "link|" plus the
			// link id under the "links" parent.
			ArrayList alLinks = linksAction.GetLinks(request, sUserName);
			for(int i=0;i<alLinks.size();i++)
			{
				LinkTable link = (LinkTable)alLinks.get(i);
				userViewData = new UserViewData( alUserViewItems.size(),"link|" + link.getId(), "links", link.getLinkName(), 2L, "pages/images/arrow.png");
				userViewData.setSViewTypeName(oMessage.getString("Zestawy_dokumentow"));
				alUserViewItems.add(userViewData);
			}
			
			// get user search views
			ArrayList alUserViews  = dbm.GetAllUserSearchViewsForUser( sUserName );
			ArrayList alUserViews2  = dbm.GetAllUserSearchViewsForUserWithType( sUserName, "public" );

			// Views from both queries are merged before deduplication, so a view returned by both
			// is listed once, provided UserSearchViewTable equality identifies it as the same
			// view.
			alUserViews.addAll( alUserViews2 ); 
			
			// The "myviews" header appears only when at least one view exists.
			if( alUserViews.size() > 0 )
			{
				userViewData = new UserViewData( alUserViewItems.size(), "myviews", "main", oMessage.getString("Moje_widoki"), 0L, "");
				userViewData.setSViewTypeName(oMessage.getString("Moje_widoki"));
				alUserViewItems.add( userViewData );
				
				
				// A HashSet drops duplicates but does not keep query order, so the view entries
				// may appear in any order.
				Set<UserSearchViewTable> uniqueUserViews = new HashSet<UserSearchViewTable>();
				
				for( int i = 0; i < alUserViews.size(); i++ ) {
					UserSearchViewTable userView = ( UserSearchViewTable ) alUserViews.get( i );
					uniqueUserViews.add(userView);
				}
				
				for (UserSearchViewTable userView : uniqueUserViews)
				{
					userViewData = new UserViewData(alUserViewItems.size(), "myview|" + userView.getId(),
							"myviews", customi18n.getString(userView.getViewName()), 2L,
							"pages/images/arrow.png");
					userViewData.setSViewTypeName(oMessage.getString("Moje_widoki"));
					alUserViewItems.add(userViewData);
				}
				
			}
			
			// Reports
			
			try {
				// Resetting to -1 stops the links result from being reused if checkRight throws.
				iRes = -1;
				iRes = Authorization.checkRight("System.Archive.Reports", sUserName, false, false);
			}
			catch (SQLException e) {
				Log.error(e.getLocalizedMessage(), e);
			}
			
			ArrayList alUserReports  = dbm.GetAllReportsForUserWithType( sUserName, "private" );
			ArrayList alUserReportsPublic  = dbm.GetAllReportsForUserWithType( sUserName, "public" );
			
			// Either the reports right (result 0 only) or owning any report opens this branch. The
			// header is still added only when the merged list is non-empty, so a user with the
			// right but no reports gets no reports section.
			if( iRes == 0 || alUserReports.size() > 0 || alUserReportsPublic.size() > 0)
			{
				// Public reports are appended after private ones without deduplication, unlike the
				// views.
				alUserReports.addAll( alUserReportsPublic );
				if( alUserReports.size() > 0 )
				{
					userViewData = new UserViewData(alUserViewItems.size(), "reports", "main", oMessage.getString("Raporty"), 0L, "");
					userViewData.setSViewTypeName(oMessage.getString("Raporty"));
					alUserViewItems.add( userViewData );
					
					for( int i = 0; i < alUserReports.size(); i++ )
					{
						ReportsTable reportTtable = ( ReportsTable ) alUserReports.get( i );
						
						userViewData = new UserViewData(alUserViewItems.size(), "report|" + reportTtable.getId(),
								"reports", customi18n.getString(reportTtable.getReportName()), 2L,
								"pages/images/arrow.png");
						userViewData.setSViewTypeName(oMessage.getString("Raporty"));
						alUserViewItems.add(userViewData);
					}
				}				
			}
			request.setAttribute( "alUserViewItems", alUserViewItems );
			return mapping.findForward( "showOperationPanelElementsCombo" );
		}
		else {
			return mapping.findForward( "welcome" );
		}
	}
}
