/*
 * Parses timestamps in the fixed English pattern EEE MMM dd HH:mm:ss Z yyyy and turns a time gap
 * into a short readable string. getRelativeTime uses the seconds, minutes or hours plural resource
 * for gaps under a day. Otherwise it hands the date to RelativeDateFormatter, which uses a short
 * pattern for the current calendar year and a long pattern for other years or for future
 * timestamps. The formatter caches one SimpleDateFormat per pattern resource and drops the cache
 * when the configuration locale changes.
 */
package unnamed;

import android.content.res.Resources;
import android.text.format.DateUtils;

import androidx.collection.SparseArrayCompat;

import com.twitter.sdk.android.tweetui.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class TweetDateUtils {

    /**
     * Locale.ENGLISH keeps day and month names parseable whatever the device language is.
     */
    public static final SimpleDateFormat DATE_FORMAT =
            new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH);
    public static final RelativeDateFormatter RELATIVE_FORMATTER = new RelativeDateFormatter();

    public static boolean isValidDate(String date) {
        return TweetDateUtils.parseDate(date) != -1;
    }

    /**
     * @return -1 if the date string could not be parsed.
     */
    public static long parseDate(String date) {
        if (date == null) {
            return -1L;
        }

        long parsed;
        try {
            parsed = DATE_FORMAT.parse(date).getTime();
        } catch (ParseException e) {
            parsed = -1L;
        }

        return parsed;
    }

    /**
     * Prepends a Unicode bullet to the text.
     */
    public static String withBullet(String text) {
        return "\u2022 " + text;
    }

    public static String getRelativeTime(Resources resources, long now, long timestamp) {
        long diff = now - timestamp;
        if (diff >= 0) {
            // For example, now minus timestamp = 90,000 ms is not under a minute but is under an
            // hour, so mins = 90,000 / 60,000 = 1 and the minutes plural is used with quantity 1.
            if (diff < DateUtils.MINUTE_IN_MILLIS) {
                int resId = R.plurals.tw__time_secs;
                int secs = (int) (diff / DateUtils.SECOND_IN_MILLIS);
                return resources.getQuantityString(resId, secs, secs);
            }
            if (diff < DateUtils.HOUR_IN_MILLIS) {
                int resId = R.plurals.tw__time_mins;
                int mins = (int) (diff / DateUtils.MINUTE_IN_MILLIS);
                return resources.getQuantityString(resId, mins, mins);
            }
            if (diff < DateUtils.DAY_IN_MILLIS) {
                int resId = R.plurals.tw__time_hours;
                int hours = (int) (diff / DateUtils.HOUR_IN_MILLIS);
                return resources.getQuantityString(resId, hours, hours);
            }

            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(now);
            Calendar timestampCal = Calendar.getInstance();
            timestampCal.setTimeInMillis(timestamp);
            Date date = new Date(timestamp);
            // Years are compared in the default calendar and time zone, so any gap of a day or
            // more within the same year gets the short form.
            if (cal.get(Calendar.YEAR) == timestampCal.get(Calendar.YEAR)) {
                return RELATIVE_FORMATTER.formatShort(resources, date);
            } else {
                return RELATIVE_FORMATTER.formatLong(resources, date);
            }
        }

        // A negative difference, meaning a timestamp after now, always gets the long form.
        return RELATIVE_FORMATTER.formatLong(resources, new Date(timestamp));
    }

    public static class RelativeDateFormatter {

        public final SparseArrayCompat<SimpleDateFormat> formatCache;
        public Locale locale;

        public RelativeDateFormatter() {
                formatCache = new SparseArrayCompat<>();
        }

        public synchronized String formatShort(Resources resources, Date date) {
                return getFormat(resources, R.string.tw__relative_date_format_short).format(date);
        }

        public synchronized String formatLong(Resources resources, Date date) {
                return getFormat(resources, R.string.tw__relative_date_format_long).format(date);
        }

        public final synchronized DateFormat getFormat(Resources resources, int formatResId) {
            // The locale is compared by reference, so a different Locale object with the same
            // value also clears the cache.
            if (locale == null || locale != resources.getConfiguration().locale) {
                locale = resources.getConfiguration().locale;
                formatCache.clear();
            }

            SimpleDateFormat f = formatCache.get(formatResId);
            if (f == null) {
                final String pattern = resources.getString(formatResId);
                // The pattern text comes from the resources, but the formatter is built with
                // Locale.getDefault(), which decides the language of day and month names.
                f = new SimpleDateFormat(pattern, Locale.getDefault());
                formatCache.put(formatResId, f);
            }

            return f;
        }
    }

}
