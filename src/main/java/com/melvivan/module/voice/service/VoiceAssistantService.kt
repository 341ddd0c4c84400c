/*
 * Runs the voice assistant as a foreground service: a flash-key wake plays an optional greeting,
 * listens with the ASR engine, picks a command from the recognized candidates and speaks the
 * reply. One turnState field (IDLE, GREETING, LISTENING, PROCESSING, RESPONDING) drives each turn,
 * and most ASR, TTS, SCO and timer callbacks check it first, so events left over from an earlier
 * phase are dropped. Every timer is posted on mainHandler, so resetSession and onDestroy can clear
 * them all at once. TTS completion moves the turn on: a finished greeting starts listening, and a
 * finished response returns to IDLE and re-arms the wake monitor.
 */
package com.melvivan.module.voice.service

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.SystemClock
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.melvivan.R
import com.melvivan.module.voice.VoiceAssistantActivity
import com.melvivan.module.voice.impl.FlashControlWakeTrigger
import com.melvivan.module.voice.impl.SystemTtsAdapter

import java.util.Locale
import java.util.UUID

import unnamed.AiVoiceLogger
import unnamed.AudioRouteManager
import unnamed.BaseVoiceCommand
import unnamed.CancelableJobs
import unnamed.ChatClient
import unnamed.ChatReply
import unnamed.CommandExecutionCallback
import unnamed.CompletionCallback
import unnamed.DeviceUtils
import unnamed.FeatureFlags
import unnamed.LocalVoiceCommand
import unnamed.MessageListener
import unnamed.PikaLiteLogger
import unnamed.instance
import unnamed.PreferenceUtils
import unnamed.RouteChangeListener
import unnamed.ServiceController
import unnamed.SherpaAsr
import unnamed.TagLogger
import com.melvivan.utils.ToastUtils
import unnamed.TtsCallback
import unnamed.TtsEngine
import unnamed.VoiceCommandExecutor
import unnamed.VoiceCommandListener
import unnamed.VoiceCommandProcessor
import unnamed.VoiceRecord
import unnamed.WakeMonitor

/**
 * Also registered as an AudioRouteManager route listener in onCreate and removed in onDestroy, so
 * onRouteChanged only arrives while the service is alive.
 */
class VoiceAssistantService : Service(), RouteChangeListener {
    private val logTag = "Voice Assistant"
    /**
     * Internal so CommandCallback and LocationRequestListener log under the same tag as the
     * service.
     */
    internal val logger = TagLogger("Voice Assistant")
    
    /**
     * Runs LocalVoiceCommand jobs from executeCommand; cancelAll is called from both resetSession
     * and onDestroy.
     */
    private val cancelableJobs = CancelableJobs()
    /**
     * Mirrors key_voice_assistant_enable as of the last loadConfig. startWakeFlow,
     * startWakeMonitor and onAsrHardTimeout do nothing while it is false.
     */
    private var enabled: Boolean = false
    /**
     * Built on the first focus request on API 26 and above, then reused, so releaseAudioFocus
     * abandons the same object that was requested. While it is still null, release does nothing on
     * those versions.
     */
    private var audioFocusRequest: AudioFocusRequest? = null
    /**
     * Kept in a field because on older APIs abandonAudioFocus must receive the same listener
     * instance that was passed to requestAudioFocus.
     */
    private val legacyFocusListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        onAudioFocusChanged(focusChange)
    }

    /**
     * Only ever assigned inside setTurnState, which also flushes the session record whenever the
     * state enters IDLE.
     */
    private var turnState: VoiceTurnState = VoiceTurnState.IDLE
    /**
     * Main-looper handler shared by every delayed task in this service; it is internal because
     * LocationRequestListener posts onto it and removes locationTimeoutTask from it.
     */
    internal val mainHandler = Handler(Looper.getMainLooper())

    /**
     * LocationRequestListener removes this task from mainHandler once a fix arrives.
     */
    internal var locationTimeoutTask: Runnable? = null
    /**
     * Each pending task below is kept by reference so it can be removed on its own; the matching
     * cancel function removes it from mainHandler and then sets the field to null.
     */
    private var asrHardTimeoutTask: Runnable? = null
    private var scoWaitTask: Runnable? = null
    private var pendingAsrStart: Runnable? = null
    /**
     * True only while a greeting is waiting for the SCO link, that is from startGreetingRoute
     * until either the SCO connected broadcast or the 1200ms fallback. handleScoState ignores
     * broadcasts whenever it is false.
     */
    private var waitingForSco = false
    /**
     * stopLocationUpdates treats null as "nothing registered" and returns early.
     */
    private var locationListener: LocationListener? = null

    /**
     * Static helpers that callers use before any instance of the service exists.
     */
    companion object {
        /**
         * 检查是否有录音等必要权限
         */
        fun hasRequiredPermissions(context: Context): Boolean {
            val hasRecordAudio = ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_GRANTED
            
            // A missing RECORD_AUDIO permission fails the check on every API level; on Android 14
            // and above the result then depends only on FOREGROUND_SERVICE_MICROPHONE.
            if (!hasRecordAudio) {
                return false
            }
            
            // Android 14+ 需要检查 FOREGROUND_SERVICE_MICROPHONE 权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                val hasForegroundServiceMicrophone = ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.FOREGROUND_SERVICE_MICROPHONE
                ) == PackageManager.PERMISSION_GRANTED
                return hasForegroundServiceMicrophone
            }
            
            return true
        }
        
        /**
         * 检查语音助手是否开启
         */
        fun isVoiceEnabled(context: Context): Boolean {
            // This is the same key that loadConfig reads into enabled, and it defaults to false
            // when it was never written.
            return PreferenceUtils.get<Boolean>(context, "key_voice_assistant_enable", false)
        }
        
        /**
         * 安全地启动服务（检查权限和开关状态）
         */
        fun startServiceSafely(context: Context): Boolean {
            // The checks run in order (build-time feature flag, user switch, permissions), and the
            // first one that fails returns false without starting anything.
            if (!FeatureFlags.isVoiceAssistantEnabled) {
                return false
            }
            // 先检查开关状态
            if (!isVoiceEnabled(context)) {
                return false
            }
            
            // 再检查权限
            if (!hasRequiredPermissions(context)) {
                return false
            }
            
            val intent = Intent(context, VoiceAssistantService::class.java)
            
            return try {
                // On API 26 and above, startForegroundService obliges the service to call
                // startForeground soon after it starts; onCreate does this as its first step.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(intent)
                } else {
                    context.startService(intent)
                }
                true
            } catch (e: SecurityException) {
                Log.e("VoiceAssistantService", "startServiceSafely SecurityException", e)
                false
            } catch (e: Exception) {
                Log.e("VoiceAssistantService", "startServiceSafely Exception", e)
                false
            }
        }

        /**
         * canStart checks permissions only, while startIfAllowed runs the full feature-flag,
         * switch and permission checks before starting.
         */
        fun canStart(context: Context): Boolean {
            return hasRequiredPermissions(context)
        }

        fun startIfAllowed(context: Context): Boolean {
            return startServiceSafely(context)
        }
    }

    /**
     * initAsrEngine only ever assigns a SherpaAsr here.
     */
    private var asrEngine: ServiceController? = null
    /**
     * Internal so CommandCallback can speak through it. It becomes null after a TTS init error,
     * and from then on every ttsEngine?.speak call does nothing until initTtsEngine builds a new
     * engine.
     */
    internal var ttsEngine: TtsEngine? = null
    private var chatClient: ChatClient? = null
    /**
     * Non-null while registered; onStartCommand registers it again whenever it finds null here.
     */
    private var configReceiver: BroadcastReceiver? = null

    /**
     * commandRouter picks a command from the ASR candidates; commandExecutor runs the picked
     * command when it is not a LocalVoiceCommand.
     */
    private var commandRouter: VoiceCommandProcessor? = null
    private var commandExecutor: VoiceCommandExecutor? = null

    /**
     * Created for each wake in startWakeFlow and filled with timestamps and results during the
     * turn. It is appended to AiVoiceLogger and cleared when setTurnState enters IDLE.
     */
    private var currentSession: VoiceRecord? = null

    // Wake Trigger
    private var wakeMonitor: WakeMonitor? = null

    /**
     * Wall-clock timestamps in milliseconds; each one is subtracted from the current time to log
     * how long a phase took.
     */
    private var wakeTime: Long = 0
    private var asrStartTime: Long = 0  // 记录ASR启动时间
    private var chatStartTime: Long = 0  // 记录SSE聊天开始时间
    /**
     * Internal so CommandCallback can stamp it before speaking; onDone subtracts it to log the
     * playback duration.
     */
    internal var speakStartTime: Long = 0  // 记录TTS播放开始时间
    /**
     * Counts quick NO_MATCH restarts in the current listening phase. It is reset to 0 whenever a
     * new listening phase begins or the session resets.
     */
    private var asrRetryCount: Int = 0
    /**
     * Counts restarts after a lone greeting word. It is compared against a limit of 1 and reset on
     * each wake and after a real result.
     */
    private var greetingRetryCount: Int = 0
    private val maxRetryCount = 5
    /**
     * elapsedRealtime of the last accepted trigger. Rejected triggers do not update it, so the
     * debounce window is always measured from the last accepted one.
     */
    private var lastTalkClickTime: Long = 0
    private val debounceWindowMs: Long = 2000
    /**
     * Set to true by the onSpeechCancelled callback and cleared whenever ASR is restarted or the
     * session resets.
     */
    private var userSpeaking: Boolean = false   // 用户是否正在说话

    /**
     * The service is only ever started, never bound, so binding returns null.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        logger.d("onCreate")

        try {
            // startForeground comes before every other step, because a service started through
            // startForegroundService must enter the foreground. If it throws, the service stops
            // before any engine, receiver or listener has been set up.
            startForeground(1001, buildForegroundNotification())
        } catch (e: Exception) {
            logger.e("startForeground 异常: ${e.message}")
            stopSelf()
            return
        }

        // Failing this check also stops the service before anything is set up.
        if (!checkRequiredPermissions()) {
            logger.e("缺少必要权限，停止服务")
            PikaLiteLogger.instance.logError("PERMISSION", "缺少必要权限")
            stopSelf()
            return
        }

        PikaLiteLogger.instance.init(this)
        PikaLiteLogger.instance.logAppState(true, logTag, true)

        // loadConfig already creates both engines, so the initAsrEngine and initTtsEngine calls
        // just below return at once.
        loadConfig()
        AudioRouteManager.instance.initialize(this)
        // Registers this service for onRouteChanged.
        AudioRouteManager.instance.addRouteListener(this)
        initAsrEngine()
        initTtsEngine()
        chatClient = ChatClient()

        // Initialize Flash Wake Trigger
        wakeMonitor = FlashControlWakeTrigger(this, "key_flash_wake_enable").apply {
            // Each message from the flash-key trigger is posted to the main thread and handled
            // like a talk-button press, so all turn logic runs on a single thread.
            setListener(object : MessageListener {
                override fun onMessage(msg: String) {
                    mainHandler.post { handleTalkButtonClick() }
                }
            })
        }

        // Init Commands
        commandRouter = VoiceCommandProcessor(this)
        // Both command helpers are created once and reused for every turn.
        commandExecutor = VoiceCommandExecutor(this)

        // Registering the receiver comes before startWakeMonitor, which does nothing unless the
        // switch is on and the state is IDLE.
        registerConfigReceiver()
        startWakeMonitor()
    }

    /**
     * Runs the same checks as hasRequiredPermissions, but collects and logs the name of each
     * missing permission. On Android 14 and above both permissions are checked; below that only
     * RECORD_AUDIO is checked.
     */
    private fun checkRequiredPermissions(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            val permissions = mutableListOf<String>()
            if (checkSelfPermission(Manifest.permission.FOREGROUND_SERVICE_MICROPHONE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.FOREGROUND_SERVICE_MICROPHONE)
            }
            if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.RECORD_AUDIO)
            }
            if (permissions.isNotEmpty()) {
                logger.e("缺少必要权限: ${permissions.joinToString(",")}")
                PikaLiteLogger.instance.logError("PERMISSION", "缺少权限: ${permissions.joinToString(",")}")
                return false
            }
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                logger.e("缺少录音权限")
                PikaLiteLogger.instance.logError("PERMISSION", "缺少录音权限")
                return false
            }
        }
        return true
    }

    /**
     * Teardown runs in this order: route listener and wake monitor, location updates, queued
     * handler tasks and jobs, SCO and focus, receiver, and finally the engines.
     */
    override fun onDestroy() {
        super.onDestroy()
        logger.d("onDestroy")

        AudioRouteManager.instance.removeRouteListener(this)
        stopWakeMonitor()
        stopLocationUpdates()

        // Passing null removes every pending Runnable on the handler, including the untracked
        // settle and retry tasks and anything posted by LocationRequestListener or the wake
        // trigger.
        mainHandler.removeCallbacksAndMessages(null)
        cancelAsrTimeout()
        cancelableJobs.cancelAll()
        AudioRouteManager.instance.resetSco()
        releaseAudioFocus()

        // The receiver is set to null after it is unregistered, so this block never unregisters it
        // twice.
        configReceiver?.let {
            unregisterReceiver(it)
            configReceiver = null
        }
        asrEngine?.destroy()
        ttsEngine?.destroy()

        stopForeground(true)
    }

    /**
     * Also handles the config-update action when it arrives as a start intent rather than as a
     * broadcast.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        logger.d("onStartCommand")
        // 验证广播接收器注册情况
        logger.d("广播接收器状态: ${if (configReceiver == null) "未注册" else "已注册"}")
        logger.d("语音助手配置: $enabled")

        // 确保广播接收器已注册
        if (configReceiver == null) {
            logger.w("广播接收器未注册，尝试重新注册")
            registerConfigReceiver()
            logger.d("广播接收器重新注册完成: ${if (configReceiver == null) "失败" else "成功"}")
        }

        // The engine init calls return at once when the engines already exist; they only rebuild
        // an engine that was cleared, such as a TTS engine dropped after an init error.
        if (intent?.action == "com.melvivan.module.me.service.UPDATE_CONFIG") {
            val prevEnabled = enabled
            loadConfig()
            initTtsEngine()
            initAsrEngine()

            // SCO is only reset when no turn is running, so an active turn keeps its audio route.
            if (turnState == VoiceTurnState.IDLE) {
                AudioRouteManager.instance.resetSco()
            }

            // Turning the switch off stops the wake monitor. Any update that leaves the switch on
            // (re)starts it, and startWakeMonitor itself refuses when the state is not IDLE. If
            // the switch was off before and after, nothing happens.
            if (prevEnabled && !enabled) {
                stopWakeMonitor()
            } else if (!prevEnabled && enabled) {
                startWakeMonitor()
            } else if (enabled) {
                startWakeMonitor()
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed, in which case
        // the intent is null and the null-safe action check above skips the config branch.
        return START_STICKY
    }

    /**
     * A single receiver handles both config updates and SCO audio state changes.
     */
    private fun registerConfigReceiver() {
        logger.d("开始注册广播接收器")
        configReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val action = intent.action
                logger.d("收到广播: action=$action")
                if (action == "com.melvivan.module.me.service.UPDATE_CONFIG") {
                    loadConfig()
                    logger.d("配置更新: Enabled=$enabled")
                    // Disabling the switch forces a full reset that also drops SCO and audio
                    // focus, then stops the wake monitor.
                    if (!enabled) {
                        resetSession(true)
                        stopWakeMonitor()
                        return
                    }
                    // The wake monitor is only restarted when no turn is running, so a config
                    // broadcast in the middle of a turn leaves it alone.
                    if (turnState == VoiceTurnState.IDLE) {
                        stopWakeMonitor()
                        startWakeMonitor()
                    }
                } else if (action == AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED) {
                    // The default of -1 matches none of the states handled below.
                    val state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1)
                    
                    // LOCK 模式异常自愈：如果当前是 SCO_LOCKED 却收到了断开，尝试自愈
                    if (state == AudioManager.SCO_AUDIO_STATE_DISCONNECTED) {
                        if (AudioRouteManager.instance.shouldLockSco()) {
                            logger.w("SCO_LOCKED 模式下收到 SCO_DISCONNECTED，尝试异常自愈重连 SCO")
                            PikaLiteLogger.instance.logSpeechEvent("路由自愈", "SCO_LOCKED 下掉线，尝试重连")
                            AudioRouteManager.instance.prepareForListening()
                        }
                    }
                    
                    // handleScoState runs after the reconnect request; it only acts while a
                    // greeting is waiting for SCO.
                    handleScoState(state)
                }
            }
        }
        val filter = IntentFilter().apply {
            addAction("com.melvivan.module.me.service.UPDATE_CONFIG")
            addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)
        }
        logger.d("注册的广播Action: com.melvivan.module.me.service.UPDATE_CONFIG")
        // Android 13 and above require an export flag when a receiver is registered at runtime.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(configReceiver, filter, Context.RECEIVER_EXPORTED)
        } else {
            registerReceiver(configReceiver, filter)
        }
        logger.d("广播接收器注册完成")
    }

    /**
     * Besides reading the switch, this makes sure both engines exist (existing engines are kept)
     * and asks TTS to refresh its audio route.
     */
    private fun loadConfig() {
        enabled = PreferenceUtils.get<Boolean>(
            this, "key_voice_assistant_enable", false
        )
        initAsrEngine()
        initTtsEngine()
        ttsEngine?.updateAudioRoute()
        logger.d("Config updated: Enabled=$enabled")
    }

    /**
     * Calling this at the end of every turn is how the monitor is re-armed; the guard makes the
     * call do nothing while the switch is off or a turn is running.
     */
    private fun startWakeMonitor() {
        if (!enabled || turnState != VoiceTurnState.IDLE) return
        wakeMonitor?.start(emptyList())
        PikaLiteLogger.instance.logSpeechEvent("唤醒监听", "已启动(flash_only)")
    }

    private fun stopWakeMonitor() {
        wakeMonitor?.stop()
        PikaLiteLogger.instance.logSpeechEvent("唤醒监听", "已停止")
    }

    /**
     * Requests TRANSIENT_EXCLUSIVE focus for speech; failures are only logged, and the wake flow
     * goes on either way.
     */
    private fun requestAudioFocus() {
        val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The first request builds and caches the focus request; later calls reuse it, so
                // the same object can be abandoned later.
                val request = audioFocusRequest ?: AudioFocusRequest.Builder(
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE
                )
                    .setAudioAttributes(
                        AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_ASSISTANT)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                            .build()
                    )
                    .setOnAudioFocusChangeListener { focusChange ->
                        onFocusChangeEvent(focusChange)
                    }
                    .build()
                audioFocusRequest = request
                audioManager.requestAudioFocus(request)
            } else {
                @Suppress("DEPRECATION")
                audioManager.requestAudioFocus(
                    legacyFocusListener,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE
                )
            }
            logger.d("已请求全局音频焦点 (TRANSIENT_EXCLUSIVE)")
            PikaLiteLogger.instance.logSpeechEvent("全局音频焦点", "已请求 (TRANSIENT_EXCLUSIVE)")
        } catch (e: Exception) {
            logger.e("请求全局音频焦点失败: ${e.message}")
            PikaLiteLogger.instance.logError("全局音频焦点", "请求失败: ${e.message}")
        }
    }

    /**
     * Exceptions are logged and swallowed, so teardown paths always run to completion.
     */
    private fun releaseAudioFocus() {
        val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // A focus request that was never built is skipped.
                audioFocusRequest?.let {
                    audioManager.abandonAudioFocusRequest(it)
                }
            } else {
                @Suppress("DEPRECATION")
                audioManager.abandonAudioFocus(legacyFocusListener)
            }
            logger.d("已释放全局音频焦点")
            PikaLiteLogger.instance.logSpeechEvent("全局音频焦点", "已释放")
        } catch (e: Exception) {
            logger.e("释放全局音频焦点失败: ${e.message}")
            PikaLiteLogger.instance.logError("全局音频焦点", "释放失败: ${e.message}")
        }
    }

    /**
     * resetSession(false) is used at the start of each wake and keeps SCO and the focus that
     * handleTalkButtonClick has just requested. resetSession(true) is used when the assistant is
     * disabled and releases both.
     */
    private fun resetSession(force: Boolean) {
        cancelAsrTimeout()
        cancelScoWaitFallback()
        cancelPendingAsrStart()
        waitingForSco = false
        // Recognition is only cancelled while the state is LISTENING.
        if (turnState == VoiceTurnState.LISTENING) {
            asrEngine?.cancel()
        }
        ttsEngine?.stop()
        cancelableJobs.cancelAll()
        stopLocationUpdates()
        // This also removes the untracked settle and NO_MATCH retry tasks, which the individual
        // cancel calls above cannot reach.
        mainHandler.removeCallbacksAndMessages(null)
        // Only a forced reset releases SCO and audio focus.
        if (force) {
            AudioRouteManager.instance.resetSco()
            releaseAudioFocus()
        }
        asrRetryCount = 0
        userSpeaking = false
        // Entering IDLE through setTurnState also appends and clears currentSession.
        setTurnState(VoiceTurnState.IDLE)
    }

    private fun cancelPendingAsrStart() {
        pendingAsrStart?.let { mainHandler.removeCallbacks(it) }
        pendingAsrStart = null
    }

    private fun cancelAsrTimeout() {
        asrHardTimeoutTask?.let { mainHandler.removeCallbacks(it) }
        asrHardTimeoutTask = null
    }

    private fun cancelScoWaitFallback() {
        scoWaitTask?.let { mainHandler.removeCallbacks(it) }
        scoWaitTask = null
    }

    /**
     * At most one ASR start can be pending, because a new schedule first removes the previous one.
     * The delay is passed on to startAsr only for logging.
     */
    private fun scheduleAsrStart(reason: String, delayMs: Long) {
        cancelPendingAsrStart()
        val task = Runnable { startAsr(reason, delayMs) }
        pendingAsrStart = task
        // A delay of zero or less still posts the task rather than running it inline, so it runs
        // after the current callback returns.
        if (delayMs <= 0) {
            mainHandler.post(task)
        } else {
            mainHandler.postDelayed(task, delayMs)
        }
    }

    /**
     * Waits 120ms after the route was switched before playing the greeting. The task is not
     * tracked, but speakGreeting ignores it once the state has left GREETING.
     */
    private fun scheduleSettle(reason: String) {
        mainHandler.postDelayed({ settlePlayback(reason) }, 120)
    }

    /**
     * If no SCO connected event arrives within 1200ms, onGreetingScoTimeout plays the greeting
     * anyway.
     */
    private fun scheduleScoWaitFallback() {
        cancelScoWaitFallback()
        val task = Runnable { onGreetingScoTimeout() }
        scoWaitTask = task
        mainHandler.postDelayed(task, 1200L)
    }

    /**
     * Both checks drop a fallback that fires after the greeting has already started or the turn
     * has changed.
     */
    private fun onGreetingScoTimeout() {
        if (turnState != VoiceTurnState.GREETING || !waitingForSco) return
        waitingForSco = false
        PikaLiteLogger.instance.logSpeechEvent("问候语路由", "等待SCO超时(1200ms)，启用兜底播报")
        AudioRouteManager.instance.prepareForPlayback()
        scheduleSettle("sco_wait_timeout")
    }

    /**
     * Every state change goes through this method and is logged.
     */
    internal fun setTurnState(newState: VoiceTurnState) {
        val oldState = turnState
        turnState = newState
        logger.d("State: $oldState -> $newState")
        PikaLiteLogger.instance.logSpeechEvent("状态切换", "$oldState -> $newState")
        // The session is flushed only on a real transition into IDLE, so IDLE to IDLE (for
        // example, resetSession while already idle) never appends a record twice.
        if (newState == VoiceTurnState.IDLE && oldState != VoiceTurnState.IDLE) {
            currentSession?.let { AiVoiceLogger.appendRecord(it) }
            currentSession = null
        }
    }

    /**
     * This method only acts while a greeting is waiting for SCO. CONNECTED cancels the fallback
     * and plays after the 120ms settle; CONNECTING and DISCONNECTED only log, which leaves the
     * 1200ms fallback running.
     */
    private fun handleScoState(state: Int) {
        if (!waitingForSco || turnState != VoiceTurnState.GREETING) return
        when (state) {
            AudioManager.SCO_AUDIO_STATE_CONNECTED -> {
                cancelScoWaitFallback()
                waitingForSco = false
                PikaLiteLogger.instance.logSpeechEvent("问候语路由", "SCO_CONNECTED，开始播报")
                AudioRouteManager.instance.prepareForPlayback()
                scheduleSettle("sco_connected_event")
            }
            AudioManager.SCO_AUDIO_STATE_CONNECTING -> {
                PikaLiteLogger.instance.logSpeechEvent("问候语路由", "SCO_CONNECTING，等待连接完成")
            }
            AudioManager.SCO_AUDIO_STATE_DISCONNECTED -> {
                PikaLiteLogger.instance.logSpeechEvent("问候语路由", "收到SCO_DISCONNECTED，继续等待或超时兜底")
            }
        }
    }

    /**
     * The notification channel must exist on API 26 and above before the notification is posted;
     * tapping the notification opens VoiceAssistantActivity.
     */
    private fun buildForegroundNotification(): Notification {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                "voice_assistant_channel",
                "AI语音助手",
                NotificationManager.IMPORTANCE_LOW
            )
            val nm = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            nm.createNotificationChannel(channel)
        }

        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and above.
        val intent = Intent(this, VoiceAssistantActivity::class.java)
        val pendingIntent = PendingIntent.getActivity(
            this, 0, intent, PendingIntent.FLAG_IMMUTABLE
        )

        return NotificationCompat.Builder(this, "voice_assistant_channel")
            .setContentTitle(getString(R.string.ai_voice_assistant))
            .setContentText(getString(R.string.voice_assistant_running))
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentIntent(pendingIntent)
            .setOngoing(true)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .build()
    }

    /**
     * Entry point for each wake from the flash-key trigger, with debounce, focus request and the
     * wake flow.
     */
    private fun handleTalkButtonClick() {
        val now = SystemClock.elapsedRealtime()
        val delta = now - lastTalkClickTime
        // Repeated triggers within 1500ms are ignored. With a last accepted trigger at 10000, a
        // trigger at 11200 (delta 1200) is dropped, while one at 11600 (delta 1600) is accepted.
        if (delta in 0L until 1500L) {
            PikaLiteLogger.instance.logSpeechEvent("Talk键过滤", "忽略${delta}ms内连续触发，避免重复打断问候语")
            logger.d("忽略${delta}ms内连续Talk触发")
            return
        }
        // Only accepted triggers update the stamp, so a burst of quick presses cannot keep
        // extending the window.
        lastTalkClickTime = now
        wakeTime = System.currentTimeMillis()

        // Focus is requested before the wake flow, and startWakeFlow's resetSession(false) keeps
        // it.
        requestAudioFocus()
        PikaLiteLogger.instance.logSpeechEvent("Talk键触发", AudioRouteManager.instance.describeState("handleTalkButtonClick"))
        startWakeFlow("闪控按键")
    }

    /**
     * The greeting is on unless the user turned it off.
     */
    private fun isWakeGreetingEnabled(): Boolean {
        return PreferenceUtils.get<Boolean>(
            this,
            "key_wake_greeting_enable",
            true // 默认开启问候语
        )
    }

    /**
     * Starts a new turn: it resets the previous one, opens a route session, creates the session
     * record and then either greets or listens right away.
     */
    private fun startWakeFlow(hitWord: String) {
        logger.d("唤醒命中: $hitWord")
        PikaLiteLogger.instance.writeToFile("==================== 唤醒流程开始 ====================")
        PikaLiteLogger.instance.logSpeechEvent("触发方式", "唤醒命中: $hitWord")
        if (!enabled) {
            PikaLiteLogger.instance.logSpeechEvent("触发失败", "语音助手总开关未开启")
            PikaLiteLogger.instance.writeToFile("==================== 唤醒流程结束 ====================")
            return
        }

        // Clears the timers, jobs and engine activity from any previous turn while keeping SCO and
        // focus, and leaves the state IDLE.
        resetSession(false)

        // The same id ties the AudioRouteManager session to the VoiceRecord.
        val sessionId = UUID.randomUUID().toString()
        AudioRouteManager.instance.startSession(sessionId)

        currentSession = VoiceRecord(
            id = sessionId,
            wakeTime = wakeTime,
            scene = "主链路",
            wakeGreetingEnabled = isWakeGreetingEnabled(),
            configSnapshot = AiVoiceLogger.buildConfigSummary(this)
        )

        greetingRetryCount = 0

        val greetingEnabled = isWakeGreetingEnabled()
        // GREETING is set before startGreetingRoute, because speakGreeting, handleScoState and the
        // SCO fallback all require that state.
        if (greetingEnabled) {
            AudioRouteManager.instance.prepareForPlayback()
            setTurnState(VoiceTurnState.GREETING)
            startGreetingRoute()
        } else {
            // This path relies on the state still being IDLE after resetSession, which
            // startAsrDirectly requires.
            startAsrDirectly("wake_greeting_disabled")
        }
    }

    /**
     * Picks how to play the greeting. With SCO off, or with SCO locked, it plays at once.
     * Otherwise it switches to the listening route, then either plays after the 120ms settle when
     * isAutoSwitchA2dpSco reports true, or waits for the SCO broadcast with a 1200ms fallback.
     */
    private fun startGreetingRoute() {
        val audioRouteManager = AudioRouteManager.instance
        // With no SCO link there is nothing to wait for.
        if (!audioRouteManager.isScoOn()) {
            PikaLiteLogger.instance.logSpeechEvent("问候语路由", "未检测到蓝牙设备，直接播报")
            audioRouteManager.prepareForPlayback()
            speakGreeting("no_bt_device")
            return
        }

        // SCO_LOCKED：链路已锁定为 SCO，无需等待路由事件，直接播报
        if (audioRouteManager.shouldLockSco()) {
            PikaLiteLogger.instance.logSpeechEvent("问候语路由", "SCO_LOCKED 模式，不等待路由事件直接播报")
            audioRouteManager.prepareForPlayback()
            speakGreeting("sco_locked_fast_path")
            return
        }

        waitingForSco = true
        audioRouteManager.prepareForListening()

        // When isAutoSwitchA2dpSco is true, the wait flag is cleared again at once, so later SCO
        // broadcasts are ignored.
        if (audioRouteManager.isAutoSwitchA2dpSco()) {
            waitingForSco = false
            PikaLiteLogger.instance.logSpeechEvent("问候语路由", "SCO已就绪，立即播报")
            audioRouteManager.prepareForPlayback()
            scheduleSettle("sco_ready_immediately")
        } else {
            PikaLiteLogger.instance.logSpeechEvent("问候语路由", "等待SCO连接事件后再播报")
            scheduleScoWaitFallback()
        }
    }

    private fun settlePlayback(reason: String) {
        speakGreeting("${reason}_playback_settle")
    }

    /**
     * The state check drops greetings scheduled before a reset or after pre-listen has already
     * moved the state on.
     */
    private fun speakGreeting(reason: String) {
        if (turnState != VoiceTurnState.GREETING) {
            logger.w("忽略问候语播报，当前状态: $turnState, reason=$reason")
            return
        }
        speakStartTime = System.currentTimeMillis()
        currentSession?.greetingStartTime = speakStartTime

        // The spoken greeting is one of the units that matchGreetingScore counts, so if the
        // recognizer picks up a single greeting it can be filtered.
        val helloText = pickLocalizedText("您好", "Hello")
        PikaLiteLogger.instance.logTtsEvent("播放问候语", null, "reason=$reason, text=$helloText")

        ttsEngine?.speak(helloText)
    }

    /**
     * Used when the greeting is off: it requires IDLE, moves to LISTENING and starts ASR after
     * 500ms on the listening route.
     */
    private fun startAsrDirectly(reason: String) {
        if (turnState != VoiceTurnState.IDLE) {
            logger.w("忽略直进 ASR，当前状态: $turnState, reason=$reason")
            return
        }
        // 清理可能残留的状态
        cancelScoWaitFallback()
        waitingForSco = false

        PikaLiteLogger.instance.logSpeechEvent("问候语", "已关闭，跳过GREETING直接启动ASR，reason=$reason")
        setTurnState(VoiceTurnState.LISTENING)
        AudioRouteManager.instance.prepareForListening()
        asrRetryCount = 0
        greetingRetryCount = 0
        userSpeaking = false

        AudioRouteManager.instance.isScoOn()
        // The 500ms delay lets the listening route take effect before ASR starts.
        scheduleAsrStart(reason, 500)
    }

    /**
     * The pending-start field is cleared first because this task is the one that was pending.
     */
    private fun startAsr(reason: String, delayMs: Long) {
        // The pending-start reference is cleared here, since the task has now run.
        pendingAsrStart = null
        if (turnState != VoiceTurnState.LISTENING) {
            logger.w("放弃启动ASR，当前状态: $turnState, reason=$reason")
            return
        }
        // The start time is used for both the 3000ms NO_MATCH window and the 4000ms greeting-retry
        // window.
        asrStartTime = System.currentTimeMillis()
        currentSession?.asrStartTime = asrStartTime
        
        // 启动 ASR 硬超时保护
        startAsrTimeout()
        
        PikaLiteLogger.instance.logSpeechEvent("ASR启动", "reason=$reason, delay=${delayMs}ms")
        asrEngine?.start()
    }

    /**
     * Calls stop and leaves the state unchanged; what follows depends on the result or error the
     * engine reports afterwards.
     */
    private fun onAsrHardTimeout() {
        if (!enabled || turnState != VoiceTurnState.LISTENING) return
        logger.w("ASR硬超时(8000ms)，强制结束识别")
        PikaLiteLogger.instance.logSpeechEvent("ASR超时", "超过8000ms强制结束识别")
        try {
            asrEngine?.stop()
        } catch (e: Exception) {
            logger.e("ASR硬超时 stop 失败: ${e.message}")
        }
    }

    /**
     * Any earlier timeout is removed first, so only one 8000ms timeout is ever pending.
     */
    private fun startAsrTimeout() {
        cancelAsrTimeout()
        asrHardTimeoutTask = Runnable { onAsrHardTimeout() }
        mainHandler.postDelayed(asrHardTimeoutTask!!, 8000)
    }

    private fun createAsrEngine(): ServiceController {
        return SherpaAsr(this)
    }

    /**
     * Check if current language is Chinese
     */
    private fun isChineseLanguage(): Boolean {
        return DeviceUtils.isChineseLocale(this)
    }

    /**
     * Pick localized text based on device language
     */
    internal fun pickLocalizedText(chinese: String, english: String): String {
        return if (isChineseLanguage()) chinese else english
    }

    private fun createTtsEngine(): TtsEngine {
        return SystemTtsAdapter(this)
    }

    /**
     * Once a SherpaAsr exists this returns at once, so repeated calls reuse the engine. Otherwise
     * any other engine is destroyed, and a new one is wired to the turn state machine and
     * initialized before it is stored.
     */
    private fun initAsrEngine() {
        if (asrEngine is SherpaAsr) return
        asrEngine?.destroy()
        val newAsr = createAsrEngine()
        newAsr.setListener(object : VoiceCommandListener {
            override fun onSpeechError(errorCode: Int, errorMessage: String) {
                logger.e("语音识别错误: $errorCode, $errorMessage")
                PikaLiteLogger.instance.logError("ASR", "错误码: $errorCode, 错误信息: $errorMessage")
                // Code 10001 is answered with the model-download prompt in RESPONDING, so the TTS
                // onDone ends the turn.
                if (errorCode == 10001) {
                    cancelAsrTimeout()
                    val text = pickLocalizedText(
                        "请先到AI语音助手设置页下载对应语言的ASR模型",
                        "Please download the ASR model for the current language in AI Voice Assistant settings first."
                    )
                    setTurnState(VoiceTurnState.RESPONDING)
                    AudioRouteManager.instance.prepareForPlayback()
                    speakStartTime = System.currentTimeMillis()
                    ttsEngine?.speak(text)
                    // Without a TTS engine, onDone will never arrive, so the end-of-turn cleanup
                    // runs here instead.
                    if (ttsEngine == null) {
                        setTurnState(VoiceTurnState.IDLE)
                        AudioRouteManager.instance.resetSco()
                        releaseAudioFocus()
                        AudioRouteManager.instance.endSession()
                        startWakeMonitor()
                    }
                    return
                }
                // Code 10002 ends the turn silently, with the same cleanup as a finished response.
                if (errorCode == 10002) {
                    cancelAsrTimeout()
                    setTurnState(VoiceTurnState.IDLE)
                    AudioRouteManager.instance.resetSco()
                    releaseAudioFocus()
                    AudioRouteManager.instance.endSession()
                    startWakeMonitor()
                    return
                }
                // 忽略 ASR client invalid (code 5) 瞬态异常
                if (errorCode == 5) {
                    logger.w("遇到 ASR 客户端瞬态异常 (code 5)，保持当前会话继续等待结果")
                    PikaLiteLogger.instance.logSpeechEvent("ASR瞬态异常", "code=5，保持会话不中断")
                    return
                }

                // The stale check comes after the special codes, so codes 10001, 10002 and 5 are
                // handled even when the state is not LISTENING.
                if (turnState != VoiceTurnState.LISTENING) {
                    logger.w("忽略过期的 ASR 错误，当前状态: $turnState")
                    return
                }
                currentSession?.let {
                    it.firstResultTime = System.currentTimeMillis()
                    it.errorCode = errorCode
                }
                
                // With key_asr_auto_retry on, one quick retry is allowed; with it off, none is.
                val autoRetry = PreferenceUtils.get<Boolean>(this@VoiceAssistantService, "key_asr_auto_retry", false)
                val isLoop = autoRetry
                val maxRetries = if (isLoop) 1 else 0
                val elapsedTime = System.currentTimeMillis() - asrStartTime
                
                // A retry needs code 7, auto-retry on, no earlier retry and at most 3000ms since
                // ASR start. For example, code 7 at 2500ms on the first try schedules a restart
                // after 500ms, while the same code at 3500ms, or on the second try, falls through
                // to the spoken prompt.
                if (errorCode == 7 && isLoop && asrRetryCount < maxRetries && elapsedTime <= 3000L) {
                    asrRetryCount++
                    currentSession?.let {
                        it.retryCount = asrRetryCount
                    }
                    logger.w("ASR 在 ${elapsedTime}ms 内快速返回 NO_MATCH，第${asrRetryCount}次重试")
                    PikaLiteLogger.instance.logSpeechEvent("ASR NO_MATCH重试", "elapsed=${elapsedTime}ms, retry=$asrRetryCount, quickNoMatch=true, delay=500ms")
                    cancelAsrTimeout()
                    userSpeaking = false
                    // The delayed retry is not tracked, so it checks the state again before
                    // restarting.
                    mainHandler.postDelayed({
                        if (turnState == VoiceTurnState.LISTENING) {
                            AudioRouteManager.instance.prepareForListening()
                            scheduleAsrStart("no_match_retry", 0)
                        } else {
                            logger.w("NO_MATCH 延迟重试时状态已变更为 $turnState，放弃重新启动 ASR")
                        }
                    }, 500)
                    return
                }
                
                // 其余错误结束本次识别并播报提示
                cancelAsrTimeout()
                // Any other error ends the turn with a spoken prompt.
                PikaLiteLogger.instance.writeToFile("==================== 唤醒流程结束(异常) ====================")
                
                // Codes 6, 7 and any unlisted code all get the "didn't catch that" prompt.
                val text = when (errorCode) {
                    7 -> pickLocalizedText("刚才没听清楚，能再说一次吗？", "Sorry, I didn't understand. Could you repeat?")
                    6 -> pickLocalizedText("刚才没听清楚，能再说一次吗？", "Sorry, I didn't understand. Could you repeat?")
                    12, 13 -> pickLocalizedText("系统语音识别语言包不可用，请检查语音服务设置", "Speech recognition language pack is unavailable. Please check speech service settings.")
                    1, 2 -> pickLocalizedText("当前网络不稳定，请稍后重试", "Network is unstable, please try again.")
                    else -> pickLocalizedText("刚才没听清楚，能再说一次吗？", "Sorry, I didn't understand. Could you repeat?")
                }
                ToastUtils.toast(text, this@VoiceAssistantService)
                
                // The prompt is spoken in RESPONDING, so its onDone returns the turn to IDLE.
                setTurnState(VoiceTurnState.RESPONDING)
                AudioRouteManager.instance.prepareForPlayback()
                speakStartTime = System.currentTimeMillis()
                ttsEngine?.speak(text)
            }

            // Results arriving outside LISTENING belong to a phase that has already ended and are
            // dropped.
            override fun onCommandSuggestions(text: String, suggestions: List<String>) {
                if (turnState != VoiceTurnState.LISTENING) {
                    logger.w("忽略过期的 ASR 结果，当前状态: $turnState")
                    return
                }
                val elapsedTime = System.currentTimeMillis() - asrStartTime

                // A score of exactly 1 means the whole utterance was a single greeting word. "你好"
                // scores 1; "你好你好" scores 2 and is handled as a normal result.
                val greetingScore = matchGreetingScore(text)
                val isSingleGreeting = greetingScore == 1
                if (isSingleGreeting) {
                    PikaLiteLogger.instance.logSpeechEvent("问候词过滤", "singleGreeting=true, elapsed=${elapsedTime}ms, text=$text")
                    // A lone greeting within 4000ms of ASR start gets one restart of listening; a
                    // later one, or a second one, ends the turn quietly.
                    val withinGreetingRetryWindow = elapsedTime <= 4000L
                    if (withinGreetingRetryWindow && greetingRetryCount < 1) {
                        greetingRetryCount++
                        logger.w("命中单问候词回声，4秒内重启监听继续收音，retry=$greetingRetryCount")
                        cancelAsrTimeout()
                        userSpeaking = false
                        AudioRouteManager.instance.prepareForListening()
                        scheduleAsrStart("single_greeting_retry", 0)
                        return
                    }

                    // The turn ends without speaking, using the same cleanup as a finished
                    // response.
                    logger.w("命中单问候词，忽略本次结果并结束会话")
                    cancelAsrTimeout()
                    setTurnState(VoiceTurnState.IDLE)
                    AudioRouteManager.instance.resetSco()
                    releaseAudioFocus()
                    AudioRouteManager.instance.endSession()
                    startWakeMonitor()
                    return
                }

                currentSession?.let {
                    it.firstResultTime = System.currentTimeMillis()
                    it.resultTime = System.currentTimeMillis()
                    it.recognizedText = text
                }

                // A real result resets the greeting retry, so a later turn gets its own retry.
                greetingRetryCount = 0
                onRecognitionResult(text, suggestions)
            }

            // This callback only sets userSpeaking and logs; it does not change the state.
            override fun onSpeechCancelled() {
                logger.d("检测到语音开始")
                userSpeaking = true
                PikaLiteLogger.instance.logSpeechEvent("语音开始", "检测到用户开始说话")
            }
        })
        newAsr.init()
        asrEngine = newAsr
    }

    /**
     * Returns how many times a single greeting unit repeats across the whole utterance, or 0. The
     * Chinese units are checked first, then the collapsed English units, then the English tokens.
     * "您好！您好" becomes "您好您好" and scores 2. "hi hello" collapses to "hihello", which matches no
     * unit, but its tokens are all greetings, so it scores 2.
     */
    private fun matchGreetingScore(text: String): Int {
        val normalized = text.trim().lowercase(Locale.ROOT)
        if (normalized.isBlank()) return 0

        // Punctuation and whitespace are removed, so "您好，您好" and "您好 您好" compare as "您好您好".
        val zhNormalized = normalized.replace(Regex("[\\p{Punct}\\p{P}\\s]+"), "")
        if (zhNormalized.isNotBlank()) {
            val zhRepeats = listOf("您好", "你好").map { countRepeatedUnits(zhNormalized, it) }
            // The first unit that matches, in list order, is used.
            val maxZhRepeat = zhRepeats.firstOrNull { it > 0 } ?: 0
            if (maxZhRepeat > 0) return maxZhRepeat
        }

        // Every character that is not a lowercase ASCII letter is dropped, so "Hello, hello!"
        // becomes "hellohello" and scores 2.
        val enCollapsed = normalized.replace(Regex("[^a-z]"), "")
        if (enCollapsed.isNotBlank()) {
            val enRepeats = listOf("hello", "hi").map { countRepeatedUnits(enCollapsed, it) }
            val maxEnRepeat = enRepeats.firstOrNull { it > 0 } ?: 0
            if (maxEnRepeat > 0) return maxEnRepeat
        }

        // The token check catches mixed sequences like "hi hello", which no single repeated unit
        // matches.
        val enTokens = normalized.split(Regex("[^a-z]+"))
            .map { it.trim() }
            .filter { it.isNotBlank() }
        if (enTokens.isNotEmpty() && enTokens.all { it == "hello" || it == "hi" }) {
            return enTokens.size
        }

        return 0
    }

    /**
     * Returns k only when the source is exactly k copies of the unit. "hihihi" with "hi" gives 3;
     * "hih" fails the length check and gives 0.
     */
    private fun countRepeatedUnits(source: String, unit: String): Int {
        if (source.isBlank() || unit.isBlank() || !source.startsWith(unit)) return 0
        if (source.length % unit.length != 0) return 0
        val count = source.length / unit.length
        return if (unit.repeat(count) == source) count else 0
    }

    /**
     * Like initAsrEngine, this keeps an existing SystemTtsAdapter. After ttsEngine is set to null
     * on an init error, the next call builds and initializes a fresh engine.
     */
    private fun initTtsEngine() {
        if (ttsEngine is SystemTtsAdapter) return
        ttsEngine?.destroy()
        
        val newTts = createTtsEngine()
        newTts.setCallback(object : TtsCallback {
            // Besides logging, this can start pre-listen: during a greeting, ASR starts as soon as
            // playback begins.
            override fun onStart() {
                logger.d("TTS开始播放")
                PikaLiteLogger.instance.logTtsEvent("播放开始", null, null)

                val enableA2dpSco = PreferenceUtils.get<Boolean>(
                    this@VoiceAssistantService,
                    "key_auto_switch_a2dp_sco",
                    false
                )
                val audioRouteManager = AudioRouteManager.instance
                val scoOn = audioRouteManager.isScoOn()
                val preListenEnabled = PreferenceUtils.get<Boolean>(
                    this@VoiceAssistantService,
                    "key_pre_listen_enable",
                    true
                )

                // Pre-listen runs when the state is GREETING and key_pre_listen_enable is on
                // (default true), unless both key_auto_switch_a2dp_sco and SCO are on. For
                // example, with no SCO link, scoOn is false, so pre-listen runs.
                if (turnState == VoiceTurnState.GREETING && preListenEnabled && (!enableA2dpSco || !scoOn)) {
                    logger.d("触发预监听模式：在TTS开始时直接启动ASR")
                    setTurnState(VoiceTurnState.LISTENING)
                    audioRouteManager.prepareForListening()
                    asrRetryCount = 0
                    userSpeaking = false
                    scheduleAsrStart("pre_listen_tts_start", 0)
                }
            }

            // TTS completion drives the next step of the turn, depending on the current state.
            override fun onDone() {
                val currentTime = System.currentTimeMillis()
                val duration = currentTime - speakStartTime
                logger.d("TTS播放完成，耗时: ${duration}ms")
                PikaLiteLogger.instance.logTtsEvent("播放完成", null, "耗时: ${duration}ms")

                val audioRouteManager = AudioRouteManager.instance
                // When pre-listen has already moved the state to LISTENING, the greeting's
                // completion is ignored.
                when (turnState) {
                    VoiceTurnState.GREETING -> {
                        currentSession?.greetingDoneTime = System.currentTimeMillis()
                        setTurnState(VoiceTurnState.LISTENING)
                        audioRouteManager.prepareForListening()
                        asrRetryCount = 0
                        userSpeaking = false

                        audioRouteManager.isScoOn()
                        // Waits 500ms after the route was switched before ASR starts.
                        scheduleAsrStart("greeting_finished", 500)
                    }
                    VoiceTurnState.LISTENING -> {
                        logger.d("预监听模式中，TTS 播完，ASR 已在监听，忽略此事件")
                    }
                    VoiceTurnState.RESPONDING -> {
                        setTurnState(VoiceTurnState.IDLE)
                        audioRouteManager.resetSco()
                        releaseAudioFocus()
                        audioRouteManager.endSession()
                        PikaLiteLogger.instance.writeToFile("==================== 唤醒流程结束 ====================")
                        startWakeMonitor()
                    }
                    else -> {
                        // Completion in any other state, PROCESSING or IDLE, is treated as a full
                        // end of turn.
                        logger.w("TTS 在非预期状态 $turnState 完成，重置到 IDLE")
                        setTurnState(VoiceTurnState.IDLE)
                        audioRouteManager.resetSco()
                        releaseAudioFocus()
                        audioRouteManager.endSession()
                        startWakeMonitor()
                    }
                }
            }

            // Every TTS error ends the turn; an init failure also discards the engine.
            override fun onError(errorCode: Int, errorMessage: String) {
                logger.e("TTS错误: $errorCode, $errorMessage")
                PikaLiteLogger.instance.logError("TTS", "错误码: $errorCode, 错误信息: $errorMessage")
                // Code -1 with "init" in the message drops the engine, so later speak calls do
                // nothing until initTtsEngine builds a new one.
                if (errorCode == -1 && errorMessage.contains("init", ignoreCase = true)) {
                    ToastUtils.toast(
                        pickLocalizedText(
                            "系统TTS不可用，请在系统设置中启用语音合成引擎",
                            "System TTS unavailable, please enable TTS engine"
                        ),
                        this@VoiceAssistantService
                    )
                    ttsEngine?.destroy()
                    ttsEngine = null
                    setTurnState(VoiceTurnState.IDLE)
                    AudioRouteManager.instance.resetSco()
                    releaseAudioFocus()
                    AudioRouteManager.instance.endSession()
                    startWakeMonitor()
                    return
                }

                // Any other error shows a toast and ends the turn without speaking.
                val text = pickLocalizedText("播放出错了，请重试", "Playback error, please try again.")
                ToastUtils.toast(text, this@VoiceAssistantService)
                setTurnState(VoiceTurnState.IDLE)
                AudioRouteManager.instance.resetSco()
                releaseAudioFocus()
                AudioRouteManager.instance.endSession()
                startWakeMonitor()
            }
        })
        newTts.init()
        ttsEngine = newTts
    }

    /**
     * The timeout is cancelled and the route is switched to playback at once; the processing
     * itself is posted, so it runs after the ASR callback has returned.
     */
    private fun onRecognitionResult(text: String, suggestions: List<String>) {
        cancelAsrTimeout()
        AudioRouteManager.instance.prepareForPlayback()
        mainHandler.post { processRecognitionResult(suggestions, text) }
    }

    /**
     * Picks the spoken reply or the command for the recognized text.
     */
    private fun processRecognitionResult(suggestions: List<String>, text: String) {
        val elapsedTime = System.currentTimeMillis() - asrStartTime
        val normalizedSuggestions = suggestions
            .map { it.trim() }
            .filter { it.isNotBlank() }
            .distinct()
        // Suggestions are trimmed, stripped of blanks and deduplicated. A blank primary falls back
        // to the first suggestion: text "" with [" 开灯 ", "开灯", ""] becomes ["开灯"] and the primary
        // "开灯".
        val primaryText = text.ifBlank { normalizedSuggestions.firstOrNull().orEmpty() }

        logger.d("语音识别成功: primary=$primaryText, candidates=$normalizedSuggestions, 耗时: ${elapsedTime}ms")
        PikaLiteLogger.instance.logAsrEvent(
            "识别成功",
            0,
            "主结果: $primaryText, 候选: ${normalizedSuggestions.joinToString(" | ")}, 耗时: ${elapsedTime}ms"
        )
        ToastUtils.toast("识别结果: $primaryText", this)

        // Both the text and the suggestions are empty: the "you didn't speak" prompt is spoken in
        // RESPONDING.
        if (primaryText.isBlank()) {
            setTurnState(VoiceTurnState.RESPONDING)
            speakStartTime = System.currentTimeMillis()
            val text = pickLocalizedText("您好像没有说话", "You don't seem to be speaking.")
            ToastUtils.toast(text, this)
            ttsEngine?.speak(text)
            PikaLiteLogger.instance.logSpeechEvent("识别失败", "识别结果为空")
            return
        }

        // PROCESSING holds while a command is chosen and runs; the reply moves the state on to
        // RESPONDING.
        setTurnState(VoiceTurnState.PROCESSING)

        val useEnglish = !isChineseLanguage()
        // With no suggestions, the primary text alone is offered to the router.
        val candidateList = if (normalizedSuggestions.isEmpty()) listOf(primaryText) else normalizedSuggestions
        // When the router returns null, the primary text is kept and no command runs.
        val selectedSelection = commandRouter?.selectCandidate(candidateList, useEnglish)
        val selectedText = selectedSelection?.candidateText ?: primaryText
        val command = selectedSelection?.command

        currentSession?.let {
            it.commandTime = System.currentTimeMillis()
            it.commandName = command?.javaClass?.simpleName ?: ""
        }
        if (selectedSelection != null) {
            PikaLiteLogger.instance.logSpeechEvent(
                "TopN重排",
                "主结果=$primaryText, 选中=$selectedText, command=${command?.javaClass?.simpleName}, score=${selectedSelection.totalScore}"
            )
        } else {
            PikaLiteLogger.instance.logSpeechEvent(
                "TopN重排",
                "未命中任何命令，主结果=$primaryText, candidates=${normalizedSuggestions.joinToString(" | ")}"
            )
        }

        if (command != null) {
            logger.d("匹配到语音指令: ${command::class.simpleName}, selectedText=$selectedText")
            PikaLiteLogger.instance.logSpeechEvent(
                "匹配指令",
                "匹配到指令: ${command::class.simpleName}, text=$selectedText"
            )
            // Local commands run through cancelableJobs; any other command goes to
            // commandExecutor, and its result comes back through CommandCallback.
            if (command is LocalVoiceCommand) {
                executeCommand(command, useEnglish)
            } else {
                commandExecutor?.execute(command, CommandCallback(this))
            }
        } else {
            logger.d("无匹配的端侧指令，直接回复暂不支持, primary=$primaryText")
            PikaLiteLogger.instance.logSpeechEvent("未匹配指令", "暂不支持该指令, primary=$primaryText")
            setTurnState(VoiceTurnState.RESPONDING)
            speakStartTime = System.currentTimeMillis()
            ttsEngine?.speak(pickLocalizedText("暂不支持该指令", "This command is not supported yet."))
            PikaLiteLogger.instance.writeToFile("==================== 唤醒流程结束(不支持) ====================")
        }
    }

    /**
     * Speaks a local command's reply, or its stop text when the command is not available.
     */
    private fun executeCommand(command: LocalVoiceCommand, useEnglish: Boolean) {
        val baseCommand = command as BaseVoiceCommand
        // An unavailable command speaks its stop text in RESPONDING, and the job is never started.
        if (!baseCommand.isAvailable()) {
            val reply = baseCommand.getStopText(useEnglish)
            PikaLiteLogger.instance.logSpeechEvent("查询失败", reply)
            setTurnState(VoiceTurnState.RESPONDING)
            speakStartTime = System.currentTimeMillis()
            ttsEngine?.speak(reply)
            return
        }

        // The full reply is spoken in RESPONDING, so onDone ends the turn afterwards.
        cancelableJobs.execute(command, useEnglish,
            object : CommandExecutionCallback {
                override fun onResult(fullReply: String) {
                    setTurnState(VoiceTurnState.RESPONDING)
                    speakStartTime = System.currentTimeMillis()
                    ttsEngine?.speak(fullReply)
                }
                override fun onEmpty() { }
            }
        )
    }

    /**
     * Streams a chat reply and hands it to TTS sentence by sentence. The callback object holds the
     * state for one request: the full text for logging, a buffer waiting to be spoken, and flags
     * for the first chunk received and the first segment sent.
     */
    internal fun startChat(text: String, location: Location?) {
        chatStartTime = System.currentTimeMillis()
        ToastUtils.toast("思考中...", this)

        PikaLiteLogger.instance.logSseEvent("开始聊天", "用户文本: $text, 位置: ${location?.latitude},${location?.longitude}", null)
        logger.d("开始SSE聊天，用户文本: $text，位置: ${location?.latitude},${location?.longitude}")

        chatClient?.chat(text, location, object : CompletionCallback {
            // fullText collects every chunk for the completion log; the pending buffer is cleared
            // each time a segment is sent.
            val fullText = StringBuilder()
            var firstChunkReceived = false
            var firstChunk = true
            // 流式文本的待播缓冲：检测到断句后整段送入 TTS 并清空
            val buffer = StringBuilder()

            /**
             * 判断缓冲文本是否可以断句送入 TTS
             * - 强断点：。？！?!.；;\n
             * - 逗号：，,
             * - 长度断点：超过50字且某个语气词首次出现在第20个字符之后
             */
            private fun isSentenceEnd(text: String): Boolean {
                // Each check below scans the whole buffer, so a buffer is sent as soon as any
                // punctuation mark appears anywhere in it.
                if (text.isEmpty()) return false
                
                // 强断点：遇到这些字符立即结束
                val strongPunctuation = setOf('。', '？', '！', '?', '!', '.', '；', ';', '\n')
                if (text.any { it in strongPunctuation }) {
                    return true
                }
                
                // 逗号同样直接断句
                val softPunctuation = setOf('，', ',')
                if (text.any { it in softPunctuation }) {
                    return true
                }
                
                // 长度防御：超过50个字符没有标点时，按语气词位置断句
                if (text.length > 50) {
                    // indexOf gives -1 for a missing word. In a 60-character buffer whose first
                    // "的" is at 25 the buffer is sent; if every word is missing or first appears
                    // at 20 or earlier, it keeps buffering.
                    val spaceIndices = listOf("的", "了", "吧", "呢", "啊", "～").map { 
                        text.indexOf(it) 
                    }
                    if (spaceIndices.any { it > 20 }) {
                        return true
                    }
                }
                
                return false
            }

            // Each chunk is added to both fullText and the buffer; the buffer is sent once
            // isSentenceEnd accepts it.
            override fun onSuccess(chunk: String) {
                if (!firstChunkReceived) {
                    val firstResponseDelay = System.currentTimeMillis() - chatStartTime
                    logger.d("收到第一个SSE响应，延迟: ${firstResponseDelay}ms")
                    PikaLiteLogger.instance.logSseEvent("首个响应", "首字延迟: ${firstResponseDelay}ms", chunk)
                    firstChunkReceived = true
                }
                fullText.append(chunk)
                buffer.append(chunk)
                val text = buffer.toString()
                if (isSentenceEnd(text)) {
                    // The first segment sent is tagged 0 and every later one 1; onComplete uses 2
                    // for the final call.
                    val tag = if (!firstChunk) 1 else 0
                    ttsEngine?.onStreamData(text, tag)
                    firstChunk = false
                    buffer.clear()
                }
            }

            // The state is set to RESPONDING before the final segment, so the TTS completion that
            // follows ends the turn.
            override fun onComplete() {
                val result = fullText.toString()
                val totalTime = System.currentTimeMillis() - chatStartTime
                logger.d("Chat Complete. Full text: $result, SSE总耗时: ${totalTime}ms")
                PikaLiteLogger.instance.logSseEvent("聊天完成", "总耗时: ${totalTime}ms", result)
                setTurnState(VoiceTurnState.RESPONDING)
                speakStartTime = System.currentTimeMillis()
                // Leftover text when nothing has been sent yet goes out as 0 and then an empty 2.
                // Leftover text after earlier segments goes out as 2. With no leftover but earlier
                // segments, an empty 2 is sent. If nothing was ever sent or buffered, nothing is
                // sent.
                if (buffer.isNotEmpty()) {
                    if (firstChunk) {
                        ttsEngine?.onStreamData(buffer.toString(), 0)
                        ttsEngine?.onStreamData("", 2)
                    } else {
                        ttsEngine?.onStreamData(buffer.toString(), 2)
                    }
                } else if (!firstChunk) {
                    ttsEngine?.onStreamData("", 2)
                }
                buffer.clear()
                PikaLiteLogger.instance.writeToFile("==================== 唤醒流程结束(对话完成) ====================")
            }

            // A failed request speaks ChatReply's default error text in RESPONDING, so onDone ends
            // the turn.
            override fun onError(error: String) {
                val totalTime = System.currentTimeMillis() - chatStartTime
                logger.e("Chat Error: $error, SSE总耗时: ${totalTime}ms")
                PikaLiteLogger.instance.logError("SSE", "请求失败，耗时: ${totalTime}ms, 错误: $error")
                val text = ChatReply.defaultErrorText()
                setTurnState(VoiceTurnState.RESPONDING)
                speakStartTime = System.currentTimeMillis()
                ttsEngine?.speak(text)
            }
        })
    }

    /**
     * Listener for focus changes on older APIs; it only logs.
     */
    private fun onAudioFocusChanged(focusChange: Int) {
        logger.d("全局音频焦点变化: $focusChange")
        PikaLiteLogger.instance.logSpeechEvent("全局音频焦点", "焦点变化: $focusChange")
    }

    private fun onFocusChangeEvent(focusChange: Int) {
        logger.d("全局音频焦点变化: $focusChange")
        PikaLiteLogger.instance.logSpeechEvent("全局音频焦点", "焦点变化: $focusChange")
    }

    /**
     * Does nothing when no listener is registered; otherwise it unregisters the listener and
     * clears the field.
     */
    internal fun stopLocationUpdates() {
        val listener = locationListener ?: return
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        locationManager.removeUpdates(listener)
        locationListener = null
    }

    /**
     * The TTS route is refreshed on every device change, even during a turn.
     */
    override fun onRouteChanged() {
        logger.d("音频设备发生变化")
        PikaLiteLogger.instance.logSpeechEvent("音频设备变化", AudioRouteManager.instance.describeState("service_onAudioDevicesChanged"))
        ttsEngine?.updateAudioRoute()
        
        // Only while idle and enabled are SCO reset and the wake monitor restarted, so an active
        // turn keeps its route.
        if (turnState == VoiceTurnState.IDLE && enabled) {
            AudioRouteManager.instance.resetSco()
            stopWakeMonitor()
            startWakeMonitor()
        }
    }
}
