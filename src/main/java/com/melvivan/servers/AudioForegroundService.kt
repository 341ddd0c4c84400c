/*
 * Runs a foreground service that keeps a notification on channel "AudioForegroundServiceChannel"
 * posted, and tapping it opens HomeActivity. startAudioService launches it with
 * startForegroundService on Android O and later, which requires onCreate to reach startForeground
 * soon after. stopAudioService sends a plain start intent whose action is "STOP". onStartCommand
 * reads that action, removes the notification and ends the service. onCreate registers the channel
 * before it builds the notification, because the notification refers to the channel by id.
 */
package com.melvivan.servers

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat
import com.melvivan.R
import com.melvivan.module.home.HomeActivity
import unnamed.NotificationChannelFactory
import unnamed.NotificationChannelSetup

class AudioForegroundService : Service() {

    companion object {

        fun startAudioService(context: Context){
            Log.d("AudioForegroundService", "start")
            val intent = Intent(context, AudioForegroundService::class.java)
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }
        }

        /**
         * If the service is not running, this intent first creates it, so onCreate posts the
         * notification and onStartCommand then takes it down again at once.
         */
        fun stopAudioService(context: Context) {
            val intent = Intent(context, AudioForegroundService::class.java)
            intent.action = "STOP"
            context.startService(intent)  // ← 关键：用 startService 触发 onStartCommand
        }
    }

    /**
     * Removes the notification first and then stops, so no notification is left behind after the
     * service ends.
     */
    fun stopForegroundAndSelf() {
        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()
    }
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        createChannel()

        val intent = Intent(this, HomeActivity::class.java)
        val pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE)

        val notification: Notification = NotificationCompat.Builder(this, "AudioForegroundServiceChannel")
            .setContentTitle("ChatRoom Service")
            .setContentText("Audio Service")
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentIntent(pendingIntent)
            .build()

        // From Q on, FOREGROUND_SERVICE_TYPE_MANIFEST uses the types this service declares in the
        // manifest. Id 300 differs from BluetoothForegroundService's 100, so both notifications
        // can be shown together.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(300, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST)
        } else {
            startForeground(300, notification)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Any other intent does nothing here, so repeated start calls do not repost the
        // notification; that happens only once, in onCreate.
        if (intent?.action == "STOP") {
            stopForegroundAndSelf()
        }

        // If the system kills the process, the service is not recreated until it is started again.
        return START_NOT_STICKY
    }


    fun createChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannelSetup.ensure()
            val channel = NotificationChannelFactory.create(
                "AudioForegroundServiceChannel",
                "Audio Foreground Service Channel",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            // A null manager leaves the channel uncreated. Creating an existing channel id again
            // does not add a second one, so running this on every onCreate adds no duplicates.
            val manager = getSystemService(NotificationManager::class.java)
            manager?.createNotificationChannel(channel)
        }
    }
}
