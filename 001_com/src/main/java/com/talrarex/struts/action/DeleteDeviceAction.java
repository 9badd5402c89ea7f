/*
 * Deletes an archive storage device, but only when it holds no directories, and then lists all
 * devices. The device is loaded by the id in the request with its "directories" association so the
 * check can read it. On success, the device is deleted by name and a success message and
 * auditSuccess are set. The device list is reloaded in every case for the "showNewDevices"
 * forward.
 */
package com.talrarex.struts.action;

import com.valdador.pwfl.archive.ArchiveStorageService;
import com.valdador.pwfl.archive.Device;
import com.valdador.pwfl.archive.exception.RemovingDeviceWithDirException;
import com.valdador.pwfl.i18n.MessageHelper;
import com.valdador.pwfl.util.ServiceFactory;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Usuwanie urz¹dzenia
 * 
 *
 */

public class DeleteDeviceAction extends Action 
{
  public static Logger log = Logger.getLogger(DeleteDeviceAction.class);
  
  public DeleteDeviceAction()
  {
    
  }	
  
  public ActionForward execute( ActionMapping mapping,
                                ActionForm form,
                                HttpServletRequest request,
                                HttpServletResponse response )
  {
    log.debug("******************************DeleteDeviceAction********************");
    String deviceId = request.getParameter("deviceId");
    ArchiveStorageService as = ServiceFactory.getArchiveStorageService();
    // A missing or non-numeric deviceId makes new Long throw, and nothing in this method catches
    // it.
    Device device = as.getDeviceById(new Long(deviceId), "directories");
    // A device with even one directory is kept, and an error message is set instead.
    if (device.getDirectories().size()>0){
      request.setAttribute("message",MessageHelper.getMessage("Nie_mozna_usunac_urzadzenia_na_ktorym_zalozone_sa_katalogi_systemu"));
      request.setAttribute("messageType", "error");
    } else {
      try {
      // The delete is by device name, not id. If RemovingDeviceWithDirException is thrown, it is
      // only logged: no message is set and auditSuccess stays unset.
      as.deleteDevice(device.getDeviceName());
      request.setAttribute("auditSuccess", true);
      request.setAttribute("message",MessageHelper.getMessage("Urzadzenie_zostalo_pomyslnie_usuniete")+".");
      request.setAttribute("messageType", "success");
      } catch (RemovingDeviceWithDirException e) {
    	  //TODO: zastanowiæ siê ,czy to ma mieœcic siê w ifie powy¿j.
    	  log.error(e,e);
      }
    }
    // The list is reloaded after any outcome, so the page reflects the current devices.
    List<Device> devices = as.getAllDevices();   
    request.setAttribute("alDevices", devices);
    return mapping.findForward("showNewDevices");
  }

}
