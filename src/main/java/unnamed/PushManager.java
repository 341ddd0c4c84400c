package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.elnetro.aliyunpush.receiver.AliyunMessageReceiver;
import com.elnetro.aliyunpush.receiver.PushMsgRegistry;
import com.melvivan.application.ElnetroApp;

import java.util.Map;
import java.util.UUID;

/**
 * The app's push channel: the notification channel, the push SDK start and the device
 * registration. The Aliyun and vendor push SDKs are not in this build, so the channel is local:
 * the device gets its id here and counts as connected once registered.
 */
public class PushManager {
    private static final String PREFS = "push";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final PushManager INSTANCE = new PushManager();

    private volatile boolean pushInitialized;
    private volatile boolean oversea;
    private volatile String deviceId;

    /** The channel's custom messages go to PushMessageHandler, which posts them to the home screen. */
    private final PushMsgRegistry.PushMessageCallback messageCallback = new PushMsgRegistry.PushMessageCallback() {
        @Override
        public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        }

        @Override
        public void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        }

        @Override
        public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        }

        @Override
        public void onNotificationRemoved(Context context, String messageId) {
        }

        @Override
        public void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        }

        @Override
        public void onMessage(Context context, String title, String content, String messageId, String appId, String deviceId) {
            PushMessageHandler.getInstance().handleCustomMessage(content, true);
        }
    };

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Creates the notification channel that push messages are shown in. */
    public void createChannel(String channelId) {
        NotificationManager manager = (NotificationManager) ElnetroApp.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null && manager.getNotificationChannel(channelId) == null) {
            manager.createNotificationChannel(new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    public void initAliCloud(Context context, boolean oversea) {
        this.oversea = oversea;
        pushInitialized = true;
        AliyunMessageReceiver.getRegistry().registerMsgCallback(messageCallback);
    }

    /** Third-party (FCM) and vendor channels: none is available on this device. */
    public void initThirdPartyPush() {
    }

    public void initVendorChannel() {
    }

    /** Gives this install its push device id (kept across starts). */
    public void registerDevice() {
        if (!pushInitialized) return;
        SharedPreferences prefs = ElnetroApp.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        deviceId = id;
    }

    /** Run by CommWorker for a logged-in user: keeps this install's push registration current. */
    public void refresh() {
        registerDevice();
    }

    public boolean isConnected() {
        return deviceId != null;
    }


    public void release() {
    }
}
