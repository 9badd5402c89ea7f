/*
 * Guards requests by requiring a "username" attribute in the HTTP session, letting OPTIONS
 * requests and excluded paths through unchecked. init extends the static exclusion list from a
 * Shark property and a filter init parameter, and doFilter then matches the request's servlet path
 * plus path info against that list by prefix. Unauthenticated API or XHR calls get a 401, and
 * other requests are forwarded to the login page with their original URL stored in a request
 * attribute. When the license reports everything blocked, logged-in users other than admin are
 * forwarded to logout, and admin is kept to the license-related paths.
 */
package com.talrarex.filter;

import com.valdador.pwfl.license.LicenseAccessor;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.enhydra.shark.Shark;
import org.springframework.web.util.UrlPathHelper;

/*
 * Filtr odpowaidajacy za autoryzacje uzytkownika *
 */


public class ActiveSessionFilter implements Filter {
 private static Logger log = Logger.getLogger(ActiveSessionFilter.class);
 
 //adresy wylaczone z filtrowania
 private static String[] excludes = {
   "/com.talrarex.servlet.authorization.GetDomainListServlet.customServlet",                                     
   "/com.talrarex.servlet.authorization.UserAuthorizationServlet.customServlet",
    "/api/authentication/login",    
    "/api/authentication/logout",
    "/api/authentication/domains",  
    "/sso/login",
    "/sso/perform"
 };
 
 /**
  * These are the paths an admin may still reach while the license is fully blocked; they are
  * matched by prefix, like the general exclusions.
  */
 private static String[] licenseExcludes = {    
   "/License.do",                                
   "/com.valdador.pwfl.servlet.LicenseLoad.customServlet",                                                                 
   "/com.valdador.pwfl.servlet.LicensePreview.customServlet",  
   "/com.valdador.pwfl.servlet.LicenseRestrictions.customServlet",    
   "/Login.do",
   "/LoginManual.do",    
   "/Logout.do",
   "/com.talrarex.struts.action.LogoutAction"                          
 };

 
 //pomocniczy
 private UrlPathHelper pathHelper = new UrlPathHelper();

 @Override
 public void init(FilterConfig config) throws ServletException {
  String sAuthorizeUser = Shark.getInstance().getProperties().getProperty("AuthorizeUserForFile");
  // A missing property counts as true, as does "true" in any letter case; only another value, such
  // as "false", adds the file-serving URLs below to the exclusions so they can be reached without
  // a login.
  boolean authorizeUserForFile = (sAuthorizeUser == null || sAuthorizeUser.equalsIgnoreCase("true"))?true:false;
  
  if(!authorizeUserForFile){
   String[] fileUrls = {
     "/Goto.do",
     "/ShowDocumentFromArchive.do",
     "/com.talrarex.servlet.ShowFileServlet.customServlet",
     "/ShowFile.do",
     "/com.talrarex.servlet.DocumentInformationServlet.customServlet"     
   };
   excludes = (String[]) ArrayUtils.addAll(excludes, fileUrls);
  }
        
  // The init parameter is a comma-separated list that is split as given and not trimmed, so "/a,
  // /b" adds " /b" with a leading space, which then matches no path.
  String excludesParam = config.getInitParameter("excludes");
  
  if (excludesParam != null) {
   String[] urls = excludesParam.split(",");
   excludes = (String[]) ArrayUtils.addAll(excludes, urls);
  }
 }
 
 
 
 @Override
 public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain) throws IOException, ServletException {
  HttpServletRequest req = (HttpServletRequest) servletRequest;   
  log.debug("method: " + req.getMethod());
  // Preflight OPTIONS requests pass through before any session is looked up or created.
  if (req.getMethod().equals("OPTIONS")) {
   filterChain.doFilter(servletRequest, servletResponse);
   return;
  }
    
  log.debug(req.getParameter("typ"));
  HttpServletResponse resp = (HttpServletResponse) servletResponse;
  // getSession() creates a session when none exists, so even a first, unauthenticated request has
  // a session id to log.
  HttpSession session = req.getSession();
  log.debug("sessionId: " + session.getId());
  
  // extract path without application context
  String requestUrl = pathHelper.getPathWithinApplication(req);
  // Exclusion checks use the servlet path plus path info, for example "/api" and
  // "/authentication/login" give "/api/authentication/login", while requestUrl, the path within
  // the application, is what gets stored for the redirect.
  String dispatchPath = getDispatchPath(req);
  log.debug("Wywołano request: " + requestUrl);
  
  /* Sprawdzanie, czy adres żądania jest na liście wykluczeń, czyli nie podlega sprawdzeniu logowania */
  if (isExcluded(dispatchPath)) {
   log.info("Url żądania znajduje się na liście adresów wykluczonych.");
   filterChain.doFilter(servletRequest, servletResponse);
   return;
  }
        
  /* Sprawdzanie, czy w sesji jest zapisana nazwa aktualnie zalogowanego użytkownika */
  String username = (String) session.getAttribute("username");
  log.debug("Zalogowany użytkownik: " + username);
  if (StringUtils.isEmpty(username)) {

   log.info("Użytkownik w sesji: " + session.getId() + " nie jest zalogowany!");
   log.debug(req.getServletPath()); 
   
   // A servlet path containing "/api" or the XHR header marks a caller that cannot follow a login
   // page, so it gets a 401 with a plain-text message and the chain is not continued.
   if(isXHR(req) || req.getServletPath().contains("/api")){
    log.debug("Żądanie wywołane przy pomocy XHR. Zwracam kod 401.");
    resp.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
    resp.getWriter().write("User is not logged in!");
    
   }else{
    Map<String, String[]> parameterMap = req.getParameterMap();
    
    // The rebuilt query string is appended so the login page can send the user back to the same
    // URL; for example "/Goto.do" with id=5 becomes "/Goto.do?id=5".
    requestUrl += getUrlFromParameterMap(parameterMap);
    req.setAttribute("redirectUrl", requestUrl);
    
    req.getRequestDispatcher("/Login.do").forward(servletRequest, servletResponse);
   }
 
  } else {
    /* Sprawdza, czy licencja nie jest zablokowana */
    if (LicenseAccessor.getInstance().isAllBlocked()) {
      if (!username.equals("admin")) {
        req.getRequestDispatcher("Logout.do").forward(servletRequest, servletResponse);
        return;
      }
      if (!isLicenseExcluded(dispatchPath)) {
        req.getRequestDispatcher("License.do").forward(servletRequest, servletResponse);
        return;
      }
    }
    /* User zalogowany, kontynuuj... */
    filterChain.doFilter(servletRequest, servletResponse);
  }
 }

 @Override
 public void destroy() {

 }

 /**
  * Keeps only the first value of each parameter, appended URL-encoded; an empty map yields "" because
  * the lone "?" is cut.
  */
 private String getUrlFromParameterMap(Map<String, String[]> parameterMap) {
  log.debug("Zamieniam mape parametrow na ciąg znaków");
  StringBuilder sb = new StringBuilder("?");
  for (Map.Entry<String, String[]> parameter : parameterMap.entrySet()) {
   String parameterName = parameter.getKey();
   String[] parametervalue = parameter.getValue();
   sb.append(URLEncoder.encode(parameterName, StandardCharsets.UTF_8)).append("=")
   .append(URLEncoder.encode(parametervalue[0].toString(), StandardCharsets.UTF_8))
   .append("&");
  }

  String returnUrl = sb.substring(0, sb.length()-1);

  log.debug("Zamieniono: " + returnUrl);
  return returnUrl;
 }

 
 /**
  * Null parts become empty strings, so a request with neither yields "", which matches no
  * exclusion entry.
  */
 private String getDispatchPath(HttpServletRequest request) {
  String servletPath = request.getServletPath();
  String pathInfo = request.getPathInfo();
  return (servletPath != null ? servletPath : "") + (pathInfo != null ? pathInfo : "");
 }

 private boolean isXHR(HttpServletRequest request){
  String header = request.getHeader("X-Requested-With");
  // Only the exact, case-sensitive header value XMLHttpRequest counts.
  if(header != null && "XMLHttpRequest".equals(header)){
   return true;
  }
  return false;
 }
 
 /**
  * This is a prefix match: "/sso/login" also excludes "/sso/loginX" and "/sso/login/anything".
  */
 private boolean isExcluded(String path) {
  for (String exclude : excludes) {
            if (path.startsWith(exclude)) {
                return true;
            }
        }

        return false;
 }
  
 
 private boolean isLicenseExcluded(String path) {
   for (String exclude : licenseExcludes) {
             if (path.startsWith(exclude)) {
                 return true;
             }
     }

         return false;
  }
}
