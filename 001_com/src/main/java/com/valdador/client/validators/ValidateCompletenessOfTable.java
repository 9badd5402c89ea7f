/*
 * Raises a configured alert when a dynamic table on the task form has a blank cell and the
 * variable "wynik_opisu" is "tak". The first parameter lists column ids and the second holds the
 * alert text. The form's variables are copied into an object map, turned into one map per row, and
 * scanned until the first blank cell.
 */
package com.valdador.client.validators;

import com.talrarex.CUF.util.extension.DynamicTableFunctions;
import com.valdador.pwfl.form.stereotype.CustomValidator;
import com.valdador.pwfl.form.util.object.CustomActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.form.util.object.ValidationErrors;
import com.valdador.pwfl.form.validator.CustomValdadorFormValidator;
import com.valdador.pwfl.util.ServiceFactory;
import com.valdador.pwfl.workflow.process.ProcessService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.util.StringUtils;

@CustomValidator(description = "Walidacja dwuetapowa, sprawdzająca wypełnienie całej tabeli dynamicznej i pobierająca wartości parametrów formalnych.", parameters = {
		"Identyfikatory kolumn", "Alert" })
public class ValidateCompletenessOfTable implements CustomValdadorFormValidator {
	static final ProcessService processService = ServiceFactory.getProcessService();
	public static Logger log = Logger.getLogger(ValidateCompletenessOfTable.class);

	@Override
	public void validate(CustomActivityForm form, ValidationErrors errors, CustomParameter... parameters) {
		// Same id format as in the setter: quotes are dropped, then the value is split on single
		// spaces.
		String[] fieldsIds = parameters[0].getValue().replaceAll("'", "").split(" ");
		String alert = parameters[1].getValue();

		Map<String, String> taskVariables = form.getVariables();
		// The table helper takes a map with object values, so the string variables are copied into
		// one first.
		Map<String, Object> taskContext = new HashMap<String, Object>();
		for (String key : taskVariables.keySet()) {
			taskContext.put(key, taskVariables.get(key));
			log.debug(" *** Wartość zmiennej " + key + ": " + taskContext.get(key));
		}
		// konwersja danych tabeli dynamicznej na listę map
		List<Map<String, String>> table = DynamicTableFunctions.convertFromMapToListOfMaps(taskContext, fieldsIds);
		log.debug(" *** Ilość wierszy w tabeli: " + table.size());

		boolean incomplete = false;

		// The label ends both loops at the first empty or whitespace-only cell; an empty table
		// counts as complete.
		outerloop: for (Map<String, String> row : table) {
			// Get an iterator
			Iterator<String> iterator = row.keySet().iterator();
			while (iterator.hasNext()) {
				String columnId = iterator.next();
				if (!StringUtils.hasText(row.get(columnId))) {
					incomplete = true;
					log.debug("*** Tabela niekompletna.");
					break outerloop;
				}
			}
		}

		// A complete table never raises the alert, whatever "wynik_opisu" holds.
		if (incomplete) {
			log.debug(" *** Wynik opisu: "
					+ taskVariables.get("wynik_opisu"));
			// Reached only for an incomplete table. An unset "wynik_opisu" does not raise the
			// alert.
			if ("tak".equals(taskVariables.get("wynik_opisu"))) {
				log.debug("*** Występuje osoba merytoryczna: " + taskVariables.get("osoba_merytoryczna"));
				errors.addGlobalError(alert);
			}
		}
	}
}
