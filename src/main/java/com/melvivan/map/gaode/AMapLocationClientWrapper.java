/*
 * Wraps an AMap location client so callers get results as AMapLocationWrapper objects through an
 * AMapLocationListenerWrapper. The constructor records privacy consent, builds the client and a
 * one-shot option. The mode, once and interval setters change only that local option, and
 * setLocationOption is the only place it is handed to the client, so it belongs before
 * startLocation. Background mode attaches a notification whose channel is created at most once per
 * instance. After onDestroy every field is null and the null checks turn each method into a no-op.
 */
package com.melvivan.map.gaode;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class AMapLocationClientWrapper {
    private AMapLocationClient client;
    private AMapLocationClientOption mLocationOption;
    private AMapLocationListenerWrapper mapLocationListenerWrapper;


    /**
     * If any step throws, the trace is printed and each field not yet assigned stays null, so
     * later calls silently do nothing instead of failing.
     */
    public AMapLocationClientWrapper(Context context) {
        try {
            // Both privacy flags are set before the client is constructed; the construction sits
            // in the same try block because it can throw.
            AMapLocationClient.updatePrivacyShow(context.getApplicationContext(), true, true);
            AMapLocationClient.updatePrivacyAgree(context.getApplicationContext(), true);
            client = new AMapLocationClient(context.getApplicationContext());
            mLocationOption = new AMapLocationClientOption();
            //设置是否只定位一次
            mLocationOption.setOnceLocation(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the callback is stored here; the client is always given the same internal
     * locationListener, so a later replacement takes effect without registering again.
     */
    public void setLocationListener(AMapLocationListenerWrapper mapLocationListenerWrapper) {
        this.mapLocationListenerWrapper = mapLocationListenerWrapper;
        if (client != null) {
            client.setLocationListener(locationListener);
        }
    }

    /**
     * Reads the wrapper field at delivery time and wraps each raw AMapLocation in a new
     * AMapLocationWrapper; once the field is null, results are dropped.
     */
    private final AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (mapLocationListenerWrapper != null) {
                mapLocationListenerWrapper.onLocationChanged(new AMapLocationWrapper(aMapLocation));
            }
        }
    };

    /**
     * This and the other mode setters edit only the local option, which reaches the client when
     * setLocationOption is called.
     */
    public void setLocationModeHightAccuracy() {
        if (mLocationOption != null) {
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        }
    }

    public void setLocationModeBatterySaving() {
        if (mLocationOption != null) {
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        }
    }

    public void setLocationModeDeviceSensors() {
        if (mLocationOption != null) {
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
        }
    }

    /**
     * 设置是否只定位一次
     */
    public void setOnceLocation(boolean onceLocation) {
        if (mLocationOption != null) {
            mLocationOption.setOnceLocation(onceLocation);
        }
    }

    /**
     * 设置定位间隔,单位毫秒
     */
    public void setInterval(int interval) {
        if (mLocationOption != null) {
            mLocationOption.setInterval(interval);
        }
    }

    /**
     * Does nothing if the constructor failed, since both the client and the option must exist.
     */
    public void setLocationOption() {
        if (client != null && mLocationOption != null) {
            client.setLocationOption(mLocationOption);
        }
    }

    public void startLocation() {
        // The isStarted check makes a repeated start a no-op; stopLocation uses the opposite check
        // the same way.
        if (client != null && !client.isStarted()) {
            client.startLocation();
        }
    }

    public void stopLocation() {
        if (client != null && client.isStarted()) {
            client.stopLocation();
        }
    }

    public void enableBackgroundLocation(Context context) {
        if (client != null) {
            // 2001 is passed as the notification id, along with a notification built on each call.
            client.enableBackgroundLocation(2001, buildNotification(context));
        }
    }

    public void disableBackgroundLocation() {
        if (client != null) {
            client.disableBackgroundLocation(true);
        }
    }

    /**
     * Cached across calls, so the notification service is looked up once and the channel is
     * registered only on the first build.
     */
    private NotificationManager notificationManager = null;
    boolean isCreateChannel = false;
    private static final String NOTIFICATION_CHANNEL_NAME = "BackgroundLocation";

    /**
     * 构建后台定位时显示的通知栏消息
     */
    private Notification buildNotification(Context context) {
        Notification.Builder builder = null;
        Notification notification = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            //API 26及以上必须指定channelId
            if (null == notificationManager) {
                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            // The package name serves as the channel id, so every notification from this instance
            // uses one channel.
            String channelId = context.getPackageName();
            if (!isCreateChannel) {
                NotificationChannel notificationChannel = new NotificationChannel(channelId, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.BLUE);
                notificationChannel.setShowBadge(true);
                notificationManager.createNotificationChannel(notificationChannel);
                isCreateChannel = true;
            }
            builder = new Notification.Builder(context.getApplicationContext(), channelId);
        } else {
            builder = new Notification.Builder(context.getApplicationContext());
        }
        // The app's own launcher icon is used as the small icon, and the timestamp is the moment
        // of building.
        builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle("Smart4u")
                .setContentText("正在后台运行")
                .setWhen(System.currentTimeMillis());
        notification = builder.build();
        return notification;
    }


    public void onDestroy() {
        if (client != null) {
            client.onDestroy();
        }
        // Nulling the fields after destroying the client makes the wrapper unusable, so a new
        // instance is needed to locate again.
        client = null;
        mLocationOption = null;
        mapLocationListenerWrapper = null;
    }
}
