/*
 * Prepares the add-directory page. It asks the archive storage service for the devices of the
 * "directories" kind, preloads the directories of the first device, and puts both lists into
 * request scope before forwarding to "showAddingDirectory". No session or username check is made
 * before the lookup.
 */
package com.talrarex.struts.action;

import com.valdador.pwfl.archive.ArchiveStorageService;
import com.valdador.pwfl.archive.Device;
import com.valdador.pwfl.archive.Directory;
import com.valdador.pwfl.util.ServiceFactory;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AddingDirectoryAction extends Action{
    
    public static Logger log = Logger.getLogger(AddingDirectoryAction.class);

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
	log.debug("******************************AddingDirectoryAction********************");
	ArchiveStorageService as = ServiceFactory.getArchiveStorageService();
	List<Device>devices = as.getAllDevices("directories");
	// Starts empty so the view always receives a list, even when no device comes back.
	List<Directory>dirs = new ArrayList<Directory>();
	// Only the first device's directories are preloaded, while every device returned goes to the
	// view under "alDevices".
	if(!devices.isEmpty()){
	    dirs.addAll(devices.get(0).getDirectories());
	}
	request.setAttribute("alDirectories",dirs);
	request.setAttribute("alDevices", devices);
	
        return mapping.findForward("showAddingDirectory");
    }
}
