/*
 * Adapts parallel arrays of coordinates and speeds into the point list used by the gradient tile
 * overlay.
 */
package com.melvivan.module.riding.map.googlegradient;

import com.melvivan.map.LatLng;

import java.util.ArrayList;
import java.util.List;

public class GooglePointCollection implements GoogleGradientRouteTileOverlay.PointCollection<GooglePointHandle> {

    private final ArrayList<GooglePointHandle> mList;

    public GooglePointCollection(LatLng[] points, float[] speed) {
        // The speed array must be at least as long as points. Each handle is stamped with the
        // clock reading at the moment it is created.
        mList = new ArrayList<>(points.length);
        int index = 0;
        for (LatLng point : points) {
            mList.add(new GooglePointHandle(point,System.currentTimeMillis(),speed[index++]));
        }
    }

    @Override
    public List<GooglePointHandle> getPoints() {
        return mList;
    }
}
