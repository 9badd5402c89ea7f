/*
 * Logs a user in from the username, password and domainId request parameters and always answers
 * with a small JSON object. The steps run in a fixed order: replace the session, check the
 * license, check the concurrent-session limit, then pick an authenticator by domain and
 * authenticate. A blank domainId or "plusworkflow" selects the built-in authenticator; any other
 * value is looked up as a domain and checked over LDAP. Each outcome writes a success flag, and
 * the license failures set license:false so the client can tell them apart from a bad password.
 */
package com.talrarex.servlet.authorization;

import com.talrarex.database.DBManagement;
import com.talrarex.database.DomainTable;
import com.talrarex.i18n.I18N;
import com.talrarex.security.WorkflowPrincipal;
import com.talrarex.security.authentication.AuthenticationInterceptor;
import com.talrarex.security.authentication.Authenticator;
import com.talrarex.security.authentication.LdapAuthenticator;
import com.talrarex.security.authentication.SharkAuthenticator;
import com.valdador.pwfl.i18n.MessageHelper;
import com.valdador.pwfl.license.LicenseVerificator;
import com.valdador.pwfl.license.exceptions.NextSessionNotAllowedException;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * Servlet uwierzytelnia uzytkownika i laduje do sesji jego dane.
 */
public class UserAuthorizationServlet extends HttpServlet
{

  private static final Logger log = Logger.getLogger(UserAuthorizationServlet.class);
                  
  
  public void doGet(HttpServletRequest req,HttpServletResponse resp)
      throws ServletException,IOException 
  {
      doPost(req, resp);
  }

  public void doPost(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws ServletException, IOException
  {
      // Any session that existed before login is discarded and a new one is created before
      // authenticating, because both authenticators are given it.
      HttpSession oldSession = httpServletRequest.getSession(false);
      if (oldSession != null)
      {
          oldSession.invalidate();
      }
      // This call creates the fresh session that the authenticator receives.
      HttpSession session = httpServletRequest.getSession();
      I18N oMessage = new I18N(httpServletRequest);
      try
      {
          Authenticator authenticator = null; 
          WorkflowPrincipal principal = null;	            
          
          httpServletResponse.setContentType("application/json");
          httpServletResponse.setCharacterEncoding( "UTF-8" );
          
          String username = httpServletRequest.getParameter("username");
          String password = httpServletRequest.getParameter("password");
          String sDomain = httpServletRequest.getParameter("domainId");
          
          String userId = username;

          // An empty message means the license is valid; any text describes the problem and is
          // later sent to the admin or logged.
          String validationMsg = LicenseVerificator.validateOnLogin();
          boolean validation = StringUtils.isEmpty(validationMsg);
                      
          // With an invalid license only the user named "admin" may continue. If the username
          // parameter is missing here, equals throws and the catch block answers with the generic
          // error.
          if ( validation || (!validation && username.equals("admin"))) {
              
              // Only checked once the license test passes; if it fails no authentication is
              // attempted.
              if (LicenseVerificator.isNextSessionAllowed()){
                  
                  if (StringUtils.isBlank(sDomain) || "plusworkflow".equals(sDomain))
                  {                             
                      principal = new WorkflowPrincipal(username, password);	
                      authenticator = new SharkAuthenticator(
                              principal, session, AuthenticationInterceptor.LoginType.PLUSWORKFLOW);
                  } 
                  else 
                  {	              
                      DBManagement dbManagement = new DBManagement();
                      // The domain id from the request is looked up here; if no domain object is
                      // returned, the dereference on the next line throws and the catch block
                      // sends the generic error.
                      DomainTable domainTable = dbManagement.getDomain(sDomain);                                      
                      principal = new WorkflowPrincipal(
                              username, password, domainTable.getId().toString(), domainTable.getDomainName());
                      authenticator = new LdapAuthenticator(principal, session);
                      
                      // The qualified form, for example "SALES/user", is only used in the debug
                      // log below; the principal keeps the plain username.
                      userId = domainTable.getDomainName() + "/" + userId;
                  }
                  
                  log.debug("userId: " + userId);
                  
                  if(authenticator.authenticate()){
                      
                      // An admin who logs in under an invalid license still succeeds, but the
                      // reply carries the license validation message so the client can warn about
                      // it.
                      if (!validation && username.equals("admin")) {
                          httpServletResponse.getWriter().write("{success:true, license:false, msg: \"" + validationMsg + "\" }");
                      }
                      else {
                          httpServletResponse.getWriter().write("{success:true}");
                      }
                      
                      log.info("Uwierzytelnienie użytkownika: " + username + " w domenie: " + sDomain + " powiodło się.");
                      // Only successful logins set this attribute; failures leave it unset.
                      httpServletRequest.setAttribute("auditSuccess", true);
                      
                  }else{
                      String msg = oMessage.getString("Autoryzacja_zakonczona_niepomyslnie") + ".";
                      // A failed password check is reported with license:true so the client does
                      // not show it as a licensing problem.
                      httpServletResponse.getWriter().write("{success:false, license:true, msg: \"" + msg + "\" }");
                      
                      log.warn("Uwierzytelnienie użytkownika: " + username + " w domenie: " + sDomain + " nie powiodło się.");
                  }
              
              }
              else {
                  // The exception is never thrown; it is created only for its translated message.
                  NextSessionNotAllowedException e = new NextSessionNotAllowedException();
                  httpServletResponse.getWriter().write("{success:false, license:false, msg: \"" + e.getMessageTranslated() + "\" }");
                  log.warn("Limit zalogowanych użytkowników wykorzystany.");
              }
          }
          else {
              // The message is built with MessageHelper, not the request-bound I18N used elsewhere
              // in this method.
              String msg = MessageHelper.getMessage("Wystapil_problem_z_licencja_systemu") + ". " + 
                  MessageHelper.getMessage("Skontaktuj_sie_z_administratorem_systemu") + ".";
              httpServletResponse.getWriter().write("{success:false, license:false, msg: \"" + msg + "\" }");
              log.warn(validationMsg);
          }      
      }
      catch (Exception e)
      {
          // Any failure, including a missing parameter or domain, ends here after the old session
          // has already been invalidated.
          log.error(e.getMessage(), e);
          httpServletResponse.getWriter().write("{success:false,msg:\""+oMessage.getString("Nieznany_blad")+"\" }");
      }
  }
}
