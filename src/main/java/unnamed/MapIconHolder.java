/*
 * Holds one map icon, which getIcon returns unchanged.
 */
package unnamed;

import com.amap.api.maps.model.BitmapDescriptor;

public final class MapIconHolder {

    public BitmapDescriptor icon;

    public final BitmapDescriptor getIcon() {
        return icon;
    }
}
