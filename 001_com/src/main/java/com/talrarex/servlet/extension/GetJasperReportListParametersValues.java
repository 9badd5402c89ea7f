/*
 * Gives the Jasper report form the allowed values of every list-type variable of one report, as an
 * ExtJS store in JSON. The report id from the request yields its variables; for each variable
 * whose sort type is "list", its list values are loaded and flattened into one record per value.
 * Each record is tagged with the variable's name, so the client can group values by parameter. On
 * failure the client gets HTTP 500 instead of a store.
 */
package com.talrarex.servlet.extension;

import com.talrarex.database.DBManagement;
import com.talrarex.database.ReportListVariableValueTable;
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
 * GUI- Raporty Jasper, zaladowanie wartosci zmiennych raportu
 * dotyczy zmiennej typu LISTA. 
 */
public class GetJasperReportListParametersValues extends HttpServlet
{
  private static final Logger log = Logger.getLogger(GetJasperReportListParametersValues.class);
    
  private static final long serialVersionUID = 1125661622939504556L;
  
  public void doGet(HttpServletRequest request,HttpServletResponse response)
      throws ServletException,IOException 
  {
      doPost(request, response);
  }
  
  public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException 
  {      
      log.trace("****************************** GetJasperReportListParametersValues.doPost ******************************");
      
      PrintWriter printWriter = null;
      try
      {  
          JsonStore jsonStore = new JsonStore();
          List<Map<String,String>> records = new ArrayList<Map<String,String>>();
          
          // A missing reportId is passed on as null; how the lookup treats it decides whether an
          // empty store or an error results.
          String reportId  = request.getParameter("reportId");
          
          DBManagement dbm = new DBManagement();
          ArrayList alReportVariable = (ArrayList) dbm.GetAllVariableInReport(reportId);
          
          for (Object aAlReportVariable : alReportVariable)
          {
              ReportVariableTable reportVariableTable = (ReportVariableTable) aAlReportVariable;
    
              String parameterType = reportVariableTable.getSortType();
              Long parametedId = reportVariableTable.getId();
              String parameterName = reportVariableTable.getName();
              
              // Jezeli jest to zmienna, ktorej wartosciami maja byc elementy
              // z listy wtedy ja uzupelniam
              if(parameterType.equalsIgnoreCase("list"))
              {
                  // Values are looked up by the variable's numeric id, while the record below
                  // identifies the variable by its name.
                  ArrayList alReportListVariableValues = (ArrayList) dbm.GetAllListVariableValues(parametedId);
    
                  for (Object anAlReportListVariableValues : alReportListVariableValues)
                  {
                      ReportListVariableValueTable reportListVariableValueTable = 
                      (ReportListVariableValueTable) anAlReportListVariableValues;
                      HashMap<String,String> hmParameter = new HashMap<String,String>();
                      // The key says id but holds the variable name, the same value
                      // GetJasperReportParameters sends as parameterId, so both stores join on it.
                      // For example, a list variable "region" with two values yields two records,
                      // both with parameterId "region".
                      hmParameter.put("parameterId", parameterName);
                      hmParameter.put("parameterValueId", reportListVariableValueTable.getListValueId());
                      hmParameter.put("parameterValueDisplay", reportListVariableValueTable.getListValueDisplay());
                      records.add(hmParameter);
                  }
              }
          }
          // If the report has no list variables the store is still sent, with an empty record
          // list.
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
          // On any error the client receives an HTTP error status instead of a store.
          log.error(ex.getMessage(), ex);
          // Once the store has been printed and flushed the status can no longer change, so the
          // error is sent only if nothing has been committed yet.
          if(!response.isCommitted())
          {
              response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
          }
      }
      finally
      {
          // The writer is closed in every case, including after sendError.
          if(printWriter != null)
          {
              printWriter.close();
          }
      }
  }
}
