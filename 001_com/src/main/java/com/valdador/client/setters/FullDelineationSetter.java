/*
 * Decides whether every cell of a dynamic table held in the process context is filled, and reports
 * the answer as the process variable "pelne_rozpisanie". The first parameter lists column ids
 * separated by spaces. The table is rebuilt as one map per row, and the first blank cell ends the
 * scan.
 */
package com.valdador.client.setters;

import com.talrarex.CUF.util.extension.DynamicTableFunctions;
import com.valdador.pwfl.form.acceptance.VariablesSetter;
import com.valdador.pwfl.form.stereotype.Setter;
import com.valdador.pwfl.form.util.object.AcceptanceActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.util.StringUtils;

@Setter(description = "Zapisanie informacji o tym, czy faktura jest w pełni opisana.", parameters = "Identyfikatory kolumn")
public class FullDelineationSetter implements VariablesSetter {
	public static Logger log = Logger.getLogger(FullDelineationSetter.class);

	public Map<String, Object> set(AcceptanceActivityForm form, CustomParameter... parameters) {
		Map<String, Object> variablesToSet = new HashMap<String, Object>();
		// Single quotes are stripped before splitting on single spaces, so "'netto' 'mpk'" gives
		// the ids netto and mpk.
		String[] fieldsIds = parameters[0].getValue().replaceAll("'", "").split(" ");

		Map<String, Object> processContext = form.getProcessContext();
		// konwersja danych tabeli dynamicznej na liste map
		List<Map<String, String>> table = DynamicTableFunctions.convertFromMapToListOfMaps(processContext, fieldsIds);

		boolean incomplete = false;

		// The label lets the first empty or whitespace-only cell end both loops; an empty table
		// never sets the flag and so yields "tak".
		outerloop: for (Map<String, String> row : table) {
			// Get an iterator
			Iterator<String> iterator = row.keySet().iterator();
			while (iterator.hasNext()) {
				String columnId = iterator.next();
				if (!StringUtils.hasText(row.get(columnId))) {
					incomplete = true;
					break outerloop;
				}
			}
		}

		if (incomplete) {
			variablesToSet.put("pelne_rozpisanie", "nie");
		} else {
			variablesToSet.put("pelne_rozpisanie", "tak");
		}

		return variablesToSet;
	}

}
