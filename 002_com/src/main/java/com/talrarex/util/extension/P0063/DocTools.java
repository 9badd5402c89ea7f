package com.talrarex.util.extension.P0063;

import com.talrarex.util.DocumentData;
import com.talrarex.util.extension.P0063.config.Configuration;
import com.talrarex.util.extension.P0063.config.KlasaDokumentow;
import com.valdador.client.costdocuments.tools.EmailTools;
import com.valdador.cuf.automatictask.mail.SendMailSender;
import com.valdador.pwfl.archive.DocumentService;
import com.valdador.pwfl.archive.WfDocument;
import com.valdador.pwfl.search.sql.SQLBuilder;
import com.valdador.pwfl.util.FinderFactory;
import com.valdador.pwfl.util.ServiceFactory;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;
import org.hibernate.type.StandardBasicTypes;

/**
 * The archiving of new documents of the P0063 archive: the configuration of their classes, the
 * barcode's grouping, the duplicate check, the notice of the result and the removal of a document
 * that can not be archived.
 */
public class DocTools {

	private static Logger log = Logger.getLogger(DocTools.class);

	/** The class of that id in the group of the configuration. */
	public static KlasaDokumentow pobierzKonfiguracjeKlasyDokumentow(String grupa, long docClassId) throws Exception {
		return Configuration.odczytajConfig().getGrupy_dokumentow().get(grupa).getKlasy_dokumentow().get(docClassId);
	}

	/** The code with the groups of the pattern joined by the replacement; a code that does not match stays. */
	public static String zmienKodKresowyZgrupuj(String kod, String regexp, String replace) {
		return kod.matches(regexp) ? kod.replaceAll(regexp, replace) : kod;
	}

	/** Whether another file of the class is a main document of the same number. */
	public static boolean checkDuplicate(String numer, long docClassId, long fileId, String idxNumer, String idxTyp) {
		SQLBuilder builder = new SQLBuilder();
		builder.setQuery("SELECT fileid FROM pm_idx000" + docClassId + " WHERE " + idxNumer + " = :numer AND " + idxTyp
				+ " = 'Dokument główny' AND fileid <> :fileid");
		builder.setParameter("numer", numer);
		builder.setParameter("fileid", fileId);
		builder.addScalar("fileid", StandardBasicTypes.LONG);
		return !FinderFactory.getSQLFinder().find(builder).isEmpty();
	}

	public static void wyprintujIndeksyDoLoga(Map<String, String> indeksy) {
		log.debug("Indeksy dokumentu: " + new TreeMap<>(indeksy));
	}

	/** Tells the user who archived the file the result (reason) with the indexes given. */
	public static void wyslijPowiadomienie(String grupa, long fileId, String placowka, String reason, Map<String, String> indeksy, String klasa) {
		WfDocument document = ServiceFactory.getDocumentService().getDocument(fileId);
		String address = EmailTools.getUserEmailByLogin(document.getFile().getUploader());
		if (address == null) {
			log.info("Brak adresu dla powiadomienia o pliku " + fileId);
			return;
		}
		StringBuilder content = new StringBuilder("<p>" + klasa + ", placówka " + placowka + ": " + reason + "</p>");
		new TreeMap<>(indeksy).forEach((name, value) -> content.append("<p>").append(name).append(": ").append(value).append("</p>"));
		SendMailSender.getInstance().send(address, grupa + " " + reason + ": " + document.getFile().getFileName(), content.toString(),
				Collections.singletonList(document));
	}

	/** Removes the document from the archive, its file and its indexes. */
	public static void usunDokumentZBazyIDysku(DocumentData dd) {
		DocumentService documentService = ServiceFactory.getDocumentService();
		documentService.deleteDocument(documentService.getDocument(dd.getLFileId()));
	}
}
