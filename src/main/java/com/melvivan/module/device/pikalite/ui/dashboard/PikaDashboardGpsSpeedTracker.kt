/*
 * Turns GPS fixes from the system location service into a smoothed speed in km/h, and tells the
 * dashboard whether to show GPS speed or fall back to device speed. start() registers two things:
 * a GNSS status callback that counts the satellites used in the fix, and GPS location updates
 * every 1000 ms, both delivered on the main looper. Each fix with enough satellites passes through
 * both filters, sets speedKmh and lastFixTime, and posts speedCallback to the main thread. The
 * caller must set locationPermitted before start(), or start() does nothing. stop() unregisters
 * both, resets the filters and zeroes all state, so the next start() begins fresh.
 */
package com.melvivan.module.device.pikalite.ui.dashboard

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.GnssStatus
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import androidx.core.content.ContextCompat
import unnamed.OutlierSmoother
import unnamed.SpeedLimiter

// GPS速度跟踪器（系统 LocationManager）
object PikaDashboardGpsSpeedTracker {
    private const val TAG = "PikaDashGps"
    /**
     * onLocationChanged drops any fix made with fewer than 9 satellites, so speedKmh keeps its
     * previous value.
     */
    private const val MIN_SATELLITES_USED = 9

    @Volatile
    var speedKmh = 0f
        private set

    @Volatile
    private var locationManager: LocationManager? = null

    @Volatile
    private var started = false

    @Volatile
    private var satelliteCallbackRegistered = false

    @Volatile
    private var satellitesUsedInFix = 0

    /**
     * 每个定位点都会交给 filterSpeed()，其返回结果不参与 speedKmh 的计算。
     */
    private val locationFilter = SpeedLimiter()

    /**
     * 对定位速度做平滑过滤。
     */
    private val speedFilter = OutlierSmoother()
    @Volatile
    var locationPermitted: Boolean = false
    @Volatile
    private var lastFixTime: Long = -1L

    /**
     * Returns true when either the fine or the coarse permission is granted. It only reports the
     * result and never writes locationPermitted.
     */
    fun checkLocationPermission(context: Context): Boolean {

        val fine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        val coarse = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

        return fine || coarse

    }

    // 仅当最近 3 秒内有真实定位点才认为 GPS 可用
    private const val FIX_TIMEOUT_MS = 3 * 1000L

    fun isFixRecent(): Boolean {

        val last = lastFixTime

        if (last < 0) return false

        // Example: with the last fix at 10000 ms, a check at 12500 gives 2500 ≤ 3000 and returns
        // true, while a check at 13001 returns false.
        return SystemClock.elapsedRealtime() - last <= FIX_TIMEOUT_MS

    }

    val speedSource: String
        get() = if (locationPermitted && isFixRecent()) "GPS" else "DEVICE"

    val isUsingGps: Boolean
        get() = speedSource == "GPS"

    /**
     * Invoked on the main thread after each accepted fix; when null, no notification is sent.
     */
    var speedCallback: Function0<Unit>? = null

    private val mainHandler = Handler(Looper.getMainLooper())

    private val satelliteCallback = object : GnssStatus.Callback() {

        // Counts only the satellites flagged as used in the fix. For example, 14 visible with 10
        // used gives 10, which passes the threshold of 9.
        override fun onSatelliteStatusChanged(status: GnssStatus) {

            val count = status.satelliteCount
            var used = 0
            for (i in 0 until count) {
                if (status.usedInFix(i)) {
                    used++
                }
            }
            satellitesUsedInFix = used

        }

    }

    private val locationListener = object : LocationListener {

        // Runs on the main looper, because requestLocationUpdates in start() passes
        // Looper.getMainLooper().
        override fun onLocationChanged(location: Location) {

            val used = satellitesUsedInFix
            if (used < MIN_SATELLITES_USED) {
                Log.d(TAG, "ignore fix: satellitesUsedInFix=$used < $MIN_SATELLITES_USED")
                return
            }

            locationFilter.filterSpeed(location)
            val smoothed = speedFilter.filter(location.speed.toDouble()).toFloat()

            // Converts m/s to km/h, so 5 m/s becomes 18 km/h; a negative smoothed value is clamped
            // to 0.
            speedKmh = (smoothed * 3.6f).coerceAtLeast(0f)

            // Updated only after the satellite check passes, so an ignored fix never makes
            // isFixRecent() true.
            lastFixTime = SystemClock.elapsedRealtime()

            // 通知 UI 线程更新显示
            speedCallback?.let { callback ->
                mainHandler.post { callback.invoke() }
            }

        }

        override fun onProviderEnabled(provider: String) = Unit

        override fun onProviderDisabled(provider: String) = Unit

        @Suppress("DEPRECATION")
        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) = Unit

    }

    @Synchronized
    fun start(context: Context) {

        // Repeated calls are no-ops until stop() clears started.
        if (started) {
            return
        }

        if (!locationPermitted) {
            Log.d(TAG, "start skipped: no location permission")
            return
        }

        val lm = context.applicationContext.getSystemService(Context.LOCATION_SERVICE) as? LocationManager

        if (lm == null) {
            Log.w(TAG, "start failed: LocationManager null")
            return
        }

        val gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER)

        // A disabled provider is only logged; registration still goes ahead.
        if (!gpsEnabled) {
            Log.d(TAG, "start: GPS provider disabled, will wait until enabled or timeout fallback")
        }

        try {

            // The result is kept so that unregisterSatelliteCallback() only unregisters a callback
            // that was actually registered.
            satelliteCallbackRegistered = lm.registerGnssStatusCallback(satelliteCallback, mainHandler)

            if (!satelliteCallbackRegistered) {
                Log.w(TAG, "registerGnssStatusCallback returned false")
            }

            // A minimum distance of 0 keeps updates coming while stationary, so a 0 speed still
            // refreshes lastFixTime.
            lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f, locationListener, Looper.getMainLooper())

            // Set only after both registrations succeed. After an exception, started stays false
            // and stop() skips removeUpdates.
            locationManager = lm

            started = true

            Log.d(TAG, "start LocationManager GPS updates, minSatellites=$MIN_SATELLITES_USED")

        } catch (e: SecurityException) {

            Log.w(TAG, "start SecurityException", e)

            unregisterSatelliteCallback(lm)

            locationPermitted = false

        } catch (t: Throwable) {

            Log.w(TAG, "start failed", t)

            unregisterSatelliteCallback(lm)

        }

    }

    @Synchronized
    fun stop() {

        val lm = locationManager

        // removeUpdates runs only for a start() that completed. The resets below run
        // unconditionally, so stop() after a failed start, or a second stop(), still zeroes all
        // state.
        if (lm != null && started) {

            try {

                lm.removeUpdates(locationListener)

            } catch (t: Throwable) {

                Log.w(TAG, "removeUpdates failed", t)

            }

            unregisterSatelliteCallback(lm)

        }

        locationManager = null

        started = false

        locationFilter.reset()

        speedFilter.reset()

        speedKmh = 0f

        satellitesUsedInFix = 0

        lastFixTime = -1L

        Log.d(TAG, "stop LocationManager")

    }

    private fun unregisterSatelliteCallback(lm: LocationManager) {

        // The flag guards against unregistering twice when stop() follows a failed start().
        if (!satelliteCallbackRegistered) {
            return
        }

        try {

            lm.unregisterGnssStatusCallback(satelliteCallback)

        } catch (t: Throwable) {

            Log.w(TAG, "unregisterGnssStatusCallback failed", t)

        }

        // Cleared even when unregistering threw, so no second attempt is made.
        satelliteCallbackRegistered = false

    }

}
