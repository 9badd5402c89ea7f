/*
 * Settles the department symbol and describing-person login for a document, filling in the login
 * from the users who hold a role in that department when none was given. Inputs come from the two
 * parameters' values, gated by the "opisujacy_merytorycznie" and "departament" process variables.
 * Results go to the first parameter's id, the second parameter's id and "osoby_opisujace".
 */
package com.valdador.client.setters;

import com.valdador.client.ClientTools;
import com.valdador.pwfl.form.acceptance.VariablesSetter;
import com.valdador.pwfl.form.stereotype.Setter;
import com.valdador.pwfl.form.util.object.AcceptanceActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;

import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

@Setter(description="Ustawienie osoby opisującej merytorycznie",
		parameters={"Symbol departamentu","Login opisującego merytorycznie"})
public class SetDescribingPerson implements VariablesSetter {
	
	public static Logger log = Logger.getLogger(SetDescribingPerson.class);
	
	@Override
	public Map<String, Object> set(AcceptanceActivityForm form, CustomParameter... parameters) {
		Map<String, Object> mProcessMap = null;
		
		log.debug("Setter SetDescribingPerson - start");
		//Pobranie zmiennych dotyczących procesu
		mProcessMap = form.getProcessContext();
		
		//Pobieranie parametrów wejsciowych
		String departmentSymbol = parameters[0].getValue();
		String describingPersonLogin = parameters[1].getValue();
		String describingPersoneName = (String) mProcessMap.get("opisujacy_merytorycznie");
		String departmentName =  (String) mProcessMap.get("departament");
		
		// Blank names override the parameter values; for example, a blank department name empties
		// the symbol and so prevents the lookup below.
		if (StringUtils.isBlank(describingPersoneName)){
			describingPersonLogin = "";
		}
		if (StringUtils.isBlank(departmentName)){
			departmentSymbol = "";
		}
		
		if (StringUtils.isBlank(describingPersonLogin) && StringUtils.isNotBlank(departmentSymbol)){
			log.debug("Departament: " + departmentSymbol);
			
		
			// The returned string is stored as is, both in the second parameter's variable and in
			// "osoby_opisujace".
			describingPersonLogin = ClientTools.getUsersLoginsWithRoleByOU("proces_obiegu_faktur", "proc_ob_fak","opisujacy_merytorycznie",departmentSymbol);
			if (StringUtils.isNotBlank(describingPersonLogin)){
				
				mProcessMap.put(parameters[1].getId(),describingPersonLogin);
				
			}
			else {
				// This exception is not caught here, so the caller receives it and nothing after
				// the blanking is written.
				throw new RuntimeException("Nie mozna pobrac osob opisujacych merytorycznie. Brak osob z rola we wskazanej jednostce organizacyjej (departamencie)");
			}
			
		}
		
		// Runs on every path that does not throw. When both values end up blank, empty strings are
		// written and the second parameter's variable is left as it was.
		mProcessMap.put(parameters[0].getId(), departmentSymbol);
		mProcessMap.put("osoby_opisujace", describingPersonLogin);
		
				
		return mProcessMap;
	}

}
