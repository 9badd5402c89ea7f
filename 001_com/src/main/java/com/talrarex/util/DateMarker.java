/*
 * Finds the first date marker such as <CURRENTDATE> in a string, with any trailing +/- modifiers,
 * and computes the date it stands for relative to now. getDateMarkers joins the marker pattern and
 * the modifier pattern into one regex and returns a DateMarker for the first match that parses.
 * getDate starts from the current time, moves back to the start of the month or year for MONTH and
 * YEAR, then applies the modifiers in order. getFormatedValue formats that date with the datetime
 * pattern for DATETIME and the date-only pattern for every other type.
 */
package com.talrarex.util;

import com.talrarex.database.DBManagement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class DateMarker {
	private static Logger log = Logger.getLogger(DateMarker.class);
	
	private static final String MARKERS_PATTERN = "<CURRENT(DATE|DATETIME|MONTH|YEAR)>";
	private static final String MODIFIERS_PATTERN = "([+-])([0-9]+)([hHdDwWmMyY])";
	
	enum MarkerType {DATE, DATETIME, MONTH, YEAR};

	private MarkerType type;
	private String originalValue;
	private List<DateMarkerModifier> modifiers; 
	
	public DateMarker(String originalValue, MarkerType type) {
		this.originalValue = originalValue;
		this.type = type;
	}

	public DateMarker(String originalValue, MarkerType type, List<DateMarkerModifier> modifiers) {
		this.originalValue = originalValue;
		this.type = type;
		this.modifiers = modifiers;
	}
	
	public MarkerType getType() {
		return type;
	}

	public String getOriginalValue() {
		return originalValue;
	}

	public String getFormatedValue() {
		SimpleDateFormat dateFormat;
    	if (type == MarkerType.DATETIME) {
    		dateFormat = new SimpleDateFormat(DBManagement.CONST_DATETIMEFORMAT);	        		
    	} else {
		    dateFormat = new SimpleDateFormat(DBManagement.CONST_ONLYDATEFORMAT);	
    	}
	    return dateFormat.format(getDate());
	}
	
	public Date getDate() {
		Calendar calendar = Calendar.getInstance();
		
		// YEAR falls through into MONTH, so YEAR sets January and then day 1, while MONTH sets
		// only day 1. The time of day is never reset, and DATE and DATETIME keep the current
		// instant.
		switch(type) {
			case YEAR:
				calendar.set(Calendar.MONTH, 0);
			case MONTH:
				calendar.set(Calendar.DAY_OF_MONTH, 1);
				break;
		}
		
		// modifiers is null when the two-argument constructor was used. The offsets are applied in
		// list order: for <CURRENTMONTH-1m+2d> the date goes to day 1 of this month, then back one
		// month, then forward two days, which gives the 3rd of the previous month.
		if (modifiers != null) {
			for (DateMarkerModifier modifier: modifiers) {
				calendar.add(modifier.getType().getCalendarField(), modifier.getValue());
			}
		}
		
		return calendar.getTime();
	}
	
	public static DateMarker getDateMarkers(String value) {
		Matcher matcher = null;
		
		try {
			// Group 1 is the marker name and group 2 is the whole run of modifiers, which may be
			// empty.
			String pattern = MARKERS_PATTERN+"(("+MODIFIERS_PATTERN+")*)";
			
			matcher = Pattern.compile(pattern).matcher(value);
		} catch(Exception e) {
			log.error("Błąd podczas tworzenia wyrażenia regularnego...", e);
			return null;
		}
		
		// The method returns on the first match that parses. If building a match throws, the error
		// is logged and the next match is tried, and null is returned when no match is left.
		while(matcher.find()) {
			try {
				String originalValue = matcher.group(0);
				MarkerType type = MarkerType.valueOf(matcher.group(1));
				List<DateMarkerModifier> modifiers = getDateMarkerModifiers(matcher.group(2));
				
				return new DateMarker(originalValue, type, modifiers);
			} catch (Exception e) {
				log.error("Nieoczekiwany błąd podczas parsowania znacznika daty", e);
			}
		}
		
		return null;
	}
	
	/**
	 * Each match gives a sign, digits and a unit letter; for an empty input the list comes back
	 * empty. If parseInt throws on a digit run too large for an int, that modifier is logged and
	 * dropped, and the rest are still kept.
	 */
	private static List<DateMarkerModifier> getDateMarkerModifiers(String value) {
		Matcher matcher = Pattern.compile(MODIFIERS_PATTERN).matcher(value);
		List<DateMarkerModifier> modifiers = new ArrayList<DateMarkerModifier>();
		
		while(matcher.find()) {
			try {
				String sign = matcher.group(1);
				int intValue = Integer.parseInt(matcher.group(2));
				if (sign.equals("-")) intValue *= -1;
				
				String type = matcher.group(3);
				
				modifiers.add(new DateMarkerModifier(intValue, type));
			} catch (Exception e) {
				log.error("Nieoczekiwany błąd podczas parsowania modyfikatora znacznika daty", e);
			}
		}
		
		return modifiers;
	}
	
}
