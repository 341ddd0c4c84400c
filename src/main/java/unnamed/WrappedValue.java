package unnamed;

import com.amap.api.location.AMapLocation;

/** One AMap location fix handed to a map's location layer through ValueWrapper. */
public class WrappedValue {
    public AMapLocation location;

    public WrappedValue(AMapLocation location) {
        this.location = location;
    }
}
