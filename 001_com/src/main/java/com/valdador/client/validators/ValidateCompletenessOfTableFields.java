/*
 * Checks chosen dynamic-table columns against the task's decretation variant. The fourth parameter
 * lists accepted variants separated by "|". When the task's "wariant_dekretacji" is among them,
 * any filled cell in the checked columns adds the first alert; otherwise any empty cell adds the
 * second. getTableFromVariables rebuilds the table from task variables, where each column is one
 * variable whose cell values are separated by ";".
 */
package com.valdador.client.validators;

import com.valdador.pwfl.form.stereotype.CustomValidator;
import com.valdador.pwfl.form.util.object.CustomActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.form.util.object.ValidationErrors;
import com.valdador.pwfl.form.validator.CustomValdadorFormValidator;
import com.valdador.pwfl.util.ServiceFactory;
import com.valdador.pwfl.workflow.activity.ActivityService;
import com.valdador.pwfl.workflow.process.ProcessService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

@CustomValidator(description = "Walidacja wypełnienia określonych pól z tabeli dynamicznej przy określonym wariancie dekretacji i braku wypełnienia tych pól przy każdym innym wariancie.", parameters = {
		"Identyfikatory kolumn", "Alert zgodności wariantu",
		"Alert braku zgodności wariantu", "Wariant dekretacji" })
public class ValidateCompletenessOfTableFields implements CustomValdadorFormValidator {
	private final static Logger log = LoggerFactory.getLogger(ValidateCompletenessOfTableFields.class);

	final static ActivityService activityService = ServiceFactory.getActivityService();
	final static ProcessService processService = ServiceFactory.getProcessService();

	@Override
	public void validate(CustomActivityForm customActivityForm, ValidationErrors errors, CustomParameter... parameters) {
		String[] fieldsIds = parameters[0].getValue().replaceAll("'", "").split(" ");
		String congurentAlert = parameters[1].getValue();
		String incongurentAlert = parameters[2].getValue();
		// The bar is escaped because split takes a regular expression; "A|B" gives the variants A
		// and B.
		String[] aDecretationVariants = parameters[3].getValue().split("\\|");
		List<String> decretationVariants = new ArrayList<String>();
		Collections.addAll(decretationVariants, aDecretationVariants);
		Map<String, String> taskVariables = customActivityForm.getVariables();
		// A missing variant is null, which matches no split value, so that case takes the
		// empty-cell branch.
		String decretationVariantFromActivity = taskVariables.get("wariant_dekretacji");

		// Konwersja danych tabeli dynamicznej na listę map
		log.debug("*** Sprawdzam kolumny: " + fieldsIds.toString());
		List<Map<String, String>> table = getTableFromVariables(taskVariables, fieldsIds);

		log.debug("*** Tabela zawiera {} wierszy.", table.size());
		boolean throwCongruentAlert = false;
		boolean throwIncongruentAlert = false;

		for (Map<String, String> row : table) {
			for (String id : fieldsIds) {
				String field = row.get(id);
				log.debug("*** Wartość sprawdzanego pola: " + field);
				log.debug("*** Sprawdzam czy wariant dekretacji " + decretationVariantFromActivity + " znajduje się w tablicy " + decretationVariants);
				// The variant test does not depend on the row or column, so every cell takes the
				// same branch.
				if (decretationVariants.contains(decretationVariantFromActivity)) {
					log.debug("*** Wariant występuje w tablicy.");
					if (field != null && StringUtils.hasText(field)) {
						throwCongruentAlert = true;
					}
				} else {
					log.debug("*** Wariant nie występuje w tablicy.");
					if (field == null || !StringUtils.hasText(field))
						throwIncongruentAlert = true;
				}
			}

		}

		// Since every cell takes the same branch, at most one flag can be set and at most one
		// alert is added.
		if (throwCongruentAlert) {
			errors.addGlobalError(congurentAlert);
		} else if (throwIncongruentAlert) {
			errors.addGlobalError(incongurentAlert);
		}
	}

	// Builds one map per row, keyed by column id. Every id must be present in the variables, and
	// no column may hold more values than the first, because rows are created only for the first
	// column's value count.
	private List<Map<String, String>> getTableFromVariables(Map<String, String> taskVariables, String[] fieldsIds) {
		List<Map<String, String>> table = new ArrayList<Map<String, String>>();
		// Konwersja danych tabeli dynamicznej na listę map
		// Utworzenie pustej tabeli o ilości wierszy jak w pierwszej kolumnie
		for (int i = 0; i < taskVariables.get(fieldsIds[0]).split(";", -1).length; i++) {
			Map<String, String> emptyRow = new HashMap<String, String>();
			for (String columnName : fieldsIds) {
				// Rows start filled with empty strings, so a column shorter than the first leaves
				// its last cells empty.
				emptyRow.put(columnName, "");
			}
			table.add(emptyRow);
		}

		log.debug("*** Stworzono pustą tabelę o ilości wierszy: {}",
				table.size());

		for (String columnName : fieldsIds) {
			String[] values = taskVariables.get(columnName).split(";", -1);
			for (int i = 0; i < values.length; i++) {
				Map<String, String> row = table.get(i);
				row.put(columnName, values[i]);
			}
		}

		return table;
	}
}
