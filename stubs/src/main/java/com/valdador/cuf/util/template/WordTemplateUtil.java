/*
 * Stand-in for the platform plug-in's archiving of a filled template: the file becomes a document
 * of the document class, named after the template and its format, attached to the process at the
 * activity.
 */
package com.valdador.cuf.util.template;

import com.valdador.cuf.template.WordTemplateService.OutputFormat;
import com.valdador.pwfl.archive.DocumentClass;
import com.valdador.pwfl.archive.WfDocument;
import com.valdador.pwfl.archive.util.DocumentDefinition;
import com.valdador.pwfl.util.ServiceFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class WordTemplateUtil {

	private WordTemplateUtil() {
	}

	public static WfDocument archiveAndAttachToProcess(File file, String processId, String activityId, String documentClassName,
			String templateName, OutputFormat format, boolean attachToActivity, boolean saveAsNewVersion) throws IOException {
		DocumentClass documentClass = ServiceFactory.getDocumentClassService().getDocumentClass(documentClassName);
		if (documentClass == null) {
			throw new IllegalArgumentException("No document class " + documentClassName);
		}
		try (InputStream content = new FileInputStream(file)) {
			DocumentDefinition definition = new DocumentDefinition();
			definition.setDocumentClassId(documentClass.getId());
			definition.setFileName(templateName + "." + format.name().toLowerCase());
			definition.setUserName("admin");
			definition.setProcessId(processId);
			definition.setInputStream(content);
			definition.setSaveAsNewVersion(saveAsNewVersion);
			WfDocument document = ServiceFactory.getDocumentService().addDocument(definition);
			ServiceFactory.getDocumentService().attachDocumentToProcess(document, "admin", processId, attachToActivity ? activityId : null);
			return document;
		}
	}
}
