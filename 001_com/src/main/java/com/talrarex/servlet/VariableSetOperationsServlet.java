/*
 * Serves create, read, update and delete requests for an editable table whose columns are workflow
 * variables of one process activity. Each branch loads the current column values for the process,
 * the activity and the listed variables, and wraps them in a DynamicTableManager. It then applies
 * the change, writes the changed columns back through VariableSetManager and describes the outcome
 * in a JsonStore. Before incoming rows reach the table, their dates and amounts are converted from
 * the client format into the process's own format. A failure inside a branch still produces a
 * JsonStore, marked unsuccessful with the exception class and message, so the client gets a
 * store-shaped reply unless writing that reply fails.
 */
package com.talrarex.servlet;

import com.talrarex.database.variableSet.VariableSetManager;
import com.talrarex.i18n.I18N;
import com.talrarex.i18n.I18Nxpdl;
import com.talrarex.util.SharkFunctions;
import com.talrarex.util.form.dynamictable.DynamicTableManager;
import com.talrarex.util.json.extjs.CustomUtils;
import com.talrarex.util.json.extjs.gson.GsonCustomUtils;
import com.talrarex.util.json.extjs.objects.JsonStore;
import com.talrarex.util.workflowData.ActivityData;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.enhydra.shark.Shark;
import org.enhydra.shark.xpdl.elements.WorkflowProcess;

public class VariableSetOperationsServlet extends HttpServlet
{
	private static final long serialVersionUID = 5168859250645549575L;
	public static final Logger log = Logger.getLogger(VariableSetOperationsServlet.class);

	@Override
	public void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException
	{
		log.trace("****************************** VariableSetOperationsServlet.doGet ******************************");
		
		// Delegating to HttpServlet gives GET requests the standard method-not-supported error, so
		// only POST does the table work.
		super.doGet(req, resp);
	}

	@Override
	public void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException
	{
		log.trace("****************************** VariableSetOperationsServlet.doPost ******************************");
		
		PrintWriter printWriter = null;
		try
		{
			I18N i18n = new I18N(req);
			I18Nxpdl xpdl = new I18Nxpdl(req);
			Map<String, String[]> mParameters = req.getParameterMap();
			
			//parametry uzytkownika
			String sXaction = req.getParameter("xaction");
			// The "records" parameter carries the JSON payload: row objects for create and update,
			// and a list of row numbers for destroy.
			String sRoot = req.getParameter("records");
			String sProcessId = req.getParameter("processId");
			String sActivityId = req.getParameter("activityId");
			req.getParameter("setId");
			
			// Reading from the parameter map keeps every value of a repeated workflowVariables
			// parameter; the array is null when the parameter is absent.
			String[] sWorkflowVariables = mParameters.get("workflowVariables");
			JsonStore jsonStore = new JsonStore();
			
			try
			{
				// A missing xaction makes compareTo throw, and the inner catch reports that as a
				// failed store; an unrecognized action leaves the new store with its default
				// values.
				if (sXaction.compareTo("read") == 0)
				{
					String sNoMetaChange = req.getParameter("bNoMetaChange");
					
					boolean bNoMetaChange = Boolean.parseBoolean(sNoMetaChange);
					
					// Unless bNoMetaChange is "true", the store is rebuilt with column metadata
					// from the process definition, and the saved set values are deleted before the
					// read below, so that read sees the set as it stands after the deletion.
					if(!bNoMetaChange)
					{
						// DT_LOCAL is read from the Shark properties, defaults to false when
						// unset, and is passed on to the store builder.
						Boolean isLocal = Boolean.valueOf(Shark.getInstance().getProperties().getProperty("DT_LOCAL", "false"));	
						jsonStore = com.talrarex.util.json.extjs.objects.JsonStore.getInstance(sProcessId, sActivityId, sWorkflowVariables, 0, xpdl, isLocal);
										
						VariableSetManager.deleteVariableSetValues(sProcessId, sActivityId, sWorkflowVariables);
					}
					
					Map<String, String[]> mColumns = ActivityData.getVariableSetValues(sProcessId, sActivityId, sWorkflowVariables);
					DynamicTableManager dynamicTableManager = new DynamicTableManager(mColumns, req);
					List<Map<String, String>> lRecords = dynamicTableManager.getColumnsAsRecords();
					
					// One map is sent per table row, and the total is set to the number of those
					// rows.
					jsonStore.setRecords(lRecords);
					jsonStore.setTotal(lRecords.size());
					jsonStore.setSuccess(true);
					jsonStore.setMessage(i18n.getString("Dane_tabelki_odczytano_prawidlowo") + ".");
				}
				//tworzenie
				else if (sXaction.compareTo("create") == 0)
				{
					GsonCustomUtils gsonCustomUtils = new GsonCustomUtils(); 
					List<Map<String, String>> lmNewRecords = gsonCustomUtils.getMapDataForExtJsonStore(sRoot);

					//pobrany obiekt procesu i dane tabelki
					WorkflowProcess workflowProcess = SharkFunctions.getWorkflowProcessById(sProcessId);
					Map<String, String[]> mColumns = ActivityData.getVariableSetValues(sProcessId, sActivityId, sWorkflowVariables);

					CustomUtils customUtils = new CustomUtils();
					// Conversion changes each record map in place before the table manager sees
					// it.
					for(Map<String, String> mNewRecord:lmNewRecords)
					{
						//konwertuje daty z JSONa (API ExtJS) na format ustawiony w aktywnosci
						customUtils.convertDatesFromJSONToSystem(workflowProcess, mNewRecord);
						
						customUtils.convertAmountsFromJSONToSystem(workflowProcess, mNewRecord);
					}
					
					DynamicTableManager dynamicTableManager = new DynamicTableManager(mColumns, req);
					//odwrocenie listy wierszy przed dodaniem
					Collections.reverse(lmNewRecords);
					// The returned rows are reversed again before the reply, which undoes the
					// earlier reversal for the client.
					List<Map<String, String>> lmAddedRecords = dynamicTableManager.addRecords(lmNewRecords);
					
					// The columns as left by the change are written back to the activity's
					// variables before the reply is built, so a failure in the write-back reaches
					// the catch instead of reporting success.
					VariableSetManager.changeVariableSetValues(sProcessId, sActivityId, dynamicTableManager.getLastModifiedColumnsAsActivityContext());
					
					//odwracam ponownie liste
					Collections.reverse(lmAddedRecords);	
					//zawsze zwracana tablica
					jsonStore.setRecords(lmAddedRecords);
					jsonStore.setSuccess(true);
					jsonStore.setMessage(i18n.getString("Prawidlowo_dodano_wiersz_tabelki") + ".");
				}
				//zmiana
				else if (sXaction.compareTo("update") == 0)
				{
					//tworzenie obiektu, pobranie danych ze zmienionego wiersza + indeksu zmienionego wiersza
					GsonCustomUtils gsonCustomUtils = new GsonCustomUtils();
					List<Map<String, String>> lmRecords = gsonCustomUtils.getMapDataForExtJsonStore(sRoot);

					//pobranie obiektu procesu i ostatnich danych z modelu YTabeli 
					WorkflowProcess workflowProcess = SharkFunctions.getWorkflowProcessById(sProcessId);
					Map<String, String[]> mColumns = ActivityData.getVariableSetValues(sProcessId, sActivityId, sWorkflowVariables);

					//konwertowanie dat i kwot z pól tekstowych na pola wykorzystywane pó stronie serwera
					CustomUtils customUtils = new CustomUtils();
					for(Map<String, String> mRecord:lmRecords)
					{
						//konwertuje daty z JSONa (API ExtJS) na format ustawiony w aktywnosci
						customUtils.convertDatesFromJSONToSystem(workflowProcess, mRecord);
						
						customUtils.convertAmountsFromJSONToSystem(workflowProcess, mRecord);
					}
					
					
					//modyfikowanie wiersza (ustawienie na zadanym indeksie) za pomoca DynamicTableManagera
					DynamicTableManager dynamicTableManager = new DynamicTableManager(mColumns, req);
					// The modified rows returned here are echoed to the client after the
					// write-back below.
					List<Map<String, String>> lmModifiedRecords = dynamicTableManager.modifyRecords(lmRecords);
					
					VariableSetManager.changeVariableSetValues(sProcessId, sActivityId, dynamicTableManager.getLastModifiedColumnsAsActivityContext());
					
					//zawsze zwracana tablica
					jsonStore.setRecords(lmModifiedRecords);					
					jsonStore.setSuccess(true);
					jsonStore.setMessage(i18n.getString("Prawidlowo_zmieniono_wiersz_tabelki") + ".");
				}
				//usuwanie
				else if (sXaction.compareTo("destroy") == 0)
				{
					//pobranie numerow usuwanych wierszy
					GsonCustomUtils gsonCustomUtils = new GsonCustomUtils(); 
					List<Integer> lRowNumbers = gsonCustomUtils.getArrayIntegerData(sRoot);
					// Duplicate row numbers collapse in the set; for example, a list of [2, 2, 5]
					// removes rows 2 and 5 once each.
					Set<Integer> setRowNumbers = new HashSet<Integer>(lRowNumbers);

					//pobranie ostatnich danych z modelu YTabeli 
					Map<String, String[]>  mColumns = ActivityData.getVariableSetValues(sProcessId, sActivityId, sWorkflowVariables);

					//usuwanie wierszy
					DynamicTableManager dynamicTableManager = new DynamicTableManager(mColumns, req);
					dynamicTableManager.removeRecords(setRowNumbers);
					
					VariableSetManager.changeVariableSetValues(sProcessId, sActivityId, dynamicTableManager.getLastModifiedColumnsAsActivityContext());
					
					//zwracana pusta lista wierszy
					jsonStore.setRecords(new ArrayList<Map<String, String>>(0));
					jsonStore.setSuccess(true);
					jsonStore.setMessage(i18n.getString("Prawidlowo_usunieto_wiersz_tabelki") + ".");
				}
				
			}
			catch (Exception e)
			{
				log.error(e.getMessage(), e);
				// The failure reply holds one empty row, success set to false, and a message such
				// as "java.lang.IllegalStateException: text"; when the exception has no message,
				// the text after the colon becomes "null".
				jsonStore.setRecords(new ArrayList<Map<String, String>>(1));
				jsonStore.getRecords().add(new HashMap<String, String>(1));
				jsonStore.setSuccess(false);
				jsonStore.setMessage(e.getClass().getName() + ": " + e.getMessage());
			}
			
			//wysylam obiekt typu JsonStore z wynikiem operacji na tabeli
			GsonCustomUtils gsonCustomUtils = new GsonCustomUtils();
			// Serialization happens outside the inner try, so it handles both the success store
			// and the failure store.
			String sJsonData = gsonCustomUtils.getJsonForExtJsonStore(jsonStore);

			resp.setContentType("application/json");
			resp.setCharacterEncoding("UTF-8");

			printWriter = resp.getWriter();
			printWriter.print(sJsonData);
			
		}
		catch (Exception e)
		{
			// Errors at this level, such as failing to serialize the store or get the writer, are
			// only logged, and this method then writes no body.
			log.error(e.getMessage(), e);
		}
		finally
		{
			if (printWriter != null)
			{
				printWriter.close();
			}
		}
		
		
	}
	
}
