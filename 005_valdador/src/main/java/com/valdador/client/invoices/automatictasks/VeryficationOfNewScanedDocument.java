/*
 * Decides where the old process of a rescanned document goes next and writes that decision into
 * the action parameter. The process is cancelled when it has no usable barcode, or when another
 * live invoice-flow process with the same barcode was created later. Otherwise, the first pass
 * sets "brak_dokumentu" to wait for a new scan. A later pass that sees that value in the Action
 * variable sends the process to rescanning with a comment. Once the try is entered, the finally
 * block stores the action and posts any comment.
 */
package com.valdador.client.invoices.automatictasks;

import com.valdador.client.ClientTools;
import com.valdador.pwfl.search.FilterOperator;
import com.valdador.pwfl.search.sql.SQLBuilder;
import com.valdador.pwfl.search.sql.SQLFinder;
import com.valdador.pwfl.util.FinderFactory;
import com.valdador.pwfl.util.ServiceFactory;
import com.valdador.pwfl.workflow.process.Process;
import com.valdador.pwfl.workflow.process.ProcessFinder;
import com.valdador.pwfl.workflow.process.ProcessService;
import com.valdador.pwfl.workflow.process.ProcessState;
import com.valdador.pwfl.workflow.process.search.IndexFilter;
import com.valdador.pwfl.workflow.process.search.SimpleIndexFilter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.enhydra.shark.api.internal.toolagent.AppParameter;
import org.hibernate.type.StandardBasicTypes;

/**
 * Automat sprawdzajacy czy ponownie zeskanowany dokument ma swój
 * nowy proces dla obiegu
 */

public class VeryficationOfNewScanedDocument {
	private static Logger log = Logger.getLogger(VeryficationOfNewScanedDocument.class);

	@SuppressWarnings("finally")
	public static void execute(AppParameter ActivityId, AppParameter ProcessId, AppParameter action) throws Exception {
		log.trace("*** VeryficationOfNewScanedDocument application ***");

		String sProcessId = (String) ProcessId.the_value;
		String sActivityId = (String) ActivityId.the_value;
		ProcessService processService = ServiceFactory.getProcessService();
		Map<String, Object> mProcessContext = null;
		String newAction = "anuluj_skan_niecz";
		String comment = "";

		try {
			log.debug("Processid: " + sProcessId + ", activityid: " + sActivityId);

			mProcessContext = processService.getProcessContext(sProcessId);
			String barcode = ((String) mProcessContext.get("kod_dokumentu"));
			Process currentProcess = processService.getProcess(sProcessId, new String[0]);
			String sAction = (String) mProcessContext.get("Action");
			String scaningPerson = (String) mProcessContext.get("osoba_skanujaca");

			// The condition short-circuits: newProcessExists and its database queries run only
			// when the barcode is non-blank and is not the placeholder text.
			if (StringUtils.isBlank(barcode) || barcode.equalsIgnoreCase("Brak kodu dokumentu") || newProcessExists(currentProcess,barcode,sProcessId) ) {
				log.debug("Brak kodu kreskowego lub istanieje proces dla tego dokumentu. Proces zostaje ukończony.");
				newAction = "anuluj_skan_niecz";
			} else {
				// If the Action variable is absent this call throws, and the catch below routes
				// the process to rescanning.
				if (sAction.compareToIgnoreCase("brak_dokumentu") == 0) {
					log.debug(
							"Nie odnaleziono nowego procesu dla tego dokumentu. Proces byl juz na oczekiwaniu na skanownie. Trafia do ponownego skanowania.");
					newAction = "ponowne_skanowanie";
					mProcessContext.put("osoby_skanujace", scaningPerson);
					comment = "Nie odnaleziono nowego procesu dla tego dokumentu.";
				} else {
					log.debug("Nie odnaleziono nowego procesu dla tego dokumentu. Oczekiwanie na ponowne zeskanowanie.");
					newAction = "brak_dokumentu";
				}
			}
			log.debug("newAction: " + newAction);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			// The action and comment are set before rethrowing, so the finally block still routes
			// the process to rescanning and tells the user why.
			newAction = "ponowne_skanowanie";
			comment = "Nie udało sie ustalić, czy ponownie zeskanowany dokument jest już w systemie PlusWorkflow. Skontaktuj się z Administratorem systemu.";
			throw e;
		} finally {
			action.the_value = newAction;

			if (StringUtils.isNotBlank(comment)) {
				try {
					ClientTools.addCommentAsAdmin(comment, sActivityId, sProcessId);
				} catch (Exception e) {
					log.error(e.getMessage(), e);
				}
			}
		}
	}

	/**
	 * Returns true when another process of type proc_ob_fak was created later than the given
	 * process. That process must match the barcode, be outside the listed cancelled statuses and
	 * not be ABORTED. The given process itself is skipped by comparing its own id.
	 */
	private static boolean newProcessExists(Process process, String barcodeToVerify, String excludedProcessId) {
		boolean exist = false;
		ProcessFinder finder = FinderFactory.getProcessFinder();
		String currentProcessId = process.getProcessId();
		
		SQLFinder sqlFinder = FinderFactory.getSQLFinder();
		SQLBuilder builder  = new SQLBuilder();
		// The created column is divided by 1000 before to_timestamp, so it is read as milliseconds
		// since the epoch. The timestamp comes back as a string for parsing below.
		builder.setQuery("select to_timestamp(created/1000) as created from processes where id=:processid");
		builder.setParameter("processid", currentProcessId);
		builder.addScalar("created", StandardBasicTypes.STRING);
		List<Map<String,Object>> currentPorcessdata = sqlFinder.find(builder);
		
		// The current process row must exist; an empty result throws IndexOutOfBoundsException,
		// which reaches the catch in execute.
		String sCurrentProcessCreatedTime = (String) currentPorcessdata.get(0).get("created");
		
		// The pattern stops at minutes, and DateFormat.parse ignores trailing text, so seconds are
		// dropped. Creation at 10:15:05 and at 10:15:50 both parse to 10:15 and compare equal, so
		// the later one is not counted as newer.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date dCurrentProcessCreatedTime = null;
		try {
			dCurrentProcessCreatedTime = sdf.parse(sCurrentProcessCreatedTime);

			List<IndexFilter> filters = new ArrayList<>();
			filters.add(new SimpleIndexFilter("kod_dokumentu", barcodeToVerify, FilterOperator.EQ));
			filters.add(new SimpleIndexFilter("status", Arrays.asList("Anulowano-skan nieczytelny", "Anulowano - skan nieczytelny",  "Anulowano - dokument niezasadny", "Anulowano - dokument zdublowany", "Anulowano - zdublowany kod", "Skan nieczytelny" ), FilterOperator.NOTIN));
			List<Process> lProcesses = finder.findByIndexes("proc_ob_fak", filters, new String[0]);

			for (Process oneProcess : lProcesses) {
				List<Map<String, Object>> oneProcessDate = null;
				String processCreatedTime = null;
				
				if (!oneProcess.getState().equals(ProcessState.ABORTED) && !oneProcess.getProcessId().equals(currentProcessId)) {
					// The same builder is reused with only the processid parameter changed, so the
					// query text and scalar mapping set above still apply.
					builder.setParameter("processid", oneProcess.getProcessId());
					oneProcessDate = sqlFinder.find(builder);

					processCreatedTime = (String) oneProcessDate.get(0).get("created");

					Date dProcessCreatedTime = null;
					dProcessCreatedTime = sdf.parse(processCreatedTime);

					// Only a strictly later candidate counts; one created in an earlier minute or
					// the same minute does not mark the document as rescanned.
					if (dCurrentProcessCreatedTime.getTime() < dProcessCreatedTime.getTime()) {
						exist = true;
						break;
					}
				} 
			}
		} catch (ParseException e) {
			// A match breaks the loop, so this is reached only before any match, and a parse
			// failure makes the method return false.
			e.printStackTrace();
		}
		return exist;
	}

}
