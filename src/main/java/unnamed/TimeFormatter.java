/*
 * Turns an epoch-millisecond timestamp into a localized "time ago" string. Suffix strings are read
 * from resources once into static fields. formatTimeAgo then picks the coarsest unit that fits the
 * elapsed time and converts it with the chained to* helpers, each of which builds on the next
 * finer unit by integer division.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.melvivan.R;

import java.text.SimpleDateFormat;

/**
 * Time utilities, which format the given time to a display representation.
 *
 */
public class TimeFormatter {
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static String yearSuffix, monthSuffix, daySuffix, hourSuffix, minuteFormat, secondSuffix;

    public static void loadSuffixes(Context context) {
        secondSuffix = " " + context.getString(R.string.second_before);
        // Unlike the other strings, this resource is used as a format pattern that receives the
        // minute count, and it gets no leading space.
        minuteFormat = context.getString(R.string.minute_before);
        hourSuffix = " " + context.getString(R.string.hour_before);
        daySuffix = " " + context.getString(R.string.day_before);
        monthSuffix = " " + context.getString(R.string.month_before);
        yearSuffix = " " + context.getString(R.string.year_before);
    }

    /**
     * Formats the time duration between the given timeMillis and the current time.
     */
    public static String formatTimeAgo(Context context, long timeMillis) {
        if (TextUtils.isEmpty(minuteFormat)) {
            loadSuffixes(context);
        }
        java.util.Date now = new java.util.Date();
        long diff = now.getTime() - timeMillis;// time ago in millisecond
        if (diff < DateUtils.MINUTE_IN_MILLIS) {
            // A timestamp in the future gives a negative diff, which lands in this branch and
            // shows as 1 second because of the floor of 1.
            long sec = Math.max(1, toSeconds(diff));
            return sec + secondSuffix;
        } else if (diff < DateUtils.HOUR_IN_MILLIS) {
            long mSec = Math.max(1, toMinutes(diff));
            return String.format(minuteFormat, mSec);
        } else if (diff < DateUtils.DAY_IN_MILLIS) {
            long h = Math.max(1, toHours(diff));
            return h + hourSuffix;
        } else if (diff < DateUtils.DAY_IN_MILLIS * 30) {
            long day = Math.max(1, toDays(diff));
            return day + daySuffix;
        } else if (diff < DateUtils.DAY_IN_MILLIS * 336) {
            long month = Math.max(1, toMonths(diff));
            return month + monthSuffix;
        } else {
            long year = Math.max(1, toYears(diff));
            return year + yearSuffix;
        }
    }

    public static long toDays(long date) {
        return toHours(date) / 24;
    }

    public static long toHours(long date) {
        return toMinutes(date) / 60;
    }

    public static long toMinutes(long date) {
        return toSeconds(date) / 60;
    }

    public static long toMonths(long date) {
        return toDays(date) / 30;
    }

    public static long toSeconds(long date) {
        return date / 1000;
    }

    public static long toYears(long date) {
        return toDays(date) / 365;
    }
}
