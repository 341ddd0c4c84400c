package unnamed;

import android.util.Pair;

import com.autonavi.amap.api.mapcore.IGLMapState;
import com.autonavi.amap.mapcore.AbstractCameraUpdateMessage;
import com.autonavi.amap.mapcore.IPoint;

public final class ZoomCenterCameraUpdate extends AbstractCameraUpdateMessage {
    @Override
    public final void runCameraUpdate(IGLMapState state) {
        // A null pair leaves the state untouched.
        Pair pair = BitmapRecycler.getZoomAndCenter(this, mapConfig);
        if (pair == null) return;
        float resetMZoomer = (Float) pair.first;
        state.setMapZoomer(resetMZoomer);
        IPoint mapPoint = (IPoint) pair.second;
        state.setMapGeoCenter(mapPoint.x, mapPoint.y);
        // Zoom and center come from the helper; tilt and map angle are always reset to 0.
        state.setCameraDegree(0);
        state.setMapAngle(0);
    }

    /**
     * Merging has no effect, so a merged message changes nothing here.
     */
    @Override
    public final void mergeCameraUpdateDelegate(AbstractCameraUpdateMessage cameraMessage) {

    }
}
