/*
 * Shared strings: the fence custom-id key, the fence in/out/stayed broadcast action names, and a
 * map access token.
 */
package com.melvivan.map;

public interface MapConstants{
    //围栏自定义ID
    String FENCE_CUSTOM_ID = "CUSTOM_ID";
    //百度围栏广播
    String BD_FENCE_IN_ACTION="FENCE_IN";
    String BD_FENCE_OUT_ACTION="FENCE_OUT";
    String BD_FENCE_STAYED_ACTION="FENCE_STAYED";
    //mapbox 地图token
    String MAPBOX_ACCESS_TOKEN = "YOUR_MAPBOX_ACCESS_TOKEN";
}
