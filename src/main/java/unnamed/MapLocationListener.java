/*
 * Keeps the newest location from the map's location source and draws it on the map when the
 * my-location layer is enabled.
 */
package unnamed;

import android.location.Location;

import com.amap.api.maps.LocationSource;
import com.autonavi.base.amap.api.mapcore.IAMapDelegate;

public final class MapLocationListener implements LocationSource.OnLocationChangedListener {
    public IAMapDelegate mapDelegate;
    public Location lastLocation;

    public MapLocationListener(IAMapDelegate aMap) {
        this.mapDelegate = aMap;
    }

    @Override
    public final void onLocationChanged(Location location) {
        this.lastLocation = location;
        // Errors from the delegate are reported and printed, not thrown, and lastLocation is
        // already stored before they can occur.
        try {
            boolean newLocalCombine = this.mapDelegate.isMyLocationEnabled();
            if (newLocalCombine) {
                this.mapDelegate.showMyLocationOverlay(location);
            }
        } catch (Throwable ex) {
            ErrorReporter.report(ex, "AMapOnLocationChangedListener", "onLocationChanged");
            ex.printStackTrace();
        }

    }
}
