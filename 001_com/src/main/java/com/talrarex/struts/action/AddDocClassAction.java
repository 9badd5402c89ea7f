/*
 * Handles the form that creates a document class. It copies the form fields into a new
 * DocumentClass, places it after the highest existing order index and validates it; only if
 * validation passes does it save the class and set success and audit attributes.
 * prepareDocumentClass must run before validation, because validation reads the name, directory
 * and cipher settings it fills in. Whatever the outcome, the page is rebuilt from a fresh class
 * list, so error attributes set by validation reach the same view as a success message.
 */
package com.talrarex.struts.action;

import com.talrarex.database.DBManagement;
import com.talrarex.struts.form.AddDocClassesForm;
import com.valdador.pwfl.archive.ArchiveStorageService;
import com.valdador.pwfl.archive.Directory;
import com.valdador.pwfl.archive.DocumentClass;
import com.valdador.pwfl.archive.DocumentClassService;
import com.valdador.pwfl.i18n.MessageHelper;
import com.valdador.pwfl.util.ServiceFactory;

import java.security.NoSuchAlgorithmException;
import java.util.List;

import javax.crypto.Cipher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AddDocClassAction extends Action {

	private Logger log = Logger.getLogger(AddDocClassAction.class);

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {

		// Passing false means no session is created here, and a request without one goes back to
		// the welcome page.
		HttpSession session = request.getSession(false);
		if (session == null) {
			return mapping.findForward("welcome");
		}

		String userName = (String) session.getAttribute("username");
		AddDocClassesForm addDocClassesForm = (AddDocClassesForm) form;

		DocumentClassService dcs = ServiceFactory.getDocumentClassService();
		DocumentClass dc = new DocumentClass();

		dc = prepareDocumentClass(dc, addDocClassesForm);

		DBManagement dbm = new DBManagement();
		Long lMaxIdx = dbm.getMaxOrderDocClass();
		// With no classes yet the maximum is null, so -1 is used and the first class gets order 0;
		// if the current maximum is 4 the new class gets 5.
		if (lMaxIdx == null) {
			lMaxIdx = new Long(-1);
		}

		dc.setOrderId(lMaxIdx + 1);

		boolean validate = validation(request, dc, dcs);
		// A failed validation skips creation but still falls through to reload the list below.
		if (validate) {
			dcs.createDocumentClass(dc);
			request.setAttribute("message",
					MessageHelper.getMessage("Klasa_dokumentow_zostala_pomyslnie_dodana")
					+ ".");
			request.setAttribute("messageType", "success");
			request.setAttribute("auditSuccess", true);
			// The audit parameter reads the id from the class after createDocumentClass has been
			// called on it.
			request.setAttribute("auditExtraParam", "docClassId=" + dc.getId());

		}

		DocClassesAction docClassesAction = new DocClassesAction();
		List<DocumentClass> alDocClasses = docClassesAction.GetDocClasses(
				request, userName);
		request.setAttribute("alDocClasses", alDocClasses);
		return mapping.findForward("showNewDocClasses");
	}

	public DocumentClass prepareDocumentClass(DocumentClass dc,
			AddDocClassesForm addDocClassesForm) {

		// Only one of the three expiry fields is used, chosen by the expiry type; for example type
		// "endDay" takes the second field, and any other type leaves the expiry empty.
		String sExpiretionDate = "";
		if (addDocClassesForm.getExpireDocumentType().compareToIgnoreCase(
				"dayCnt") == 0) {
			sExpiretionDate = addDocClassesForm.getDocclassExpiretion();
		}

		if (addDocClassesForm.getExpireDocumentType().compareToIgnoreCase(
				"endDay") == 0) {
			sExpiretionDate = addDocClassesForm.getDocclassExpiretion2();
		}

		if (addDocClassesForm.getExpireDocumentType().compareToIgnoreCase(
				"period") == 0) {
			sExpiretionDate = addDocClassesForm.getDocclassExpiretion3();
		}

		ArchiveStorageService as = ServiceFactory.getArchiveStorageService();

		// The directory field carries a numeric id, and a non-numeric value makes the Long
		// constructor throw NumberFormatException, which this action does not catch.
		Long dirId = new Long(addDocClassesForm.getDirectoryName());
		Directory dir = as.getDirectory(dirId);

		dc.setName(addDocClassesForm.getDocclassName());
		dc.setDescription(addDocClassesForm.getDocclassDescr());
		dc.setExpiration(sExpiretionDate);
		dc.setExpirationType(addDocClassesForm.getExpireDocumentType());

		dc.setDirectory(dir);

		// Boolean.valueOf yields true only for the text "true" in any letter case, so a missing or
		// other value means no encryption; indexing below instead needs exactly lowercase "true".
		boolean encoding = Boolean.valueOf(addDocClassesForm
				.getDocclassEncoding());

		dc.setEncoding(encoding);

		boolean compressing = Boolean.valueOf(addDocClassesForm
				.getDocclassComperssing());
		dc.setCompressing(compressing);

		if (encoding) {
			dc.setCipherAlgorithm(addDocClassesForm.getCipherAlgorithm());
			dc.setKeyLength(new Long(addDocClassesForm.getKeyLenght()));
		} else {
			// Without encryption the cipher name is emptied and the key length set to 0, so cipher
			// values left in the form are not stored.
			dc.setCipherAlgorithm("");
			dc.setKeyLength(new Long("0"));
		}

		dc.setIndexing("true".equals(addDocClassesForm.getDocclassIndexing()));

		return dc;
	}

	public boolean validation(HttpServletRequest request, DocumentClass dc,
			DocumentClassService dcs) {

		// Checks run in a fixed order and stop at the first failure, each leaving errorMessage and
		// messageType on the request: blank name, missing directory, key too long or unknown
		// algorithm, then a name already taken.
		if (StringUtils.isBlank(dc.getName())) {
			request.setAttribute("errorMessage",
					MessageHelper.getMessage("Prosze_podac_nazwe_dla_klasy_dokumentow") + ".");
			request.setAttribute("messageType", "error");

			return false;
		}
		if (dc.getDirectory() == null) {
			request.setAttribute("errorMessage",
					MessageHelper.getMessage("Prosze_wybrac_katalog_dla_klasy_dokumentow")+".");
			request.setAttribute("messageType", "error");
			return false;
		}

		if (dc.isEncoding()) {
			try {
				// The JCE policy limit for the algorithm is compared with the requested key
				// length; for example a 256-bit key against a limit of 128 is rejected, and an
				// algorithm name the provider does not know ends in the catch below.
				Long maxKeySize = new Long(Cipher.getMaxAllowedKeyLength(dc.getCipherAlgorithm()));
				if (dc.getKeyLength() > maxKeySize) {
					log.error("Polityka prywatności zezwala na klucz o maksymalnej wartości "
							+ maxKeySize + "bit dla algorytmu " + dc.getCipherAlgorithm());
					request.setAttribute(
							"errorMessage",
							MessageHelper.getMessage("Polityka_prywatnosci_zezwala_na_klucz_o_maksymalnej_wartosci")+ " " + maxKeySize
									+ " bit. "+MessageHelper.getMessage("Skontaktuj_sie_z_producentem_systemu_w_celu_uzyskania_szczegolowych_informacji")+".");
					request.setAttribute("messageType", "error");
					return false;
				}
			} catch (NoSuchAlgorithmException e) {
				request.setAttribute("errorMessage",
						MessageHelper.getMessage("Wybrany_algorytm_jest_nieprawidlowy")+".");
				request.setAttribute("messageType", "error");
				log.error(e.getMessage(), e);
				return false;
			}
		}

		DocumentClass existing = dcs.getDocumentClass(dc.getName());
		// A class with the same name blocks creation unless its id equals the id of the class
		// being checked.
		if (existing != null && !existing.getId().equals(dc.getId())) {
			request.setAttribute("errorMessage",
					MessageHelper.getMessage("Klasa_dokumentow_o_podanej_nazwie_juz_istnieje") + ".");
			request.setAttribute("messageType", "error");
			return false;
		}
		return true;
	}

}
