/*
 * Receives each location fix as one AppLocationBean per call.
 */
package com.melvivan.location.baiduLocation;

import com.melvivan.location.bean.AppLocationBean;

public interface AppLocationListener {
    void onReceiveLocation(AppLocationBean locationBean);
}
