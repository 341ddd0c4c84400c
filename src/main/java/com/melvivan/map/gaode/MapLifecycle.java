/*
 * Declares the Android lifecycle callbacks, with Bundle-based state saving and a low-memory hook,
 * that a map component implements.
 */
package com.melvivan.map.gaode;

import android.os.Bundle;

/**
 *支持高德地图SDK生命周期的封装
 */

public interface MapLifecycle {
    void onCreate(Bundle savedInstanceState);
    void onStart();
    void onResume();
    void onPause();
    void onStop();
    void onDestroy();
    void onSaveInstanceState(Bundle outState);
    void onLowMemory();
}
