/*
 * Callback interface receiving each AMapLocation update through one method.
 */
package unnamed;

import com.amap.api.location.AMapLocation;

public interface AmapLocationListener {
    void onLocationChanged(AMapLocation amapLocation);
}
