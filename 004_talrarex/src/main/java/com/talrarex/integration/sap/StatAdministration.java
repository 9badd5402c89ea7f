/*
 * Creates the initial statistics record for the content server once. It reads the stored
 * configuration through ConfigManager and stops when there is none, or when StatManager reports
 * that statistics already exist. Otherwise it builds a Stat with server identity copied from the
 * configuration, start-up and last-access times stamped with the current time, and every counter
 * at "0", then saves it through StatManager. Every failure is logged rather than thrown, so a
 * caller gets no signal whether a record was written.
 */
package com.talrarex.integration.sap;

import com.talrarex.util.extension.SAPContentServerException;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Odpowiada za inicjalizacje statystyk na temat danego serwera.
 *
 */
public class StatAdministration {

	/**
	 * Shared by all calls; guard failures are logged at warn level, unexpected exceptions at error
	 * level with the stack trace.
	 */
	public static Logger log = Logger.getLogger(StatAdministration.class);

	/**
	 * Ustawia statystyki dla danego serwera CS.
	 */
	public static void SetStats() {
		log.debug("************************ SetStats() *************************");

		
		// Server type and patch are fixed values; vendor id, version and build start empty and are
		// replaced from the Config below.
		String serverType = "SAP HTTP Content Server";
		String serverVendorId = "";
		String serverVersion = "";
		String serverPatch = "1";
		String serverBuild = "";
		String startUpDate = "";
		String lastAccessDate = "";
		String average100ResponseMilliSec = "0";
		String min100ResponseMilliSec = "0";
		String max100ResponseMilliSec = "0";
		String average1000ResponseMilliSec = "0";
		String min1000ResponseMilliSec = "0";
		String max1000ResponseMilliSec = "0";
		String requests = "0";
		String programErrors = "0";
		String processAttach = "0";
		String processDetach = "0";
		String badCommands = "0";
		String badParameters = "0";
		String internalErrors = "0";
		String sendToClientBytes = "0";
		String receivedFromClientBytes = "0";
		String concurrentRequests = "0";
		String exports = "0";
		String exportDocs = "0";
		String exportComps = "0";
		String exportBytes = "0";
		String imports = "0";
		String importDocs = "0";
		String importComps = "0";
		String importBytes = "0";
		String importCompBytesNet = "0";
		String serverInfo = "0";
		String get = "0";
		String docGet = "0";
		String delete = "0";
		String search = "0";
		String attrSearch = "0";
		String info = "0";
		String create = "0";
		String mCreate = "0";
		String append = "0";
		String putCert = "0";
		String getCert = "0";
		String adminContRep = "0";
		// Created on each call, so the formatter is never shared between threads; the time is
		// captured once, before the checks run.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();

		Stat stat = null;
		try {
			Config config = ConfigManager.getConfiguration();
			// Checked before the existence test, so with no configuration the warning names the
			// missing configuration even if statistics exist.
			if (config == null)
				throw new SAPContentServerException("Brak konfiguracji SAP Content Server");

			// Makes repeated calls harmless: once a record exists, each later call only logs a
			// warning and saves nothing.
			if (StatManager.doesStatExists())
				throw new SAPContentServerException("Statystyki zostaly juz zainicjowane");
			serverVendorId = config.getServerVendorId();
			serverVersion = config.getServerVersion();
			serverBuild = config.getServerBuild();
			startUpDate = sdf.format(date);
			// Both dates share the one formatted string, so they start out equal.
			lastAccessDate = startUpDate;

			stat = new Stat();

			stat.setServerType(serverType);
			stat.setServerVendorId(serverVendorId);
			stat.setServerVersion(serverVersion);
			stat.setServerPatch(serverPatch);
			stat.setServerBuild(serverBuild);
			stat.setStartUpDate(startUpDate);
			stat.setLastAccessDate(lastAccessDate);
			stat.setAverage100ResponseMilliSec(average100ResponseMilliSec);
			stat.setMin100ResponseMilliSec(min100ResponseMilliSec);
			stat.setMax100ResponseMilliSec(max100ResponseMilliSec);
			stat.setAverage1000ResponseMilliSec(average1000ResponseMilliSec);
			stat.setMin1000ResponseMilliSec(min1000ResponseMilliSec);
			stat.setMax1000ResponseMilliSec(max1000ResponseMilliSec);
			stat.setRequests(requests);
			stat.setProgramErrors(programErrors);
			stat.setProcessAttach(processAttach);
			stat.setProcessDetach(processDetach);
			stat.setBadCommands(badCommands);
			stat.setBadParameters(badParameters);
			stat.setInternalErrors(internalErrors);
			stat.setSendToClientBytes(sendToClientBytes);
			stat.setReceivedFromClientBytes(receivedFromClientBytes);
			stat.setConcurrentRequests(concurrentRequests);
			stat.setExports(exports);
			stat.setExportDocs(exportDocs);
			stat.setExportComps(exportComps);
			stat.setExportBytes(exportBytes);
			stat.setImports(imports);
			stat.setImportDocs(importDocs);
			stat.setImportComps(importComps);
			stat.setImportBytes(importBytes);
			stat.setImportCompBytesNet(importCompBytesNet);
			stat.setServerInfo(serverInfo);
			stat.setGet(get);
			stat.setDocGet(docGet);
			stat.setDelete(delete);
			stat.setSearch(search);
			stat.setAttrSearch(attrSearch);
			stat.setInfo(info);
			// The local named create is stored in the createUsed property.
			stat.setCreateUsed(create);
			stat.setmCreate(mCreate);
			stat.setAppend(append);
			stat.setPutCert(putCert);
			stat.setGetCert(getCert);
			stat.setAdminContRep(adminContRep);
			// Saved only after every field is set; if the save throws, the exception is logged at
			// error level and the info message below is skipped.
			StatManager.save(stat);
			log.info("Zainicjowano statystyki SAP Content Server");
		} catch (SAPContentServerException e) {
			// Only the two guard conditions above raise this exception; a HibernateException
			// rethrown by ConfigManager.getConfiguration falls to the general handler below.
			log.warn(e.getMessage());
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
	}
}
