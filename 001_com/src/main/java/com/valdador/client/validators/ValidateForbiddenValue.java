/*
 * Rejects a form variable whose value fully matches any regular expression in a configured list.
 * The message plus the variable's localized name is added as a global error. The second parameter
 * becomes a JSON string array by turning pipes into commas before Jackson parses it. The first
 * parameter gives both the tested value and the data-field id for the translation key. Parsing or
 * matching exceptions are logged and turned into a global error.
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

@CustomValidator(description = "Walidacja wypełnienia zmiennej zakazanymi znakami", parameters = {"Nazwa zmiennej", "Zakazane wartości", "Komunikat"})
public class ValidateForbiddenValue implements CustomValdadorFormValidator {

	private static Logger log = Logger.getLogger(ValidateReceiver.class);
	
	@SuppressWarnings("unchecked")
	@Override
	public void validate(CustomActivityForm caf, ValidationErrors errors, CustomParameter... customParameters) {
		log.info("Validating ValidateForbiddenValue");
		JsonFactory factory = new JsonFactory();
		ObjectMapper mapper = new ObjectMapper(factory);
		
		String inputJSONParams = customParameters[1].getValue();
		
		// Pipes become commas, so ["<"|">"] parses as two patterns; a pipe inside a pattern is
		// converted as well.
		inputJSONParams = inputJSONParams.replaceAll("[|]", ",");
		
		
		try {
			String[] inputParams = mapper.readValue(inputJSONParams, new TypeReference<String[]>(){});

			I18Nxpdl i18Xpdl = new I18Nxpdl();
			String message = customParameters[2].getValue();
			for(int i = 0; i < inputParams.length; i++){
				String matcher = inputParams[i];
				String value = customParameters[0].getValue();

				// A full-string match is required: "[0-9]+" flags "123" but not "a1". Only the
				// first forbidden pattern found produces an error.
				if (value.matches(matcher)){
					String key = XpdlKey.forPackage(caf.getPackageId()).forProcess(caf.getProcessDefId())
									.forDataField(customParameters[0].getId()).getKey();
					String name = i18Xpdl.getString(key);
					
					errors.addGlobalError(message + " " + name);
					break;
				}
			}
			

		} catch (Exception e) {
			// A malformed list or an invalid regex ends up here, so the form gets an error instead
			// of the exception escaping.
			log.error(e.getMessage(), e);
			errors.addGlobalError("Error in ValidateForbiddenValue:" + e.getLocalizedMessage());
		
		}
		
	}
	
}
