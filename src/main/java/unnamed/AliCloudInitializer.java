package unnamed;

import android.app.Application;

/**
 * Starts the Aliyun push channel once the user has agreed to the privacy terms. The channel itself
 * is PushManager's (the Aliyun SDK is not in this build): this opens it and registers the device.
 */
public class AliCloudInitializer {
    private static final AliCloudInitializer INSTANCE = new AliCloudInitializer();

    public static AliCloudInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Application application, String appKey) {
        PushManager.getInstance().initAliCloud(application, com.melvivan.application.AppConfig.isOverseaVersion);
        PushManager.getInstance().registerDevice();
    }
}
