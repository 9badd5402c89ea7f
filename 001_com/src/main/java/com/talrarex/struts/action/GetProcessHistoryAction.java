/*
 * Streams a process's activity history as chart data instead of rendering a page. Each
 * HistoryVariable returned for the "processId" parameter becomes one GanttData holding the
 * performer, activity name, start time and finish time. The whole array is then written to the
 * response as a single Java-serialised object.
 */
package com.talrarex.struts.action;

import com.talrarex.util.GanttData;
import com.talrarex.util.HistoryVariable;

import java.io.BufferedOutputStream;
import java.io.ObjectOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class GetProcessHistoryAction extends Action {
	
	public ActionForward execute( ActionMapping mapping,
								  ActionForm form,
								  HttpServletRequest request,
								  HttpServletResponse response) throws Exception {
		
		String sProcessId = request.getParameter("processId");
		    	
		HistoryVariable[] activitiesHistory = HistoryVariable.getProcessHistory(sProcessId);
		GanttData[] ganttData = new GanttData[activitiesHistory.length];
		
		for(int i=0; i<activitiesHistory.length; i++){
			HistoryVariable activity = activitiesHistory[i];
			
			// Pobranie danych do wykresu
			String sPerformer = activity.getActivityPerformer();
			String sStartDate = activity.getActivityStartTime();
			String sEndDate = activity.getActivityFinishTime();
			
			// Entries without a performer are labelled "System" so that every chart row carries a
			// performer name.
			if(sPerformer == null){
				sPerformer = "System";
			}
			
		    ganttData[i] = new GanttData();
		    ganttData[i].setSPerformer(sPerformer);
		    ganttData[i].setSTaskName(activity.getActivityName());
		    ganttData[i].setSStartDate(sStartDate);
		    ganttData[i].setSEndDate(sEndDate);
		}
		
		// dane wykresu wysylane jako serializowana tablica obiektow
    	response.setStatus(HttpServletResponse.SC_OK);
    	response.setContentType("application/octet-stream;charset=utf-8");
    	ObjectOutputStream oos = new ObjectOutputStream( new BufferedOutputStream(response.getOutputStream()));
    	oos.writeObject(ganttData);
    	// Closing the object stream flushes the buffered bytes through to the response.
    	oos.close();
		
		
		// Returning null tells Struts the response is already complete, so no forward is
		// processed.
		return null;
		
	}


}
