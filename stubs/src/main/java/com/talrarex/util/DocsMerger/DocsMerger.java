/*
 * Stand-in for the platform's merging of archive documents into one PDF: each file's content
 * (pm_files) is appended through iText, the pages of a PDF as they are, an image as a page of its
 * size; a file of another kind is left out (the platform's converters are not rebuilt).
 */
package com.talrarex.util.DocsMerger;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Image;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.apache.log4j.Logger;

import stubs.StandInDatabase;

public final class DocsMerger {

	private static final Logger LOG = Logger.getLogger(DocsMerger.class);

	private DocsMerger() {
	}

	/** Writes the files of those ids, in that order, as one PDF. */
	public static void merge(List<Long> fileIds, OutputStream out) throws IOException {
		Document document = new Document();
		try {
			PdfWriter writer = PdfWriter.getInstance(document, out);
			for (Long fileId : fileIds) {
				byte[] content = StandInDatabase.jdbc().queryForObject("SELECT content FROM pm_files WHERE id = ?", byte[].class, fileId);
				if (content != null && content.length > 4 && new String(content, 0, 4, "ISO-8859-1").equals("%PDF")) {
					PdfReader reader = new PdfReader(content);
					for (int page = 1; page <= reader.getNumberOfPages(); page++) {
						document.setPageSize(reader.getPageSizeWithRotation(page));
						newPage(document, writer);
						writer.getDirectContent().addTemplate(writer.getImportedPage(reader, page), 0, 0);
					}
					continue;
				}
				Image image;
				try {
					image = Image.getInstance(content);
				} catch (IOException | RuntimeException e) {
					LOG.warn("File " + fileId + " is neither a PDF nor an image: left out");
					continue;
				}
				document.setPageSize(new Rectangle(image.getPlainWidth(), image.getPlainHeight()));
				newPage(document, writer);
				image.setAbsolutePosition(0, 0);
				writer.getDirectContent().addImage(image);
			}
			if (!document.isOpen()) {
				// no file to merge: one empty page, as a PDF holds one at least
				document.open();
				writer.setPageEmpty(false);
			}
			document.close();
		} catch (DocumentException e) {
			throw new IOException(e);
		}
	}

	private static void newPage(Document document, PdfWriter writer) {
		if (document.isOpen()) {
			document.newPage();
		} else {
			document.open();
		}
	}
}
