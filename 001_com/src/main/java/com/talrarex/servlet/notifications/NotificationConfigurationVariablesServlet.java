/*
 * Returns the variables a notification configuration can refer to for a given process, as a JSON
 * array. The process's own variables come first, followed by a fixed set of meta variables with
 * localized names. Every entry is a map with variableId, variableName and variableType keys, so
 * both kinds have the same shape. For default_configuration only the meta variables are returned.
 */
package com.talrarex.servlet.notifications;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrarex.i18n.I18N;
import com.talrarex.util.json.extjs.gson.GsonFactory;
import com.talrarex.util.workflowData.ProcessData;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class NotificationConfigurationVariablesServlet extends HttpServlet {

	private static final long serialVersionUID = -517564114010892629L;
	/**
	 * Key names shared by process entries and meta entries, so both kinds serialize with the same
	 * fields.
	 */
	private static final String VARIABLE_ID_CONST = "variableId";
	private static final String VARIABLE_NAME_CONST = "variableName";
	private static final String VARIABLE_TYPE_CONST = "variableType";
	private static final String PROCESS_VARIABLE_CONST = "processVariable";
	private static final String META_VARIABLE_CONST = "metaVariable";
	private static Logger log = Logger.getLogger(NotificationConfigurationGridServlet.class);	

	public void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		try
		{   
			log.info("NotificationConfigurationVariablesServlet.doPost( HttpServletRequest req, HttpServletResponse resp )");

			String processDefId = req.getParameter("processId");

			List<Map<String, String>> result = new ArrayList<Map<String, String>>();
			// ProcessData is not consulted for default_configuration. A missing processId makes
			// equals throw, which leads to the 500 status below.
			if (!processDefId.equals("default_configuration")) {
				Map<String, Object> variables;			
				variables = ProcessData.getProcessVariableIdNameMap(processDefId);

				for (Map.Entry<String, Object> entry : variables.entrySet()){
					Map<String, String> map = new HashMap<String, String>();
					map.put(VARIABLE_ID_CONST, entry.getKey());
					// The variable value is turned into text with toString, so each name is sent
					// as a string whatever type the map holds.
					map.put(VARIABLE_NAME_CONST, entry.getValue().toString());
					map.put(VARIABLE_TYPE_CONST, PROCESS_VARIABLE_CONST);
					result.add(map);
				}
			}

			I18N i18n = new I18N(req);
			// Meta entries are appended after the process variables, so the process variables
			// always come first in the output.
			result.addAll(getAdditionalMap(i18n));

			Type collectionType = new TypeToken<List<Map<String, String>>>(){}.getType();
			Gson gson = GsonFactory.getGson();

			String gsoned = gson.toJson(result, collectionType);
			resp.getWriter().write(gsoned);

		}
		catch(Exception e)
		{
			// On failure only the status is set and no JSON body is written, unlike the grid
			// servlet, which also sends success false.
			log.error(e.getLocalizedMessage(), e);
			resp.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
	}

	/**
	 * Builds the fourteen meta entries in a fixed order, with labels resolved from i18n keys for
	 * the request. The ids are given here without a prefix; createMetaMap adds it.
	 */
	private List<Map<String, String>> getAdditionalMap(I18N i18n) 
	{
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();

		list.add( createMetaMap("processtype", i18n.getString("Typ_procesu")) );
		list.add( createMetaMap("processname", i18n.getString("Nazwa_procesu")) );
		list.add( createMetaMap("activitystarttime", i18n.getString("Godzina_uruchomienia_zadania")) );
		list.add( createMetaMap("activitystartday", i18n.getString("Data_uruchomienia_zadania")) );
		list.add( createMetaMap("processstarttime", i18n.getString("Godzina_uruchomienia_procesu")) );
		list.add( createMetaMap("processstartday", i18n.getString("Data_uruchomienia_procesu")) );
		list.add( createMetaMap("activityendtime", i18n.getString("Godzina_zakonczenia_zadania")) );
		list.add( createMetaMap("activityendday", i18n.getString("Data_zakonczenia_zadania")) );
		list.add( createMetaMap("processendtime", i18n.getString("Godzina_zakonczenia_procesu")) );
		list.add( createMetaMap("processendday", i18n.getString("Data_zakonczenia_procesu")) );
		list.add( createMetaMap("activityname", i18n.getString("Nazwa_zadania")) );
		list.add( createMetaMap("historylist", i18n.getString("Link_do_szczegolow_zadania")) );
		list.add( createMetaMap("link", i18n.getString("Link_do_procesu_zadania")) );
		list.add( createMetaMap("users_delivered", i18n.getString("Uzytkownicy_otrzymujacy_zadanie")) );

		return list;
	}

	/**
	 * Prefixes the id with meta_, so for example processtype becomes meta_processtype, and marks
	 * the entry with the metaVariable type.
	 */
	private Map<String, String> createMetaMap(String variableId, String variableName)
	{
		Map<String, String> map = new HashMap<String, String>();
		map.put(VARIABLE_ID_CONST, "meta_"+variableId);
		map.put(VARIABLE_NAME_CONST, variableName);
		map.put(VARIABLE_TYPE_CONST, META_VARIABLE_CONST);
		return map;
	}
}
