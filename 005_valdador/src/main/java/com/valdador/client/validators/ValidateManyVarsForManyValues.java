/*
 * Checks a conditional requirement on process variables. When every variable listed in the first
 * parameter matches, ignoring case, the value at the same position in the second, each variable in
 * the third list must be non-blank. validate splits the pipe-separated lists and asks
 * areEqualVarsWithValues whether the condition holds. It then collects the localized labels of the
 * blank variables into one global error. An exception from a missing variable or a short list is
 * logged, and the form passes.
 */
package com.valdador.client.validators;

import com.talrarex.i18n.I18Nxpdl;
import com.talrarex.parser.wrapper.XpdlKey;
import com.valdador.pwfl.form.stereotype.CustomValidator;
import com.valdador.pwfl.form.util.object.CustomActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.form.util.object.ValidationErrors;
import com.valdador.pwfl.form.validator.CustomValdadorFormValidator;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

@CustomValidator(description = "Jeżeli kolejne zmienne z 1. pola są równe kolejnym wartościom z pola 2. to sprawdza, czy zmienne z pola 3. są puste (wszystkie zmienne i wartości oddzielone separatorem '|')",
	parameters = {"ID zmiennych do porównania", "Wartości do porównania", "ID zmiennych do sprawdzenia czy puste", "Komunikat"})
public class ValidateManyVarsForManyValues implements CustomValdadorFormValidator {

	public static Logger log = Logger.getLogger(ValidateManyVarsForManyValues.class);
	
	@Override
	public void validate(CustomActivityForm form, ValidationErrors errors, CustomParameter... parameters) {
		log.info("Validating  ValidateManyVarsForManyValues");
		// Limit 0 drops trailing empty ids, while the values list below uses -1, so a trailing
		// empty value is kept and stays aligned with its id.
		String[] 			sVarsIdsToCompare 		= parameters[0].getValue().split("[|]",0);
		String[]			sValuesToCompare		= parameters[1].getValue().split("[|]",-1);
		String[]  			sVarsIdsToCheckBlank 	= parameters[2].getValue().split("[|]",0);
		String				sMessage				= parameters[3].getValue();
		boolean 			bBlank 					= false;
		String				sBlankFields			= "";
		Map<String, String> mProcessVars			= null;
		String				sVariableKey			= null;
		I18Nxpdl			i18Xpdl					= new I18Nxpdl();

		try{
    		mProcessVars		= form.getVariables();
    		if(areEqualVarsWithValues(sVarsIdsToCompare, sValuesToCompare, mProcessVars)){
    			for (String x : sVarsIdsToCheckBlank) {
        			if (StringUtils.isBlank(mProcessVars.get(x))){
        				bBlank = true;
        	            sVariableKey = XpdlKey.
    					forPackage(form.getPackageId()).
    					forProcess(form.getProcessDefId()).
    					forDataField(x).getKey();
                        // Each blank field adds ", Label", and substring(1) removes only the first
                        // comma, so blank fields A and B yield message + " A, B".
                        sBlankFields += ", " + i18Xpdl.getString(sVariableKey);
        			}
        		}
    		}
    		if(bBlank)
	    		errors.addGlobalError(sMessage + sBlankFields.substring(1));
        }
        catch(Exception e){log.error(e.getMessage(), e);}
    }

	// Walks the ids by position against sValues and keeps checking after a mismatch, returning
	// true only if all pairs match. A variable absent from the map gives null and throws at
	// compareToIgnoreCase; fewer values than ids throws on the index. validate catches both.
	boolean areEqualVarsWithValues(String[] sVarsIds,String[] sValues,Map<String, String> mProcessVars){
		
		String	 sVariableValue	= null;
		boolean	 result			= true;
		
		for(int i=0;i<sVarsIds.length;i++){
			sVariableValue	= mProcessVars.get(sVarsIds[i]);
			if(sVariableValue.compareToIgnoreCase(sValues[i])!=0)
				result = false;
		}
		return result;
	}

}
