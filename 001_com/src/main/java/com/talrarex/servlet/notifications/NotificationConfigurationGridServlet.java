/*
 * Handles grid requests for notification configurations, choosing an action from the xaction
 * parameter. read returns a process's configurations, or a freshly built empty set, as JSON under
 * records. update saves one JSON-decoded configuration, and destroy deletes one by numeric id.
 * globalConfig sets the enabled flag on every configuration stored for default_configuration.
 * Storage goes through NotificationConfigurationDAO and JSON through GsonFactory, and any
 * exception in any branch is logged and answered with HTTP 500 and success false.
 */
package com.talrarex.servlet.notifications;

import com.google.gson.Gson;
import com.talrarex.database.notifications.NotificationConfiguration;
import com.talrarex.database.notifications.NotificationConfigurationDAO;
import com.talrarex.util.json.extjs.gson.GsonFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class NotificationConfigurationGridServlet extends HttpServlet {
	
	private static final long serialVersionUID = -517564114010892629L;
	private static Logger log = Logger.getLogger(NotificationConfigurationGridServlet.class);

	public void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		try
		{
			String xaction = req.getParameter("xaction");

			// The actions are separate ifs, not else-ifs, but xaction holds one value, so only one
			// branch matches. A missing xaction makes equals throw, which ends in the 500 response
			// below.
			if( xaction.equals("read") )
			{
				String processDefId = req.getParameter("processId");
				String type = req.getParameter("type");

				log.info("Pobieranie konfiguracji dla procesu: " + processDefId);

				List<NotificationConfiguration> configurations;
				// type=empty asks the DAO to build a blank configuration set for the process
				// instead of reading stored rows. Any other or absent type reads from the
				// database.
				if(type != null && type.equals("empty") )
				{
					configurations = NotificationConfigurationDAO.createEmptyConfiguration(processDefId);
				}else{
					configurations = NotificationConfigurationDAO.get(processDefId);
				}
				Map<String,Object> result = new HashMap<String, Object>();
				// The response is an object with the list under one key, e.g. {"records":[...]}.
				result.put("records", configurations);
				String gsoned = GsonFactory.getGson().toJson(result);
				log.debug(gsoned);

				resp.getWriter().write(gsoned);
			}

			if( xaction.equals("update") )
			{
				// For update, records carries a single configuration object as JSON, not an array.
				String gsoned = req.getParameter("records");
				log.info("Zapisywanie konfiguracji");
				log.debug(gsoned);

				Gson gson = GsonFactory.getGson();
				NotificationConfiguration configuration = gson.fromJson(gsoned, NotificationConfiguration.class);
				NotificationConfigurationDAO.save(configuration);
				log.debug("Zapisano");

				log.debug("Budowanie odpowiedzi");
				Map<String,Object> result = new HashMap<String, Object>();
				result.put("success", true);

				String serializedResponse = gson.toJson(result);
				log.debug(serializedResponse);
				// Set only after save returns, so a failed save leaves the request without the
				// auditSuccess attribute.
				req.setAttribute("auditSuccess", true);
				resp.getWriter().write(serializedResponse);
			}

			if( xaction.equals("destroy") )
			{
				// For destroy, records holds a bare numeric id; a non-numeric value throws
				// NumberFormatException and yields the 500 response.
				long recordId = Long.valueOf(req.getParameter("records"));
				log.info("Usuwanie konfiguracji");
				log.debug(recordId);

				NotificationConfigurationDAO.delete(recordId);
				log.debug("Zapisano");

				log.debug("Budowanie odpowiedzi");
				Map<String,Object> result = new HashMap<String, Object>();
				result.put("success", true);

				String serializedResponse = GsonFactory.getGson().toJson(result);
				log.debug(serializedResponse);
				req.setAttribute("auditSuccess", true);
				resp.getWriter().write(serializedResponse);
			}
			
			if (xaction.equals("globalConfig"))
			{				
				log.debug("Zmiana ustawień");
				
				String value = req.getParameter("value");
				
				// Each default configuration is saved one by one, so an exception midway leaves
				// the earlier ones already updated. This action writes no response body on
				// success.
				List<NotificationConfiguration> configurations = NotificationConfigurationDAO.get("default_configuration");
				if(value.equals("enable"))
				{										
					for (NotificationConfiguration notificationConfiguration : configurations) {
						notificationConfiguration.setEnabled(true);
						NotificationConfigurationDAO.save(notificationConfiguration);					
					}
					req.setAttribute("auditSuccess", true);
				}
				
				// A value other than enable or disable changes nothing and leaves auditSuccess
				// unset; a missing value has already thrown in the equals check above.
				if(value.equals("disable"))
				{					
					for (NotificationConfiguration notificationConfiguration : configurations) {
						notificationConfiguration.setEnabled(false);
						NotificationConfigurationDAO.save(notificationConfiguration);					
					}
					req.setAttribute("auditSuccess", true);

				}
			}
		}
		catch(Exception e)
		{
			log.error(e.getLocalizedMessage(), e);
			log.debug("Budowanie odpowiedzi");
			Map<String,Object> result = new HashMap<String, Object>();
			result.put("success", false);

			String serializedResponse = GsonFactory.getGson().toJson(result);
			log.debug(serializedResponse);
			// The status is set before the body is written, so the client gets 500 together with
			// {"success":false}.
			resp.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			resp.getWriter().write(serializedResponse);
		}
	}
}
