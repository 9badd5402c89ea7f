/*
 * Checks that a header amount on the form equals the sum of a dynamic table column. On mismatch it
 * attaches a field error to row 0 of that column. Values are looked up by variable id in the
 * activity's submitted variables. When an id is absent there, they come from the process context
 * instead. The column sum is computed in whole cents, which keeps it a clean two-decimal value for
 * the exact comparison.
 */
package com.valdador.client.validators;

import com.valdador.pwfl.form.stereotype.CustomValidator;
import com.valdador.pwfl.form.util.object.CustomActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.form.util.object.ValidationErrors;
import com.valdador.pwfl.form.validator.CustomValdadorFormValidator;
import com.valdador.pwfl.util.ServiceFactory;
import com.valdador.pwfl.workflow.process.ProcessService;

import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

@CustomValidator(description = "Walidacja tabelki dynamicznej", parameters = { "Nazwa tabeli",  
													"Kwota z formularza", 
													"Kwota z tabelki",
													"Komunikat" })
public class ValidateMatchingHeaderTable implements CustomValdadorFormValidator {

	private static Logger log = Logger.getLogger(ValidateMatchingHeaderTable.class);

	@Override
	public void validate(CustomActivityForm caf, ValidationErrors errors, CustomParameter... variables) {

		// The header amount uses the second parameter's id and the column uses the third's,
		// through different readers.
		double kwNetto = getValueDbl(caf, variables[1].getId());
		double dKwDekretu = sumaKolumny(caf, variables[2].getId());
		
		// Exact double comparison; it holds for header "100,5" against column "60,25;40,25",
		// because 6025 + 4025 = 10050 cents, which gives 100.5.
		if (kwNetto != dKwDekretu){
			String message = "Proszę rozpisać całą kwotę faktury w tabeli.";
			// The built-in message applies when the fourth parameter is absent or blank.
			if(variables.length > 3 && StringUtils.isNotBlank(variables[3].getValue())) {
				message = variables[3].getValue();
			}
			// The error is bound to the table named by the first parameter, row 0, and the column
			// id of the third parameter.
			errors.addVariableSetFieldError(variables[0].getValue(), 0, variables[2].getId(), message);
		}
	}
	
	// Splits the column on ';', skips empty cells, accepts a comma decimal separator and rounds
	// each cell to cents before summing. For example, "12,34;0,5" gives 1234 + 50 = 1284 cents,
	// returned as 12.84. A null or empty column gives 0.
	private double sumaKolumny(CustomActivityForm caf, String idx){
		log.debug("sumaKolumny");
		String value = getValueStr(caf, idx);
		if(value != null && value.length() > 0 ){
		    String split[] = value.split(";");
		    long suma = 0;
		    for(String i : split) {
		    	if(!i.equals("")) {
		    		suma += Math.round(Double.parseDouble(i.replace(",","."))*100);
		    	}
		    }
		    
		    return suma / 100.0;
		}
		else{
			return 0;
		}
	}
	
	// Falls back to the process context only when the activity has no entry for the id; that
	// context value must be a String.
	private static String getValueStr(CustomActivityForm caf, String idx){
		log.debug("Pobieranie zmiennej o id: " + idx);
		String value = caf.getVariables().get(idx);
		if(value == null){
			log.debug("Pole bylo nieedytowalne na zadaniu");
			ProcessService ps = ServiceFactory.getProcessService();
			Map<String, Object> ctx = ps.getProcessContext(caf.getProcessId());
			value = (String) ctx.get(idx);
		}
		
		log.debug("Zwracana wartosc dla id: " + idx + ", wartosc: " + value);
		return value;
	} 

	// A submitted string may use a comma decimal separator. A value from the process context must
	// already be a Double, because it is cast, not parsed.
	private static Double getValueDbl(CustomActivityForm caf, String idx){
		log.debug("Pobieranie zmiennej o id: " + idx);
		String value_str = caf.getVariables().get(idx);
		Double value;
		
		if(value_str != null) 
			value = Double.parseDouble(value_str.replace(",","."));
		else{
			
			log.debug("Pole bylo nieedytowalne na zadaniu, pobierane z ctx mapy");
			ProcessService ps = ServiceFactory.getProcessService();
			Map<String, Object> ctx = ps.getProcessContext(caf.getProcessId());
			value = (Double) ctx.get(idx);
		}
		log.debug("Zwracana wartosc dla id: " + idx + ", wartosc: " + value);
		return value;

	}

}
