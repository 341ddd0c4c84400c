/*
 * Reads and writes two preference values: an ad flag that defaults to true, and a
 * last-notification timestamp that limits notifications to one per 24 hours.
 */
package unnamed;

import android.content.Context;

public class AppPrefs {

    public static boolean isAdEnabled(Context context){
        return PreferenceUtils.getBoolean(context,"ad_state", true);
    }

    public static long getNotificationTime(Context context){
        return PreferenceUtils.getLong(context, "notification_state", 0L);
    }

    public static boolean shouldNotify(Context context){
        long time = getNotificationTime(context);
        // 24 * 60 * 60 * 1000 is 86,400,000 ms, one day, and it fits in an int. With the default
        // stored value of 0, the first call returns true and stores the current time.
        if (System.currentTimeMillis() - time > 24 * 60 * 60 * 1000){
            saveNotificationTime(context, System.currentTimeMillis());
            return true;
        }
        return false;
    }

    public static void saveNotificationTime(Context context, long time){
        PreferenceUtils.putLong(context, "notification_state", time);
    }

}
