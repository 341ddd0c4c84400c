/*
 * Singleton that switches the Android AudioManager between MODE_IN_COMMUNICATION with Bluetooth
 * SCO and MODE_NORMAL before playback and before listening. The choice depends on which Bluetooth
 * outputs are present and on boolean settings read through getBoolean on the stored context.
 * initialize must run first because it stores the application context and the AudioManager, and
 * the routing methods return early while audioManager is null. A device callback registered on the
 * main looper logs device additions and removals and posts a notification to the registered
 * RouteChangeListeners. Sessions only record an id used in log lines.
 */
package unnamed

import android.content.Context
import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 语音功能音频路由管理（两个独立开关）
 * - key_auto_switch_a2dp_sco: 为 true 时播放不占用 SCO；为 false 且有蓝牙设备时播放走 SCO
 * - key_sco_always_on: 开启常连SCO
 */
object AudioRouteManager {
    /** The voice assistant's name for this object. */
    val instance: AudioRouteManager get() = this

    private val logger = AppLogger("Voice Assistant")

    /**
     * Set once initialize has run, so later initialize calls return at once and the first context
     * stays in use.
     */
    private val initialized = AtomicBoolean(false)
    /**
     * Null until initialize has run; until then the routing methods do nothing and hasScoDevice
     * and isScoOn report false.
     */
    private var audioManager: AudioManager? = null
    /**
     * Stores the application context, not the context passed in, so the singleton does not hold on
     * to an Activity.
     */
    private var context: Context? = null
    private var deviceCallback: AudioDeviceCallback? = null

    /**
     * Device callbacks are delivered on this main-looper handler, and listener notifications are
     * posted to it, so listeners run on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Empty when no session is active; it is used only in session log lines.
     */
    private var sessionId: String = ""

    /**
     * Copy-on-write lets notifyRouteChanged iterate while listeners are being added or removed,
     * and addIfAbsent keeps each listener registered at most once.
     */
    private val routeListeners: CopyOnWriteArrayList<RouteChangeListener> = CopyOnWriteArrayList()

    fun addRouteListener(listener: RouteChangeListener) {
        routeListeners.addIfAbsent(listener)
    }

    fun removeRouteListener(listener: RouteChangeListener) {
        routeListeners.remove(listener)
    }

    /**
     * 通知所有路由监听器
     */
    private fun notifyRouteChanged() {
        for (listener in routeListeners) {
            // Each listener runs inside its own try, so an exception from one is logged and the
            // remaining listeners are still notified.
            try {
                listener.onRouteChanged()
            } catch (e: Exception) {
                logger.error("Error notifying route change listener: ${e.message}")
            }
        }
    }

    /**
     * 初始化路由管理器
     */
    fun initialize(context: Context) {
        // Only the first call takes effect; a later call with a different context is ignored.
        if (initialized.get()) return
        AudioRouteManager.context = context.applicationContext
        audioManager = AudioRouteManager.context?.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        initialized.set(true)
        // audioManager must be assigned first, otherwise registerDeviceCallback returns without
        // registering anything.
        registerDeviceCallback()

        logger.debug("initialized")
        AiVoiceRuntimeLogger.logSpeechEvent("音频路由初始化",
            describeState(caller = "init"))
    }

    /**
     * 术语映射：
     * - MODE_NORMAL：不占用蓝牙音道（对应“不常连”）
     * - MODE_IN_COMMUNICATION：占用双向蓝牙音道 SCO（对应“常连”）
     */
    fun prepareForPlayback() {
        // Three cases, checked in order. A locked SCO forces SCO. Otherwise, a Bluetooth output
        // with auto-switch off also selects SCO. Anything else stops SCO and restores MODE_NORMAL.
        // Each case returns early, without logging, when the manager is already in its target
        // state.
        val am = audioManager ?: return
        try {
            // shouldLockSco already requires a Bluetooth output and auto-switch off, so this
            // branch performs the same steps as the next one and differs only in its log lines.
            if (shouldLockSco()) {
                if (am.mode == AudioManager.MODE_IN_COMMUNICATION && am.isBluetoothScoOn) {
                    logger.debug("prepareForPlayback: SCO_LOCKED 且已经是 SCO 状态，跳过")
                    return
                }
                logger.warn("prepareForPlayback: SCO_LOCKED 模式下重申 SCO 意图")
                // Every SCO path in this object uses the same order: set the mode, then call
                // startBluetoothSco, then set isBluetoothScoOn.
                am.mode = AudioManager.MODE_IN_COMMUNICATION
                @Suppress("DEPRECATION") am.startBluetoothSco()
                am.isBluetoothScoOn = true
                AiVoiceRuntimeLogger.logSpeechEvent("音频路由", describeState(caller = "prepareForPlayback_locked"))
                return
            }

            // Example: with an A2DP headset connected and key_auto_switch_a2dp_sco false, playback
            // goes to SCO; with the same headset and the key true, it goes to Normal.
            if (hasScoDevice() && !isAutoSwitchA2dpSco()) {
                // 幂等检查
                if (am.mode == AudioManager.MODE_IN_COMMUNICATION && am.isBluetoothScoOn) {
                    logger.debug("prepareForPlayback: 已经是 SCO 状态，跳过重复设置")
                    return
                }
                am.mode = AudioManager.MODE_IN_COMMUNICATION
                @Suppress("DEPRECATION") am.startBluetoothSco()
                am.isBluetoothScoOn = true
            } else {
                // 幂等检查
                if (am.mode == AudioManager.MODE_NORMAL && !am.isBluetoothScoOn) {
                    logger.debug("prepareForPlayback: 已经是 Normal 状态，跳过重复设置")
                    return
                }
                // This reverses the SCO order: stop SCO, clear the flag, then restore the mode.
                @Suppress("DEPRECATION") am.stopBluetoothSco()
                am.isBluetoothScoOn = false
                am.mode = AudioManager.MODE_NORMAL
            }
        } catch (t: Throwable) {
            // A failure from the audio service is only logged, and execution continues to the
            // state log below.
            logger.error("prepareForPlayback failed: ${t.message}")
        }
        AiVoiceRuntimeLogger.logSpeechEvent("音频路由", describeState(caller = "prepareForPlayback"))
    }

    /**
     * 监听前切换路由：有蓝牙设备时进入 SCO，否则恢复 Normal
     */
    fun prepareForListening() {
        // Unlike playback, no setting is consulted here: any A2DP, SCO or BLE headset output
        // selects SCO.
        val am = audioManager ?: return
        try {
            if (hasScoDevice()) {
                // 幂等检查
                if (am.mode == AudioManager.MODE_IN_COMMUNICATION && am.isBluetoothScoOn) {
                    logger.debug("prepareForListening: 已经是 SCO 状态，跳过重复设置")
                    return
                }
                am.mode = AudioManager.MODE_IN_COMMUNICATION
                @Suppress("DEPRECATION") am.startBluetoothSco()
                am.isBluetoothScoOn = true
            } else {
                // 幂等检查
                if (am.mode == AudioManager.MODE_NORMAL && !am.isBluetoothScoOn) {
                    logger.debug("prepareForListening: 已经是 Normal 状态，跳过重复设置")
                    return
                }
                // 此分支只恢复 mode，不停止 SCO
                if (shouldLockSco()) {
                    logger.warn("prepareForListening: SCO_LOCKED 且无蓝牙设备(异常)，仅恢复 mode，不执行 stop")
                }
                am.mode = AudioManager.MODE_NORMAL
            }
        } catch (t: Throwable) {
            logger.error("prepareForListening failed: ${t.message}")
        }
        AiVoiceRuntimeLogger.logSpeechEvent("音频路由", describeState(caller = "prepareForListening"))
    }

    // ----- 状态描述 -----
    fun describeState(caller: String): String {
        // Builds one log line from live AudioManager queries and the stored settings; without a
        // manager, it reports only the caller.
        val am = audioManager ?: return "reason=${caller}, audioManager=null"
        val inDevice = findDeviceName(am, AudioManager.GET_DEVICES_INPUTS)
        val outDevice = findDeviceName(am, AudioManager.GET_DEVICES_OUTPUTS)
        val scoOn = am.isBluetoothScoOn
        val mode = am.mode
        val autoA2dp = isAutoSwitchA2dpSco()
        // context!! holds because initialize assigns context before audioManager. This prints the
        // raw always-on setting, which defaults to true, not the combined isScoLocked result.
        val scoLocked = context!!.getBoolean("key_sco_always_on", true)

        return buildString(128) {
            append("reason=")
            append(caller)
            append(", inputDevice=")
            append(inDevice)
            append(", outputDevice=")
            append(outDevice)
            append(", isBluetoothScoOn=")
            append(scoOn)
            append(", mode=")
            append(mode)
            append(", autoSwitchA2dpSco=")
            append(autoA2dp)
            append(", scoAlwaysOn=")
            append(scoLocked)
        }
    }

    private fun describeDevice(device: AudioDeviceInfo): String {
        // A null or blank product name, or any exception, becomes "unknown", so the result is
        // always TYPE(name), for example BT_A2DP(unknown).
        val name = runCatching {
            // productName 是 CharSequence?，需要显式转成 String
            val product: CharSequence? = device.productName
            product?.toString()?.takeIf { it.isNotBlank() } ?: "unknown"
        }.getOrElse { "unknown" }

        return "${deviceTypeName(device.type)}($name)"
    }

    private fun deviceTypeName(type: Int): String {
        // The BLE headset type is read by reflection, so it cannot be a constant when-branch. When
        // it is missing or doesn't match, an unlisted type prints as TYPE_ followed by its number.
        val bleType = getBleHeadsetType()
        return when (type) {
            AudioDeviceInfo.TYPE_BUILTIN_MIC -> "BUILTIN_MIC"
            AudioDeviceInfo.TYPE_BUILTIN_SPEAKER -> "BUILTIN_SPEAKER"
            AudioDeviceInfo.TYPE_WIRED_HEADSET -> "WIRED_HEADSET"
            AudioDeviceInfo.TYPE_BLUETOOTH_SCO -> "BT_SCO"
            AudioDeviceInfo.TYPE_BLUETOOTH_A2DP -> "BT_A2DP"
            AudioDeviceInfo.TYPE_USB_HEADSET -> "USB_HEADSET"
            else -> if (bleType != null && type == bleType) "BLE_HEADSET" else "TYPE_$type"
        }
    }

    fun findDeviceName(am: AudioManager, flags: Int): String {
        val devices = am.getDevices(flags)
        // 按路由优先级选取设备
        val device = devices.firstOrNull { it.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO }
            ?: devices.firstOrNull { it.type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP }
            ?: devices.firstOrNull { it.type == (getBleHeadsetType() ?: -1) }
            ?: devices.firstOrNull { it.type == AudioDeviceInfo.TYPE_WIRED_HEADSET }
            ?: devices.firstOrNull { it.type == AudioDeviceInfo.TYPE_USB_HEADSET }
            ?: devices.firstOrNull { it.type == AudioDeviceInfo.TYPE_BUILTIN_MIC || it.type == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER }
            ?: devices.firstOrNull()
        return device?.let { describeDevice(it) } ?: "NONE"
    }

    // ----- helpers -----

    fun isScoLocked(): Boolean {
        // Returns false before initialize. All four conditions must hold: voice assistant enabled
        // (default false), auto-switch off (default false), always-on setting (default true), and
        // a Bluetooth output present.
        val ctx = context ?: return false
        return ctx.getBoolean("key_voice_assistant_enable", false) &&
                !ctx.getBoolean("key_auto_switch_a2dp_sco", false) &&
                ctx.getBoolean("key_sco_always_on", true) &&
                hasScoDevice()
    }

    /**
     * Alias used by the routing methods; it returns exactly isScoLocked.
     */
    fun shouldLockSco(): Boolean = isScoLocked()

    fun isAutoSwitchA2dpSco(): Boolean {
        val ctx = context ?: return false
        return ctx.getBoolean("key_auto_switch_a2dp_sco", false)
    }

    /**
     * Any exception from the audio service is reported as SCO off.
     */
    fun isScoOn(): Boolean {
        val am = audioManager ?: return false
        return try {
            am.isBluetoothScoOn
        } catch (_: Throwable) {
            false
        }
    }

    /**
     * Only outputs are scanned, and A2DP counts as well as SCO, so a headset that exposes only
     * A2DP also makes this true.
     */
    fun hasScoDevice(): Boolean {
        val am = audioManager ?: return false
        val devices: Array<AudioDeviceInfo> = am.getDevices(
            AudioManager.GET_DEVICES_OUTPUTS
        )
        for (d in devices) {
            if (d.type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP || d.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) return true
            // The reflection lookup runs once per device, and -1 keeps the comparison false when
            // the constant is unavailable.
            if (d.type == (getBleHeadsetType() ?: -1)) return true
        }
        return false
    }

    /**
     * Returns null, instead of throwing, when the field is absent or cannot be read.
     */
    fun getBleHeadsetType(): Int? {
        return try {
            val field = AudioDeviceInfo::class.java.getField("TYPE_BLE_HEADSET")
            field.getInt(null)
        } catch (_: Throwable) {
            null
        }
    }

    // 有蓝牙设备且未开启自动切换时，通话音量低于最大值的 40% 则自动调高
    fun ensureMinimumScoVolume() {
        val am = audioManager ?: return
        try {
            if (!isAutoSwitchA2dpSco() && hasScoDevice()) {
                val max = am.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL)
                val now = am.getStreamVolume(AudioManager.STREAM_VOICE_CALL)
                // The value is truncated. For example, max 7 gives 7 × 0.4 = 2.8, so min is 2;
                // volume 1 is raised to 2, while 2 or more is left alone. Flags 0 requests no
                // volume UI.
                val min = (max * 0.4f).toInt()
                if (now < min) {
                    logger.debug("当前 SCO 音量($now) 小于 40%($min)，自动调高")
                    AiVoiceRuntimeLogger.logSpeechEvent("音量调节",
                        "当前音量:$now, 调高至:$min")
                    am.setStreamVolume(AudioManager.STREAM_VOICE_CALL, min, 0)
                }
            }
        } catch (t: Throwable) {
            logger.error("ensureMinimumScoVolume failed: ${t.message}")
        }
    }

    fun registerDeviceCallback() {
        val am = audioManager ?: return
        // Both handlers log the changed devices together with the current state, then post the
        // listener notification instead of calling it directly.
        val callback = object : AudioDeviceCallback() {
            override fun onAudioDevicesAdded(addedDevices: Array<out AudioDeviceInfo>?) {
                logger.debug("Audio devices added: ${addedDevices?.map { deviceTypeName(it.type) }}")
                AiVoiceRuntimeLogger.logSpeechEvent("音频设备新增", "devices=${addedDevices?.joinToString { describeDevice(it) }}, ${describeState("onAudioDevicesAdded")}" )
                scheduleRouteNotify()
            }

            override fun onAudioDevicesRemoved(removedDevices: Array<out AudioDeviceInfo>?) {
                logger.debug("Audio devices removed: ${removedDevices?.map { deviceTypeName(it.type) }}")
                AiVoiceRuntimeLogger.logSpeechEvent("音频设备移除", "devices=${removedDevices?.joinToString { describeDevice(it) }}, ${describeState("onAudioDevicesRemoved")}")
                scheduleRouteNotify()
            }
        }
        deviceCallback = callback
        // mainHandler makes the callbacks arrive on the main thread. Calling this method again
        // registers another callback and replaces the stored reference.
        am.registerAudioDeviceCallback(callback, mainHandler)
    }

    private fun scheduleRouteNotify() {
        // 投递到主线程通知监听器
        mainHandler.post { notifyRouteChanged() }
    }

    /**
     * 开始路由会话，记录会话 id 与 SCO 锁定状态
     * @param sessionId the id of the session
     */
    fun startSession(sessionId: String) {
        // Only the id is kept; the lock state is logged at this moment but not stored.
        AudioRouteManager.sessionId = sessionId
        AiVoiceRuntimeLogger.logSpeechEvent("路由会话", "Start Session: $sessionId, isScoLocked=${shouldLockSco()}")
    }

    /**
     * 结束当前路由会话并清空会话 id
     */
    fun endSession() {
        AiVoiceRuntimeLogger.logSpeechEvent("路由会话", "End Session: $sessionId")
        // After this, a second endSession without a new startSession logs an empty id.
        AudioRouteManager.sessionId = ""
    }

    /**
     * reset sco
     */
    fun resetSco() {
        // Unlike the prepare methods, there is no already-in-state check, so every call reapplies
        // the settings. Locked means SCO. Otherwise SCO is stopped only when a Bluetooth output
        // exists, and the mode always returns to Normal. Nothing is logged on success.
        val am = audioManager ?: return
        try {
            if (isScoLocked()) {
                am.mode = AudioManager.MODE_IN_COMMUNICATION
                @Suppress("DEPRECATION")
                am.startBluetoothSco()
                am.isBluetoothScoOn = true
            } else {
                if (hasScoDevice()) {
                    @Suppress("DEPRECATION")
                    am.stopBluetoothSco()
                    am.isBluetoothScoOn = false
                }
                am.mode = AudioManager.MODE_NORMAL
            }
        } catch (t: Throwable) {
            logger.error("reset failed: ${t.message}")
        }
    }
}
