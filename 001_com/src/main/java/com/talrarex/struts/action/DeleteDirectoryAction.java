/*
 * Deletes an archive directory after checking it and gives its size back to the device's free
 * space. validateDelete refuses if any document class uses the directory or if it has
 * subdirectories, and it sets the message type either way. After the check passes, the device's
 * free space grows by the directory size and the device is saved before the directory is deleted.
 * Every request ends by listing all directories, with their devices fetched, for
 * "showNewDirectories".
 */
package com.talrarex.struts.action;

import com.talrarex.database.DBManagement;
import com.valdador.pwfl.archive.ArchiveStorageService;
import com.valdador.pwfl.archive.Device;
import com.valdador.pwfl.archive.Directory;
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
import org.hibernate.FetchMode;
import org.hibernate.criterion.DetachedCriteria;

public class DeleteDirectoryAction extends Action 
{
  public static Logger log = Logger.getLogger(DeleteDirectoryAction.class);
  
  public DeleteDirectoryAction()
  {
    
  }	
  
  public ActionForward execute( ActionMapping mapping,
                                ActionForm form,
                                HttpServletRequest request,
                                HttpServletResponse response )
  {
    log.debug("******************************DeleteDirectoryAction********************");
    String directoryId = request.getParameter("directoryId");
    DBManagement dbm = new DBManagement();
    //Kasowanie katalogu.
    long dirId = new Long(directoryId);
    ArchiveStorageService as = ServiceFactory.getArchiveStorageService();  
    // The directory is loaded with the named associations, which validateDelete and the free-space
    // update read below.
    Directory dir =as.getDirectory(dirId, "docClasses","device");
    List<Directory> subDirs = as.getSubDirectories(dir.getId());
    
    boolean valid = validateDelete(request, dir, subDirs);
    if (valid)
    {
      Device device = dir.getDevice();
      // For example, a device with 500 free and a directory of size 200 yields 700. The device is
      // updated before the directory is deleted.
      long lNewDeviceFreeSpace = device.getDeviceFreeSpace() + dir.getDirectorySize();
    //Aktualizacja wielkosci zdefiniowanej 
      device.setDeviceFreeSpace(new Long(lNewDeviceFreeSpace));
      as.updateDevice(device);
    //Usuniêcie katalogu:
      as.deleteDirectory(dirId);
      request.setAttribute("auditSuccess", true);
      request.setAttribute("message",MessageHelper.getMessage("Katalog_zostal_pomyslnie_usuniety")+".");
    }
    //Definicja katalogów systemu:
    DetachedCriteria dc = DetachedCriteria.forClass(Directory.class);
    // Directories are fetched with a join on their device, so the page can show each directory's
    // device.
    dc.setFetchMode("device", FetchMode.JOIN);
    List<Directory> dirs = as.findDirectoriesByCriteria(dc);
    request.setAttribute("alDirectories", dirs);
    return mapping.findForward("showNewDirectories");
  }

  /**
   * Sprawdza, czy katalog mozna usunac, i ustawia w requescie typ oraz tresc komunikatu.
   * 
   * @param request
   * @param dir
   * @param subDirs
   * @return true, gdy katalog mozna usunac
   */
  private boolean validateDelete(HttpServletRequest request, Directory dir, List<Directory> subDirs) 
  {
    // The type starts as "error" so both refusal paths keep it; it becomes "success" only after
    // both checks pass. Document classes are checked first, so a directory that fails both checks
    // shows the document class message.
    request.setAttribute("messageType", "error");
    if(dir.getDocClasses().size()>0){
      request.setAttribute("message", MessageHelper.getMessage("Nie_mozna_usunac_katalogu_wykorzystywanego_w_jednej_z_klas_dokumentow") +".");
      return false;
    }
    if(subDirs.size()>0){
      request.setAttribute("message", MessageHelper.getMessage("Nie_mozna_usunac_katalogu_bedacego_katalogiem_nadrzednym_innego_katalogu") +".");
      return false;
    }
    request.setAttribute("messageType", "success");
    return true;
  }

}
