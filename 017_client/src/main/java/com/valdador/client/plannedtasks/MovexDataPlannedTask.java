/*
 * Imports invoice rows from an external system into the application's own tables, reading only the
 * rows registered since the previous run. `execute` loads a query from the system parameter
 * `P0029ZapytaniePobDanych` and fills its `$(DATE)` and `$(TIME)` placeholders with the last-run
 * point kept in process data. It runs the query through `UniversalTableManager` with a fixed
 * column list, turns each row into a `MovexDataTable` and hands it to
 * `MovexDataMethods.addMovexData`. Finally it stores the moment the run started as the next
 * last-run point. `definition` registers the task as cancelable under the invoices-flow category.
 */
package com.valdador.client.plannedtasks;

import com.talrarex.database.DBManagement;
import com.valdador.client.common.Categories;
import com.valdador.client.integration.MovexDataMethods;
import com.valdador.client.integration.MovexDataTable;
import com.valdador.client.integration.UniversalTableManager;
import com.valdador.pwfl.administration.configuration.SystemParameterService;
import com.valdador.pwfl.administration.scheduledtask.ScheduledTaskDefinitionBuilder;
import com.valdador.pwfl.administration.scheduledtask.annotation.ScheduledTask;
import com.valdador.pwfl.administration.scheduledtask.context.CancelationHandler;
import com.valdador.pwfl.administration.scheduledtask.context.ProgressHolder;
import com.valdador.pwfl.component.annotation.Define;
import com.valdador.pwfl.translation.Translator;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

@ScheduledTask
public class MovexDataPlannedTask {

	private static final Logger log = LoggerFactory.getLogger(MovexDataPlannedTask.class);

	@Autowired
	private SystemParameterService systemParameterService;

	@Define
	public void definition(ScheduledTaskDefinitionBuilder builder) {
		builder.id("movex-data-planned-task-scheduled-task")
			.name("scheduled-task.movex-data-planned-task.name")
			.description("scheduled-task.movex-data-planned-task.desc")
			.category(Categories.INVOICES_FLOW)
			.cancelable()
			.create();
	}

	public void execute(CancelationHandler ch, org.apache.log4j.Logger logger, ProgressHolder progressHolder,
			Translator translator) throws Exception {
		log.info("UpdateTemporaryM3Table invoked");
		log.debug("Read query:");
		String movexQuery = systemParameterService.getParameter("P0029ZapytaniePobDanych").getValueString();
		log.debug("query:" + movexQuery);
		// Every double quote is removed from the stored query before placeholders are substituted,
		// so a query containing "ABC" is sent with ABC.
		movexQuery = movexQuery.replaceAll("[\"]", "");
		log.debug("query2:" + movexQuery);

		// Pobieranie parametrow oraz podmiana w zapytaniu
		DBManagement dbm = new DBManagement();
		// Both values are kept under process `obieg_faktur`, group `pobDanychZMovex`, and are
		// blank before the first successful run.
		String lastDate = dbm.GetProcessData("obieg_faktur", "pobDanychZMovex", "lastDate");
		String lastTime = dbm.GetProcessData("obieg_faktur", "pobDanychZMovex", "lastTime");
		Calendar currentDate = Calendar.getInstance();

		// With no stored date, the window starts a day earlier at 01:00:00. 86400000 ms is 24
		// hours, formatted as yyyyMMdd, with the time forced to 010000.
		if (StringUtils.isBlank(lastDate)) {
			Date date = currentDate.getTime();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			lastDate = sdf.format(date.getTime() - 86400000);
			lastTime = "010000";
		}
		// A run before 05:00 always reads from 01:00:00 of the stored date, whatever time was
		// saved last.
		if (currentDate.get(Calendar.HOUR_OF_DAY) < 5) {
			lastTime = "010000";		
		}

		// `replaceAll` takes a regex, so the dollar sign and parentheses are escaped to match the
		// literal `$(DATE)` and `$(TIME)`, and every occurrence is replaced.
		movexQuery = movexQuery.replaceAll("(\\$\\(DATE\\))", lastDate);
		movexQuery = movexQuery.replaceAll("(\\$\\(TIME\\))", lastTime);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		SimpleDateFormat stf = new SimpleDateFormat("HHmmss");
		// The next last-run point is the time captured at the start of this run, not its end. The
		// values just substituted into the query are overwritten here.
		lastDate = sdf.format(currentDate.getTime());
		lastTime = stf.format(currentDate.getTime());

		// ustawianie kolumn
		Vector<String> vSearchColumnNames = new Vector<>();
		vSearchColumnNames.add("NrDziennika");
		vSearchColumnNames.add("NrDostawcy");
		vSearchColumnNames.add("Odpowiedzialny");
		vSearchColumnNames.add("NrFaktury");
		vSearchColumnNames.add("NazwaDostawcy");
		vSearchColumnNames.add("NIP");
		vSearchColumnNames.add("NrKonta");
		vSearchColumnNames.add("Kupujacy");
		vSearchColumnNames.add("NrZamZakupu");
		vSearchColumnNames.add("TerminZaplaty");
		vSearchColumnNames.add("CzyZaksiegowana");
		vSearchColumnNames.add("KwotaNetto");
		vSearchColumnNames.add("DataFaktury");
		vSearchColumnNames.add("Waluta");
		vSearchColumnNames.add("Data_rej");
		vSearchColumnNames.add("Czas_rej");

		Date queryStart = new Date();
		log.debug("Querry: " + movexQuery);
		// The empty map adds no extra conditions, so the date and time filter comes only from the
		// substituted query.
		List<Map<String, Object>> alResult = UniversalTableManager.getDataFromMovexTabale(movexQuery, vSearchColumnNames, new HashMap<String, String>());

		Date queryEnd = new Date();
		log.debug("Querry completed in:" + (queryEnd.getTime() - queryStart.getTime()));

		for (Map<String, Object> record : alResult) {
			String nrdziennika = String.valueOf(record.get("NrDziennika"));
			// journal number is left-padded with zeros to 8 characters
			if (nrdziennika != null && nrdziennika.length() < 8) {
				StringBuilder sbNrDziennika = new StringBuilder(nrdziennika);
				// Zeros are inserted at the front until the length is 8, e.g. 12345 becomes
				// 00012345. Values already 8 or more characters long are left unchanged.
				for (int j = nrdziennika.length(); j < 8; j++) {
					sbNrDziennika.insert(0, '0');
				}
				nrdziennika = sbNrDziennika.toString();
			}

			// These fields use `String.valueOf`, so a missing column value becomes the text null.
			// The buyer and order number below become an empty string instead.
			String nrdostawcy = String.valueOf(record.get("NrDostawcy"));
			String odpowiedzialny = String.valueOf(record.get("Odpowiedzialny"));
			String nrfaktury = String.valueOf(record.get("NrFaktury"));
			String nazwadostawcy = String.valueOf(record.get("NazwaDostawcy"));
			String nip = String.valueOf(record.get("NIP"));
			String nrkonta = String.valueOf(record.get("NrKonta"));
			String kupujacy = Objects.toString(record.get("Kupujacy"), null);
			if (kupujacy == null)
				kupujacy = "";
			String nrzamzakupu = Objects.toString(record.get("NrZamZakupu"), null);
			if (nrzamzakupu == null)
				nrzamzakupu = "";
			String terminzaplaty = String.valueOf(record.get("TerminZaplaty"));
			String kwotanetto = String.valueOf(record.get("KwotaNetto"));
			String datafaktury = String.valueOf(record.get("DataFaktury"));
			String waluta = String.valueOf(record.get("Waluta"));

			// Arguments are positional and follow the constructor's order, so reordering any of
			// them silently swaps fields.
			MovexDataTable movexData = new MovexDataTable(nrdziennika,
					nrdostawcy,
					odpowiedzialny,
					nrfaktury,
					nazwadostawcy,
					nip,
					nrkonta,
					kupujacy,
					nrzamzakupu,
					terminzaplaty,
					kwotanetto,
					datafaktury,
					waluta);
			
			// Loggowanie zalozenia do tabeli uniwersalnej
			try {
				// A row that fails is logged with its message only and skipped. The loop goes on,
				// and the last-run point is still advanced afterwards.
				MovexDataMethods.addMovexData(movexData, translator);
			} catch (Exception e) {
				log.warn(e.getMessage());
			}
		}
		Date processingEnd = new Date();
		log.debug("Querry rs procced in:" + (processingEnd.getTime() - queryEnd.getTime()));
		// Zapisanie parametrow
		dbm.saveProcessData("obieg_faktur", "pobDanychZMovex", "lastDate", lastDate);
		dbm.saveProcessData("obieg_faktur", "pobDanychZMovex", "lastTime", lastTime);
		log.info("UpdateTemporaryM3Table finished");
	}
	
}
