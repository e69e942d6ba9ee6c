/*
 * Parses date strings by trying three formats in turn. It tries the RFC-822-style pattern with
 * seconds first, then an ISO 8601 form rewritten to suit SimpleDateFormat's zone parsing, and last
 * the same RFC-style pattern without seconds. The formats are shared static SimpleDateFormat
 * instances.
 */
package com.cyvotia.app482341.util;

import com.cyvotia.app482341.errors.ErrorLogger;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {
	
	public static final DateFormat fullDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
	public static final DateFormat shortDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm zzz", Locale.ENGLISH);
	public static final DateFormat dateTimeFormat = new SimpleDateFormat("dd MMM yyyy h:mm a");
	public static final DateFormat timeFormat = new SimpleDateFormat("h:mm a");
	public static final DateFormat shortDateTimeFormat = new SimpleDateFormat("MM/dd h:mm a");
	public static final DateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSz");
	
	public static Date parseDate(String date) {
		Date parsed = null;
		try {
			parsed = fullDateFormat.parse(date);
		} catch (Exception e) {
			try {
				
				//ISO
				String dateStr = "";

				// A trailing Z becomes GMT-00:00. Otherwise the last six characters are taken as
				// the offset, so 2012-03-04T05:06:07.000+02:00 becomes
				// 2012-03-04T05:06:07.000GMT+02:00, which the z pattern reads as a GMT offset. A
				// string shorter than six characters throws here and falls through to the short
				// format.
				if(date.endsWith("Z")){
					dateStr = date.substring(0, date.length()-1) + "GMT"
					+ "-00:00";
				}else{
					dateStr = date.substring(0, date.length() - 6) + "GMT" + date.substring(date.length()-6,date.length());
				}
				parsed = isoFormat.parse(dateStr);

			} catch (Exception e2) {
				try {
					parsed = shortDateFormat.parse(date);
				} catch (ParseException e3) {
					ErrorLogger.logError(date, e); 
				}
			}
		}

		// Null when all three formats fail. The original exception from the
		// first format is the one that gets logged.
		return parsed;
	}
	
}
