/*
 * Copies one process variable into another, both named by the parameters' ids, and returns the
 * process map, or null if anything throws.
 */
package com.valdador.client.setters;

import com.valdador.pwfl.form.acceptance.VariablesSetter;
import com.valdador.pwfl.form.stereotype.Setter;
import com.valdador.pwfl.form.util.object.AcceptanceActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;

import java.util.Map;

import org.apache.log4j.Logger;

@Setter(description="Przekopiowanie wartości parametru formalnego do wskazanej zmiennej procesu",
		parameters={"Parametr fromalny","Zmienna procesu"})

public class CopyParameterValueToVariable implements VariablesSetter {
	
	public static Logger log = Logger.getLogger(CopyParameterValueToVariable.class);

	@Override
	public Map<String,Object> set(AcceptanceActivityForm form, CustomParameter... parameters) {
		Map<String, Object> mProcessMap = null;
		try {
			log.debug("Setter CopyParameterValueToVariable - start");
			// Pobranie zmiennych dotyczących procesu
			mProcessMap = form.getProcessContext();

			//pobierz zmienne cyklu
			String sParameterToCopy = parameters[0].getId();
			// Only ids are used here, not values. If the first id is absent, null is stored under
			// the second id, and an existing target value is overwritten.
			String sVarsToSet =parameters[1].getId();
			
			mProcessMap.put(sVarsToSet,mProcessMap.get(sParameterToCopy));
		}
		catch(Exception e)
		{
			log.error(e.getMessage(), e);
			return null;
		}

		return mProcessMap;
	}
}
