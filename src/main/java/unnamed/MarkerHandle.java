package unnamed;

import com.melvivan.map.LatLng;

/** A marker placed through MapCallbacks, whatever map holds it. */
public interface MarkerHandle {
    void setPosition(LatLng position);

    void setVisible(boolean visible);
}
