/*
 * Returns the directories of one archive device as a JSON array of [id, name] pairs. The device id
 * comes from the "deviceId" parameter and is loaded through the archive storage service with its
 * directories; errors are logged and only set status 500.
 */
package com.talrarex.servlet;

import com.google.gson.Gson;
import com.valdador.pwfl.archive.ArchiveStorageService;
import com.valdador.pwfl.archive.Device;
import com.valdador.pwfl.archive.Directory;
import com.valdador.pwfl.util.ServiceFactory;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class GetDirectoriesServlet extends HttpServlet
{
	public static Logger log = Logger.getLogger(GetDirectoriesServlet.class);
	private static final long serialVersionUID = -4479710920871418636L;
	
	public void doGet(HttpServletRequest request, HttpServletResponse response)
	{
		PrintWriter printWriter = null;
		
		try
		{
			String deviceId = request.getParameter("deviceId");
			
			ArchiveStorageService as = ServiceFactory.getArchiveStorageService();
			// A missing or non-numeric deviceId makes new Long throw, which ends in the catch
			// block.
			Device device = as.getDeviceById(new Long(deviceId), new String[]{"directories"});
			List<Directory> dirs = new ArrayList<Directory>(device.getDirectories());
			
			ArrayList<String[]> directories = new ArrayList<String[]>();
			for(Directory dir : dirs)
			{
				// Each pair is [directory id, directory name], in the order the device's
				// collection iterates.
				directories.add(new String[]{dir.getId().toString(), dir.getDirectoryName()});
			}
			
			Gson gson = new Gson();
			String sJsonData = gson.toJson(directories);
			
			response.setContentType("application/json");
			response.setCharacterEncoding("UTF-8");
			
			printWriter = response.getWriter();
			printWriter.print( sJsonData );
		}
		catch(Exception e)
		{
			log.error( e.getMessage(), e );
			// Only the status is set, so any output already written stays in the body.
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
		finally 
		{
			if( printWriter != null )
				printWriter.close();
		}
	}
}
