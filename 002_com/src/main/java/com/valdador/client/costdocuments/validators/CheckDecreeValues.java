/*
 * Checks that the decree table's required columns are filled, leaving out the columns that are
 * hidden for the document's category and label id. It copies the fixed column list, removes the
 * columns DecreeColumnGeter reports as hidden, and hands the rest to ClientTableValidator, which
 * records the errors under one shared message.
 */
package com.valdador.client.costdocuments.validators;

import com.valdador.client.costdocuments.servlets.DecreeColumnGeter;
import com.valdador.pwfl.form.stereotype.CustomValidator;
import com.valdador.pwfl.form.util.object.CustomActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.form.util.object.ValidationErrors;
import com.valdador.pwfl.form.validator.CustomValdadorFormValidator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Walidator sprawdza wymagane kolumny tabeli dekretacji
 *
 */

@CustomValidator(
		description="Walidacja dekretu"
		)
public class CheckDecreeValues implements CustomValdadorFormValidator{

	/**
	 * Default set of decree columns to check before the hidden ones are removed.
	 */
	private static String [] aColumnsToValidate = {"opis_pozycji", "mpk", "procent", "stawka_vat", "nr_teczki"};
	@Override
	public void validate(CustomActivityForm customActivityForm, ValidationErrors validationErrors, CustomParameter... customParameters) {
		Map<String, String> formData = customActivityForm.getVariables();
		String documentCategory = formData.get("kategoria_dokumentu");
		String labelId = formData.get("identyfikator_z_etykiet");
		List<String> columnsNotValidate = DecreeColumnGeter.getColumnToHide(documentCategory, labelId);
		ClientTableValidator ctv;
		List<String> columnsToValidate = new ArrayList<String>();
		for(String columnToValidate : aColumnsToValidate) {
			columnsToValidate.add(columnToValidate);
		}
		// removeAll drops every hidden column named in the list. For example, if mpk and nr_teczki
		// are hidden, only opis_pozycji, procent and stawka_vat are checked.
		columnsToValidate.removeAll(columnsNotValidate);
		ctv = new ClientTableValidator(formData, true, "tabela_dekretacji", columnsToValidate,
				"Uzupełnij pola dekretu uzupełnione na czerwono");
		ctv.validate(validationErrors);
	}

}
