/*
 * Checks that a header net amount equals the sum of one table column. The header amount is the
 * first parameter's value and the column id is the second parameter's id. The variables are copied
 * into an Object map, split into rows by that column, and each cell is parsed and added up. A
 * mismatch adds a global error. Any exception, including a number parse failure, is logged and
 * turned into a global error instead of propagating.
 */
package com.valdador.client.costdocuments.validators;

import com.talrarex.CUF.util.extension.DynamicTableFunctions;
import com.valdador.pwfl.form.stereotype.CustomValidator;
import com.valdador.pwfl.form.util.object.CustomActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.form.util.object.ValidationErrors;
import com.valdador.pwfl.form.validator.CustomValdadorFormValidator;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

@CustomValidator(description = "Walidator sprawdzający czy wartość netto z nagłówka jest równa sumie wartości netto kolumny tabeli dekretu", parameters = {"Zmienna dla wartości netto nagłówka", "Zmienna dla wartości netto kolumny tabeli"})
public class CompareNetValuesValidator implements CustomValdadorFormValidator {
	public static Logger log = Logger.getLogger(CompareNetValuesValidator.class);
	
	@Override
	public void validate(CustomActivityForm customActivityForm, ValidationErrors validationErrors, CustomParameter... customParameters) {
		try {
			String sNetValueFromHeader = customParameters[0].getValue();
			String sNetColumnIdFromTable = customParameters[1].getId();
			Map<String, String> contextMap = customActivityForm.getVariables();
			// Copying gives the table helper the Map<String, Object> type it needs without
			// touching the form's map.
			Map<String, Object> newContextMap = new HashMap<String, Object>(contextMap);
			// Perform validation only if some value exist in process variable
			
			if(!valueIsBlank(sNetValueFromHeader) && !valueIsBlank(sNetColumnIdFromTable)) {
				// Get Net Value from Header
				BigDecimal netValueFromHeader = convertStringToBigDecimal(sNetValueFromHeader);
				
				// Get Net Column Id from Table
				String[] columnIDs = {sNetColumnIdFromTable};
				
				// Calculate the sum of Net Column in Table
				List<Map<String, String>> table = DynamicTableFunctions.convertFromMapToListOfMaps(newContextMap, columnIDs);
				BigDecimal netColumnSum = calculateTheSum(table, columnIDs[0]);
				
				// Compare Values
				if(netValueFromHeader.compareTo(netColumnSum) != 0) {
					validationErrors.addGlobalError("Wartość netto z nagłówka różni się od sumy wartości netto z tabeli.");
				}
			}
		} catch (Exception e) {
        	log.error(e.getMessage(), e);
        	validationErrors.addGlobalError("Błąd walidacji:"+ e.getLocalizedMessage());
        }
	}

	private BigDecimal calculateTheSum(List<Map<String, String>> table, String netColumnID) {
		BigDecimal sum = new BigDecimal(0);
		for (Map<String, String> value : table) {
			// Rounding to two decimals after each addition can lose sub-cent amounts: two cells of
			// 0.004 give 0.00 after the first add, then 0.004 rounds back to 0.00.
			sum = sum.add(convertStringToBigDecimal(value.get(netColumnID))).setScale(2, RoundingMode.HALF_EVEN);
		}
		return sum;
	}
	
	// null, the empty string and the literal text "null" all count as blank.
	private boolean valueIsBlank(String val) {
		if(val == null || val.equals("null") || val.equals("") || val.length() == 0)
			return true;
		return false;
	}

	public static BigDecimal convertStringToBigDecimal(String value) {	
		log.debug("value: "+value);
		// A null or empty cell counts as zero, and a comma separator is accepted, e.g. "12,50"
		// becomes 12.50. Other non-numeric text makes the constructor throw, which validate
		// catches.
		if (value == null || value.equals("")) value = "0";
		return new BigDecimal(value.replace(",", "."));
	}

}
