/*
 * Marks a payment in the external CDN database as requested for release. The document code from
 * the activity context selects the header row whose release flag and request date are set. The
 * connection is obtained by its configured name and closed in the finally block. Any error message
 * is recorded as an admin comment before an exception carrying that message is rethrown to the
 * workflow.
 */
package com.valdador.client.invoices.automatictasks;

import com.valdador.client.ClientTools;
import com.valdador.client.DBTools;
import com.valdador.pwfl.util.ServiceFactory;
import com.valdador.pwfl.workflow.activity.ActivityService;
import com.valdador.pwfl.workflow.process.ProcessService;

import java.sql.Connection;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.enhydra.shark.api.internal.toolagent.AppParameter;

/**
 * Automat do odblokowania wybranej płatności do zaksięgowania w systemie CDN
 */

public class UpdateDataInCDN {
	private static Logger log = Logger.getLogger(UpdateDataInCDN.class);

	@SuppressWarnings("finally")
	public static void execute(AppParameter ActivityId, AppParameter ProcessId) throws Exception {
		log.trace("*** UpdateDataInCDN application ***");

		String sProcessId = (String) ProcessId.the_value;
		String sActivityId = (String) ActivityId.the_value;
		String comment = "";
		log.debug("Processid: " + sProcessId + ", activityid: " + sActivityId);

		ProcessService processService = ServiceFactory.getProcessService();
		ActivityService activityService = ServiceFactory.getActivityService();
		Map<String, Object> mProcessContext = null;
		Map<String, Object> mActivityContext = null;

		Connection dbConnection = null;
		String connectionName = "cdn_db_eksport";

		try {
			mProcessContext = processService.getProcessContext(sProcessId);
			mActivityContext = activityService.getActivityContext(sProcessId, sActivityId);

			// If either context is missing, the method only logs and returns normally, with no
			// update, no comment and no exception.
			if (mActivityContext != null && mProcessContext != null) {

				String barcode = ((String) mActivityContext.get("kod_dokumentu"));

				// The inner catch sets a connection-specific comment before rethrowing, so the
				// outer catch keeps that text instead of the generic one.
				try {
					dbConnection = DBTools.GetExternalDBConnection(connectionName);
				} catch (Exception e) {
					log.error(e.getMessage(), e);
					comment = "Wystąpił błąd podczas pobierania połączenia. Skontaktuj się z Administratorem.";
					throw new Exception(e);
				}

				StringBuilder updateHeader = new StringBuilder();
				updateHeader.append(
						"UPDATE [dbo].[PROFI_SUN_DokNag] set ZadanieZwolnienia = 1, DataZadaniaZwolnienia = getdate() WHERE KodDokumentu = '");
				// apostrofy w kodzie sa podwajane, aby nie zamykaly literalu SQL
				updateHeader.append(StringUtils.replace(barcode, "'", "''"));
				updateHeader.append("'");

				DBTools.executeUpdateQuery(dbConnection, updateHeader.toString());
			} else {
				log.error("Nie udalo sie pobrac mapy procesu lub zadania");
			}
		} catch (Exception e) {
			if (StringUtils.isBlank(comment)) {
				comment = "Wystąpił błąd podczas żądania odblokowania płatności w CDN";
			}
			log.error(e.getMessage(), e);
			// The thrown exception carries only the comment text; the original stack trace is kept
			// in the log line above.
			throw new Exception(comment);
		} finally {
			// The connection is closed before the comment is added and before the exception
			// reaches the caller. A null connection means the lookup failed or was never reached.
			if (dbConnection != null && !dbConnection.isClosed()) {
				dbConnection.close();
				log.info("Połączenie z bazą zamknięte");
			}
			if (StringUtils.isNotBlank(comment)) {
				try {
					ClientTools.addCommentAsAdmin(comment, sActivityId, sProcessId);
				} catch (Exception e) {
					log.error(e.getMessage(), e);
				}
			}
		}
	}
}
