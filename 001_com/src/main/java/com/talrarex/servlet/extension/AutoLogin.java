/*
 * Logs in a user whom the container has already identified through SPNEGO, with no password, as a
 * Struts action that writes its reply directly to the response. It applies the same license and
 * session-limit checks as the form login, then takes the realm part of the principal name to find
 * a domain. Domain lookup is tried by name first and then by SPNEGO name. An unknown domain or a
 * failed check answers HTTP 401; license problems answer JSON with license:false.
 */
package com.talrarex.servlet.extension;

import com.talrarex.database.DBManagement;
import com.talrarex.database.DomainTable;
import com.talrarex.i18n.I18N;
import com.talrarex.security.WorkflowPrincipal;
import com.talrarex.security.authentication.AuthenticationInterceptor;
import com.talrarex.security.authentication.Authenticator;
import com.talrarex.security.authentication.SharkAuthenticator;
import com.valdador.pwfl.license.LicenseVerificator;

import java.security.Principal;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Klasa odpowiedzialna za uwierzytelnienie uzytkownika rozpoznanego
 * poprzez protokol SPNEGO (Windows Authentication).
 */
public class AutoLogin extends Action 
{

  private static final Logger log = Logger.getLogger(AutoLogin.class);

  public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,           
          HttpServletResponse response)throws Exception 
  {      
      log.trace("****************************** AutoLogin.doPost ******************************");
      
      I18N oMessage = new I18N(request);
      
      // The container supplies this name; it is compared with "admin" below only when the license
      // is invalid.
      String username = request.getRemoteUser();
      String validationMsg = LicenseVerificator.validateOnLogin();
      boolean validation = StringUtils.isEmpty(validationMsg);
      
      
      if (validation || (!validation && username.equals("admin"))) {
          
          if (LicenseVerificator.isNextSessionAllowed()){
          
              Principal p = request.getUserPrincipal();
              log.info("Uzytkownik " + username + " rozpoznany poprzez protokol SPNEGO");
              String[] splitterPrincipalName = p.getName().split("@");
              int pos = 0;
              if ((pos = splitterPrincipalName[1].indexOf(".")) != -1) { 
                  splitterPrincipalName[1] = splitterPrincipalName[1].substring(0, pos);
              }
              
              DBManagement dbm = new DBManagement();
              DomainTable domainTable = dbm.getDomainByName(splitterPrincipalName[1]);      
              // A realm that matches no domain name gets a second chance through the SPNEGO name
              // column before the login is refused.
              if (domainTable == null) {
                  domainTable = dbm.getDomainBySpnego(splitterPrincipalName[1]);
              }
              if (domainTable == null) {
                  log.info("Uwierzytelnie SSO NIE powiodło się.");
                  response.sendError(HttpServletResponse.SC_UNAUTHORIZED);
                  return null;
              }
              
              //SPNEGO tylko dla logowania bez hasla
              WorkflowPrincipal principal = null;
              // The empty string stands for no password; the SSO login type passed to the
              // authenticator marks that the password is not checked.
              principal = new WorkflowPrincipal(username,"",domainTable.getId().toString(),domainTable.getDomainName());
              // The current session is reused, or created if none exists; unlike the form login,
              // it is not invalidated first.
              Authenticator authenticator = new SharkAuthenticator(principal, request.getSession(), AuthenticationInterceptor.LoginType.SSO);
              
              if(authenticator.authenticate()){
                  
                  if (!validation && username.equals("admin")) {
                      response.getWriter().write("{success:true, license:false, msg: \"" + validationMsg + "\" }");
                  }
                  else {
                      response.getWriter().write("{success:true}");
                  }
                  
                  log.info("Uwierzytelnie SSO powiodło się.");
                  request.setAttribute("auditSuccess", true);
              }
              else {
                  log.info("Uwierzytelnie SSO NIE powiodło się.");
                  response.sendError(HttpServletResponse.SC_UNAUTHORIZED);
              }
          }
          else {
              // The limit message is built from I18N keys here rather than from
              // NextSessionNotAllowedException.
              String msg = oMessage.getString("Limit_aktualnie_zalogowanych_uzytkownikow_zostal_osiagniety")  + ". " + oMessage.getString("Sprobuj_za_chwile") + ".";
              response.getWriter().write("{success:false, license:false, msg: \"" + msg + "\" }");
              log.warn("Limit zalogowanych użytkowników wykorzystany.");
          }
      }
      else {
          String msg = oMessage.getString("Wystapil_problem_z_licencja_systemu") + ". " + 
                       oMessage.getString("Skontaktuj_sie_z_administratorem_systemu") + ".";
          response.getWriter().write("{success:false, license:false, msg: \"" + msg + "\" }");
          log.warn(validationMsg);
      }
      // Returning null tells Struts not to forward anywhere, because the response has already been
      // written or an error sent.
      return null;
  }
}
