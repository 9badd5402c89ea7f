/*
 * Stand-in for the platform plug-in's template service (the Word renderer is not rebuilt): a
 * template is a text in pm_word_templates whose ${key} placeholders take the mapped values; the
 * filled text goes to the archive as a new document of the class, named after the document (or the
 * template) and the format, attached to the process when asked (as in the archive's stand-in, a new
 * version is a new document).
 */
package com.valdador.cuf.template;

import com.valdador.cuf.web.dto.template.DocumentInfo;
import com.valdador.cuf.web.dto.template.WordTemplateForm;
import com.valdador.pwfl.archive.DocumentService;
import com.valdador.pwfl.archive.WfDocument;
import com.valdador.pwfl.archive.util.DocumentDefinition;
import com.valdador.pwfl.util.ServiceFactory;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import stubs.StandInDatabase;

public class WordTemplateService {

	public enum OutputFormat {
		PDF, DOCX
	}

	public DocumentInfo generateAndAttach(WordTemplateForm form) {
		String text = StandInDatabase.jdbc().queryForObject("SELECT content FROM pm_word_templates WHERE name = ?", String.class,
				form.getTemplate());
		for (Map.Entry<String, Object> mapping : form.getMappings().entrySet()) {
			text = text.replace("${" + mapping.getKey() + "}", String.valueOf(mapping.getValue()));
		}
		DocumentDefinition definition = new DocumentDefinition();
		definition.setDocumentClassId(ServiceFactory.getDocumentClassService().getDocumentClass(form.getDocumentClass()).getId());
		definition.setFileName((form.getDocumentName() == null ? form.getTemplate() : form.getDocumentName()) + "."
				+ form.getFormat().name().toLowerCase());
		definition.setProcessId(form.getProcessId());
		definition.setInputStream(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
		DocumentService documents = ServiceFactory.getDocumentService();
		WfDocument document = documents.addDocument(definition);
		if (form.isAttachToProcess()) {
			documents.attachDocumentToProcess(document, null, form.getProcessId(), form.getActivityId());
		}
		return new DocumentInfo(document.getId());
	}
}
