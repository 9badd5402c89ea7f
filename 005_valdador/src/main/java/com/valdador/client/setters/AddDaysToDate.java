/*
 * Shifts a date string from the first parameter by the whole-day count in the second parameter. It
 * stores the result, formatted yyyy-MM-dd, in the process variable whose key is the third
 * parameter's id. It returns the process map, or null when any step throws.
 */
package com.valdador.client.setters;

import com.valdador.pwfl.form.acceptance.VariablesSetter;
import com.valdador.pwfl.form.stereotype.Setter;
import com.valdador.pwfl.form.util.object.AcceptanceActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

@Setter(description="Dodanie określonej liczby dni do wskazanej daty.",
		parameters={"Data początkowa","Liczba dni","Data wynikowa"})
public class AddDaysToDate implements VariablesSetter {
	public static Logger log = Logger.getLogger(AddDaysToDate.class);
	
	@Override
	public Map<String,Object> set(AcceptanceActivityForm form, CustomParameter... parameters) {
		Map<String, Object> mProcessMap = null;
		try {
			log.debug("Setter AddDaysToDate - start");
			mProcessMap = form.getProcessContext();

			// pobierz zmienne cyklu
			String sStartDate = parameters[0].getValue();
			String sNumberOfDays = parameters[1].getValue();
			String destination = parameters[2].getId();

			int numberOfDays = 0;
			
			// A blank start date skips everything and the map comes back unchanged. A non-blank
			// date with a blank or non-numeric day count throws in Integer.valueOf, and the method
			// returns null.
			if (StringUtils.isNotBlank(sStartDate)) {
				numberOfDays = Integer.valueOf(sNumberOfDays);
				
				// Slash-separated input becomes the dash form that the single pattern below
				// expects.
				sStartDate = sStartDate.replace("/", "-");
				
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				Calendar c1 = Calendar.getInstance();
				c1.setTime(df.parse(sStartDate));
				// Calendar.add carries across month and year ends, and a negative count moves the
				// date back; for example, day 30 of a 31-day month plus 3 becomes day 2 of the
				// next month.
				c1.add(Calendar.DATE, numberOfDays);
				log.debug(destination +" "+df.format(c1.getTime()));
				mProcessMap.put(destination, df.format(c1.getTime()));
			}
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			return null;
		}

		return mProcessMap;
	}
}
