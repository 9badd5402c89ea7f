/*
 * Wraps one operation-panel parameter row for display, turning its type string and params into
 * localized labels, HTML anchors and target URLs. GetAllOperationPanelView loads a panel's rows
 * through OperationPanelMethods and turns each into an instance with
 * CopyOperationPanelParametersTable2View. Instance getters use the instance's own I18N, while the
 * static label helpers read a per-thread I18N stored by the request constructor,
 * getElementTypeView and getElementViewName, falling back to a new default I18N. Twelve type
 * strings are recognized, from task to report; any other type gives an empty string from each of
 * the four type switches.
 */
package com.talrarex.util.operationPanel;

import com.talrarex.database.DBManagement;
import com.talrarex.database.DocClassTable;
import com.talrarex.database.LinkTable;
import com.talrarex.database.ReportsTable;
import com.talrarex.database.UserSearchViewTable;
import com.talrarex.database.operationPanel.OperationPanelMethods;
import com.talrarex.database.operationPanel.OperationPanelParametersTable;
import com.talrarex.i18n.I18N;
import com.talrarex.i18n.I18Nxpdl;
import com.talrarex.parser.wrapper.XpdlKey;
import com.talrarex.util.Tools;
import com.talrarex.util.XpdlPackageManager;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.context.i18n.LocaleContextHolder;

public class OperationPanelView {
	// zmienne
	private I18N oMessage;
	/**
	 * Per-thread I18N read by the static helpers through currentMessage; it stays on the thread
	 * until another constructor or getter call overwrites it.
	 */
	private static final ThreadLocal<I18N> threadMessage = new ThreadLocal<I18N>();
	private String parameterId;
	private String panelId;
	private String name;
	private String elementCount;
	/**
	 * Compared with compareTo in every type switch, so it must be non-null before
	 * getElementViewLink, getHiddenElementIdLink, getElementTypeView, or getElementViewName
	 * without a set name.
	 */
	private String elementType;
	/**
	 * Id appended to the target URL for the process, docclass, link, myview and report types, and
	 * passed as the lookup key to GetElementViewName.
	 */
	private String params;
	/**
	 * Unboxed by getIsCountedView, so a null here makes that getter throw NullPointerException.
	 */
	private Boolean isCounted;
	private Long position;

	// zmienne niemapowane
	private String elementLink;
	/**
	 * Name set through setElementViewName; when non-null, getElementViewName returns it and skips
	 * the lookup.
	 */
	private String viewName;

	/**
	 * Leaves the per-thread I18N untouched, so static helpers on this thread keep whatever was set
	 * before.
	 */
	public OperationPanelView() {
		super();
		oMessage = new I18N();
	}

	public OperationPanelView(HttpServletRequest httpServletRequest,
			String parameterId, String panelId, String name,
			String elementCount, String elementType, String params,
			String elementLink, Boolean isCounted) {
		super();
		oMessage = new I18N(httpServletRequest);
		// Stores this request's messages on the thread too, so static helpers called later on the
		// same thread use them until another view is built or asks for a label.
		threadMessage.set(oMessage);
		this.parameterId = parameterId;
		this.panelId = panelId;
		this.name = name;
		this.elementCount = elementCount;
		this.elementType = elementType;
		this.params = params;
		this.elementLink = elementLink;
		this.isCounted = isCounted;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getElementCount() {
		return elementCount;
	}

	public void setElementCount(String elementCount) {
		this.elementCount = elementCount;
	}

	public String getElementLink() {
		String sLink = "";
		// Two anchors joined by a bar: the first sends parameterId to
		// GetOperationPanelParameters.do and refreshes saveOperationPanelParametersDiv; the second
		// asks for confirmation and only on OK calls DeleteOperationPanelParameter.do, refreshing
		// operationPanelParams. parameterId is concatenated as is, so a null id appears as the
		// text null in both URLs.
		sLink = "<a href=\"javascript://nop/\" "
				+ "onclick='FreezeScreen(); new AjaxJspTag.PreFunctionUpdateInvoke({"
				+ "href: \"GetOperationPanelParameters.do?parameterId="
				+ getParameterId()
				+ "&source=ChangePanelParameter\", "
				+ "postFunction: CloseFreezeScreen1(), " + "id: \""
				+ "saveOperationPanelParametersDiv" + "\" }); return false;'>"
				+ oMessage.getString("Zmien") + "</a> | "
				+ "<a href=\"javascript://nop/\" " + "onclick='"
				+ "javascript:return (confirm(\""
				+ oMessage.getString("Czy_na_pewno_chcesz_usunac")
				+ "?\"))?(new AjaxJspTag.PreFunctionUpdateInvoke({"
				+ "href: \"DeleteOperationPanelParameter.do?parameterId="
				+ getParameterId() + "\",  " + "preFunction:FreezeScreen(), "
				+ "postFunction: CloseFreezeScreen1(), " + "id: \""
				+ "operationPanelParams" + "\" })):(false)'>"
				+ oMessage.getString("Usun") + "</a>";
		return sLink;
	}

	public String getElementViewLink() {
		String sLink = "";

		// Each type maps to one anchor; parametrized types append params, so docclass with params
		// 17 links to ShowIndexesForArchiveSearch.do?docclassId=17 under the Wejdz label. Only
		// process uses the Utworz label, archive and docclasses share a target, and an unknown
		// type returns an empty string.
		if (elementType.compareTo("task") == 0) {
			sLink = "<a href=ShowWorkListAction.do>"
					+ oMessage.getString("Wejdz") + "</a>";
		} else if (elementType.compareTo("createprocess") == 0) {
			sLink = "<a href=ViewProcessesToStart.do>"
					+ oMessage.getString("Wejdz") + "</a>";
		} else if (elementType.compareTo("process") == 0) {
			sLink = "<a href=CreateProcess.do?processId=" + getParams() + ">"
					+ oMessage.getString("Utworz") + "</a>";
		} else if (elementType.compareTo("archive") == 0) {
			sLink = "<a href=ShowArchiveViews.do>"
					+ oMessage.getString("Wejdz") + "</a>";
		} else if (elementType.compareTo("docclasses") == 0) {
			sLink = "<a href=ShowArchiveViews.do>"
					+ oMessage.getString("Wejdz") + "</a>";
		} else if (elementType.compareTo("docclass") == 0) {
			sLink = "<a href=ShowIndexesForArchiveSearch.do?docclassId="
					+ getParams() + ">" + oMessage.getString("Wejdz") + "</a>";
		} else if (elementType.compareTo("links") == 0) {
			sLink = "<a href=ShowArchiveViews.do?tab=links>"
					+ oMessage.getString("Wejdz") + "</a>";
		} else if (elementType.compareTo("link") == 0) {
			sLink = "<a href=ShowIndexesForLinkSearch.do?linkId=" + getParams()
					+ ">" + oMessage.getString("Wejdz") + "</a>";
		} else if (elementType.compareTo("myviews") == 0) {
			sLink = "<a href=ShowUserViews.do>" + oMessage.getString("Wejdz")
					+ "</a>";
		} else if (elementType.compareTo("myview") == 0) {
			sLink = "<a href=SearchViewFromUserView.do?viewId=" + getParams()
					+ ">" + oMessage.getString("Wejdz") + "</a>";
		} else if (elementType.compareTo("reports") == 0) {
			sLink = "<a href=ShowReports.do>" + oMessage.getString("Wejdz")
					+ "</a>";
		} else if (elementType.compareTo("report") == 0) {
			sLink = "<a href=CreateSavedReport.do?reportId=" + getParams()
					+ ">" + oMessage.getString("Wejdz") + "</a>";
		}

		return sLink;
	}

	public String getHiddenElementIdLink() {
		String sLink = "";
		// Same targets as getElementViewLink without the anchor markup, e.g. report with params 5
		// gives CreateSavedReport.do?reportId=5. String.concat throws NullPointerException on a
		// null params, where getElementViewLink inserts the text null.
		if (elementType.compareTo("task") == 0) {
			sLink = "ShowWorkListAction.do";
		} else if (elementType.compareTo("createprocess") == 0) {
			sLink = "ViewProcessesToStart.do";
		} else if (elementType.compareTo("process") == 0) {
			sLink = "CreateProcess.do?processId=".concat(getParams());
		} else if (elementType.compareTo("archive") == 0) {
			sLink = "ShowArchiveViews.do";
		} else if (elementType.compareTo("docclasses") == 0) {
			sLink = "ShowArchiveViews.do";
		} else if (elementType.compareTo("docclass") == 0) {
			sLink = "ShowIndexesForArchiveSearch.do?docclassId="
					.concat(getParams());
		} else if (elementType.compareTo("links") == 0) {
			sLink = "ShowArchiveViews.do?tab=links";
		} else if (elementType.compareTo("link") == 0) {
			sLink = "ShowIndexesForLinkSearch.do?linkId=".concat(getParams());
		} else if (elementType.compareTo("myviews") == 0) {
			sLink = "ShowUserViews.do";
		} else if (elementType.compareTo("myview") == 0) {
			sLink = "SearchViewFromUserView.do?viewId=".concat(params);
		} else if (elementType.compareTo("reports") == 0) {
			sLink = "ShowReports.do";
		} else if (elementType.compareTo("report") == 0) {
			sLink = "CreateSavedReport.do?reportId=".concat(params);
		}

		return sLink;
	}

	public void setElementLink(String elementLink) {
		this.elementLink = elementLink;
	}

	public String getElementType() {
		return elementType;
	}

	public void setElementType(String elementType) {
		this.elementType = elementType;
	}

	public String getElementTypeView() {
		// Sets the thread's I18N to this instance's messages before delegating, so the static
		// helper does not use messages left by another view or a default I18N.
		threadMessage.set(oMessage);
		return GetElementTypeViewById(this.elementType);
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}

	/**
	 * jeśli viewName == null to pobieramy nazwe widoku Można wywołać właściwą
	 * metodę pobierania nazwy widoku
	 */
	public String getElementViewName() {
		threadMessage.set(oMessage);
		// The lookup result is not stored in viewName, so without a set name each call repeats it,
		// including a database query for docclass, link, myview and report.
		if (viewName != null)
			return this.viewName;
		else
			return GetElementViewName(this.elementType, this.params);
	}

	public void setElementViewName(String viewName) {
		this.viewName = viewName;
	}

	public Boolean getIsCounted() {
		return isCounted;
	}

	public String getIsCountedView() {
		// Unboxing the Boolean throws NullPointerException when isCounted is null.
		if (isCounted) {
			return "<IMG id=\"img\" src=\"pages/images/yes.gif\"></IMG>";
		} else {
			return "<IMG id=\"img\" src=\"pages/images/no.gif\"></IMG>";
		}

	}

	public void setIsCounted(Boolean isCounted) {
		this.isCounted = isCounted;
	}

	public String getPanelId() {
		return panelId;
	}

	public void setPanelId(String panelId) {
		this.panelId = panelId;
	}

	public String getParameterId() {
		return parameterId;
	}

	public void setParameterId(String parameterId) {
		this.parameterId = parameterId;
	}

	public Long getPosition() {
		return position;
	}

	public void setPosition(Long position) {
		this.position = position;
	}

	// funkcje pobocznych

	private static I18N currentMessage() {
		// Creates a fresh default I18N on each call when no message was set on this thread.
		I18N message = threadMessage.get();
		return message != null ? message : new I18N();
	}

	public static ArrayList<OperationPanelView> GetAllOperationPanelView(
			HttpServletRequest httpServletRequest, String sPanelId) {
		ArrayList<OperationPanelView> alOperationPanelView = new ArrayList<OperationPanelView>();

		// A null or empty panel id gives an empty list; a non-numeric one makes new Long throw
		// NumberFormatException. Rows are added in the order the query returns them.
		if (Tools.isNullOrEmpty(sPanelId) == false) {
			List<OperationPanelParametersTable> operationPanelParameters = OperationPanelMethods
					.getAllOperationPanelParametersForOperationPanel(new Long(
							sPanelId));
			for (OperationPanelParametersTable operationPanelParametersTable : operationPanelParameters) {
				OperationPanelView operationPanelView = CopyOperationPanelParametersTable2View(
						httpServletRequest, operationPanelParametersTable);
				alOperationPanelView.add(operationPanelView);
			}
		}
		return alOperationPanelView;
	}
	
	public static OperationPanelView CopyOperationPanelParametersTable2View(HttpServletRequest httpServletRequest,
			OperationPanelParametersTable operationPanelParametersTable) {
		// Passes empty strings for elementCount and elementLink; the row's id and its operation
		// panel's id must be non-null, since toString is called on both. Building the view also
		// replaces the thread's I18N with one from this request.
		OperationPanelView operationPanelView = new OperationPanelView(httpServletRequest,
				operationPanelParametersTable.getId().toString(), operationPanelParametersTable
						.getOperation_panel().getId().toString(), operationPanelParametersTable.getName(), "",
				operationPanelParametersTable.getType(),  operationPanelParametersTable.getParams(), "",
						operationPanelParametersTable.getIs_count());
		// Position has no constructor argument, so it is copied separately.
		operationPanelView.setPosition(operationPanelParametersTable.getPosition());
		return operationPanelView;
	}

	/**
	 * Metoda pobiera nazwę typu elementu
	 * 
	 * @param elementTypeId
	 * @return nazwa elementu
	 */
	public static String GetElementTypeViewById(String elementTypeId) {
		I18N oMessage = currentMessage();
		String sViewElementType = "";

		// Fails before any comparison; the message always reads elementTypeId is null:null.
		if (elementTypeId == null) {
			throw new NullPointerException("elementTypeId is null:"
					+ elementTypeId);
		}

		// Singular and plural types share a label key, e.g. docclass and docclasses both give
		// Klasy_dokumentow, and createprocess and process both give Utworz_proces; an unknown type
		// gives an empty string.
		if (elementTypeId.compareTo("task") == 0) {
			sViewElementType = oMessage.getString("Skrzynka_zadan");
		} else if (elementTypeId.compareTo("createprocess") == 0) {
			sViewElementType = oMessage.getString("Utworz_proces");
		} else if (elementTypeId.compareTo("process") == 0) {
			sViewElementType = oMessage.getString("Utworz_proces");
		} else if (elementTypeId.compareTo("archive") == 0) {
			sViewElementType = oMessage.getString("Archiwum_dokumentow");
		} else if (elementTypeId.compareTo("docclasses") == 0) {
			sViewElementType = oMessage.getString("Klasy_dokumentow");
		} else if (elementTypeId.compareTo("docclass") == 0) {
			sViewElementType = oMessage.getString("Klasy_dokumentow");
		} else if (elementTypeId.compareTo("links") == 0) {
			sViewElementType = oMessage.getString("Zestawy_dokumentow");
		} else if (elementTypeId.compareTo("link") == 0) {
			sViewElementType = oMessage.getString("Zestawy_dokumentow");
		} else if (elementTypeId.compareTo("myviews") == 0) {
			sViewElementType = oMessage.getString("Moje_widoki");
		} else if (elementTypeId.compareTo("myview") == 0) {
			sViewElementType = oMessage.getString("Moje_widoki");
		} else if (elementTypeId.compareTo("reports") == 0) {
			sViewElementType = oMessage.getString("Raporty");
		} else if (elementTypeId.compareTo("report") == 0) {
			sViewElementType = oMessage.getString("Raporty");
		}
		return sViewElementType;
	}

	/**
	 * Metoda pobiera nazwę widoku elementu
	 * 
	 * @param elementTypeId
	 * @param sParameter
	 * @return nazwa elementu
	 */
	public static String GetElementViewName(String elementTypeId,
			String sParameter) {
		// Process names use the Spring locale of the current thread. The other labels use the
		// messages last set on the current thread.
		I18N oMessage = currentMessage();
		I18Nxpdl xpdl = new I18Nxpdl(LocaleContextHolder.getLocale());
		String sElementViewName = "";

		if (elementTypeId == null) {
			throw new NullPointerException("elementTypeId is null:"
					+ elementTypeId);
		}

		// Collection types give fixed labels from the messages, while process, docclass, link,
		// myview and report look up the name of the single item whose id is sParameter; a lookup
		// that returns null leaves the result empty.
		if (elementTypeId.compareTo("task") == 0) {
			sElementViewName = oMessage.getString("Skrzynka_zadan");
		} else if (elementTypeId.compareTo("createprocess") == 0) {
			sElementViewName = oMessage.getString("Utworz_proces");
		} else if (elementTypeId.compareTo("process") == 0) {
		    //pobieramy id pakietu z definicji procesu
		    String packageId = XpdlPackageManager.getInstance().getPackageIdByProcessDefinitionId(sParameter);
			// A process whose package id cannot be found gets an empty name; otherwise the key
			// combines the package id and the process id before I18Nxpdl resolves it.
			if(packageId != null) {
				String key = XpdlKey.forPackage(packageId).forProcess(sParameter).getKey();
				sElementViewName = xpdl.getString(key);
			}
		} else if (elementTypeId.compareTo("archive") == 0) {
			sElementViewName = oMessage.getString("Archiwum_dokumentow");
		} else if (elementTypeId.compareTo("docclasses") == 0) {
			sElementViewName = oMessage.getString("Klasy_dokumentow");
		} else if (elementTypeId.compareTo("docclass") == 0) {
			new DBManagement();
			// getDocClass is called statically; the name stays empty when it returns null.
			DocClassTable docClass = DBManagement.getDocClass(sParameter);
			if (docClass != null) {
				sElementViewName = docClass.getDocClassName();
			}
		} else if (elementTypeId.compareTo("links") == 0) {
			sElementViewName = oMessage.getString("Zestawy_dokumentow");
		} else if (elementTypeId.compareTo("link") == 0) {
			DBManagement dbm = new DBManagement();
			LinkTable link = dbm.getLink(sParameter);
			if (link != null) {
				sElementViewName = link.getLinkName();
			}
		} else if (elementTypeId.compareTo("myviews") == 0) {
			sElementViewName = oMessage.getString("Moje_widoki");
		} else if (elementTypeId.compareTo("myview") == 0) {
			DBManagement dbm = new DBManagement();
			UserSearchViewTable userSearchView = dbm
					.getUserSearchView(sParameter);
			if (userSearchView != null) {
				sElementViewName = userSearchView.getViewName();
			}
		} else if (elementTypeId.compareTo("reports") == 0) {
			sElementViewName = oMessage.getString("Raporty");
		} else if (elementTypeId.compareTo("report") == 0) {
			DBManagement dbm = new DBManagement();
			ReportsTable reportTable = dbm.getReport(sParameter);
			if (reportTable != null) {
				sElementViewName = reportTable.getReportName();
			}
		}
		return sElementViewName;
	}
}
