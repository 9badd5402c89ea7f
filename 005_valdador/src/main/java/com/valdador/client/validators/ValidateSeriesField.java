/*
 * Checks that a series code has four characters and a recognized month symbol in the last
 * position. When a series designation is given, the code must also start with it and have 'J' as
 * its third character for the investment MPK type, or 'K' otherwise. Any failed rule adds the
 * configured message once.
 */
package com.valdador.client.validators;

import com.valdador.pwfl.form.stereotype.CustomValidator;
import com.valdador.pwfl.form.util.object.CustomActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.form.util.object.ValidationErrors;
import com.valdador.pwfl.form.validator.CustomValdadorFormValidator;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

@CustomValidator(description = "Walidacja pola Seria",
parameters = {"Seria", "Oznaczenie serii", "Rodzaj (Podział MPK)", "Miesiąc VAT", "Komunikat"})

public class ValidateSeriesField implements CustomValdadorFormValidator {

	public static Logger log = Logger.getLogger(ValidateSeriesField.class);

	@Override
	public void validate(CustomActivityForm form, ValidationErrors errors, CustomParameter... parameters) {
		
		log.debug("Validator ValidateSeriesField");
		
		String        sSeries                  = parameters[0].getValue();
		String        sSeriesDesignation       = parameters[1].getValue();
		// The MPK type parameter is a semicolon list, and contains matches whole entries only, so
		// "Inwestycyjny" must appear as an entry of its own.
		List<String>  sMPKTypeColumn           = Arrays.asList(parameters[2].getValue().split(";"));
		String        sMessage                 = parameters[4].getValue();
		
		// The length test comes first so that charAt(2) and charAt(3) further on never run on a
		// shorter string. Example with designation "AB" and type "Inwestycyjny": "ABJ5" passes,
		// while "ABK5" and "ABJ0" fail.
		if(sSeries.length()!=4 || 
		  (StringUtils.isNotBlank(sSeriesDesignation) && !sSeries.startsWith(sSeriesDesignation)) ||
		  (StringUtils.isNotBlank(sSeriesDesignation) && sMPKTypeColumn.contains("Inwestycyjny") && sSeries.charAt(2)!='J') ||
		  (StringUtils.isNotBlank(sSeriesDesignation) && !sMPKTypeColumn.contains("Inwestycyjny") && sSeries.charAt(2)!='K') ||
		  !checkMonthSymbol(sSeries.charAt(3)))
			  errors.addGlobalError(sMessage);
	}
	
	// Accepts the digits 1 to 9 and the letters P, L, G and Z; '0' and lowercase letters fail.
	boolean checkMonthSymbol(char MonthSymbol){
		Pattern pPattern = Pattern.compile("[1-9]");
		Matcher mMatcher = pPattern.matcher(String.valueOf(MonthSymbol));
		if(mMatcher.matches() || MonthSymbol=='P' || MonthSymbol=='L' || MonthSymbol=='G' || MonthSymbol=='Z')
                return true;
		else
			return false;
	}
	
	int getMonthFromString(String DateToParse){
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd"); 
		Calendar cal = Calendar.getInstance();
		try {
			cal.setTime(df.parse(DateToParse));
		} catch (ParseException e) {log.error(e.getMessage(), e);}
		// Calendar months are zero-based, hence the +1, so an MM part of 03 gives 3. If parsing
		// fails, the error is logged and the calendar still holds the current time, so the current
		// month is returned.
		return cal.get(Calendar.MONTH)+1;
	}
}
