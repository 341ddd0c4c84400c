/*
 * Holds the tracking SDK setup. init builds an SdkPackageInfo from its arguments, stores it
 * through ConfigStore, and remembers the application context, config and enabled flag.
 * sendCachedData loads the stored configurations and hands them, with that remembered state, to
 * TrackingDispatcher. init must succeed with a non-null context first, otherwise sendCachedData
 * passes a null context and config.
 */
package unnamed;

import android.content.Context;

import com.amap.api.mapcore.util.eu;

import java.util.List;

public final class TrackingInitializer {
    public String appKey;
    public Context appContext;
    public ConfigStore client;
    public SdkPackageInfo config;
    public boolean enabled;
    public TrackingInitializer() {
        this.enabled = true;
        this.appKey = "YOUR_APP_KEY";
        // The ConfigStore is created once per instance, keyed by appKey.
        this.client = new ConfigStore(this.appKey);
    }

    public final void init(Context context, boolean enabled, String str, String appId, String clientId, String[] eventPackages) {
        try {
            SdkPackageInfo config = new SdkPackageInfo.Builder(str, appId, str)
                    .setSdkPackages(eventPackages)
                    .setSecondKey(clientId)
                    .build();
            // With a null context the built config is dropped and no field changes.
            if(context!=null){
                Context applicationContext = context.getApplicationContext();
                appContext = applicationContext;
                this.config = config;
                this.enabled = enabled;
                // The application context is stored rather than the given one, so the initializer
                // does not hold an activity.
                this.client.save(applicationContext, config);
            }
        } catch (eu ignored) {
        }
    }

    /**
     * Sends with the enabled flag and config from the last successful init, alongside every stored
     * configuration.
     */
    public final void sendCachedData(String str, String str2) {
        List<SdkPackageInfo> load = this.client.load(this.appContext);
        TrackingDispatcher.Holder.INSTANCE.dispatch(this.appContext, str, str2, load, enabled, this.config);
    }
}
