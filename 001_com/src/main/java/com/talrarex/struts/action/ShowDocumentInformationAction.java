package com.talrarex.struts.action;

import com.talrarex.database.DBManagement;
import com.talrarex.database.DocClassTable;
import com.talrarex.database.files.ExtendedDocumentData;
import com.talrarex.database.files.FileVersions;
import com.talrarex.database.files.FileVersionsAccess;

import org.apache.struts.action.Action;

/**
 * Shows the information of an archived document.
 */
public class ShowDocumentInformationAction extends Action {

	/**
	 * The document of the file in the class: its version record (a file without one is the first
	 * version of its own document), its class's name and its index values; null when the class is
	 * not known.
	 */
	public static ExtendedDocumentData getExtDocumentDataForFileId(String fileId, String docClassId, String userName) {
		DocClassTable docClass = DBManagement.getDocClass(docClassId);
		if (docClass == null) {
			return null;
		}
		FileVersions version = new FileVersionsAccess().getFileVersionByFileId(Long.valueOf(fileId));
		if (version == null) {
			version = new FileVersions(Long.valueOf(fileId), Long.valueOf(fileId), null, 1L, Long.parseLong(fileId));
		}
		return new ExtendedDocumentData(version, docClass.getDocClassName(),
				DBManagement.GetDocumentByFileId(docClassId, fileId).getAlIndecies());
	}
}
