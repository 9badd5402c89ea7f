/*
 * Serves the logged-in user's notifications, choosing an action from the type parameter. latest
 * returns toasts, list returns a page of notifications with the user's total count, and
 * unconfirmed returns the unconfirmed count. confirm marks one notification, and add creates one
 * from a JSON message when notifications are enabled. The username comes from the existing
 * session, and each NotificationManager call receives it.
 */
package com.talrarex.servlet.notifications;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talrarex.database.DBManagement;
import com.talrarex.database.notifications.Notification;
import com.talrarex.util.json.extjs.gson.GsonFactory;
import com.talrarex.util.notifications.Helpers;
import com.talrarex.util.notifications.NotificationManager;
import com.talrarex.util.notifications.NotificationReceiver;
import com.talrarex.util.notifications.NotificationReceiverType;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class NotificationManagerServlet extends HttpServlet {

	private static final long serialVersionUID = -6429870757312725609L;
	private final static Logger log = Logger.getLogger(NotificationManagerServlet.class);

	public void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {

		// getSession(false) returns null instead of creating a new session for a caller without
		// one.
		HttpSession session = req.getSession(false);
		String username;
		// Requests without a logged-in user are silently ignored
		if( session == null || (username = (String) session.getAttribute("username") ) == null )
		{
			return;
		}

		String type = req.getParameter("type");
		PrintWriter printer = resp.getWriter();
		if( type.equals("latest") )
		{
			List<Notification> notifications = NotificationManager.getInstance().getToasts(username);

			// A separate Gson with DBManagement.CONST_DATEFORMAT is used, so the Notification
			// dates serialize in that format.
			Gson gson = new GsonBuilder().setDateFormat(DBManagement.CONST_DATEFORMAT).create();
			String result = gson.toJson(notifications);
			printer.write(result);
		}
		else if( type.equals("list") )
		{
			// start and limit go straight to getNotifications. A missing or non-numeric value
			// throws NumberFormatException, which nothing in this method catches.
			int start = Integer.valueOf(req.getParameter("start"));
			int limit = Integer.valueOf(req.getParameter("limit"));
			List<Notification> list = NotificationManager.getInstance().getNotifications(username, start, limit);
			int count = NotificationManager.getInstance().getCountAllNotifsForUser(username);
			Map<String, Object> totalResult = new HashMap<String, Object>();
			totalResult.put("totalCount", count);
			totalResult.put("records", list);
			Gson gson = new GsonBuilder().setDateFormat(DBManagement.CONST_DATEFORMAT).create();
			String result = gson.toJson(totalResult);
			printer.write(result);
		}
		else if( type.equals("unconfirmed") )
		{
			Map<String, Object> totalResult = new HashMap<String, Object>();
			int count = NotificationManager.getInstance().getCountUnconfirmed(username);
			// The failure flag is queried only when something is unconfirmed, so a zero count
			// yields just {"count":0}.
			if(count > 0)
			{
				totalResult.put("failure", NotificationManager.getInstance().isUnconfirmedFailure(username));
			}
			totalResult.put("count", count);
			log.debug("Unconfirmed: " + count);
			Gson gson = GsonFactory.getGson();
			String result = gson.toJson(totalResult);
			printer.write(result);
		}
		else if( type.equals("confirm") )
		{
			int id = Integer.valueOf(req.getParameter("id"));
			// confirm writes no response body.
			NotificationManager.getInstance().confirm(id, username);
		}
		else if (type.equals("add"))
		{
			// When notifications are disabled, the add request is dropped without any response.
			if (Helpers.isNotificationsEnabled())
			{
				String messageJSON = req.getParameter("message");
				JsonParser parser = new JsonParser();
				JsonObject object = (JsonObject) parser.parse(messageJSON);
				Notification notification = new Notification();
				notification.setMessage(object.get("message").getAsString());

				// The sender is always the session user and is never taken from the message JSON.
				notification.setSender(username);

				// failure and receiverName are optional, and receiverName stays null when it is
				// absent. message and receiverType are required: get returns null for a missing
				// key, and the getAs call on it then throws.
				if(object.has("failure"))
				{
					notification.setFailure(object.get("failure").getAsBoolean());
				}

				String receiverName = null;
				if(object.has("receiverName"))
				{
					receiverName = object.get("receiverName").getAsString();
				}
				NotificationReceiverType notifType = NotificationReceiverType.getForString(object.get("receiverType").getAsString());

				NotificationReceiver receiver = new NotificationReceiver(notifType, receiverName);
				// The receiver pairs the resolved type with the optional name, and add is called
				// statically, unlike the getInstance calls above.
				NotificationManager.add(notification, receiver);
			}
		}
	}
}
