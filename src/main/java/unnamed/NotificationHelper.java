/*
 * Builds and posts system notifications for messages, battery alerts and GPS-lost alerts, and can
 * cancel the GPS one. Each posting method first registers its channel through createChannel, then
 * fills a NotificationCompat builder and posts the result under a fixed id, so a new notification
 * of the same kind replaces the previous one. The requestCode counter is shared by the methods
 * that attach a PendingIntent and gives each intent a new request code.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.melvivan.R;
import com.melvivan.module.home.HomeActivity;

public class NotificationHelper {
    public final Context context;
    /**
     * Incremented after each PendingIntent is built, so two notifications with different payloads
     * never match the same PendingIntent and keep the earlier extras.
     */
    public int requestCode = 1;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    public void showMessage(String msg, String payload) {
        // Passes a null target and leaves the choice of activity to the firstNonNull call, which
        // is given HomeActivity as its other argument.
        showMessageNotification(msg, payload, null);
    }

    public void showMessageNotification(String msg, String payload, Class forwardActivity) {
        String CHANNEL_NAME = context.getString(R.string.app_name);
        String CHANNEL_ID = "COMMUNITY_CHANNEL";
        createChannel(CHANNEL_NAME, CHANNEL_ID);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
        mBuilder.setSmallIcon(R.drawable.ic_launcher);
        mBuilder.setContentTitle("新的消息");
        mBuilder.setContentText(msg);
        mBuilder.setSubText("");
        mBuilder.setAutoCancel(true);
        mBuilder.setContentInfo("");
        mBuilder.setNumber(2);
        mBuilder.setTicker(msg);
        // Green light 1000 ms on and 2000 ms off; on API 26 and later the channel's settings
        // govern lights, vibration and importance instead of the builder.
        mBuilder.setLights(Color.GREEN, 1000, 2000);
        mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        mBuilder.setWhen(System.currentTimeMillis());
        mBuilder.setOngoing(false);
        mBuilder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
        // The pattern alternates wait and vibrate times in milliseconds: start at once, vibrate 1
        // s, pause 1 s, vibrate 1 s.
        mBuilder.setVibrate(new long[]{0, 1000, 1000, 1000});
        // Creates an explicit intent for an Activity in your app
        forwardActivity = (Class) DefaultValues.firstNonNull(forwardActivity, HomeActivity.class);
        Intent resultIntent = new Intent(context, forwardActivity);
        // CLEAR_TOP brings an existing instance of the target activity forward and closes the
        // activities above it; the payload travels in the "payload_key" extra.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        resultIntent.putExtra("payload_key", payload);
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(context, requestCode++, resultIntent, PendingIntent.FLAG_IMMUTABLE);
        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotifyMgr = getNotificationManager();
        // Id 1 is fixed, so each new message replaces the one still on screen.
        mNotifyMgr.notify(1, mBuilder.build());
    }

    public void showBatteryNotification(String msg) {
        String CHANNEL_NAME = "PikaBoost2Battery";
        String CHANNEL_ID = "PIKA2_BATTERY_CHANNEL";
        createChannel(CHANNEL_NAME, CHANNEL_ID);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
        mBuilder.setSmallIcon(R.drawable.ic_launcher);
        mBuilder.setContentTitle(context.getString(R.string.app_name));
        mBuilder.setTicker(msg);
        mBuilder.setContentText(msg);
        mBuilder.setAutoCancel(true);
        mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        mBuilder.setWhen(System.currentTimeMillis());
        mBuilder.setOngoing(false);
        mBuilder.setDefaults(NotificationCompat.DEFAULT_LIGHTS);
        NotificationManager mNotifyMgr = getNotificationManager();
        // Battery alerts use id 100 and set no content intent.
        mNotifyMgr.notify(100, mBuilder.build());
    }

    public void showGpsLostNotification(String msg) {
        String CHANNEL_NAME = "gpsLost";
        String CHANNEL_ID = "GPS_LOST_CHANNEL";

        createChannel(CHANNEL_NAME, CHANNEL_ID);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
        mBuilder.setSmallIcon(R.drawable.ic_launcher);
        mBuilder.setContentTitle(context.getString(R.string.app_name));
        mBuilder.setTicker(msg);
        mBuilder.setContentText(msg);
        mBuilder.setAutoCancel(true);
        mBuilder.setLights(Color.GREEN, 1000, 2000);
        mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        mBuilder.setWhen(System.currentTimeMillis());
        mBuilder.setOngoing(false);
        mBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);
        mBuilder.setVibrate(new long[]{0, 1000, 1000, 1000});
        Intent intent = new Intent(context, HomeActivity.class);
        intent.setAction("com.livallsports.gps.lost.action");
        PendingIntent pintent = PendingIntent.getActivity(context, requestCode++, intent, PendingIntent.FLAG_IMMUTABLE);
        // The full-screen intent lets the system show this alert over other apps or the lock
        // screen; the fixed id 2 is what cancelGpsLostNotification removes.
        mBuilder.setFullScreenIntent(pintent, true);
        NotificationManager mNotifyMgr = getNotificationManager();
        mNotifyMgr.notify(2, mBuilder.build());
    }

    public void cancelGpsLostNotification() {
        getNotificationManager().cancel(2);
    }


    public final void createChannel(String CHANNEL_NAME, String CHANNEL_ID) {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // All three channels get IMPORTANCE_DEFAULT, so on API 26 and later the PRIORITY_MAX
            // and PRIORITY_HIGH values set on the builders do not raise them, and registering an
            // existing id again does not change that channel's importance.
            NotificationChannel channel = NotificationChannelFactory.create(CHANNEL_ID, CHANNEL_NAME, importance);
            channel.setShowBadge(false);//关闭长按桌面图标时显示Notification Badge(时钟)
            channel.shouldShowLights();//设备是否有呼吸灯
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);//如果锁屏用户可见
            NotificationManager mNotifyMgr = getNotificationManager();
            mNotifyMgr.createNotificationChannel(channel);
        }
    }

    public final NotificationManager getNotificationManager() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
