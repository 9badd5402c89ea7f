/*
 * Resolves a named document class or document set (link), plus index values from the request, into
 * matching archive documents, then picks a view from how many were found. Request parameters are
 * first parsed into vIndices and hmParamIndecis. The "search" parameter then selects the class or
 * link branch, and each branch checks the user's read right before querying DBManagement and
 * filling alDocuments and sFileId. Exactly one document is shown straight away through
 * ShowFileAction, and several go to a list view whose attributes depend on the branch. No match,
 * an unknown name or an unknown search type ends on the welcome forward.
 */
package com.talrarex.struts.action;

import com.talrarex.database.DBManagement;
import com.talrarex.database.DocClassTable;
import com.talrarex.database.IndexTable;
import com.talrarex.database.LinkConnectionTable;
import com.talrarex.database.LinkIndexTable;
import com.talrarex.database.LinkTable;
import com.talrarex.i18n.I18N;
import com.talrarex.util.Authorization;
import com.talrarex.util.DocumentData;
import com.talrarex.util.IndexData;
import com.talrarex.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.enhydra.shark.Shark;

/**
 * Akcja do zworc flow<br>
 * Pobiera parametry z requesta - name, search, indices[n] <br>
 * <br>
 * jezeli zwroci wiecej niz 1 element to przekierowuje do listy dokumentow <br>
 * jezeli zwroci 1 element to przekierowuje do pliku o danym id
 *
 *
 */
public class GotoAction extends Action {

	public static Logger log = Logger.getLogger(GotoAction.class);

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		I18N oMessage = new I18N(request);

		HttpSession session = request.getSession(false);
		// Without a session holding a username there is no user to check rights for, so the
		// request goes back to the welcome page.
		if (session == null || session.getAttribute("username") == null) {
			return mapping.findForward("welcome");
		}
		String sUserName = (String) session.getAttribute("username");

		String sAuthorizeUser = Shark.getInstance().getProperties().getProperty(
				"AuthorizeUserForFile");
		// Right checks stay on when the AuthorizeUserForFile property is missing or equals "true"
		// ignoring case; any other value turns them off, and every user then gets rights value 0.
		boolean auth = sAuthorizeUser == null
				|| sAuthorizeUser.equalsIgnoreCase("true") ? true : false;

		String sSearchType = request.getParameter("search");
		String sSearchObject = request.getParameter("name");
		String sSearchIndexId = request.getParameter("indices");
		String sSearchObjectValue = "";

		ArrayList alShowIndecies = new ArrayList();
		String sObjId = null;
		ArrayList alDocuments = null;
		int i;
		Vector vIndices = new Vector();
		// hmDocIndecis maps a document class id to the index-to-value map searched in that class,
		// and hmParamIndecis maps an index name from the request to its value. hmLinkIndices maps
		// "docClassId_linkIndexId" to the id of the class index that link index is connected to,
		// for example "7_3" to "42".
		HashMap<String, HashMap> hmDocIndecis = new HashMap<String, HashMap>();
		HashMap<String, String> hmParamIndecis = new HashMap<String, String>();
		HashMap<String, String> hmLinkIndices = new HashMap<String, String>();
		// nazwa indeksu |wartosc indeksu

		/**
		 * Zmiana polskich liter na UNICODE.
		 */
		for (int k = 0; sSearchObject != null && k < sSearchObject.length(); k++) {
			// Maps each character in this fixed table to the Polish letter beside it; a null name
			// skips the loop entirely.
			sSearchObject = sSearchObject.replace('³', 'ł');
			sSearchObject = sSearchObject.replace('¹', 'ą');
			sSearchObject = sSearchObject.replace('ê', 'ę');
			sSearchObject = sSearchObject.replace('ñ', 'ń');
			sSearchObject = sSearchObject.replace('æ', 'ć');
			sSearchObject = sSearchObject.replace('¿', 'ż');

			sSearchObject = sSearchObject.replace('£', 'Ł');
			sSearchObject = sSearchObject.replace('Ê', 'Ę');
			sSearchObject = sSearchObject.replace('Æ', 'Ć');
			sSearchObject = sSearchObject.replace('Ñ', 'Ń');
			sSearchObject = sSearchObject.replace('¯', 'Ż');
		}

		Map<String, String[]> mParameterMap = request.getParameterMap();
		Object[] obj = mParameterMap.keySet().toArray();

		// Only keys that start with "indices" are read, and each is expected to look like
		// indices[name]. The text between the first '[' and the first ']' becomes the index name,
		// so "indices[Case\No]" with value "17" yields the name "Case/No" mapped to "17".
		for (i = 0; i < obj.length; i++) {
			sSearchObjectValue = (String) obj[i];

			if (!sSearchObjectValue.startsWith("indices"))
				continue;

			int iPos = sSearchObjectValue.indexOf('[');
			int iEnd = sSearchObjectValue.indexOf(']');
			String sIndex = sSearchObjectValue.substring(iPos + 1, iEnd);
			// Backslashes become forward slashes before the character table is applied; this table
			// also maps '¥'.
			sIndex = sIndex.replace('\\', '/');
			sIndex = sIndex.replace('³', 'ł');
			sIndex = sIndex.replace('¹', 'ą');
			sIndex = sIndex.replace('ê', 'ę');
			sIndex = sIndex.replace('ñ', 'ń');
			sIndex = sIndex.replace('æ', 'ć');
			sIndex = sIndex.replace('¿', 'ż');

			sIndex = sIndex.replace('¥', 'Ą');
			sIndex = sIndex.replace('£', 'Ł');
			sIndex = sIndex.replace('Ê', 'Ę');
			sIndex = sIndex.replace('Æ', 'Ć');
			sIndex = sIndex.replace('Ñ', 'Ń');
			sIndex = sIndex.replace('¯', 'Ż');
			// vIndices keeps the order in which the parameter map returned the keys; a link search
			// later extends it with the link's own index names.
			vIndices.add(sIndex);

			String value = request.getParameter(sSearchObjectValue);

			log.debug("sIndex:" + sIndex);
			log.debug("value:" + value);

			hmParamIndecis.put(sIndex, value);
		}// for parameterMap

		DBManagement dbm = new DBManagement();
		String sFileId = "";

		// The comparison ignores case, so "Class" or "CLASS" also selects the document class
		// search; an unknown class name leaves alDocuments null.
		if (!Tools.isNullOrEmpty(sSearchType)
				&& sSearchType.compareToIgnoreCase("class") == 0) {
			DocClassTable docclass = (DocClassTable) dbm.getDocClassByName(
					sSearchObject);

			if (docclass != null) {
				String rightsToCheck = "";
				int rights = 0;
				
				if(!auth)
					rights = 0;
				else {
					rightsToCheck = "system.archive.docclasses."
							+ docclass.getId() + ".read";
					// A result of 0 counts as read access to this document class; any other value
					// sends the user to the error page with the localized no-rights message.
					rights = Authorization.checkRight(
							rightsToCheck, sUserName, false,
							false);
				}

				// jezeli uzytkownik ma uprawnienia do klasy dokumentow
				if (0 == rights) {
					sObjId = docclass.getId().toString();

					// pobranie indeksow dokumentow
					HashMap<IndexTable, String> hmIndecies = new HashMap<IndexTable, String>();
					// Each requested index name is looked up within the class. Only indexes found
					// there go into the search map with their request values, and names missing
					// from the class are just logged.
					for (int z = 0; z < vIndices.size(); z++) {
						sSearchIndexId = (String) vIndices.get(z);
						IndexTable index = (IndexTable) dbm
								.getIndexByNameInDocClass(
										docclass.getId().toString(),
										sSearchIndexId);
						alShowIndecies.add(index);

						if (index != null) {
							sSearchObjectValue = hmParamIndecis
									.get(sSearchIndexId);
							hmIndecies.put(index, sSearchObjectValue);
						} else
							log.debug("Brak indeksu " + sSearchIndexId
									+ " w klasie dokumentów: "
									+ sSearchObject);
					}// for vIndices

					alDocuments = DBManagement.SearchDocClass(hmIndecies,
							docclass.getId().toString(), "", "", "", 0, 0, 0,
							0, 0L);

					// identyfikator pliku pierwszego znalezionego dokumentu
					if (alDocuments.size() > 0) {
						DocumentData documentData = (DocumentData) alDocuments
								.get(0);
						long lFileId = documentData.getLFileId();

						sFileId = lFileId + "";
					}
				} else {
					request.setAttribute("message", oMessage.getString("Brak_uprawnien"));
					return mapping.findForward("showErrorMessage");
				}
			}
		}

		if (!Tools.isNullOrEmpty(sSearchType)
				&& sSearchType.compareToIgnoreCase("link") == 0) {
			LinkTable link = (LinkTable) dbm.getLinkByName(sSearchObject);

			if (link != null) {
				// sprawdzenie indeksow zestawu dokumentow
				ArrayList<LinkIndexTable> alLinkInices = dbm
						.GetAllLinkIndecies(link.getId().toString());
				// Every index defined for the link is appended to vIndices if not already
				// requested. A link index absent from the request therefore still gets connection
				// entries, with a null value since hmParamIndecis has no entry for it.
				Iterator iterator = alLinkInices.iterator();
				while (iterator.hasNext()) {
					LinkIndexTable linkIndexTable = (LinkIndexTable) iterator
							.next();
					if (!vIndices.contains(linkIndexTable.getIndexName()))
						vIndices.add(linkIndexTable.getIndexName());
				}

				String rightsToCheck = "";
				int rights = 0;

				if(!auth){
					rights = 0;
				} else {
					rightsToCheck = "system.archive.links." + link.getId()
						+ ".read";

					// Same rule as for a class: 0 means read access to the link, and anything else
					// ends on the error page.
					rights = Authorization.checkRight(rightsToCheck, sUserName, false,
						false);
				}
				
				// jezeli uzytkownik ma uprawnienia do odczytu zestawu dokumentow
				if (0 == rights) {
					sObjId = link.getId().toString();
					// For each index name that exists in the link, every connection of that link
					// index to a document class index adds that class index and the request value
					// to the class's search map in hmDocIndecis. It also records the pairing in
					// hmLinkIndices for the later column filtering. In this branch alShowIndecies
					// receives only found link indexes, which the link list branch relies on when
					// casting its elements to LinkIndexTable.
					for (int z = 0; z < vIndices.size(); z++) {
						sSearchIndexId = (String) vIndices.get(z);
						LinkIndexTable linkIndex = (LinkIndexTable) dbm
								.getLinkIndexByName(link.getId().toString(),
										sSearchIndexId);
						if (linkIndex != null) {
							alShowIndecies.add(linkIndex);
							ArrayList<LinkConnectionTable> alLinkConnection = dbm
									.getLinkConnectionByLinkIndex(
											linkIndex.getId().toString());
							for (int i_x = 0; i_x < alLinkConnection.size(); i_x++) {
								LinkConnectionTable linkConnection = alLinkConnection
										.get(i_x);
								Long LDocClassId = linkConnection
										.getDocClassId();
								Long LIndexId = linkConnection.getIndexId();
								HashMap<IndexTable, String> hmIndecies = (HashMap<IndexTable, String>) hmDocIndecis
										.get(LDocClassId.toString());
								if (hmIndecies == null)
									hmIndecies = new HashMap<IndexTable, String>();
								IndexTable index = DBManagement
										.getIndex(LIndexId.toString());
								sSearchObjectValue = hmParamIndecis
										.get(sSearchIndexId);

								hmIndecies.put(index, sSearchObjectValue);

								hmDocIndecis.put(LDocClassId.toString(),
										hmIndecies);

								hmLinkIndices.put(LDocClassId + "_"
										+ linkIndex.getId(), index.getId()
										.toString());

							}// for alLinkConnection
						} else {
							log.debug("Brak indeksu " + sSearchIndexId
									+ " w zestawie dokumentów: "
									+ sSearchObject);
						}
					}// for vIndices

					// pobranie dokumentow
					Object[] objDocIds = hmDocIndecis.keySet().toArray();
					// Each document class connected to the link is searched separately and its
					// results are appended to alDocuments. Classes come in HashMap key order, so
					// when several return documents, which class supplies sFileId is not fixed.
					for (int j = 0; j < objDocIds.length; j++) {
						String sDocId = (String) objDocIds[j];
						HashMap<IndexTable, String> hmIndecies = (HashMap<IndexTable, String>) hmDocIndecis
								.get(sDocId);

						ArrayList alTempDocuments = DBManagement
								.SearchDocClass(hmIndecies, sDocId, "", "", "",
										0, 0, 0, 0, 0L);

						// identyfikator pliku pierwszego znalezionego dokumentu
						if (alTempDocuments.size() > 0) {
							DocumentData documentData = (DocumentData) alTempDocuments
									.get(0);
							long lFileId = documentData.getLFileId();

							if (Tools.isNullOrEmpty(sFileId))
								sFileId = lFileId + "";
						}
						// alDocuments is created only once a class has been searched, so a link
						// with no connections leaves it null and ends on the welcome page.
						if (alDocuments == null)
							alDocuments = new ArrayList();

						alDocuments.addAll(alTempDocuments);
					}// for alDocuments
				} else {
					request.setAttribute("message", oMessage.getString("Brak_uprawnien"));
					return mapping.findForward("showErrorMessage");
				}
			}// if link
		}// if link

		if (alDocuments != null)
			log.debug("alDocuments.size():" + alDocuments.size());
		else
			log.debug("alDocuments.size():" + alDocuments);

		// Exactly one document, from either branch, is shown directly: the file id is
		// Base64-encoded into ShowFileAction, and that action's forward is returned as this one's
		// result.
		if (alDocuments != null && alDocuments.size() == 1) {
			ShowFileAction fileAction = new ShowFileAction();
			fileAction.m_sFileId = Tools.encodeStringBase64(sFileId);
			return fileAction.execute(mapping, form, request, response);
		}

		// Several documents from a class search are listed with the looked-up indexes as columns,
		// and iMaxPageSize is set to the number of documents.
		if (alDocuments != null && alDocuments.size() > 1
				&& !Tools.isNullOrEmpty(sSearchType)
				&& sSearchType.compareToIgnoreCase("class") == 0) {
			request.setAttribute("alDocuments", alDocuments);
			request.setAttribute("docclassId", sObjId);
			request.setAttribute("name", sSearchObject);
			request.setAttribute("alIndecies", alShowIndecies);

			request.setAttribute("iMaxPageSize", new Integer(alDocuments
					.size()).toString());

			return mapping.findForward("showDocumentList");
		}

		if (alDocuments != null && alDocuments.size() > 1
				&& !Tools.isNullOrEmpty(sSearchType)
				&& sSearchType.compareToIgnoreCase("link") == 0) {
			// Each document's index data is cut down to one entry per shown link index, in
			// alShowIndecies order. The code takes the class index id recorded under
			// "docClassId_linkIndexId" and keeps the first IndexData with that id. A link index
			// with no connection to the document's class adds nothing, so a row can be shorter
			// than the column list.
			for (int i_x = 0; i_x < alDocuments.size(); i_x++) {
				DocumentData documentData = (DocumentData) alDocuments.get(i_x);
				ArrayList<IndexData> alNewIndexData = new ArrayList<IndexData>();
				for (int j = 0; j < alShowIndecies.size(); j++) {
					LinkIndexTable linkIndex = (LinkIndexTable) alShowIndecies
							.get(j);
					String sIndexId = hmLinkIndices.get(documentData
							.getLDocClassId()
							+ "_" + linkIndex.getId());
					for (int k = 0; k < documentData.getAlIndecies().size(); k++) {
						IndexData indexData = (IndexData) documentData
								.getAlIndecies().get(k);
						String sIndexDataId = (new Long(indexData.getId()))
								.toString();
						if (sIndexId != null && sIndexDataId.compareToIgnoreCase(sIndexId) == 0) {
							alNewIndexData.add(indexData);
							break;
						}
					}// for indexData
				}// for alShowIndecies
				documentData.setAlIndecies(alNewIndexData);
				log.debug("i:" + i_x);
				log.debug("documentData.getAlIndecies():"
						+ documentData.getAlIndecies());
				log.debug("documentData.getAlIndecies().size:"
						+ documentData.getAlIndecies().size());
			}// for alDocuments

			// The filtered list is stored in the session under two names as well as in the
			// request. The DocumentData objects were changed in place, so all three references see
			// the filtered indexes.
			request.getSession().setAttribute("alDocuments", alDocuments);
			request.getSession().setAttribute("alDocumentsA", alDocuments);
			request.setAttribute("alDocuments", alDocuments);
			request.setAttribute("docclassId", sObjId);
			request.setAttribute("name", sSearchObject);
			request.setAttribute("alIndecies", alShowIndecies);

			request.setAttribute("iMaxPageSize", new Integer(alDocuments
					.size()).toString());

			return mapping.findForward("showLinkDocumentList");
		}

		// Reached when nothing was found, when the class or link name is unknown, or when search
		// is neither class nor link.
		return mapping.findForward("welcome");
	}// execute
}// GotoAction
