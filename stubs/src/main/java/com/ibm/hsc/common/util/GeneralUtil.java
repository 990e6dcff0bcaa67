/*
 * Stand-in for the managed-system server's general helpers (not part of this program): dates,
 * times and percentages as the console shows them, doing their real work.
 */
package com.ibm.hsc.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GeneralUtil {

	/** @return the date of a time in milliseconds, e.g. 2026-12-10 */
	public static String getDateStr(long time) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}

	/** @return the time of day of a time in milliseconds, e.g. 07:30:00 */
	public static String getTimeStr(long time) {
		return new SimpleDateFormat("HH:mm:ss").format(new Date(time));
	}

	/**
	 * @param hundredths a percentage in hundredths, e.g. "1250"
	 * @return the percentage, e.g. "12.5"; a text that is no number as it is
	 */
	public static String getPercentFromString(String hundredths) {
		try {
			return String.valueOf(Integer.parseInt(hundredths) / 100.0);
		} catch (NumberFormatException e) {
			return hundredths;
		}
	}
}
