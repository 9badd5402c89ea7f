/*
 * Serves the raw drawing model of a running process to a client as a Java-serialized DrawImageMap
 * instead of a rendered image. It reuses GenerateImageAction's lookup with draw-only mode.
 */
package com.talrarex.struts.action;

import com.talrarex.util.drawImage.DrawImageMap;

import java.io.ObjectOutputStream;
import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class GetDrawImageAction extends Action {
	public static Logger log = Logger.getLogger(GetDrawImageAction.class);

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		try {
			GenerateImageAction generateImageAction = new GenerateImageAction();

			String activityId = request.getParameter("activityId");
			String processId = request.getParameter("processId");

			// Passing "" as the size and true for draw-only makes the Proces carry the
			// DrawImageMap without running createProces.
			DrawImageMap drawImage = generateImageAction.GetProcessForDisplayByProcessId(request, processId, activityId, "", true).getDrawImage();	
			
			response.setStatus(HttpServletResponse.SC_OK);
			response.setContentType("application/octet-stream");
			response.setHeader("Content-Type", "application/octet-stream");
			OutputStream output = response.getOutputStream();
			ObjectOutputStream objStream = new ObjectOutputStream(output);
			// Standard Java serialization, so the reading side needs compatible DrawImageMap
			// classes on its classpath.
			objStream.writeObject(drawImage);
			objStream.flush();
			objStream.close();

		} catch (Exception e) {
			log.error(e.getMessage(), e);
			return mapping.findForward("sendDrawImageObject");
		} 
		return null;
	}
}
