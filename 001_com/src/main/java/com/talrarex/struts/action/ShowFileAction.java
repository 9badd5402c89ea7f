package com.talrarex.struts.action;

import com.valdador.pwfl.archive.WfFile;
import com.valdador.pwfl.util.ServiceFactory;

import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Sends a file of the archive: the one whose id, in Base64, is set in m_sFileId by the action that
 * found it, else given as the parameter fileName. A file that is not there answers 404.
 */
public class ShowFileAction extends Action {

	private static final Logger log = Logger.getLogger(ShowFileAction.class);

	/** The file's id in Base64. */
	public String m_sFileId;

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String encoded = m_sFileId != null ? m_sFileId : request.getParameter("fileName");
		WfFile file = null;
		try {
			file = ServiceFactory.getFileService().getFile(Long.valueOf(new String(Base64.getDecoder().decode(encoded), StandardCharsets.UTF_8)));
		} catch (RuntimeException e) {
			log.error("No file " + encoded, e);
		}
		if (file == null || file.getContent() == null) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return null;
		}
		String type = URLConnection.guessContentTypeFromName(file.getFileName());
		response.setContentType(type == null ? "application/octet-stream" : type);
		response.setHeader("Content-Disposition", "inline; filename=\"" + file.getFileName() + "\"");
		response.getOutputStream().write(file.getContent());
		return null;
	}
}
