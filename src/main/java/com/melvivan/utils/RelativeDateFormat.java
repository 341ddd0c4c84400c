/*
 * Turns a past timestamp, or text in "yyyy-MM-dd HH:mm:ss" form, into a relative phrase counting
 * seconds, minutes, hours, days, months or years ago. The suffix strings come from string
 * resources and are loaded into static fields on first use. The unit is chosen by comparing the
 * age against fixed thresholds. The count is taken by whole-number division down the chain
 * toSeconds, toMinutes and onward, with months fixed at 30 days and years at 12 such months.
 */
package com.melvivan.utils;

import android.content.Context;
import android.text.TextUtils;

import com.melvivan.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RelativeDateFormat {
	private static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private static final long ONE_MINUTE = 60000L;
	private static final long ONE_HOUR = 3600000L;
	private static final long ONE_DAY = 86400000L;
	private static final long ONE_WEEK = 604800000L;

	private static String ONE_SECOND_AGO;
	private static String ONE_MINUTE_AGO;
	private static String ONE_HOUR_AGO;
	private static String ONE_DAY_AGO;
	private static String ONE_MONTH_AGO;
	private static String ONE_YEAR_AGO;
	
	public static void setFormatValue(Context context) {
		ONE_SECOND_AGO = " " + context.getString(R.string.second_before);
		// Unlike the others, this one is a template filled by String.format, so it carries no
		// leading space.
		ONE_MINUTE_AGO = context.getString(R.string.minute_before);
		ONE_HOUR_AGO = " " + context.getString(R.string.hour_before);
		ONE_DAY_AGO = " " + context.getString(R.string.day_before);
		ONE_MONTH_AGO = " " + context.getString(R.string.month_before);
		ONE_YEAR_AGO = " " + context.getString(R.string.year_before);
	}


	public static String format(Context context,long timeMs) {

		// The minute template doubles as the loaded flag; once setFormatValue has run, resources
		// are not read again.
		if(TextUtils.isEmpty(ONE_MINUTE_AGO)) {
			setFormatValue(context);
		}
		Date date = new Date();
		long delta = date.getTime() - timeMs;
		// A time up to a minute in the future also lands here, and zero or negative seconds are
		// shown as 1.
		if (delta < 1L * ONE_MINUTE) {
			long seconds = toSeconds(delta);
			return (seconds > 0 ? seconds : 1) + ONE_SECOND_AGO;
		}
		if (delta < 60L * ONE_MINUTE) {
			long minutes = toMinutes(delta);
            minutes = minutes > 0 ? minutes : 1;
            return String.format(ONE_MINUTE_AGO, minutes);
		}
		if (delta < 24L * ONE_HOUR) {
			long hours = toHours(delta);
			return (hours > 0 ? hours : 1) + ONE_HOUR_AGO;
		}
		if (delta < 30 * ONE_DAY) {
			long days = toDays(delta);
			return (days > 0 ? days : 1) + ONE_DAY_AGO;
		}
		// The month branch covers ages below 336 days (48 weeks), e.g. 45 days gives 45 / 30 = 1
		// month.
		if (delta < 12 * 4 * ONE_WEEK) {
			long months = toMonths(delta);
			return (months > 0 ? months : 1) + ONE_MONTH_AGO;
		} else {
			// Whole years are months / 12, so 340 days gives 11 months and 0 years, which the
			// clamp shows as 1.
			long years = toYears(delta);
			return (years > 0 ? years : 1) + ONE_YEAR_AGO;
		}
	}

	public static String format(Context context,String dateText) {
		try {
			// The text is read in the JVM's default time zone; unparseable text returns null.
			return format(context,format.parse(dateText).getTime());
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static long toSeconds(long date) {
		return date / 1000L;
	}

	private static long toMinutes(long date) {
		return toSeconds(date) / 60L;
	}

	private static long toHours(long date) {
		return toMinutes(date) / 60L;
	}

	private static long toDays(long date) {
		return toHours(date) / 24L;
	}

	private static long toMonths(long date) {
		return toDays(date) / 30L;
	}

	private static long toYears(long date) {
		return toMonths(date) / 12L;
	}

}
