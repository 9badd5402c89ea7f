package com.talrarex.util.extension.P0063;

import com.talrarex.util.virtualtables.Record;
import com.talrarex.util.virtualtables.VRecord;
import com.valdador.pwfl.search.sql.SQLBuilder;
import com.valdador.pwfl.util.FinderFactory;
import com.valdador.pwfl.util.ServiceFactory;
import com.valdador.pwfl.workflow.process.Comment;

import java.util.HashMap;
import java.util.Map;

import org.hibernate.type.StandardBasicTypes;

/**
 * The customs documents' types of the P0063 archive: the virtual table tab_typy_dokumentow gives,
 * for each kind of activity (kol_typ_czynnosci), the types of document (kol_typ_dokumentu) and the
 * suffix of their barcodes (kol_znacznik_typu, none for the main document). The customs classes
 * of each kind of activity are those of P0063ProceedNewDocument: their id and the ids of their
 * indexes of the number, the type and the status.
 */
public class P0063Tools {

	private static final String TABLE = "tab_typy_dokumentow";
	private static final Map<String, long[]> CLASSES = new HashMap<String, long[]>();

	static {
		CLASSES.put("Dokumenty WYWÓZ", new long[] { 1, 4, 3, 25 });
		CLASSES.put("Dokumenty PRZYWÓZ", new long[] { 2, 12, 11, 26 });
		CLASSES.put("Dokumenty TRANZYT", new long[] { 3, 20, 19, 27 });
		CLASSES.put("Dokumenty INNE", new long[] { 5, 31, 30, 36 });
	}

	/** Whether the archive holds a main document of that number (not removed) of the kind of activity. */
	public static boolean checkIfDocumentExistInArchive(String typCzynnosci, String numer) {
		long[] ids = CLASSES.get(typCzynnosci);
		if (ids == null) {
			return false;
		}
		SQLBuilder builder = new SQLBuilder();
		builder.setQuery("SELECT fileid FROM pm_idx000" + ids[0] + " WHERE idx000" + ids[1] + " = :numer AND idx000" + ids[2]
				+ " = 'Dokument główny' AND COALESCE(idx000" + ids[3] + ", '') <> 'Usunięty'");
		builder.setParameter("numer", numer);
		builder.addScalar("fileid", StandardBasicTypes.LONG);
		return !FinderFactory.getSQLFinder().find(builder).isEmpty();
	}

	/** Adds the text to the process as a comment of admin in the activity. */
	public static void addCommentAsAdmin(String text, String activityId, String processId) {
		Comment comment = new Comment();
		comment.setComment(text);
		comment.setUserId("admin");
		comment.setProcessId(processId);
		comment.setActivityId(activityId);
		comment.setTimestamp(System.currentTimeMillis());
		ServiceFactory.getCommentService().createComment(comment);
	}

	/** The type of document whose barcode ends with the suffix; "" when there is none. */
	public static String getDocumentTypeForCodeSuffix(String typCzynnosci, String suffix) {
		return find(typCzynnosci, "kol_znacznik_typu", suffix, "kol_typ_dokumentu");
	}

	/** The suffix of the barcodes of the type of document; "" for the main document or an unknown type. */
	public static String getCodeSuffixForDocumentType(String typCzynnosci, String typDokumentu) {
		return find(typCzynnosci, "kol_typ_dokumentu", typDokumentu, "kol_znacznik_typu");
	}

	private static String find(String typCzynnosci, String column, String value, String wanted) {
		for (Record record : VRecord.getRecordsWhere(TABLE, "kol_typ_czynnosci", typCzynnosci)) {
			Object cell = record.getValue(column);
			if ((cell == null ? "" : cell.toString()).equals(value == null ? "" : value)) {
				Object found = record.getValue(wanted);
				return found == null ? "" : found.toString();
			}
		}
		return "";
	}
}
