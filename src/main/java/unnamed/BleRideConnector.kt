/*
 * Runs a device session for one Bluetooth device, with all scheduling on the main-thread handler.
 * connect must come first: it builds a RideSessionImpl, configures it with OtaConfig and registers
 * stateListener. start then either binds sessionCallback at once, if the device already reported
 * state 1, or sets connecting and schedules the connect, disconnect and timeout steps.
 * sessionCallback forwards session events to the caller's listener, clears the flags and cancels
 * the pending timeout.
 */
package unnamed

import android.bluetooth.BluetoothDevice
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.melvivan.application.ElnetroApp
import java.util.Objects

class BleRideConnector {

    private val handler = Handler(Looper.getMainLooper())
    private var address: String? = null
    private var device: BluetoothDevice? = null
    private var session: RideSessionImpl? = null
    /**
     * Set when state 1 arrives before start; start then binds the callback immediately instead of
     * scheduling a connect.
     */
    private var ready = false
    /**
     * Set by start while it waits, so that a state-1 report binds sessionCallback instead of only
     * setting ready.
     */
    private var connecting = false
    private var listener: SessionListener? = null

    /**
     * Reports code 0 "timeout", then cancels and closes the session. start() posts it for 25 s;
     * onStartOta re-arms it for 120 s.
     */
    private val timeoutTask = Runnable {
        listener?.onError(ConnectError(0, "timeout"))
        session?.cancel()
        session?.close()
    }

    // Binds the session once the device reports state 1, or remembers it for start()
    private val stateListener = object : BondCallback {
        override fun onConnection(device: BluetoothDevice, bondState: Int) {
            if (bondState != 1) {
                return
            }
            val currentSession = session ?: return
            // An already active session is left alone, so a repeated state-1 report does not bind
            // the callback again.
            if (currentSession.isActive) {
                return
            }
            if (connecting) {
                session?.bindCallback(sessionCallback)
            } else {
                ready = true
            }
        }
    }

    private val sessionCallback = object : SessionListener {
        override fun onStopOta() {
            resetState()
            listener?.onStopOta()
            handler.removeCallbacks(timeoutTask)
        }

        // Unlike the other terminal events, cancel leaves ready and connecting as they are.
        override fun onCancelOta() {
            listener?.onCancelOta()
            handler.removeCallbacks(timeoutTask)
        }

        override fun onError(error: ConnectError) {
            resetState()
            listener?.onError(error)
            handler.removeCallbacks(timeoutTask)
        }

        override fun onStartOta() {
            resetState()
            listener?.onStartOta()
            handler.removeCallbacks(timeoutTask)
            handler.postDelayed(timeoutTask, 120 * 1000L)
        }

        override fun onNeedReconnect(text: String, required: Boolean) {
            listener?.onNeedReconnect(text, required)
        }

        override fun onProgress(type: Int, progress: Float) {
            Log.d("onProgress", "onProgress:$progress")
            listener?.onProgress(type, progress)
        }
    }

    private fun resetState() {
        connecting = false
        ready = false
    }

    private fun connectDevice() {
        OtaBleHelper.getInstance().connect(device)
    }

    private fun disconnectDevice() {
        OtaBleHelper.getInstance().disconnect(device)
    }

    private fun configureSession() {
        val config = OtaConfig.create()
        config.setPriority(0)
            .setLegacyTimeoutMs(500 * 1)
            .setTimeoutMs(1000 * 3)
            .setMtu(500)
            .setNeedChangeMtu(true)
            .setUseAuthDevice(true)
            .setUseReconnect(false)
        config.firmwareFilePath = address
        session?.configure(config)
    }

    fun connect(address: String, device: BluetoothDevice) {
        this.address = address
        // requireNonNull throws NullPointerException if the application context has not been set
        // yet.
        this.session = RideSessionImpl(Objects.requireNonNull(ElnetroApp.appContext))
        this.device = device
        configureSession()
        session?.addStateListener(stateListener)
    }

    fun disconnect() {
        // Passing null removes every pending task on this handler: the timeout and any queued
        // connect or disconnect.
        handler.removeCallbacksAndMessages(null)
        session?.removeStateListener(stateListener)
        OtaBleHelper.getInstance().stopScan()
        session?.close()
    }

    fun start(sessionListener: SessionListener) {
        listener = sessionListener
        if (ready) {
            session?.bindCallback(sessionCallback)
            // Clears ready so that a later start waits for a fresh state-1 report.
            resetState()
        } else {
            connecting = true
            // Connect after 1.5 s, disconnect after 6.5 s, give up after 25 s
            handler.postDelayed({ connectDevice() }, 1500L)
            handler.postDelayed({ disconnectDevice() }, 6500L)
            handler.postDelayed(timeoutTask, 1000 * 25L)
        }
    }
}
