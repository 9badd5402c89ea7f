/*
 * Deletes one saved search view for the logged-in user and then reloads that user's view list for
 * the page. The request's viewId picks the view, and it is deleted only when it exists and the
 * caller is its owner or passes the 'System' right check. deleteUserView removes the view together
 * with its sharing entries, advanced-search columns, operation-panel parameters and distinguish
 * settings, all in one transaction built by inTransaction. Whatever the outcome, the page size and
 * a fresh list of all the user's views are put on the request and the 'showUserViews' forward is
 * returned.
 */
package com.talrarex.struts.action;

import com.talrarex.database.DBManagement;
import com.talrarex.database.UserSearchViewProtectionTable;
import com.talrarex.database.UserSearchViewTable;
import com.talrarex.database.operationPanel.OperationPanelMethods;
import com.talrarex.database.operationPanel.OperationPanelParametersTable;
import com.talrarex.database.variableDistinguish.VariableDistinguishDB;
import com.talrarex.util.Authorization;
import com.talrarex.util.UsersManagement;
import com.valdador.pwfl.transaction.TransactionManagerFactory;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

public class DeleteUserViewsAction extends Action
{
  public ActionForward execute(ActionMapping mapping,
                               ActionForm form,
                               HttpServletRequest request,
                               HttpServletResponse response) {
    
    // je¿eli u¿ytkownik nie jest zalogowany do systemu to przechodzi do strony logowania
    HttpSession session = request.getSession(false);
    // getSession(false) creates no session here, so both a missing session and a session without
    // 'username' go to the 'disconnect' forward before any parameter is read.
    if (session == null || session.getAttribute("username") == null) {
      return mapping.findForward("disconnect");
    }
    
    // pobiera zmienn¹ zawieraj¹c¹ nazwê u¿ytkownika poprzez HttpSession
    String sUserName = (String)session.getAttribute("username");
    
    String sViewId = request.getParameter("viewId");
    
    DBManagement dbm = new DBManagement();
    // the owner deletes his view; a user with the right 'System', who sees every view, deletes any
    UserSearchViewTable userView = dbm.getUserSearchView(sViewId);
    // A view that cannot be found (null) skips the deletion without any message; the page is still
    // rebuilt, so a repeated request for a view already deleted just shows the current list.
    if (userView != null && (sUserName.equals(userView.getUserName()) || Authorization.CheckRight("System", sUserName, false) == 0)) {
      //method is using this.inTransaction
      deleteUserView(sViewId, dbm);
    }
    //ustawia page size danego u¿ytkownika
    request.setAttribute("pageSize", UsersManagement.getUserDefinedPageSize(sUserName));
    
    // pobiera dane dot. widoków u¿ytkownika
    ArrayList alUserViews = dbm.GetAllUserSearchViewsForUserWithType(sUserName, "all");
    // ustawia te dane poprzez HttpRequest
    request.setAttribute("alUserViews", alUserViews);

    return mapping.findForward("showUserViews");
  }
  
  /**
   * Every delete step runs inside the same transaction, so if a later step throws a runtime
   * exception, the sharing entries and rows removed by earlier steps are rolled back with it.
   */
  private void deleteUserView(final String sViewId, final DBManagement dbm){
      inTransaction(new TransactionCallbackWithoutResult() {
        @Override
        protected void doInTransactionWithoutResult(TransactionStatus status) {
            // pobiera zawarto¶æ tabel 'UserSearchViewProtection' dla danego widoku
            ArrayList alUserSearchViewProt = dbm.getUserSearchViewProtection(sViewId);

            // usuwa ka¿de uprawnienie do danego widoku
            for (int i = 0; i < alUserSearchViewProt.size(); i++) {
              // Null entries in the protection list are skipped, and each remaining entry is
              // deleted by its id converted to a string.
              UserSearchViewProtectionTable usvp = (UserSearchViewProtectionTable)alUserSearchViewProt.get(i);
              if (usvp != null) {
                dbm.deleteUserSearchViewProtection(usvp.getId().toString());
              }
            }

            // usuwa kolumny wykorzystywane w zaawansowanym szukaniu dla danego widoku
            dbm.deleteAdvanceSearchVariableForView(sViewId);
            // usuwa widok u¿ytkownika
            dbm.deleteUserSearchView(sViewId);

            // usuwa panele operacji zwi¹zane z danym widokiem
            OperationPanelParametersTable operationPanelParametersExample = new OperationPanelParametersTable(null, null, "myview", sViewId, null, null);
            // The example object carries 'myview' and the view id, with its other fields null, as
            // the pattern the lookup matches against.
            List<OperationPanelParametersTable> alOperationPanelParameters = OperationPanelMethods.getOperationPanelParametersByExample(operationPanelParametersExample);
            // A null or empty result means no panel parameters are tied to this view, and nothing
            // is deleted.
            if(alOperationPanelParameters != null && alOperationPanelParameters.size() > 0) {
                    for(OperationPanelParametersTable param : alOperationPanelParameters) {
                            OperationPanelMethods.deleteOperationPanelParameters(param.getId());
                    }
            }

            VariableDistinguishDB.deleteAllVariableDistinguish(sViewId);
        }
    });
  }
  
  /**
   * Runs the callback through Spring's TransactionTemplate over the Hibernate transaction manager,
   * which begins a transaction, commits when the callback returns, rolls back when it throws a
   * runtime exception or error, and returns the callback's result (null for a
   * TransactionCallbackWithoutResult).
   */
  private <T> T inTransaction(TransactionCallback<T> transactionCallback){
     PlatformTransactionManager transactionManager = TransactionManagerFactory.getHibernateTransactionManager();
     TransactionTemplate tx = new TransactionTemplate(transactionManager);
     return tx.execute(transactionCallback);
  }
}
