/*
 * Accepts a multipart upload, stores the first file part in the plugin libraries directory and
 * passes that file to the plugin manager to install. The reply is a small JSON-like body: success
 * true, or success false with the exception message and its cause's message. On success the
 * request also gets audit attributes that carry the installed plugin's id. Nothing is written
 * unless an existing session holds a username.
 */
package com.talrarex.servlet.plugins;

import com.talrarex.util.plugin.Plugin;
import com.talrarex.util.plugin.PluginConstants;
import com.talrarex.util.plugin.PluginManager;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.io.FilenameUtils;
import org.apache.log4j.Logger;

public class InstallPluginServlet extends HttpServlet {

	private static final Logger LOG = Logger.getLogger(InstallPluginServlet.class);
	
	private static final long serialVersionUID = -7704974508845750445L;

	@Override
	public void doGet(HttpServletRequest req, HttpServletResponse resp) 
			throws ServletException, IOException {
		
		// GET is routed to doPost so both verbs share the session check and the upload handling.
		doPost(req, resp);
	}
	
	@Override
	public void doPost(HttpServletRequest req, HttpServletResponse resp)
    		throws ServletException, IOException {
		
		// Passing false means no session is created for an anonymous caller, so such a request
		// ends with an empty response.
		HttpSession session = req.getSession(false);
		
		if(session!=null && session.getAttribute("username")!=null){
			PrintWriter printWriter = null;
			
			try {
			
				resp.setContentType("text/html");
				resp.setCharacterEncoding("UTF-8");
				
				// Uploaded items of up to 20971520 bytes (20 MiB) are kept in memory, and larger
				// ones are buffered as temporary files in the libraries directory.
				ServletFileUpload servletFileUpload = new ServletFileUpload(
						new DiskFileItemFactory(20971520, PluginConstants.LIBRARIES_DIR));
	
				List<FileItem> parsedRequest = servletFileUpload.parseRequest(req);
				
				File plugin = null;
				
				for(FileItem fileItem : parsedRequest){
					if (!fileItem.isFormField()) {
	
						// FilenameUtils.getName drops any directory part the client sent, so
						// "C:\\tmp\\a.jar" is saved as "a.jar" directly in the libraries
						// directory.
						plugin = new File(PluginConstants.LIBRARIES_DIR, FilenameUtils.getName(fileItem.getName()));
						fileItem.write(plugin);
						// Only the first file part is written, and any later file parts are
						// ignored.
						break;
					}
				}
				
				Plugin installedPlugin = PluginManager.getInstance().install(plugin);
				
				req.setAttribute("auditSuccess", true);
				req.setAttribute("auditExtraParam", "pluginId=" + installedPlugin.getConfiguration().getId());
				
				printWriter = resp.getWriter();
				printWriter.print("{success:true}");
			} catch (Exception e) {
				
				LOG.error(e.getMessage(), e);
				
				printWriter = resp.getWriter();
				printWriter.print("{success:false,msg:\"" + e.getMessage() + 
						"; " + (e.getCause() != null ? e.getCause().getMessage() : "") +"\"}");
			}
			finally{
				// Closing happens in finally, so the writer is released on both the success path
				// and the error path.
				if (printWriter != null) {
					printWriter.close();
				}
			}
		}
	}
}
