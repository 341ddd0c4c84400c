/*
 * Contract for a location provider. activate receives the listener to push GeoLocationWrapper
 * updates into, and AMapWrapper calls deactivate when AMap deactivates its location source.
 */
package com.melvivan.map.gaode;

public interface LocationSourceWrapper {
    void activate(OnLocationChangedListenerWrapper onLocationChangedListenerWrapper);

    void deactivate();
    public interface OnLocationChangedListenerWrapper {
        void onLocationChanged(GeoLocationWrapper geoLocationWrapper);
    }
}
