/*
 * Lists the variables of one Jasper report so the client can build its parameter input form, as an
 * ExtJS store in JSON. Each variable becomes one record carrying a running number, its name, its
 * display name and its sort type. Errors are logged and rethrown as ServletException.
 */
package com.talrarex.servlet.extension;

import com.talrarex.database.DBManagement;
import com.talrarex.database.ReportVariableTable;
import com.talrarex.util.json.extjs.gson.GsonCustomUtils;
import com.talrarex.util.json.extjs.objects.JsonStore;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * GUI- Raporty Jasper, pobranie listy zmiennych dla danego raportu
 * do formularza wprowadzania zmiennych raportu
 */
public class GetJasperReportParameters extends HttpServlet
{
  private static final Logger log = Logger.getLogger(GetJasperReportParameters.class);
    
  private static final long serialVersionUID = 1125661622939504556L;
  
  public void doGet(HttpServletRequest request,HttpServletResponse response)
      throws ServletException,IOException 
  {
      doPost(request, response);
  }
  
  public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException 
  {      
      log.trace("****************************** GetJasperReportParameters.doPost ******************************");
      
      PrintWriter printWriter = null;
      try
      {  
          JsonStore jsonStore = new JsonStore();
          List<Map<String,String>> records = new ArrayList<Map<String,String>>();
          
          String reportId  = request.getParameter("reportId");
          
          DBManagement dbm = new DBManagement();
          // The unchecked cast assumes every element is a ReportVariableTable; a different element
          // fails in the loop with ClassCastException, which ends in the catch block.
          ArrayList<ReportVariableTable> alReportVariable = (ArrayList) dbm.GetAllVariableInReport(reportId);
          
          // Record ids are numbered from 1 in the order the variables are returned, so three
          // variables get "1", "2" and "3".
          int iLp = 1;
          for (ReportVariableTable reportVariableTable : alReportVariable)
          {
              HashMap<String,String> hmParameter = new HashMap<String,String>();
              hmParameter.put("id", String.valueOf(iLp++));
              // parameterId carries the variable name; the list-values servlet uses the same key
              // and value to attach allowed values.
              hmParameter.put("parameterId", reportVariableTable.getName());
              hmParameter.put("parameterName", reportVariableTable.getViewname());
              // The sort type tells the form which input to show; variables of type "list" get
              // their choices from the list-values servlet.
              hmParameter.put("parameterType", reportVariableTable.getSortType());
              records.add(hmParameter);
          }
          jsonStore.setRecords(records);
          
          GsonCustomUtils gsonCustomUtils = new GsonCustomUtils();
          String sJsonData = gsonCustomUtils.getJsonForExtJsonStore(jsonStore);
                      
          response.setContentType("application/json");
          response.setCharacterEncoding( "UTF-8" );
          printWriter = response.getWriter();
          printWriter.print(sJsonData);
      }
      catch(Exception ex)
      {
          // Errors are logged and passed on so that the client receives a server error.
          log.error(ex.getMessage(), ex);
          // Unlike the list-values servlet, which sends HTTP 500 itself, this one leaves the error
          // response to the container.
          throw new ServletException(ex);
      }
      finally
      {
          // The writer is closed even when the exception is rethrown.
          if(printWriter != null)
          {
              printWriter.close();
          }
      }
  }
}
