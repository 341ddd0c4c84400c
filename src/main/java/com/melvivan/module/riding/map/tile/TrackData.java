package com.melvivan.module.riding.map.tile;

import com.google.android.gms.maps.model.LatLng;
import com.melvivan.module.riding.map.googlegradient.GoogleGradientRouteTileOverlay;
import com.melvivan.module.riding.map.googlegradient.GooglePointCollection;
import com.melvivan.module.riding.map.googlegradient.GooglePointHandle;

import java.util.List;

/**
 * A ride's track for the gradient tiles: each Google point with the value (speed) that colours it,
 * matched by index.
 */
public class TrackData implements GoogleGradientRouteTileOverlay.PointCollection<GooglePointHandle> {
    private final GooglePointCollection points;

    public TrackData(LatLng[] latLngs, double[] values) {
        com.melvivan.map.LatLng[] mapPoints = new com.melvivan.map.LatLng[latLngs.length];
        float[] speeds = new float[latLngs.length];
        for (int i = 0; i < latLngs.length; i++) {
            mapPoints[i] = new com.melvivan.map.LatLng(latLngs[i].latitude, latLngs[i].longitude);
            speeds[i] = (float) values[i];
        }
        points = new GooglePointCollection(mapPoints, speeds);
    }

    @Override
    public List<GooglePointHandle> getPoints() {
        return points.getPoints();
    }
}
