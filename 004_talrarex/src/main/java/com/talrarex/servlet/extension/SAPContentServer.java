/*
 * Routes GET, POST and PUT requests to an action method chosen from the URL query string. Each
 * HTTP handler passes the request, response and its method name to execute. execute takes the
 * query text before the first '&' as a method name and calls it reflectively, through
 * PlusClassLoader, on one fixed class with the same three arguments. Any failure is logged and
 * answered with status 500 plus Server and X-ErrorDescription headers.
 */
package com.talrarex.servlet.extension;

import com.talrarex.util.classLoader.PlusClassLoader;
import com.talrarex.util.extension.SAPContentServerException;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class SAPContentServer extends HttpServlet{

    public static Logger log = Logger.getLogger(SAPContentServer.class);
    private static final long serialVersionUID = 1L;

  
  public void destroy() {
    super.destroy();
  }

  /**
   * The three handlers differ only in the method string they pass on; exceptions are logged and
   * not rethrown, so the container sees a normal return.
   */
  public void doGet(HttpServletRequest req, HttpServletResponse resp)
      throws ServletException, IOException {
    log.info("***************** SAPContentServer.doGet *****************");
	try {
	  execute(req, resp, "GET");
	} catch (Exception e) {
	  log.error(e.getMessage(),e);
	}
  }
  
  public void doPost(HttpServletRequest req, HttpServletResponse resp)
      throws ServletException, IOException {
	log.info("***************** SAPContentServer.doPost *****************");
	try {
	  execute(req, resp, "POST");
	} catch (Exception e) {
	  log.error(e.getMessage(),e);
	}
  }
  
  public void doPut(HttpServletRequest req, HttpServletResponse resp)
      throws ServletException, IOException {
	log.info("***************** SAPContentServer.doGPut *****************");
	try {
	  execute(req, resp, "PUT");
	} catch (Exception e) {
	  log.error(e.getMessage(),e);
	}
  }
  
  /**
   * The only path that writes a response here is the error path; on success the invoked action
   * writes it.
   */
  private void execute(HttpServletRequest req, HttpServletResponse resp, String sServletMethod){
	PlusClassLoader plusClassLoader = new PlusClassLoader();
	String errorDescr="";
	String serverName = "SAP Content Server";
	
	try {
	  String sQuery = req.getQueryString();
	  if(sQuery==null){
		errorDescr = "Brak zadania w URL";
		throw new SAPContentServerException(errorDescr);
	  }
	  log.debug("Query: "+sQuery);
	  // For "save&id=5" the index is 4, giving action "save"; a query with no '&', such as "save",
	  // ends in the error branch.
	  int indexOfQMark = sQuery.indexOf("&"); //jesli nie wykryje to zwroci -1
	  if(indexOfQMark==-1){
		errorDescr = "Brak komendy w URL. Brak mozliwosci wykonania akcji w "+serverName;
		throw new SAPContentServerException(errorDescr);
	  }
	  String sAction = sQuery.substring(0, indexOfQMark);
	  String sClassNameWithPackage = "com.talrarex.integration.sap.ExecuteAction";
	  plusClassLoader.forName(sClassNameWithPackage);
	  
	  log.info("Wykonywanie akcji: "+sClassNameWithPackage+"."+sAction);
	  // The argument array and the parameter type array must stay in the same order, since
	  // together they pick out the target method's signature.
	  plusClassLoader.executeClassMethod(sClassNameWithPackage, sAction, new Object[]{req, resp, sServletMethod}, new Class<?>[]{HttpServletRequest.class, HttpServletResponse.class, String.class});
	  
	} catch (SAPContentServerException e) {
	  log.error(e.getMessage());
	  resp.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
	  resp.setHeader("Server", serverName);
	  resp.setHeader("X-ErrorDescription", errorDescr);
	} catch (Exception e) {
	  log.error(e.getMessage(), e);
	  resp.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
	  resp.setHeader("Server", serverName);
	  // Any other failure replaces errorDescr with a generic message.
	  errorDescr = "Blad serwera";
	  resp.setHeader("X-ErrorDescription", errorDescr);
	}
  }

}
