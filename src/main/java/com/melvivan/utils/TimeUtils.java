/*
 * Converts between epoch values and formatted strings, parses date strings back to epoch values,
 * works out weekdays, and formats second counts as clock strings. Three formatters are kept in
 * ThreadLocals, so each thread gets its own SimpleDateFormat, which is not thread-safe. The other
 * methods build a new formatter on each call. Units differ between methods: some take epoch
 * seconds and multiply by 1000, while others take milliseconds directly. Unless a UTC zone is set,
 * formatting and parsing use the JVM default time zone.
 */
package com.melvivan.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {

    /**
     * This is public and shared with changeStrDateToLongDate, and it uses the default locale and
     * time zone.
     */
    public static final ThreadLocal<DateFormat> dateTimeFormat = new ThreadLocal<DateFormat>() {
        @Override
        protected DateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        }
    };

    /**
     * Backs unixTimeToBeijingTime2. Its output includes milliseconds after the last underscore.
     */
    private static final ThreadLocal<DateFormat> sDateFormat = new ThreadLocal<DateFormat>() {
        @Override
        protected DateFormat initialValue() {
            return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.getDefault());
        }
    };
    private static final ThreadLocal<DateFormat> sstDateFormat = new ThreadLocal<DateFormat>() {
        @Override
        protected DateFormat initialValue() {
            // Z is a quoted literal, so the time zone is set to UTC explicitly.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return format;
        }
    };

    /**
     * Returns epoch milliseconds read as UTC, or -1 when the text does not match the pattern.
     */
    public static long getSstExpirationTime(String time) {
        long timeLong;
        try {
            timeLong = sstDateFormat.get().parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return -1;
        }
        return timeLong;
    }

    /**
     * 获取4位数年份：如：2015,2016
     */
    public static String getCurrentYear() {
        // Locale.US keeps the year in ASCII digits whatever the default locale is.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy", Locale.US);
        return dateFormat.format(new Date());
    }

    /**
     * @param unixDate utc时间时间的long值
     * @return 北京时间的字符串
     */
    public static String unixTimeToBeijingTime(long unixDate) {
        // The input is in seconds, hence the multiplication by 1000. Formatting uses the default
        // time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
        Date date = new Date(unixDate * 1000);
        return sdf.format(date);
    }

    public static String unixTimeToBeijingTime4Bitmap(long unixDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH_mm_ss");
        Date date = new Date(unixDate * 1000);
        return sdf.format(date);
    }

    /**
     * Unlike the methods above, this takes milliseconds. The "+00:00" suffix is literal text, so
     * the time before it is rendered in the default time zone.
     */
    public static String unixTimeToGpx(long time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'+00:00'", Locale.US);
        return dateFormat.format(new Date(time));
    }

    public static CharSequence getUTCTime() {
        final Calendar c = Calendar.getInstance();
        // Subtracts the zone and daylight offsets so the calendar's local fields read as UTC wall
        // time. A +8 hour zone adds -28,800,000 ms.
        c.add(Calendar.MILLISECOND, -(c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET)));
        return android.text.format.DateFormat.format("yyyy'-'MM'-'dd'T'kk':'mm':'ss'Z'", c);
    }

    public static long formatGpxTime(String datetime) {
        // The pattern has no zone, so the text is read in the default time zone. parse(String) may
        // stop before the end of the text, so trailing zone text is ignored. Failure returns 0.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        try {
            Date date = dateFormat.parse(datetime);
            if (null != date) {
                return date.getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * @param unixDate utc时间时间的long值
     * @return 北京时间的字符串
     */
    public static String formatTime(long unixDate) {
        // Takes milliseconds, unlike unixTimeToBeijingTime, which takes seconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        Date date = new Date(unixDate);
        return sdf.format(date);
    }

    /**
     * Takes milliseconds and formats in the default time zone.
     */
    public static String formatTimeMMddHHmm(long time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
        return dateFormat.format(new Date(time));
    }

    public static String formatTimeHHmm(long time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        return dateFormat.format(new Date(time));
    }

    /**
     * @param unixTime utc时间时间的long值
     * @return 北京时间
     */
    public static String unixTimeToBeijingTime2(long unixTime) {
        Date date = new Date(unixTime);
        // Takes milliseconds. The result uses the underscore pattern with milliseconds included.
        return sDateFormat.get().format(date);
    }

    /**
     * @return 当前系统时间(utc时间)
     */
    public static long getCurrentTimeUnix() {
        // Integer division truncates, so 1,500 ms becomes 1.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * @return 当前系统的北京时间
     */
    public static String getCurrentTimeBeijing() {
        // The round trip through seconds drops any sub-second part before formatting.
        return unixTimeToBeijingTime(getCurrentTimeUnix());
    }

    /**
     * 将 String格式的日期yyyy-MM-dd HH:mm:ss转成long型. Returns 0 on failure.
     */
    public static long changeStrDateToLongDate(String strDate) {
        Date date = null;
        try {
            date = dateTimeFormat.get().parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        // Returns seconds, not milliseconds. A parse failure returns 0 above.
        return date.getTime() / 1000;
    }

    /**
     * 根据日期计算星期几
     */
    public static int getWeekByDate(String date) {
        // Reads fixed positions: characters 0 to 3 as the year, 5 to 6 as the month and 8 to 9 as
        // the day. A shorter string throws StringIndexOutOfBoundsException, and non-digits throw
        // NumberFormatException.
        return getWeek(Integer.valueOf(date.substring(0, 4)), Integer.valueOf(date.substring(5, 7)), Integer.valueOf(date.substring(8, 10)));
    }

    /**
     * 根据日期计算星期几
     */
    public static String getWeekByDate2(String date) {
        // Maps 1 to 7 onto weekday names and returns null for any other value.
        switch (getWeek(Integer.valueOf(date.substring(0, 4)), Integer.valueOf(date.substring(5, 7)), Integer.valueOf(date.substring(8, 10)))) {
            case 1:
                return "周一";
            case 2:
                return "周二";
            case 3:
                return "周三";
            case 4:
                return "周四";
            case 5:
                return "周五";
            case 6:
                return "周六";
            case 7:
                return "周日";
            default:
                return null;
        }
    }

    /**
     * 计算星期几，1 为周一，7 为周日
     */
    public static int getWeek(int year, int month, int day) {
        // January and February are counted as months 13 and 14 of the previous year, so month 1
        // becomes 13 and year drops by one. This lets the formula below treat the leap day as the
        // end of the year.
        if (month == 1 || month == 2) {
            month += 12;
            year--;
        }
        // The remainder is 0 to 6 for non-negative inputs, and the +1 shifts it to 1 to 7.
        int week = ((day + 2 * month + 3 * (month + 1) / 5 + year + year / 4 - year / 100 + year / 400) % 7) + 1;
        return week;
    }

    /**
     * 返回小时秒
     */
    public static String unixTimeToHourSecond(long unixDate) {
        // Takes seconds and formats in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        Date date = new Date(unixDate * 1000);
        return sdf.format(date);
    }

    /*
	 * 将秒数转换为 HH:mm:ss
	 */
    public static String changeSecondToHHmmss(long second) {
        // For 3725 seconds, hour is 1, minute is 2 and s is 5, giving "01:02:05". Hours never wrap
        // into days, so 360000 gives "100:00:00".
        long hour = second / 3600;
        long minute = (second - hour * 3600) / 60;
        long s = (second % 60);
        StringBuilder sb = new StringBuilder();
        sb.append(hour < 10 ? "0" + hour + ":" : hour + ":");
        sb.append(minute < 10 ? "0" + minute + ":" : minute + ":");
        sb.append(s < 10 ? "0" + s : "" + s);
        return sb.toString();
    }

    public static long convertTimeStrToLong(String timeStr) {
        long second = 0;
        // Only exactly three colon-separated parts are counted, and any other shape returns 0.
        // "01:02:05" gives 3725.
        String[] arr = timeStr.split(":");
        if (arr.length == 3) {
            second += Integer.parseInt(arr[0]) * 3600L;
            second += Integer.parseInt(arr[1]) * 60L;
            second += Integer.parseInt(arr[2]);
        }
        return second;
    }

    public static String changeSecondToHHmm(long second) {
        // Drops the seconds, so 3725 gives "01:02".
        long hour = second / 3600;
        long minute = (second - hour * 3600) / 60;
        long s = (second % 60);
        StringBuilder sb = new StringBuilder();
        sb.append(hour < 10 ? "0" + hour + ":" : hour + ":");
        sb.append(minute < 10 ? "0" + minute : minute);
        return sb.toString();
    }

    public static String changeSecondToMMss(long second) {
        // Whole hours are discarded first, so 3725 leaves 125, which gives minute 2, s 5 and
        // "02:05".
        long leftSecond = (second - (second / 3600) * 3600);
        long minute = leftSecond / 60;
        long s = (second % 60);
        StringBuilder sb = new StringBuilder();
        sb.append(minute < 10 ? "0" + minute + ":" : minute + ":");
        sb.append(s < 10 ? "0" + s : "" + s);
        return sb.toString();
    }
}
