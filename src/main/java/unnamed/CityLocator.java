/*
 * Wraps an AMapLocationClient built on the application context, with the privacy calls made before
 * the constructor. Every method does nothing when the client could not be created, so callers get
 * no fix rather than an error. Only successful fixes reach the listener.
 */
package unnamed;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;

/**
 * One AMap fix with its address (province, city, district), for reporting where the device is:
 * initOptions, applyOptions, then startLocation; the listener gets each fix; stopLocation ends it.
 */
public class CityLocator {
    private final Context context;
    private AMapLocationClient client;
    private AMapLocationClientOption option;
    private AmapLocationListener listener;

    public CityLocator(Context context) {
        // The application context keeps the locator from holding on to an Activity.
        this.context = context.getApplicationContext();
        AMapLocationClient.updatePrivacyShow(this.context, true, true);
        AMapLocationClient.updatePrivacyAgree(this.context, true);
        try {
            client = new AMapLocationClient(this.context);
        } catch (Exception e) {
            // A failed construction leaves the client null, and every later call is skipped.
            client = null;
        }
    }

    public void setListener(AmapLocationListener listener) {
        this.listener = listener;
        // Calling this again only swaps the field, because deliver reads the listener each time a
        // fix arrives.
        if (client != null) client.setLocationListener(this::deliver);
    }

    private void deliver(AMapLocation location) {
        // Null fixes and fixes with an error code are dropped without notice.
        if (listener != null && location != null && location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            listener.onLocationChanged(location);
        }
    }

    public void initOptions() {
        option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Once-location mode makes the client stop after delivering a single fix.
        option.setOnceLocation(true);
        option.setNeedAddress(true);
    }

    public void applyOptions() {
        // Does nothing if initOptions has not run, because option is still null.
        if (client != null && option != null) client.setLocationOption(option);
    }

    public void startLocation() {
        if (client != null) client.startLocation();
    }

    public void stopLocation() {
        if (client != null) client.stopLocation();
    }
}
