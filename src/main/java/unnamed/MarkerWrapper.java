package unnamed;

import com.amap.api.maps.model.Marker;
import com.melvivan.map.LatLng;

/** An AMap marker behind MarkerHandle. */
public class MarkerWrapper implements MarkerHandle {
    private final Marker marker;

    public MarkerWrapper(Marker marker) {
        this.marker = marker;
    }

    @Override
    public void setPosition(LatLng position) {
        marker.setPosition(new com.amap.api.maps.model.LatLng(position.latitude, position.longitude));
    }

    @Override
    public void setVisible(boolean visible) {
        marker.setVisible(visible);
    }
}
