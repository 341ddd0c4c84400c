/*
 * Handle to a placed marker, used to change its icon, position, visibility, anchor and
 * draggability.
 */
package com.melvivan.map;

public interface MarkerWrapper {

    void icon(int markerIcon);

    void setPosition(LatLng position);

    void setVisible(boolean visible);

    void anchor(float anchorU, float anchorV);

    void draggable(boolean draggable);
}
