/*
 * Stand-in for the platform's filler of document templates into PDF. The word processor's
 * renderer is not rebuilt: a template is read as UTF-8 text, each MARKERnameMARKER is replaced by
 * the mapping's value (marker: the option variablesMarker, "@" when unset), and the lines are
 * written as a PDF (iText), added to the archive's document class or written to a file.
 */
package com.talrarex.CUF.util.extension.DocTemplates2Pdf;

import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfWriter;
import com.valdador.pwfl.archive.DocumentClass;
import com.valdador.pwfl.archive.util.DocumentDefinition;
import com.valdador.pwfl.util.ServiceFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

public final class PrepeareDoc {

	private PrepeareDoc() {
	}

	/** Fills the template, archives the PDF in the class (by the process) and gives its document id. */
	public static Long createPdfAndSaveInArchive(String templatePath, String docClassName, Map<String, Object> mappings, String processId,
			Map<String, Object> optionalParameters) throws Exception {
		String marker = optionalParameters == null || optionalParameters.get("variablesMarker") == null ? "@"
				: String.valueOf(optionalParameters.get("variablesMarker"));
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		fill(templatePath, mappings, marker, pdf);
		DocumentClass documentClass = ServiceFactory.getDocumentClassService().getDocumentClass(docClassName);
		if (documentClass == null) {
			throw new IllegalArgumentException("No document class " + docClassName);
		}
		DocumentDefinition definition = new DocumentDefinition();
		definition.setDocumentClassId(documentClass.getId());
		definition.setFileName(new File(templatePath).getName().replaceFirst("\\.[^.]*$", "") + ".pdf");
		definition.setDescription(new File(templatePath).getName());
		definition.setUserName("admin");
		definition.setProcessId(processId);
		definition.setInputStream(new ByteArrayInputStream(pdf.toByteArray()));
		return ServiceFactory.getDocumentService().addDocument(definition).getId();
	}

	/** Fills the template into a PDF file; the stand-in writes PDF only (toPdf). */
	public static void prepareDocument(String templatePath, String outputPath, Map<String, ?> mappings, Map<String, List<String>> tables,
			String marker, String processId, List<Boolean> whichTables, List<Boolean> whichHeaders, boolean toPdf) throws Exception {
		if (!toPdf) {
			throw new IllegalArgumentException("The stand-in writes PDF only");
		}
		try (OutputStream pdf = new FileOutputStream(outputPath)) {
			fill(templatePath, mappings, marker, pdf);
		}
	}

	private static void fill(String templatePath, Map<String, ?> mappings, String marker, OutputStream pdf) throws Exception {
		String text = Files.readString(new File(templatePath).toPath(), StandardCharsets.UTF_8);
		for (Map.Entry<String, ?> mapping : mappings.entrySet()) {
			text = text.replace(marker + mapping.getKey() + marker, String.valueOf(mapping.getValue()));
		}
		Document document = new Document();
		PdfWriter.getInstance(document, pdf);
		document.open();
		Font font = new Font(BaseFont.createFont(BaseFont.HELVETICA, BaseFont.CP1250, BaseFont.NOT_EMBEDDED), 11);
		for (String line : text.split("\\r?\\n", -1)) {
			document.add(new Paragraph(line.isEmpty() ? " " : line, font));
		}
		document.close();
	}
}
