/*
 * Callback that receives each location result, already wrapped as AMapLocationWrapper.
 */
package com.melvivan.map.gaode;

public interface AMapLocationListenerWrapper {
    void onLocationChanged(AMapLocationWrapper aMapLocationWrapper);
}
