package com.valdador.util.extension.P9001.validators;

import com.valdador.pwfl.form.util.object.CustomActivityForm;
import com.valdador.pwfl.form.util.object.ValidationErrors;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Sprawdza wymagalność pól formularza według definicji (ObjectValidatorDef) dotyczących jego
 * procesu i zadania.
 */
public class ObjectValidator {

	private static Logger log = Logger.getLogger(ObjectValidator.class);

	/**
	 * Każde puste pole wymagane dostaje błąd pola.
	 *
	 * @return "Sprawdź formularz", gdy brakuje pola wymaganego, inaczej pusty ciąg
	 */
	public static String valideateRequirment(List<ObjectValidatorDef> definitions, CustomActivityForm customActivityForm,
			ValidationErrors validationErrors) {
		Map<String, String> formData = customActivityForm.getVariables();
		String sResult = "";
		for (ObjectValidatorDef definition : definitions) {
			ClientCompareObject compareObject = definition.getCompareObject();
			if (!definition.isFor(customActivityForm.getProcessDefId(), customActivityForm.getActivityDefId())
					|| !compareObject.compareWith(formData.get(compareObject.getCompareFieldId()))) {
				continue;
			}
			log.debug("Sprawdzam wymagalność pól dla " + definition.getName());
			for (String sFieldId : definition.getRequiredFieldIds()) {
				String sValue = formData.get(sFieldId);
				if (sValue == null || sValue.trim().isEmpty()) {
					validationErrors.addFormFieldError(sFieldId, "Pole jest wymagane");
					sResult = "Sprawdź formularz";
				}
			}
		}
		return sResult;
	}
}
