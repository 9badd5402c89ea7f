/*
 * Lists the saved search views of a user as a JSON array of [view name, id] pairs. A user may read
 * their own views; reading another user's views needs the "System" right, otherwise the reply is
 * 403. Other failures are logged and set status 500.
 */
package com.talrarex.servlet;

import com.google.gson.Gson;
import com.talrarex.database.DBManagement;
import com.talrarex.database.UserSearchViewTable;
import com.talrarex.util.Authorization;

import java.io.PrintWriter;
import java.util.ArrayList;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class GetUserViewsServlet extends HttpServlet {
	
	public static Logger log = Logger.getLogger(GetUserViewsServlet.class);
	private static final long serialVersionUID = -4479710920871418636L;
	
	public void doPost(HttpServletRequest request, HttpServletResponse response)
	{
		PrintWriter printWriter = null;
		
		try
		{
			String sUserName = request.getParameter("username");
			// the views of another user only for a user with the right 'System', who sees every view
			String sSessionUserName = (String) request.getSession().getAttribute("username");
			// A session without a username makes equals throw, which ends in the catch block with
			// a 500.
			if (!sSessionUserName.equals(sUserName) && Authorization.CheckRight("System", sSessionUserName, false) != 0) {
				response.setStatus(HttpServletResponse.SC_FORBIDDEN);
				return;
			}
			DBManagement dbm = new DBManagement();
			ArrayList<UserSearchViewTable> alViews = dbm.GetAllUserSearchViewsForUser(sUserName);
			ArrayList<String[]> alViewsName = new ArrayList<String[]>();
			
			for(UserSearchViewTable elem : alViews)
			{
				// Pairs are [name, id], the reverse order of the directory pairs elsewhere.
				alViewsName.add(new String[] { elem.getViewName(), elem.getId().toString() });
			}
			
			Gson gson = new Gson();
			String sJsonData = gson.toJson(alViewsName);
			
			response.setContentType("application/json");
			response.setCharacterEncoding("UTF-8");
			
			printWriter = response.getWriter();
			printWriter.print( sJsonData );
		}
		catch(Exception e)
		{
			log.error( e.getMessage(), e );
			// Only the status is set, so partial output already written stays in the body.
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
		finally 
		{
			if( printWriter != null )	printWriter.close();
		}
	}
	
}
