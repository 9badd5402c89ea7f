/*
 * Builds the report file name RAP_<yyyyMMddHHmmss>_<contractorNip>_<yyyyMMdd>.zip from the current
 * local time.
 */
package com.valdador.client.integration.selvalor;

import java.util.Calendar;

public class NameGenerator {
	public static String generateName(String contractorNip) {
		StringBuilder stringBuilder = new StringBuilder();
		// One Calendar snapshot feeds both date parts, so they always agree.
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from zero, hence the +1.
		int month = calendar.get(Calendar.MONTH) + 1;
		int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int second = calendar.get(Calendar.SECOND);
		String dateWithTimestamp = "" + year + numberToString(month) + numberToString(dayOfMonth)
			+ numberToString(hour) + numberToString(minute) + numberToString(second);

		String dateWithoutTimestamp = "" + year + numberToString(month) + numberToString(dayOfMonth);
		stringBuilder.append("RAP_").append(dateWithTimestamp).append("_" + contractorNip)
			.append("_" + dateWithoutTimestamp).append(".zip");
		return stringBuilder.toString();
	}

	/**
	 * Pads to two digits, so 7 gives "07" and 12 stays "12".
	 */
	private static String numberToString(int number) {
		String numberString = String.valueOf(number);
		if (numberString.length() < 2) {
			numberString = "0" + numberString;
		}
		return numberString;
	}
}
