/*
 * Checks that a form variable's value fully matches every regular expression in a configured list.
 * When a pattern fails, it adds the configured message followed by the variable's localized name
 * as a global error. The second parameter is turned into a JSON string array by changing each pipe
 * to a comma, then parsed with Jackson. The first parameter supplies both the value under test and
 * the data-field id used to build the translation key. Any exception from parsing, matching or
 * lookup is logged and reported as a global error rather than thrown.
 */
package com.valdador.client.validators;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.talrarex.i18n.I18Nxpdl;
import com.talrarex.parser.wrapper.XpdlKey;
import com.valdador.pwfl.form.stereotype.CustomValidator;
import com.valdador.pwfl.form.util.object.CustomActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.form.util.object.ValidationErrors;
import com.valdador.pwfl.form.validator.CustomValdadorFormValidator;

import org.apache.log4j.Logger;

@CustomValidator(description = "Walidacja wypełnienia zmiennej pożądanymi znakami. Jako wymagane wartości należy podać wyrażenie regularne", parameters = {"Nazwa zmiennej", "Wymagane wartości", "Komunikat"})
public class ValidateDesireValue implements CustomValdadorFormValidator {

	private static Logger log = Logger.getLogger(ValidateReceiver.class);
	
	@SuppressWarnings("unchecked")
	@Override
	public void validate(CustomActivityForm caf, ValidationErrors errors, CustomParameter... customParameters) {
		log.info("Validating ValidateDesireValue");
		JsonFactory factory = new JsonFactory();
		ObjectMapper mapper = new ObjectMapper(factory);
		
		String inputJSONParams = customParameters[1].getValue();		
		// Every pipe becomes a comma, so a configured value like ["a"|"b"] parses as ["a","b"];
		// pipes inside the patterns themselves are converted too.
		inputJSONParams = inputJSONParams.replaceAll("[|]", ",");

		
		try {
			String[] inputParams = mapper.readValue(inputJSONParams, new TypeReference<String[]>(){});
			I18Nxpdl i18Xpdl = new I18Nxpdl();
			String message = customParameters[2].getValue();
			for(int i = 0; i < inputParams.length; i++){
				String matcher = inputParams[i];
				String value = customParameters[0].getValue();

				// String.matches needs the whole value to match, so pattern "[0-9]+" rejects
				// "12a". The first failing pattern adds one error, and the break skips the
				// remaining patterns.
				if(!(value.matches(matcher))){
					// The translation key is built from the package id, the process definition id
					// and the first parameter's data-field id, so the message names the field
					// rather than its value.
					String key = XpdlKey.forPackage(caf.getPackageId()).forProcess(caf.getProcessDefId())
									.forDataField(customParameters[0].getId()).getKey();
					String name = i18Xpdl.getString(key);
					
					errors.addGlobalError(message + " " + name);
					break;
				}
			}			

		} catch (Exception e) {
			log.error(e.getMessage(), e);
			errors.addGlobalError("Error in ValidateForbiddenValue:" + e.getLocalizedMessage());
		
		}
		
	}
}
