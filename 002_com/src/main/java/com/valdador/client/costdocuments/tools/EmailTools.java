/*
 * Static helpers for rejection notifications: subject and template-name constants, reading a
 * template file, listing a process's documents as attachments and looking up a user's email.
 */
package com.valdador.client.costdocuments.tools;

import com.talrarex.database.DocumentTemplateTable;
import com.valdador.pwfl.administration.user.User;
import com.valdador.pwfl.administration.user.UserFinder;
import com.valdador.pwfl.archive.DocumentFinder;
import com.valdador.pwfl.archive.DocumentTemplateService;
import com.valdador.pwfl.archive.WfDocument;
import com.valdador.pwfl.util.FinderFactory;
import com.valdador.pwfl.util.ServiceFactory;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class EmailTools {

	public static final String REFUSE_DOC_EMAIL_SUBJECT = "Powiadomienie o odrzuceniu faktury przez księgowość";
	public static final String REFUSE_DOC_EMAIL_SUBJECT_ESE = "Powiadomienie o odrzuceniu faktury do osoby wprowadzającej fakturę w ESE";
	public static final String FILE_TEMPLATE_NAME = "Odrzucenie";

	/**
	 * Resolves the template record by name and reads the file at its stored path as UTF-8; a
	 * missing or unreadable file raises IOException.
	 */
	public static String getEmailTemplateFromFile(String templateName) throws IOException {
		DocumentTemplateService dts = ServiceFactory.getDocumentTemplateService();
		DocumentTemplateTable template = dts.getByName(templateName);
		return FileUtils.readFileToString(new File(template.getTemplatePath()), "UTF-8");
	}

	public static List<WfDocument> getAttachmentsFromProcess(String processId) {
		DocumentFinder documentFinder = FinderFactory.getDocumentFinder();

		return documentFinder.getDocumentsFromProcess(processId);
	}

	/**
	 * Returns null when no user matches the login, so callers must handle a missing address.
	 */
	public static String getUserEmailByLogin(String sLogin) {
		String userEmial = null;
		UserFinder userFinder = FinderFactory.getUserFinder();

		User user = userFinder.findByUserName(sLogin);
		if (user != null) {
			userEmial = user.getEmail();
		}

		return userEmial;
	}
}
