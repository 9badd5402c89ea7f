/*
 * Holds one signed offset and the Calendar field it is added to, mapping the unit letter to that
 * field case-insensitively, so "M" and "m" both mean month.
 */
package com.talrarex.util;

import java.util.Calendar;

class DateMarkerModifier {
	enum ModifierType {
		HOUR("h", Calendar.HOUR_OF_DAY), DAY("d", Calendar.DATE), WEEK("w", Calendar.WEEK_OF_YEAR), MONTH("m", Calendar.MONTH), YEAR("y", Calendar.YEAR);
		
		private String symbol;
		private int calendarField;
		
		private ModifierType(String symbol, int calendarField) {
			this.symbol = symbol;
			this.calendarField = calendarField;
		}

		public String getSymbol() {
			return symbol;
		}

		public int getCalendarField() {
			return calendarField;
		}
	};

	private int value;
	private ModifierType type;
	
	/**
	 * DateMarker's regex passes only h, d, w, m or y in either case, so each symbol it passes
	 * finds a type here. Any other symbol leaves type null.
	 */
	public DateMarkerModifier(int value, String type) {
		this.value = value;
		
		for(ModifierType modifierType: ModifierType.values()) {
			if (modifierType.getSymbol().equalsIgnoreCase(type)) {
				this.type = modifierType;
				break;
			}
		}
	}
	
	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public ModifierType getType() {
		return type;
	}

	public void setType(ModifierType type) {
		this.type = type;
	}	

}
