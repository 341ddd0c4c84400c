package com.amap.api.fence;

import java.util.List;

/** Stand-in for AMap's GeoFenceListener: told when fences have been added. */
public interface GeoFenceListener {
    void onGeoFenceCreateFinished(List<GeoFence> fences, int errorCode, String customId);
}
