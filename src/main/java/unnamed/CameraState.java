package unnamed;

import com.melvivan.map.LatLng;

/** A snapshot of a map's camera in the app's LatLng: target, zoom, tilt, bearing, abroad. */
public class CameraState {
    public LatLng target;
    public float zoom;
    public float tilt;
    public float bearing;
    public boolean abroad;
}
