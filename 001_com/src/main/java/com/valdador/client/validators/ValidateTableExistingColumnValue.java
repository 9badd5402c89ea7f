/*
 * Passes when at least one entry of the semicolon-separated first parameter equals the second
 * parameter exactly. Otherwise it adds the third parameter as a global error.
 */
package com.valdador.client.validators;

import com.valdador.pwfl.form.stereotype.CustomValidator;
import com.valdador.pwfl.form.util.object.CustomActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.form.util.object.ValidationErrors;
import com.valdador.pwfl.form.validator.CustomValdadorFormValidator;

import org.apache.log4j.Logger;

@CustomValidator(description = "Sprawdzenie czy przynajmniej jedna wartość danej kolumny jest zgodna z podaną wartością. Jeśli nie to wyświetlany jest błąd.", parameters = {"Nazwa sprawdzanej zmiennej", "Wartość warunku", "Komunikat"})
public class ValidateTableExistingColumnValue implements CustomValdadorFormValidator {

	private static Logger log = Logger.getLogger(ValidateTableExistingColumnValue.class);
	
	@Override
	public void validate(CustomActivityForm caf, ValidationErrors errors, CustomParameter... customParameters) {
		log.info("Validating ValidateTableExistingColumnValue");
	
		boolean bSucces = false;
		
		String tableColumnValue = customParameters[0].getValue();
		String tableColumnCompareValue = customParameters[1].getValue();
		// Limit -1 keeps trailing empty entries, so an empty condition value matches "a;" or an
		// empty column.
		String tableColumnValues[] = tableColumnValue.split(";", -1);
		
		for(int i = 0; i < tableColumnValues.length; i++)
		{
			String columnValue = tableColumnValues[i];
			// The comparison is case-sensitive and exact: condition "Tak" does not match "tak" or
			// " Tak". The loop keeps going after a match, but only the flag matters.
			if(columnValue.compareTo(tableColumnCompareValue)==0)
				bSucces = true;
		}
		
		if(!bSucces)
		{
			errors.addGlobalError(customParameters[2].getValue());
		}
		
	}

	
}
