/*
 * Returns one page of a task's run history as JSON together with the total number of history
 * entries. The "task" parameter must parse as a long, otherwise the reply is 400. When start or
 * limit is absent it is passed to the DAO as 0. Only fields marked @Expose are serialised.
 */
package com.talrarex.servlet.scheduledTasks;

import com.google.gson.Gson;
import com.talrarex.database.scheduledTasks.ScheduledTaskHistory;
import com.talrarex.database.scheduledTasks.dao.ScheduledTaskHistoryDAO;
import com.talrarex.util.json.extjs.gson.GsonFactory;

import java.io.IOException;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ScheduledTaskHistoryServlet extends HttpServlet {

	private static final long serialVersionUID = -5190287767127336437L;

	@Override
	public void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		
		Long taskId = null;
		try{
			// new Long(null) also throws NumberFormatException, so a missing task parameter gets a
			// 400 as well.
			taskId = new Long(req.getParameter("task"));
		}catch(NumberFormatException e){
			resp.sendError(HttpServletResponse.SC_BAD_REQUEST);
			return;
		}
		
		String start = req.getParameter("start");
		String limit = req.getParameter("limit");
		List<ScheduledTaskHistory> l = 
				ScheduledTaskHistoryDAO.getByTaskId(
				taskId, 
				start == null ? 0 : Integer.parseInt(start), 
				limit == null ? 0 : Integer.parseInt(limit));
		
		Long count = ScheduledTaskHistoryDAO.getByTaskIdCount(taskId);
		
		Gson gson = GsonFactory.getGsonBuilder()
				.excludeFieldsWithoutExposeAnnotation().create();
		// The body is built by hand around Gson's array output, giving {results:N,history:[...]}.
		String result = "{results:" + count + ",history:";
		result = result.concat(gson.toJson(l)).concat("}");
		resp.getWriter().write(result);
	}
}
