/*
 * When the first parameter's value equals the second's, ignoring case, copies process variables in
 * pairs. Each key in the fourth parameter's '|' list receives the current value of the key at the
 * same position in the third parameter's list. Returns the map, or null on any exception.
 */
package com.valdador.client.setters;

import com.valdador.pwfl.form.acceptance.VariablesSetter;
import com.valdador.pwfl.form.stereotype.Setter;
import com.valdador.pwfl.form.util.object.AcceptanceActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;

import java.util.Map;

import org.apache.log4j.Logger;

@Setter(
	description="Setter przypisuje kolejne wartości z pola trzeciego do czwartego, jeżeli 2 pierwsze wartości są sobie równe.",
	parameters={"Zmienna do porównania","Wartość do porównania","ID zmiennych do skopiowania oddzielone '|'","ID zmiennych do przypisania oddzeielone '|'"}
)

public class CopyFromFieldsToFieldsForValue implements VariablesSetter {

	public static Logger log = Logger.getLogger(CopyFromFieldsToFieldsForValue.class);
	@Override
	public Map<String, Object> set(AcceptanceActivityForm form, CustomParameter... parameters) {
		Map<String, Object> mProcessMap = null;
		try {

			log.debug("Setter CopyFromFieldsToFieldsForValue - start");
			// Pobranie zmiennych dotyczących procesu
			mProcessMap = form.getProcessContext();
			String sVarToCompare= parameters[0].getValue();
			String sValueToBeCompared = parameters[1].getValue();
			// The brackets keep '|' literal, since a bare '|' is regex alternation; for example,
			// "a|b" and "x|y" set x from a and y from b.
			String[] sVarsToCopy = parameters[2].getValue().split("[|]");
			String[] sVarsToSet = parameters[3].getValue().split("[|]");
			if (sVarToCompare.compareToIgnoreCase(sValueToBeCompared) == 0 ){
				// The loop runs over the target list, so extra source keys are ignored. A shorter
				// source list throws after the earlier pairs are already written, and the method
				// returns null. A missing source key stores null.
				for (int i = 0; i<sVarsToSet.length; i++ ){
					mProcessMap.put(sVarsToSet[i],mProcessMap.get(sVarsToCopy[i]));
				}
			}
		}
		catch(Exception e)
		{
			log.error(e.getMessage(), e);
			return null;
		}

		return mProcessMap;
	}

}
