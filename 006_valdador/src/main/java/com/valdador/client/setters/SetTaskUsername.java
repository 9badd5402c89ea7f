/*
 * Puts the login of the user accepting the task under the first parameter's id and, if a second
 * parameter is given, that user's full name under the second parameter's id.
 */
package com.valdador.client.setters;

import com.valdador.pwfl.form.acceptance.VariablesSetter;
import com.valdador.pwfl.form.stereotype.Setter;
import com.valdador.pwfl.form.util.object.AcceptanceActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.util.ServiceFactory;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

@Setter(
		description = "Ustawienie wartości podanego pola na login i nazwę użytkownika który akceptuje zadanie",
        parameters={"Nazwa zmiennej z loginem",
		        	"Nazwa zmiennej z imieniem i nazwiskiem (opcjonalnie)"})
public class SetTaskUsername implements VariablesSetter
{
	private static Logger log = Logger.getLogger(SetTaskUsername.class);

	public Map<String, Object> set(AcceptanceActivityForm acceptanceActivityForm, CustomParameter... customParameter) 
	{
		log.info("invoke SetTaskUsername.set");
		Map<String, Object> hmResult = new HashMap<String, Object>();
		String userId = acceptanceActivityForm.getUserId();
		// With no parameters the returned map is empty.
		if (customParameter.length > 0)
			hmResult.put(customParameter[0].getId(), userId);
		
		if (customParameter.length > 1){
			// The user service is called only when the second, optional parameter is present.
			String userName = ServiceFactory.getUserService().getUser(userId).getFullName();
			hmResult.put(customParameter[1].getId(), userName);
		}
		log.info("finished SetTaskUsername.set with result:" + hmResult.toString());
		return hmResult;
	}
}
