/*
 * Carries one upload request: the uploaded file plus strings that Struts fills from request
 * parameters. The Struts validate hook reports nothing, so checking is left to validateForm.
 * Callers must call validateForm themselves; it returns an empty string on success or a localized
 * message for the first rule broken.
 */
package com.talrarex.struts.form;

import com.talrarex.i18n.I18N;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;
import org.springframework.context.i18n.LocaleContextHolder;

public class StrutsUploadForm extends ActionForm {

    private FormFile theFile;
    private String description, docclassId, values, activityId, processKey, asNewVersion;

    /**
     * Includes only the class id, activity id and values; the file, description, process key and
     * version choice are left out.
     */
    public String toString() {
        return "docClassId: " + docclassId + " activityId: " + activityId + " values: " + values;
    }

    /**
     * Returning null tells Struts there are no errors, so every request reaches the action
     * unchecked.
     */
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {

        return null;
    }

    /**
     * Does nothing, so fields keep earlier values until Struts overwrites them from parameters
     * that were sent.
     */
    public void reset(ActionMapping mapping, HttpServletRequest request) {

    }

    public FormFile getTheFile() {
        return theFile;
    }

    public void setTheFile(FormFile theFile) {
        this.theFile = theFile;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDocclassId() {
        return docclassId;
    }

    public void setDocclassId(String docclassId) {
        this.docclassId = docclassId;
    }

    public String getValues() {
        return values;
    }

    public void setValues(String values) {
        this.values = values;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getProcessKey() {
        return processKey;
    }

    public void setProcessKey(String processKey) {
        this.processKey = processKey;
    }

  public String getAsNewVersion() {
    return asNewVersion;
  }

  public void setAsNewVersion(String asNewVersion) {
    this.asNewVersion = asNewVersion;
  }

  /**
   * Checks run in a fixed order and stop at the first failure: a file of size 0 wins over a blank
   * class id, which wins over a blank file name. Texts are looked up in the locale Spring binds to
   * the current thread.
   */
  public String validateForm(){
      I18N i18n = new I18N(LocaleContextHolder.getLocale());
      if(theFile.getFileSize() == 0)
        return i18n.getString("Blad_\u2013_wybrano_pusty_lub_nieistniejacy_dokument");

      if(docclassId == null || docclassId.equals(""))
        return  i18n.getString("Blad_przesylania_dokumentu")+". "+i18n.getString("Prosze_wybrac_klase_dokumentow")+".";

      if(theFile.getFileName().equals(""))
        return i18n.getString("Prosze_wskazac_plik_na_dysku_przeznaczony_do_archiwizacji");

      return "";
  }

}
