/*
 * Handle to a drawn polygon, used to remove it, change its fill or toggle its visibility.
 */
package com.melvivan.map;

public interface PolygonWrapper {

    void remove();

    void setFillColor(int resId);

    void setVisible(boolean visibility);
}
