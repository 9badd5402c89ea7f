/*
 * Holds one snapshot of content server statistics as a plain bean: a numeric id plus server
 * identity, dates, response-time figures and request counters, all kept as strings. Every string
 * field starts as "" instead of null, so a getter called before its setter returns an empty
 * string. StatAdministration fills every string field of a fresh instance, with counters at "0",
 * and hands it to StatManager.save. The setters do no checks, so any text, including null,
 * replaces the default as given.
 */
package com.talrarex.integration.sap;

/**
 * Klasa definiujaca statystyki
 *
 */
public class Stat {
	/**
	 * Stays at its default of 0 unless setId is called; StatAdministration never calls it, so a
	 * new Stat reaches StatManager.save with id 0.
	 */
	private long id;
	/**
	 * Server identity fields; StatAdministration sets the type to a fixed text and copies vendor
	 * id, version and build from the stored Config.
	 */
	private String serverType = "";
	private String serverVendorId = "";
	private String serverVersion = "";
	/**
	 * StatAdministration always sets the patch to "1", whatever the Config holds.
	 */
	private String serverPatch = "";
	private String serverBuild = "";
	/**
	 * Kept as text rather than a Date; StatAdministration writes it with the pattern yyyy-MM-dd
	 * HH:mm:ss, so any code that compares or parses it must use that pattern.
	 */
	private String startUpDate = "";
	/**
	 * Set to the same string as startUpDate when statistics are first created, so both read equal
	 * until something updates this field.
	 */
	private String lastAccessDate = "";
	/**
	 * Response-time figures are stored as decimal text starting at "0"; a caller that wants to
	 * compute with them must parse them first, and a field left at "" would fail that parse.
	 */
	private String average100ResponseMilliSec = "";
	private String min100ResponseMilliSec = "";
	private String max100ResponseMilliSec = "";
	private String average1000ResponseMilliSec = "";
	private String min1000ResponseMilliSec = "";
	private String max1000ResponseMilliSec = "";
	/**
	 * From here on each field is a counter kept as decimal text; StatAdministration starts every
	 * one at "0".
	 */
	private String requests = "";
	private String programErrors = "";
	private String processAttach = "";
	private String processDetach = "";
	private String badCommands = "";
	private String badParameters = "";
	private String internalErrors = "";
	private String sendToClientBytes = "";
	private String receivedFromClientBytes = "";
	private String concurrentRequests = "";
	private String exports = "";
	private String exportDocs = "";
	private String exportComps = "";
	private String exportBytes = "";
	private String imports = "";
	private String importDocs = "";
	private String importComps = "";
	private String importBytes = "";
	private String importCompBytesNet = "";
	private String serverInfo = "";
	/**
	 * Per-command counters; the bean property names mirror the field names, giving accessors such
	 * as getGet and getDelete.
	 */
	private String get = "";
	private String docGet = "";
	private String delete = "";
	private String search = "";
	private String attrSearch = "";
	private String info = "";
	/**
	 * Property name is createUsed, while StatAdministration builds its value in a local named
	 * create and passes it through setCreateUsed.
	 */
	private String createUsed = "";
	/**
	 * Accessors for this field are getmCreate and setmCreate with a lowercase m; renaming them
	 * breaks callers such as StatAdministration, which calls setmCreate.
	 */
	private String mCreate = "";
	private String append = "";
	private String putCert = "";
	private String getCert = "";
	private String adminContRep = "";

	/**
	 * Returns 0 for a Stat that never had setId called.
	 */
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	/**
	 * Returns "" until setServerType is called.
	 */
	public String getServerType() {
		return serverType;
	}

	public void setServerType(String serverType) {
		this.serverType = serverType;
	}

	public String getServerVendorId() {
		return serverVendorId;
	}

	public void setServerVendorId(String serverVendorId) {
		this.serverVendorId = serverVendorId;
	}

	public String getServerVersion() {
		return serverVersion;
	}

	public void setServerVersion(String serverVersion) {
		this.serverVersion = serverVersion;
	}

	public String getServerPatch() {
		return serverPatch;
	}

	public void setServerPatch(String serverPatch) {
		this.serverPatch = serverPatch;
	}

	public String getServerBuild() {
		return serverBuild;
	}

	public void setServerBuild(String serverBuild) {
		this.serverBuild = serverBuild;
	}

	public String getStartUpDate() {
		return startUpDate;
	}

	public void setStartUpDate(String startUpDate) {
		this.startUpDate = startUpDate;
	}

	public String getLastAccessDate() {
		return lastAccessDate;
	}

	public void setLastAccessDate(String lastAccessDate) {
		this.lastAccessDate = lastAccessDate;
	}

	public String getAverage100ResponseMilliSec() {
		return average100ResponseMilliSec;
	}

	/**
	 * Accepts any string, including "" or null, and performs no check that it is numeric.
	 */
	public void setAverage100ResponseMilliSec(String average100ResponseMilliSec) {
		this.average100ResponseMilliSec = average100ResponseMilliSec;
	}

	public String getMin100ResponseMilliSec() {
		return min100ResponseMilliSec;
	}

	public void setMin100ResponseMilliSec(String min100ResponseMilliSec) {
		this.min100ResponseMilliSec = min100ResponseMilliSec;
	}

	public String getMax100ResponseMilliSec() {
		return max100ResponseMilliSec;
	}

	public void setMax100ResponseMilliSec(String max100ResponseMilliSec) {
		this.max100ResponseMilliSec = max100ResponseMilliSec;
	}

	public String getAverage1000ResponseMilliSec() {
		return average1000ResponseMilliSec;
	}

	/**
	 * Same unchecked assignment as the other setters; only the signature wraps onto two lines.
	 */
	public void setAverage1000ResponseMilliSec(
			String average1000ResponseMilliSec) {
		this.average1000ResponseMilliSec = average1000ResponseMilliSec;
	}

	public String getMin1000ResponseMilliSec() {
		return min1000ResponseMilliSec;
	}

	public void setMin1000ResponseMilliSec(String min1000ResponseMilliSec) {
		this.min1000ResponseMilliSec = min1000ResponseMilliSec;
	}

	public String getMax1000ResponseMilliSec() {
		return max1000ResponseMilliSec;
	}

	public void setMax1000ResponseMilliSec(String max1000ResponseMilliSec) {
		this.max1000ResponseMilliSec = max1000ResponseMilliSec;
	}

	public String getRequests() {
		return requests;
	}

	public void setRequests(String requests) {
		this.requests = requests;
	}

	public String getProgramErrors() {
		return programErrors;
	}

	public void setProgramErrors(String programErrors) {
		this.programErrors = programErrors;
	}

	public String getProcessAttach() {
		return processAttach;
	}

	public void setProcessAttach(String processAttach) {
		this.processAttach = processAttach;
	}

	public String getProcessDetach() {
		return processDetach;
	}

	public void setProcessDetach(String processDetach) {
		this.processDetach = processDetach;
	}

	public String getBadCommands() {
		return badCommands;
	}

	public void setBadCommands(String badCommands) {
		this.badCommands = badCommands;
	}

	public String getBadParameters() {
		return badParameters;
	}

	public void setBadParameters(String badParameters) {
		this.badParameters = badParameters;
	}

	public String getInternalErrors() {
		return internalErrors;
	}

	public void setInternalErrors(String internalErrors) {
		this.internalErrors = internalErrors;
	}

	public String getSendToClientBytes() {
		return sendToClientBytes;
	}

	public void setSendToClientBytes(String sendToClientBytes) {
		this.sendToClientBytes = sendToClientBytes;
	}

	public String getReceivedFromClientBytes() {
		return receivedFromClientBytes;
	}

	public void setReceivedFromClientBytes(String receivedFromClientBytes) {
		this.receivedFromClientBytes = receivedFromClientBytes;
	}

	public String getConcurrentRequests() {
		return concurrentRequests;
	}

	public void setConcurrentRequests(String concurrentRequests) {
		this.concurrentRequests = concurrentRequests;
	}

	public String getExports() {
		return exports;
	}

	public void setExports(String exports) {
		this.exports = exports;
	}

	public String getExportDocs() {
		return exportDocs;
	}

	public void setExportDocs(String exportDocs) {
		this.exportDocs = exportDocs;
	}

	public String getExportComps() {
		return exportComps;
	}

	public void setExportComps(String exportComps) {
		this.exportComps = exportComps;
	}

	public String getExportBytes() {
		return exportBytes;
	}

	public void setExportBytes(String exportBytes) {
		this.exportBytes = exportBytes;
	}

	public String getImports() {
		return imports;
	}

	public void setImports(String imports) {
		this.imports = imports;
	}

	public String getImportDocs() {
		return importDocs;
	}

	public void setImportDocs(String importDocs) {
		this.importDocs = importDocs;
	}

	public String getImportComps() {
		return importComps;
	}

	public void setImportComps(String importComps) {
		this.importComps = importComps;
	}

	public String getImportBytes() {
		return importBytes;
	}

	public void setImportBytes(String importBytes) {
		this.importBytes = importBytes;
	}

	public String getImportCompBytesNet() {
		return importCompBytesNet;
	}

	public void setImportCompBytesNet(String importCompBytesNet) {
		this.importCompBytesNet = importCompBytesNet;
	}

	public String getServerInfo() {
		return serverInfo;
	}

	public void setServerInfo(String serverInfo) {
		this.serverInfo = serverInfo;
	}

	/**
	 * Returns the counter held in the field named get, not a generic accessor.
	 */
	public String getGet() {
		return get;
	}

	public void setGet(String get) {
		this.get = get;
	}

	public String getDocGet() {
		return docGet;
	}

	public void setDocGet(String docGet) {
		this.docGet = docGet;
	}

	public String getDelete() {
		return delete;
	}

	public void setDelete(String delete) {
		this.delete = delete;
	}

	public String getSearch() {
		return search;
	}

	public void setSearch(String search) {
		this.search = search;
	}

	public String getAttrSearch() {
		return attrSearch;
	}

	public void setAttrSearch(String attrSearch) {
		this.attrSearch = attrSearch;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getCreateUsed() {
		return createUsed;
	}

	public void setCreateUsed(String createUsed) {
		this.createUsed = createUsed;
	}

	/**
	 * Lowercase m after get follows the field name mCreate.
	 */
	public String getmCreate() {
		return mCreate;
	}

	public void setmCreate(String mCreate) {
		this.mCreate = mCreate;
	}

	public String getAppend() {
		return append;
	}

	public void setAppend(String append) {
		this.append = append;
	}

	public String getPutCert() {
		return putCert;
	}

	public void setPutCert(String putCert) {
		this.putCert = putCert;
	}

	public String getGetCert() {
		return getCert;
	}

	public void setGetCert(String getCert) {
		this.getCert = getCert;
	}

	public String getAdminContRep() {
		return adminContRep;
	}

	/**
	 * The last setter StatAdministration calls before saving the Stat.
	 */
	public void setAdminContRep(String adminContRep) {
		this.adminContRep = adminContRep;
	}
}
