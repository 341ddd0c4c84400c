/*
 * Holds one static GeoFenceClient for the process. AMapWrapper.drawFenceToMap reads it, so it must
 * be set before fences can be drawn.
 */
package com.melvivan.map.gaode;

import com.amap.api.fence.GeoFenceClient;

public class GeoFenceClientHandler {
    private GeoFenceClientHandler() {
    }

    public static GeoFenceClient sClient;

    public static void setGeoFenceClient(GeoFenceClient client) {
        sClient = client;
    }
}
