/*
 * Waits for a location fix and then starts the chat with it. Each update is reposted onto the
 * service's main handler, so the service's state is only touched on that thread. There the fix is
 * logged with its latency, and location updates are stopped. Any pending location timeout is
 * removed so it cannot fire as well, and the chat text captured at construction is sent together
 * with the location.
 */
package com.melvivan.module.voice.service

import android.location.Location
import android.location.LocationListener
import android.os.Bundle

import unnamed.PikaLiteLogger
import unnamed.instance

/**
 * 定位请求监听器
 */
class LocationRequestListener(
    private val service: VoiceAssistantService,
    private val requestTime: Long,
    private val chatText: String
) : LocationListener {

    override fun onLocationChanged(location: Location) {
        service.mainHandler.post {
            handleLocationUpdate(requestTime, location, service, chatText)
        }
    }

    override fun onProviderEnabled(provider: String) {}

    override fun onProviderDisabled(provider: String) {}

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}

    companion object {
        private fun handleLocationUpdate(
            requestTime: Long,
            location: Location,
            service: VoiceAssistantService,
            chatText: String
        ) {
            // Latency is measured from requestTime, the wall-clock time passed in when the request
            // was made; for example, requestTime 1000 and a fix at 1350 logs 350ms.
            val duration = System.currentTimeMillis() - requestTime
            val provider = location.provider
            service.logger.d("收到位置更新: 经度=${location.longitude},纬度=${location.latitude},来源=${provider},耗时=${duration}ms")
            PikaLiteLogger.instance.logLocationEvent("收到位置来源:${provider}耗时:${duration}ms", location.latitude, location.longitude)

            // Updates are stopped before the chat starts, so later fixes are not handled while the
            // request is in flight.
            service.stopLocationUpdates()
            service.locationTimeoutTask?.let { task ->
                service.mainHandler.removeCallbacks(task)
            }
            service.startChat(chatText, location)
        }
    }
}
