package com.valdador.client.validators;

import com.valdador.pwfl.form.util.object.CustomActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.form.util.object.ValidationErrors;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Porównania pól formularza dla walidatorów. Puste pole nie jest porównywane (wynik 0); pole, którego
 * nie da się odczytać, dostaje błąd pola i też daje 0.
 */
public class ValidatorTools {

	/**
	 * Porównuje daty (yyyy-MM-dd) dwóch pól: wynik dodatni, gdy pierwsza jest późniejsza od drugiej,
	 * ujemny, gdy wcześniejsza.
	 */
	public static int compareDateInForm(String sFirstFieldId, String sSecondFieldId, CustomActivityForm customActivityForm,
			ValidationErrors validationErrors) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		format.setLenient(false);
		String sFirst = customActivityForm.getVariables().get(sFirstFieldId);
		String sSecond = customActivityForm.getVariables().get(sSecondFieldId);
		if (isEmpty(sFirst) || isEmpty(sSecond)) {
			return 0;
		}
		String sFieldId = sFirstFieldId;
		try {
			java.util.Date dFirst = format.parse(sFirst.trim());
			sFieldId = sSecondFieldId;
			return dFirst.compareTo(format.parse(sSecond.trim()));
		} catch (ParseException ex) {
			validationErrors.addFormFieldError(sFieldId, "Niepoprawna data");
			return 0;
		}
	}

	/**
	 * Porównuje wartości bezwzględne liczb dwóch pól (przecinek lub kropka dziesiętna): wynik
	 * dodatni, gdy pierwsza jest większa.
	 */
	public static int companeAbsoluteNumberInForm(String sFirstFieldId, String sSecondFieldId, CustomActivityForm customActivityForm,
			ValidationErrors validationErrors) {
		String sFirst = customActivityForm.getVariables().get(sFirstFieldId);
		String sSecond = customActivityForm.getVariables().get(sSecondFieldId);
		if (isEmpty(sFirst) || isEmpty(sSecond)) {
			return 0;
		}
		String sFieldId = sFirstFieldId;
		try {
			double dFirst = Math.abs(Double.parseDouble(sFirst.replace(" ", "").replace(",", ".")));
			sFieldId = sSecondFieldId;
			return Double.compare(dFirst, Math.abs(Double.parseDouble(sSecond.replace(" ", "").replace(",", "."))));
		} catch (NumberFormatException ex) {
			validationErrors.addFormFieldError(sFieldId, "Niepoprawna liczba");
			return 0;
		}
	}

	/** Wartość parametru walidatora, a gdy jej nie podano - tekst standardowy. */
	public static String getCustomParameterValueOrStandard(CustomParameter customParameter, String sStandard) {
		if (customParameter == null || isEmpty(customParameter.getValue())) {
			return sStandard;
		}
		return customParameter.getValue();
	}

	private static boolean isEmpty(String sValue) {
		return sValue == null || sValue.trim().isEmpty();
	}
}
