/*
 * Keeps the app in the foreground with notification id 100 on channel "BluetoothServiceChannel",
 * and tapping the notification opens HomeActivity. startBluetoothService uses
 * startForegroundService from Android O on, which obliges onCreate to call startForeground shortly
 * after. stopBluetoothService sends a plain start intent with action "STOP" instead.
 * onStartCommand reads that action and removes the notification before ending the service.
 * onCreate registers the channel before it builds the notification that names it.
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

class BluetoothForegroundService : Service() {

    companion object {
        fun startBluetoothService(context: Context) {
            Log.d("BluetoothForegroundService", "start")
            val intent = Intent(context, BluetoothForegroundService::class.java)
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }

        }

        /**
         * Uses startService rather than stopService so the "STOP" action reaches onStartCommand.
         * On a service that is not running, this first runs onCreate and then stops it right away.
         */
        fun stopBluetoothService(context: Context) {
            val intent = Intent(context, BluetoothForegroundService::class.java)
            intent.action = "STOP"
            context.startService(intent)
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * Calling stopForeground with STOP_FOREGROUND_REMOVE before stopSelf takes the notification
     * down along with the service.
     */
    fun stopForegroundAndSelf() {
        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()
    }

    override fun onCreate() {
        super.onCreate()
        createChannel()

        val intent = Intent(this, HomeActivity::class.java)
        val pendingIntent =
            PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE)

        val notification: Notification =
            NotificationCompat.Builder(this, "BluetoothServiceChannel")
                .setContentTitle("Bluetooth Service")
                .setContentText("Keep Connected")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(pendingIntent)
                .build()

        // From Q on, the three-argument form takes the service types listed in the manifest. The
        // id must be non-zero for startForeground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(100, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST)
        } else {
            startForeground(100, notification)
        }
    }

    /**
     * Every non-STOP start falls through unchanged. START_NOT_STICKY means the system does not
     * recreate the service after killing it.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.action == "STOP") {
            stopForegroundAndSelf()
        }
        return START_NOT_STICKY
    }


    fun createChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannelSetup.ensure()
            val channel = NotificationChannelFactory.create(
                "BluetoothServiceChannel",
                "Bluetooth Service Channel",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            // Registration is skipped silently when no NotificationManager is returned.
            val manager = getSystemService(NotificationManager::class.java)
            manager?.createNotificationChannel(channel)
        }
    }
}
