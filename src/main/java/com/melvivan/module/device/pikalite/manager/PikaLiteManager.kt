/*
 * Keeps one shared manager for a Bluetooth device of type 9. It opens the link through BleClient
 * and gets link events as the BleCallbacks set on PikaLiteBleManager. It turns decoded frames into
 * LiveData posts, broadcasts, spoken and notified battery alerts, and link-loss alarms. The two
 * listeners registered in init, MyPikaLiteDecoder and RockerListener, copy incoming values onto
 * the PikaLiteData held in device. That field, the connecting flag and the battery and TTS state
 * are shared by the connection callbacks and the listeners. connectDevice must set the callbacks
 * and device before the link comes up; release undoes the registration and clears the singleton,
 * so the next getInstance builds a fresh manager.
 */
package com.melvivan.module.device.pikalite.manager

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SafeLiveData
import com.melvivan.R
import com.melvivan.application.ElnetroApp
import com.melvivan.entities.DeviceBean
import com.melvivan.livedatabus.SingleLiveData
import com.melvivan.module.device.HelmetLossActivity
import com.melvivan.module.device.pika.utils.PikaUtils
import com.melvivan.module.device.pikalite.model.PikaLiteData
import com.melvivan.module.device.pikalite.model.PikaLiteDebugInfo
import com.melvivan.rxbus.RxBus
import com.melvivan.rxbus.event.BleConfigEvent
import com.melvivan.servers.LossAlarmService
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.BleCallbacks
import unnamed.BleClient
import unnamed.BleDataParser
import unnamed.PikaLiteBleManager
import com.elnetro.ble.utils.BleUtils
import unnamed.DebugLog
import unnamed.DeviceManager
import unnamed.FeatureFlags
import unnamed.FrameParser
import com.elnetro.ble.spp.HelmetVirtualDeviceManager
import unnamed.JetBluetoothManager
import unnamed.DatabaseManager
import unnamed.LogContext
import unnamed.Logger3
import unnamed.NotificationHelper
import unnamed.ControllerState
import unnamed.PikaLiteCallback
import unnamed.PikaLiteEncoder
import unnamed.AppExecutors
import unnamed.PreferenceUtils
import unnamed.ActivityStack
import com.melvivan.utils.ToastUtils

/**
 * Constructing an instance registers its two listeners at once; the companion's getInstance keeps
 * the shared instance that the rest of the app reaches.
 */
class PikaLiteManager : BleCallbacks {
    /**
     * Posted with the enable flag on each loss-trigger report, after PikaLiteBleManager has stored
     * the same value.
     */
    private val lossTriggerLive: MutableLiveData<Boolean?>
    /**
     * Set once in init and never reassigned here; releaseResources removes it from
     * PikaLiteBleManager when it is non-null.
     */
    private var decoder: PikaLiteCallback?
    private var rockerListener: RockerListener?
    private val stateLive: MutableLiveData<Boolean?>
    /**
     * Posted only while a device is present, unlike versionTypeLive.
     */
    private val passwordLive: MutableLiveData<String?>
    /**
     * Connection progress: 2 once connectDevice starts, 0 in onDeviceReady, -2 on a disconnect
     * while still connecting, -1 on any other disconnect.
     */
    private val connectStateLive: MutableLiveData<Int?>
    /**
     * The JvmName annotations give Java callers deviceValue and setDeviceValue, so the accessors
     * do not clash with getDevice and setDevice declared below.
     */
    var device: PikaLiteData? = null
        @JvmName("deviceValue") get
        @JvmName("setDeviceValue") set
    private val deviceLive: MutableLiveData<PikaLiteData?>
    /**
     * Receives every calibration result, including values that show no toast.
     */
    private val calibrationResultLive: SafeLiveData<Int?>
    private val enabledLive: MutableLiveData<Boolean?>
    private val pairInfoLive: MutableLiveData<ControllerState?>
    /**
     * Holds -1 until the device first reports its auto-boot mode, then 1 or 0.
     */
    private val modeLive: MutableLiveData<Int?>
    /**
     * Starts false; onDeviceData only ever posts true, and RockerListener.setConnected posts its
     * own value.
     */
    private val brakeLive: MutableLiveData<Boolean?>
    private val autoBootLive: MutableLiveData<Boolean?>
    private val autoShutdownLive: MutableLiveData<Boolean?>
    private val integerListLive: MutableLiveData<List<Int>?>
    private val versionTypeLive: MutableLiveData<Int?>
    private val ledLive: SingleLiveData<Boolean?>
    /**
     * Posted true only when a version with info "12" arrives.
     */
    private val versionReadyLive: MutableLiveData<Boolean?>
    /**
     * Preference keys shared by saveDeviceToPrefs, clearSavedDevice and loadSavedDevice.
     */
    private val addressKey: String = "PREFERS_PIKA_LITE_ADDRESS"
    private val nameKey: String = "PREFERS_PIKA_LITE_NAME"
    /**
     * Bound to the main looper, so the delayed post-connect sends, the calibration toasts and the
     * SN retries all run on the main thread.
     */
    private val handler: Handler
    /**
     * mode is compared only against installationMode; any other value, reverseMode included,
     * selects the reverse calibration texts.
     */
    private val installationMode: Int = 0x1
    private val reverseMode: Int = 0x2
    private var mode: Int = installationMode
    /**
     * -1 means no reference level is stored yet; handleBatteryLevel measures drops against this
     * reference.
     */
    private var lastBatteryLevel = -1
    private var connecting = false

    /**
     * Each flag turns true the first time its threshold is announced, which keeps that threshold
     * from repeating.
     */
    private var batteryAlert20Sent = false
    private var batteryAlert10Sent = false
    private var batteryAlert5Sent = false
    /**
     * Created on first use by initTts; ttsReady turns true only inside its init listener.
     */
    private var tts: TextToSpeech? = null
    private var ttsReady = false
    /**
     * Pairs of message text and utterance id. The list is also the lock for tts and ttsReady.
     */
    private val pendingTtsMessages = mutableListOf<Pair<String, String>>()

    init {
        lossTriggerLive = MutableLiveData<Boolean?>()
        decoder = MyPikaLiteDecoder()
        rockerListener = RockerListener()
        stateLive = MutableLiveData<Boolean?>()
        passwordLive = MutableLiveData<String?>()
        connectStateLive = MutableLiveData<Int?>()
        deviceLive = MutableLiveData<PikaLiteData?>()
        calibrationResultLive = SafeLiveData<Int?>()
        enabledLive = MutableLiveData<Boolean?>(false)
        pairInfoLive = MutableLiveData<ControllerState?>()
        modeLive = MutableLiveData<Int?>(-1)
        brakeLive = MutableLiveData<Boolean?>(false)
        autoBootLive = MutableLiveData<Boolean?>()
        autoShutdownLive = MutableLiveData<Boolean?>()
        integerListLive = MutableLiveData<List<Int>?>()
        versionTypeLive = MutableLiveData<Int?>()
        ledLive = SingleLiveData<Boolean?>()
        versionReadyLive = MutableLiveData<Boolean?>()
        handler = Handler(Looper.getMainLooper())
        // Registration happens in the constructor, so every instance listens from creation until
        // releaseResources removes both listeners.
        PikaLiteBleManager.get(ElnetroApp.appContext).addListener(decoder!!)
        PikaLiteBleManager.get(ElnetroApp.appContext).addListener(rockerListener!!)
        // Already -1 from its initializer; the first valid reading after this only sets the
        // reference.
        lastBatteryLevel = -1
    }

    fun getLossTriggerLive(): MutableLiveData<Boolean?> {
        return lossTriggerLive
    }

    fun getStateLive(): MutableLiveData<Boolean?> {
        return stateLive
    }

    fun getPasswordLive(): MutableLiveData<String?> {
        return passwordLive
    }

    fun getConnectStateLive(): MutableLiveData<Int?> {
        return connectStateLive
    }

    fun getDeviceLive(): MutableLiveData<PikaLiteData?> {
        return deviceLive
    }

    fun getCalibrationResultLive(): SafeLiveData<Int?> {
        return calibrationResultLive
    }

    fun getEnabledLive(): MutableLiveData<Boolean?> {
        return enabledLive
    }

    fun getPairInfoLive(): MutableLiveData<ControllerState?> {
        return pairInfoLive
    }

    fun getModeLive(): MutableLiveData<Int?> {
        return modeLive
    }

    /**
     * Gives callers the value to compare with getMode or to pass to setMode.
     */
    fun getInstallationMode(): Int {
        return installationMode
    }

    fun getMode(): Int {
        return mode
    }

    fun getBrakeLive(): MutableLiveData<Boolean?> {
        return brakeLive
    }

    fun getAutoBootLive(): MutableLiveData<Boolean?> {
        return autoBootLive
    }

    fun getAutoShutdownLive(): MutableLiveData<Boolean?> {
        return autoShutdownLive
    }

    fun getIntegerListLive(): MutableLiveData<List<Int>?> {
        return integerListLive
    }

    fun getVersionTypeLive(): MutableLiveData<Int?> {
        return versionTypeLive
    }

    fun getLedLive(): SingleLiveData<Boolean?> {
        return ledLive
    }

    fun getVersionReadyLive(): MutableLiveData<Boolean?> {
        return versionReadyLive
    }

    fun getDevice(): PikaLiteData? {
        return device
    }

    /**
     * Rebuilds a device from the two saved preferences. It returns null unless both are non-empty,
     * so after clearSavedDevice, which writes empty strings, it yields null. The result is not
     * stored in device; pass it to connectWithData to connect.
     */
    fun loadSavedDevice(): PikaLiteData? {
        val address = PreferenceUtils.getString(ElnetroApp.appContext, addressKey, "")
        val name = PreferenceUtils.getString(ElnetroApp.appContext, nameKey, "")
        if (!TextUtils.isEmpty(address) && !TextUtils.isEmpty(name)) {
            val deviceBean = PikaLiteData()
            deviceBean.deviceName = name
            deviceBean.deviceType = 9
            deviceBean.macAddress = address
            return deviceBean
        }
        return null
    }

    /**
     * Does nothing for null; otherwise connects with the data's address and name.
     */
    fun connectWithData(data: PikaLiteData?) {
        if (data == null) return
        val mac = data.macAddress
        val name = data.deviceName
        connectDevice(mac, name)
    }

    fun connectDevice(address: String, name: String) {
        // A second call is ignored until connecting is cleared. onDeviceReady, onDisconnected,
        // onDisconnecting, resetConnection, notifyDeviceRemoved and releaseResources all clear it.
        if (connecting) return
        // The callbacks are set before connecting so that onConnected, onDeviceReady and the
        // disconnect events reach this instance. The new PikaLiteData replaces device, dropping
        // any values read from an earlier device.
        PikaLiteBleManager.get(ElnetroApp.appContext).setCallbacks(this)
        val deviceBean = PikaLiteData()
        deviceBean.deviceType = 9
        deviceBean.macAddress = address
        deviceBean.deviceName = name
        connecting = true
        setDevice(deviceBean)
        BleClient.getInstance().connect(address, 9, false, false)
        // State 2 is posted as soon as connect returns, not when the link is up.
        connectStateLive.postValue(2)
    }

    /**
     * Marks the device connected and broadcasts at once, then runs the query batch now and again
     * at 3000 ms. The self-test goes out at 1000 ms and the heartbeat at 5000 ms. Each batch also
     * schedules the short poll interval 1000 ms later. Any open loss alarm is closed because the
     * link is back.
     */
    override fun onConnected() {
        device?.isConn = true
        sendConnStateBroadcast(true)

        initDecoderOnConnect()
        // 1000 ms after connect.
        handler.postDelayed(PostConnectStartTask(), 1000L)

        // (2 * 1000) + (1 * 1000) = 3000 ms, a second query batch in case the first got no
        // answers.
        handler.postDelayed({ initDecoderOnConnect() }, (2 * 1000L) + (1 * 1000L))
        // (4 * 1000) + (1 * 1000) = 5000 ms.
        handler.postDelayed(PostConnectStopTask(), (4 * 1000L) + (1 * 1000L))

        closeLinkLossAlarm()
    }

    /**
     * A nested class, not inner, so it holds no reference to the manager; it only sends the
     * self-test.
     */
    class PostConnectStartTask : Runnable {
        override fun run() {
            PikaLiteEncoder.sendSelfTest()
        }
    }

    /**
     * Likewise holds no manager reference and only sends a heartbeat.
     */
    class PostConnectStopTask : Runnable {
        override fun run() {
            PikaLiteEncoder.sendHeartbeat()
        }
    }

    /**
     * Called from onDeviceReady and publishDeviceBean, so a ready device is saved under both keys.
     */
    fun saveDeviceToPrefs(address: String?, name: String?) {
        PreferenceUtils.putString(ElnetroApp.appContext, addressKey, address)
        PreferenceUtils.putString(ElnetroApp.appContext, nameKey, name)
    }

    /**
     * A drop before onDeviceReady has cleared connecting counts as a failed attempt (-2). After
     * onDisconnecting has already cleared the flag, -1 is posted instead.
     */
    override fun onDisconnected() {
        if (connecting) {
            connectStateLive.postValue(-2)
        } else {
            connectStateLive.postValue(-1)
        }

        device?.isConn = false
        sendConnStateBroadcast(false)
        device?.isVerifyPassword = false
        connecting = false

        // Drops the virtual jet device built by parseJetInfo, since it belongs to this link.
        releaseJetDevice()
    }

    /**
     * Writes empty strings instead of removing the keys; loadSavedDevice treats empty as absent.
     */
    fun clearSavedDevice() {
        PreferenceUtils.putString(ElnetroApp.appContext, addressKey, "")
        PreferenceUtils.putString(ElnetroApp.appContext, nameKey, "")
    }

    /**
     * Only clears the flag, so the onDisconnected that follows posts -1, not -2.
     */
    override fun onDisconnecting() {
        connecting = false
    }

    override fun onLinkLoss() {
        DebugLog.error("[PIKA] onLinkLossOccur " + LogContext.summary() + " " + LogContext.details())
        // The normal disconnect runs first so isConn is already false when startLinkLossAlarm
        // checks it; the other order would let the connected check block the alarm.
        onDisconnected()
        startLinkLossAlarm()
    }

    override fun onServicesReady(loss: Boolean) {
    }

    /**
     * Battery from the link takes the same path as battery carried in device data frames.
     */
    override fun onBatteryLevel(battery: Int) {
        handleBatteryLevel(battery)
    }

    /**
     * With announcements off it returns before touching lastBatteryLevel. For example, with
     * reference 50, readings of 45 and 41 change nothing (drops 5 and 9), and 39 is a drop of 11,
     * so it becomes the reference and is announced, skipping the threshold checks. A rise gives a
     * negative drop and keeps the old reference.
     */
    fun handleBatteryLevel(battery: Int) {
        val isAnnounceOn = PreferenceUtils.getBoolean(ElnetroApp.appContext, "PIKA2_BATTERY_ANNOUNCE", false)
        Log.d("电量更新","pb2电量:"+battery)
        if (!isAnnounceOn) return

        // 0 and 100 themselves are ignored too.
        if (battery <= 0 || battery >= 100) return

        // Announce once per threshold, or whenever the level dropped by more than 10 since the last reference
        if (lastBatteryLevel == -1) {
            lastBatteryLevel = battery
        } else {
            var drop = lastBatteryLevel - battery
            if (drop > 10) {
                lastBatteryLevel = battery
                speakBatteryAlert(battery)
                return
            }
        }

        // The checks are independent, not else-if, so a first reading of 4 announces three times,
        // once each for 20, 10 and 5, queued one after another.
        if (!batteryAlert20Sent && battery <= 20) {
            batteryAlert20Sent = true
            speakBatteryAlert(battery)
        }
        if (!batteryAlert10Sent && battery <= 10) {
            batteryAlert10Sent = true
            speakBatteryAlert(battery)
        }
        if (!batteryAlert5Sent && battery <= 5) {
            batteryAlert5Sent = true
            speakBatteryAlert(battery)
        }
    }

    /**
     * The language of the text follows FeatureFlags.USE_ENGLISH. The notification is shown on
     * every call, whether or not speech is ready.
     */
    fun speakBatteryAlert(battery: Int) {
        val msg = if (FeatureFlags.USE_ENGLISH) "PikaBoost2 battery: $battery%" else "PikaBoost2电量：$battery%"

        initTts()
        // QUEUE_ADD lets alerts queue up behind each other rather than cut one off. The utterance
        // id carries the level. Until the engine is ready, alerts wait in pendingTtsMessages.
        synchronized(pendingTtsMessages) {
            if (ttsReady) tts?.speak(msg, TextToSpeech.QUEUE_ADD, null, "pika2_battery_$battery")
            else pendingTtsMessages.add(msg to "pika2_battery_$battery")
        }

        val notifyHelper = NotificationHelper(ElnetroApp.appContext)
        notifyHelper.showBatteryNotification(msg)
    }

    /**
     * Only the first call creates the engine; later calls return at once. The init listener runs
     * later under the same lock as speakBatteryAlert, so no message can be added between the
     * replay and the clear. On any status other than SUCCESS, or once releaseResources has nulled
     * tts, the queued messages are discarded unspoken.
     */
    fun initTts() {
        if (tts != null) return
        val locale = if (FeatureFlags.USE_ENGLISH) Locale.US else Locale.CHINA
        tts = TextToSpeech(ElnetroApp.appContext) { status: Int ->
            synchronized(pendingTtsMessages) {
                if (status == TextToSpeech.SUCCESS && tts != null) {
                    tts?.setLanguage(locale)
                    ttsReady = true
                    pendingTtsMessages.forEach { tts?.speak(it.first, TextToSpeech.QUEUE_ADD, null, it.second) }
                }
                pendingTtsMessages.clear()
            }
        }
    }

    /**
     * Left empty: errors are not reported by this class.
     */
    override fun onError(
        eventName: String?,
        status: Int
    ) {
    }

    override fun onCharacteristicData(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
    }

    override fun onUnsupportedService() {
    }

    /**
     * Completes the connection: posts 0, saves the device and logs it to the database through
     * publishDeviceBean, clears connecting so connectDevice works again, and closes any loss page
     * still on screen.
     */
    override fun onDeviceReady() {
        device?.isConn = true
        connectStateLive.postValue(0)

        device?.let { saveDeviceToPrefs(it.macAddress, it.deviceName) }

        sendConnStateBroadcast(true)
        publishDeviceBean()
        connecting = false

        DebugLog.debug("[PIKA] onDeviceConnected close loss page " + LogContext.summary())
        ActivityStack.getInstance().finishActivity(HelmetLossActivity::class.java.getName())
    }

    /**
     * False whenever there is no device.
     */
    fun isDeviceConnected(): Boolean {
        return if (device == null) false else device!!.isConn
    }

    /** The same state for the callers that read it as a property. */
    val isDeviceConnected: Boolean
        /**
         * The JvmName keeps this getter from clashing with the isDeviceConnected() function in
         * Java.
         */
        @JvmName("isDeviceConnectedValue") get() = isDeviceConnected()

    /**
     * The last two characters are read as hex, so a message ending in 4B gives 75. A message
     * shorter than two characters, or one that is not hex, throws. The broadcast carries device
     * type 2, not the 9 used for the connection state.
     */
    fun handleBatteryMsg(msg: String) {
        val batteryHex = msg.substring(msg.length - 2, msg.length)
        val battery = batteryHex.toInt(16)
        HelmetVirtualDeviceManager.getInstance().updateRockBattery(battery)
        sendBatteryBroadcast(battery, 2)
        Log.d("闪控", "sendBatteryMsg:" + battery)
    }

    /**
     * Returns after logging when a jet device already exists, so only the first status message
     * builds one. A connected rock device has its GATT link closed through JetBluetoothManager
     * before the virtual device replaces it.
     */
    fun parseJetInfo(deviceInfo: String) {
        val jetDevice = HelmetVirtualDeviceManager.getInstance().getJetDevice()
        if (jetDevice != null) {
            Log.d("闪控", "parseJetInfo  jetDevice != null")
            BleUtils.recordLogTest(ElnetroApp.appContext, "parseJetInfo  jetDevice != null")
            return
        }
        val rockDevice = DeviceManager.getInstance().getRockDevice()

        if ((rockDevice != null) && rockDevice.isConn) {
            val jetBluetoothManger: JetBluetoothManager =
                JetBluetoothManager.getInstance(ElnetroApp.appContext)
            jetBluetoothManger.disconnectGatt()
        }

        // Splits on the fixed marker and drops trailing empty pieces, so "xA2A00CyA2A00C" gives
        // ["x", "y"].
        val tempList = deviceInfo.split(Regex("A2A00C")).dropLastWhile { it.isEmpty() }
        val vDevice = BleDataParser.parseVirtualDevice(tempList.toTypedArray(), 2)
        // Marks the virtual device with host type 9, the type this manager uses for its own
        // device.
        vDevice.hostType = 9
        HelmetVirtualDeviceManager.getInstance().setJetDevice(vDevice)

        Log.d("闪控", "HelmetVirtualDeviceManager.getInstance().jetDevice:" + vDevice)

        showRockerConnected()
        BleUtils.recordLogTest(ElnetroApp.appContext, "parseJetInfo  uiHandler.postDelayed EVENT_ROCK_FIND_SPP")
        readJetBattery()
    }

    /**
     * Sends a rock info request instead of reading the battery when either the jet device or the
     * rock device is missing.
     */
    fun checkJetAndReadBattery() {
        if (HelmetVirtualDeviceManager.getInstance().getJetDevice() == null || DeviceManager.getInstance().getRockDevice() == null) {
            Log.d("闪控", "jetDevice==null")
            PikaLiteEncoder.requestRockInfo()
            return
        }
        readJetBattery()
    }

    fun showRockerConnected() {
        val event = BleConfigEvent("com.livallsports.ble.data.EVENT_ROCK_FIND_SPP")
        RxBus.getInstance().postObj(event)
        Log.d("闪控", "showRockerConnected")
    }

    /**
     * Starts at 0, so the first readJetBattery always passes the one-minute check.
     */
    private var lastJetBatteryReadTime = 0L

    /**
     * The timestamp is taken before the send, so a read at t blocks calls until t + 60 s: a call
     * at t + 30 s returns, one at t + 61 s sends.
     */
    fun readJetBattery() {
        val now = System.currentTimeMillis()
        // Read the jet battery at most once a minute
        if (now - lastJetBatteryReadTime < 60000L) {
            return
        }
        lastJetBatteryReadTime = now
        PikaLiteEncoder.sendMotorTest()
        Log.d("闪控", "readJetBattery!=null")
    }

    /**
     * Returns the cached SN, trimmed, at once when it is non-blank. Otherwise it sends the
     * lock-state command and polls for about 6 s. success and fail each run at most once per
     * request; retried results arrive on the main thread.
     */
    fun requestSn(success: (String) -> Unit, fail: Function0<Unit>) {
        val sn = device?.sn?.trim()?.toString()
        if (sn != null && !sn.isBlank()) {
            success(sn)
            return
        }
        PikaLiteEncoder.sendLockState()
        loadSnWithRetry(6, success, fail)
    }

    /**
     * Returns when there is no device. When the SPP address is a valid Bluetooth address, the
     * stored address becomes "mac&spp". The user id and the type "9" are fixed, and the company is
     * set only when the type enum yields a non-empty name. The database insert runs on the shared
     * executor, off the caller's thread.
     */
    fun publishDeviceBean() {
        val device = device ?: return
        val deviceType = 9
        val userId = "00000"
        var ma = device.macAddress
        val sppMacAddress = device.sppMacAddress
        if (BluetoothAdapter.checkBluetoothAddress(sppMacAddress)) {
            ma = device.macAddress + "&" + sppMacAddress
        }
        val deviceBean = DeviceBean(device.deviceName, ma, userId, deviceType.toString())
        val manufacturer = device.typeEnum?.deviceTypeName
        if (!TextUtils.isEmpty(manufacturer)) deviceBean.setCompany(manufacturer)
        AppExecutors.getInstance().getExecutor().execute(
            Runnable { logAddDevice(deviceBean) })
        saveDeviceToPrefs(device.macAddress, device.deviceName)
    }

    /**
     * deviceType is passed in; handleBatteryMsg uses 2.
     */
    fun sendBatteryBroadcast(battery: Int, deviceType: Int) {
        val intent = Intent("com.livallsports.ble.battery.EVENT_BLE_BATTERY_INFO")
        intent.putExtra("com.livallsports.ble.conn.DEVICE_TYPE_KEY", deviceType)
        intent.putExtra("com.livallsports_DEVICE_BATTERY_VALUE_KEY", battery)
        ElnetroApp.appContext.sendBroadcast(intent)
    }

    /**
     * The device type in this broadcast is always 9.
     */
    fun sendConnStateBroadcast(state: Boolean) {
        val intent = Intent("com.livallsports.ble.conn.EVENT_BLE_CONN_STATE_EVENT")
        intent.putExtra("com.livallsports.ble.conn.DEVICE_TYPE_KEY", 9)
        intent.putExtra("com.livallsports.ble.conn.DEVICE_CONNECT_STATE_KEY", state)
        ElnetroApp.appContext.sendBroadcast(intent)
    }

    /**
     * Switches to the long poll interval for the burst of queries, then back to the short one 1000
     * ms later. sendLockState here is the same command requestSn sends to obtain an SN.
     */
    fun initDecoderOnConnect() {
        PikaLiteBleManager.get(ElnetroApp.appContext).setPollIntervalLong()
        PikaLiteEncoder.sendSelfTest()
        PikaLiteEncoder.sendHeartbeat()
        PikaLiteEncoder.sendStatusQuery()
        PikaLiteEncoder.queryVersionConvert()
        PikaLiteEncoder.sendPairingCode("FF", "FF")
        PikaLiteEncoder.queryLedEnabled()
        PikaLiteEncoder.queryAutoSleep()
        PikaLiteEncoder.sendDiagnostics()
        PikaLiteEncoder.sendRecordStart()
        PikaLiteEncoder.sendLockState()
        handler.postDelayed({ stopPikaService() }, 1000L)
    }

    /**
     * An inner class, so each callback reads the manager's current device. postValue can be called
     * from any thread; when several posts arrive before the main thread runs, observers get only
     * the last one.
     */
    inner class MyPikaLiteDecoder : PikaLiteCallback() {
        override fun onEnabledChanged(enabled: Boolean) {
            enabledLive.postValue(enabled)
        }

        /**
         * The value is posted even when no device is set; it is stored only when one exists.
         */
        override fun onVersionType(versionType: Int) {
            val d = device
            if (null != d) {
                d.versionType = versionType
            }
            versionTypeLive.postValue(versionType)
            Log.d(TAG, "DeviceVersionType:" + versionType)
        }

        override fun onSnReceived(sn: String) {
            val d = device
            if (null != d) {
                d.sn = sn
            }
        }

        override fun onPasswordReceived(password: String) {
            val d = device
            if (null != d) {
                d.password = password
                passwordLive.postValue(password)
            }
        }

        /**
         * Only four info and board pairs are stored; any other pair is just logged. For example,
         * info "12", pcb "02", version "1.3" sets version1202 to "V1.3" and posts
         * versionReadyLive. Neither "11" pair posts readiness.
         */
        override fun onVersionReceived(
            info: String,
            pcb: String,
            version: String
        ) {
            Log.d("onGetVersion", "versionType:" + info + "  boardType:" + pcb + "  version:" + version)
            if (info == "11" && pcb == "01") {
                val d = device
                if (null != d) {
                    d.version1101 = "V$version"
                }
            } else if (info == "11" && pcb == "02") {
                val d = device
                if (null != d) {
                    d.version1102 = "V$version"
                }
            } else if (info == "12" && pcb == "01") {
                val d = device
                if (null != d) {
                    d.version1201 = "V$version"
                }
                versionReadyLive.postValue(true)
            } else if (info == "12" && pcb == "02") {
                val d = device
                if (null != d) {
                    d.version1202 = "V$version"
                }
                versionReadyLive.postValue(true)
            }
        }

        override fun onAutoBoot(autoBoot: Boolean) {
            val data = device
            if (data != null) {
                data.isOpenAutoBoot = autoBoot
            }
            getAutoBootLive().postValue(autoBoot)
        }

        override fun onAutoShutdown(autoShutdown: Boolean) {
            val data = device
            if (data != null) {
                data.mAutoShutdownState = autoShutdown
            }
            getAutoShutdownLive().postValue(autoShutdown)
        }

        /**
         * true maps to 1, false to 0. With no device the post carries null.
         */
        override fun onAutoBootMode(boolean: Boolean) {
            val data = device
            if (data != null) {
                data.mode = if (boolean) 0x1 else 0x0
            }
            modeLive.postValue(device?.mode)
        }

        override fun onIntegerList(list: List<Int>) {
            integerListLive.postValue(list)
        }

        override fun onLedChanged(enabled: Boolean) {
            ledLive.postValue(enabled)
        }

        /**
         * Result 0 also resets brakeActivation on the device, without posting brakeLive. That lets
         * RockerListener.setConnected set the flag again.
         */
        override fun onPairInfo(
            result: Int,
            leftRight: Int
        ) {
            val pairLeftRightInfo = ControllerState(result, leftRight)
            pairInfoLive.postValue(pairLeftRightInfo)

            //重置刹车状态
            if (result == 0x0) {
                val d = device
                if (null != d) {
                    d.brakeActivation = false
                }
            }
        }

        /**
         * Packs the fields with the current time and a trailing 0.0 and hands them to
         * PikaLogController.
         */
        override fun onDebugInfo(
            mBLETaskDefine: Byte, mRIDE_IO_STATUS: Byte,
            mERROR_STATUS: Int,
            mCURRENT_SPEED: Short,
            mBUSVOLTAGE: Short, mSYS_CURRENT: Short,
            mPL_NTC_TEMPURATURE: Byte, mMOTOR_NTC_TEMPURATURE: Byte,
            mCURRENT_SLOP: Byte, mSIDE_SLOP: Byte,
            mScene: Int, mControlMode: Int,
            mLeftRight: Int, mIntensity: Int,
        ) {
            val debugInfo = PikaLiteDebugInfo(
                System.currentTimeMillis(), mBLETaskDefine, mRIDE_IO_STATUS, mERROR_STATUS,
                mCURRENT_SPEED, mBUSVOLTAGE, mSYS_CURRENT,
                mPL_NTC_TEMPURATURE, mMOTOR_NTC_TEMPURATURE, mCURRENT_SLOP,
                mSIDE_SLOP, mScene, mControlMode,
                mLeftRight, mIntensity, 0.0
            )
            PikaLogController.getInstance().logRunInfo(debugInfo)
        }

        /**
         * Null data is ignored. The data is posted as-is and not copied into device; the battery
         * goes through handleBatteryLevel, the same path as onBatteryLevel.
         */
        override fun onDeviceData(
            data: PikaLiteData?,
            full: Boolean
        ) {
            if (null != data) {
                deviceLive.postValue(data)
                handleBatteryLevel(data.battery)
                PikaBeepManager.onStateChanged(data.ridingMode)

                if (data.brakeActivation) {
                    brakeLive.postValue(true)
                }

                // Runs on a background coroutine, so isAllowCruise is updated after this callback
                // returns.
                handleCountryInfo(data)
            }
        }

        override fun onCalibrationResult(value: Int) {
            // Posted to the main-thread handler because showCalibrationResult shows toasts.
            handler.post { showCalibrationResult(value) }
        }

        /**
         * 0x08 shows the success text, while 0x09 and 0xFF show the failure text; either way mode
         * chooses the installation or the reverse wording. Other values show nothing but are still
         * posted.
         */
        private fun showCalibrationResult(value: Int) {
            if (value == 0x08) {
                if (mode == installationMode) {
                    ToastUtils.toast(ElnetroApp.appContext, R.string.installation_calibration_success)
                } else {
                    ToastUtils.toast(ElnetroApp.appContext, R.string.reverse_calibration_success)
                }
            } else if (value == 0x09 || value == 0xFF) {
                if (mode == installationMode) {
                    ToastUtils.toast(ElnetroApp.appContext, R.string.installation_calibration_failed)
                } else {
                    ToastUtils.toast(ElnetroApp.appContext, R.string.reverse_calibration_failed)
                }
            }
            calibrationResultLive.postValue(value)
        }

        override fun onFallDown() {
            val intent = Intent("com.livallsports.ble.helmet.EVENT_BLE_HELMET_FALLDOWN")
            ElnetroApp.appContext.sendBroadcast(intent)
        }

        override fun onFallDownCancel() {
            val intent = Intent("com.livallsports.ble.helmet.EVENT_BLE_HELMET_FALLDOWN_CANCEL")
            ElnetroApp.appContext.sendBroadcast(intent)
        }

        /**
         * The value is stored in PikaLiteBleManager, where startLinkLossAlarm reads it back, so a
         * lost link raises an alarm only after the device has enabled this.
         */
        override fun onTriggerLossChange(isEnable: Boolean) {
            DebugLog.debug("[PIKA] onTriggerLossChange enable=" + isEnable + " " + LogContext.summary() + " " + LogContext.details())
            PikaLiteBleManager.get(ElnetroApp.appContext).setTriggerLoss(isEnable)
            lossTriggerLive.postValue(isEnable)
        }

        override fun onIdleChanged(enabled: Boolean) {
        }

        //检测更新国家码信息
        fun handleCountryInfo(data: PikaLiteData) {
            CoroutineScope(Dispatchers.Default).launch {
                val d = PikaLiteManager.getInstance().getDevice()
                if (null == d) return@launch
                val areaIndex = data.areaIndex
                val item = PikaUtils.getCountryItemByIndex(ElnetroApp.appContext, areaIndex)
                if (null == item) return@launch

                d.isAllowCruise = "1" == item.getCruise() //巡航权限
            }
        }
    }

    /**
     * For each button a value of 2 sends the UP event and any other value sends the DOWN event. On
     * release the left and right buttons also send a helmet mode command.
     */
    open inner class RockerListener : FrameParser() {
        /**
         * Only changes the flag while it is false. Once it is true, later calls do nothing until
         * onPairInfo with result 0 clears it, so this never posts false after a brake.
         */
        override fun setConnected(connected: Boolean) {
            val data = device
            if (null == data) return
            if (data.brakeActivation) return
            data.brakeActivation = connected
            brakeLive.postValue(connected)
        }

        override fun onAction05(value: Int) {
            var action: String? = "com.livallsports.ble.rocker.EVENT_BLE_DOWN_DOWN"
            if (2 == value) {
                action = "com.livallsports.ble.rocker.EVENT_BLE_DOWN_UP"
            }
            BleClient.getInstance().broadcastEvent(ElnetroApp.appContext, action)
        }

        override fun onAction06(value: Int) {
            var action: String? = "com.livallsports.ble.rocker.EVENT_BLE_HOME_DOWN"
            if (value == 2) {
                action = "com.livallsports.ble.rocker.EVENT_BLE_HOME_UP"
            }
            BleClient.getInstance().broadcastEvent(ElnetroApp.appContext, action)
        }

        override fun onAction07(value: Int) {
            var action: String? = "com.livallsports.ble.rocker.EVENT_BLE_LEFT_DOWN"
            if (2 == value) {
                // The mode command is sent before the UP event is broadcast.
                BleClient.getInstance().sendHelmetModeCommand(1)
                action = "com.livallsports.ble.rocker.EVENT_BLE_LEFT_UP"
            }
            BleClient.getInstance().broadcastEvent(ElnetroApp.appContext, action)
        }

        override fun onAction08(value: Int) {
            var action: String? = "com.livallsports.ble.rocker.EVENT_BLE_RIGHT_DOWN"
            if (2 == value) {
                BleClient.getInstance().sendHelmetModeCommand(2)
                action = "com.livallsports.ble.rocker.EVENT_BLE_RIGHT_UP"
            }
            BleClient.getInstance().broadcastEvent(ElnetroApp.appContext, action)
        }

        /**
         * Besides the press or release event, it also broadcasts a voice assistant trigger
         * carrying the raw value, on press and on release alike.
         */
        override fun onAlert(value: Int) {
            var action: String? = "com.livallsports.ble.rocker.EVENT_BLE_CALL_DOWN"
            if (2 == value) {
                action = "com.livallsports.ble.rocker.EVENT_BLE_CALL_UP"
            }
            BleClient.getInstance().broadcastEvent(ElnetroApp.appContext, action)
            //触发语音助手
            val intent = Intent("com.melvivan.action.VOICE_ASSISTANT_TRIGGER")
            intent.putExtra("extra_trigger_type", value)
            ElnetroApp.appContext.sendBroadcast(intent)
        }

        override fun onAction09(value: Int) {
            var action: String? = "com.livallsports.ble.rocker.EVENT_BLE_UP_DOWN"
            if (2 == value) {
                action = "com.livallsports.ble.rocker.EVENT_BLE_UP_UP"
            }
            BleClient.getInstance().broadcastEvent(ElnetroApp.appContext, action)
        }

        override fun onAction02(value: Int) {
        }

        override fun onStatusInfo(info: String) {
            BleUtils.recordLogTest(ElnetroApp.appContext, "onReceiveRockInfo()  $info")
            Log.d("闪控", "onReceiveRockInfo()  " + info)
            // Only the first status message builds a jet device; later ones return early in
            // parseJetInfo.
            parseJetInfo(info)
        }

        override fun onVersionInfo(info: String) {
            BleUtils.recordLogTest(ElnetroApp.appContext, "onReceiveRockBattery()  $info")
            Log.d("闪控", "onReceiveRockBattery()  " + info)
            // Passed to handleBatteryMsg, so the info must end in two hex characters.
            handleBatteryMsg(info)
        }

        override fun onUnhandled() {
            BleUtils.recordLogTest(ElnetroApp.appContext, "onReceiveRockAction()")
            // Either reads the jet battery, at most once a minute, or requests rock info when the
            // devices are missing.
            checkJetAndReadBattery()
        }
    }

    /**
     * Runs on the executor thread started by publishDeviceBean.
     */
    fun logAddDevice(deviceBean: DeviceBean?) {
        val index = DatabaseManager.getInstance().insertDevice(deviceBean)
        Logger3.log("添加设备 i===" + index)
    }

    /**
     * The order matters: the saved device is cleared first, then the link is unbound, then the
     * removal is logged and the listeners, TTS and singleton are released. After this, getInstance
     * builds a new manager whose init registers listeners again.
     */
    fun release() {
        clearSavedDevice()
        resetConnection()
        notifyDeviceRemoved()
        releaseResources()
        releaseJetDevice()
    }

    /**
     * The database delete gets a bean with only the type "9" and the user id set, and runs on the
     * executor.
     */
    fun notifyDeviceRemoved() {
        connecting = false
        val deviceBean = DeviceBean()
        deviceBean.setType("9")
        deviceBean.setUserId("00000")
        AppExecutors.getInstance().getExecutor().execute(
            Runnable { logDelDevice(deviceBean) })
    }

    /**
     * Unbinds every connection of type 9 in BleClient, then marks the device disconnected and
     * releases the run-info logger.
     */
    fun resetConnection() {
        BleClient.getInstance().unbindByType(9)
        connecting = false
        device?.isConn = false
        PikaLogController.getInstance().release()
    }

    /**
     * Shuts TTS down under the list lock, so an engine still starting sees tts as null and speaks
     * nothing. Clearing sInstance makes the next getInstance create a new manager; references to
     * this one stay usable but receive no more events.
     */
    fun releaseResources() {
        device = null
        if (this.decoder != null) {
            PikaLiteBleManager.get(ElnetroApp.appContext).removeListener(this.decoder!!)
        }
        if (this.rockerListener != null) {
            PikaLiteBleManager.get(ElnetroApp.appContext).removeListener(this.rockerListener!!)
        }
        PikaLiteBleManager.get(ElnetroApp.appContext).setCallbacks(null)
        PikaLiteBleManager.get(ElnetroApp.appContext).release()
        synchronized(pendingTtsMessages) {
            tts?.shutdown()
            tts = null
            ttsReady = false
            pendingTtsMessages.clear()
        }

        sInstance = null
        connecting = false
    }

    /**
     * A no-op when no jet device exists; otherwise clears it and the type 2 cache, then announces
     * the update.
     */
    fun releaseJetDevice() {
        if (HelmetVirtualDeviceManager.getInstance().getJetDevice() == null) {
            return
        }
        HelmetVirtualDeviceManager.getInstance().setJetDevice(null)
        DeviceManager.getInstance().clearCache(2)
        DeviceManager.getInstance().sendUpdateEvent()
    }

    fun setDevice(deviceBean: PikaLiteData) {
        device = deviceBean
    }

    /**
     * Only changes which calibration texts showCalibrationResult uses.
     */
    fun setMode(mode: Int) {
        this.mode = mode
    }

    /**
     * Raises the alarm only when the device has enabled the loss trigger and is no longer
     * connected. In the foreground it opens the loss activity; FLAG_ACTIVITY_NEW_TASK is required
     * because the app context is not an Activity. In the background it starts LossAlarmService.
     */
    fun startLinkLossAlarm() {
        val triggerLoss = PikaLiteBleManager.get(ElnetroApp.appContext).isTriggerLoss()
        val connected = isDeviceConnected()
        val appForeground = ActivityStack.getInstance().isAppInForeground()
        DebugLog.error("[PIKA] startLinkLossAlarm triggerLoss=" + triggerLoss + " connected=" + connected + " appForeground=" + appForeground + " " + LogContext.summary() + " " + LogContext.details())
        if (triggerLoss && !connected) {
            if (appForeground) {
                val intent = Intent(
                    ElnetroApp.appContext,
                    HelmetLossActivity::class.java
                )
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("isPika2", true)
                intent.putExtra("loss_source", "pika_link_loss_foreground")
                ElnetroApp.appContext.startActivity(intent)
            } else {
                LossAlarmService.start(
                    ElnetroApp.appContext,
                    true,
                    "pika_link_loss_background"
                )
            }
        }
    }

    /**
     * Called from onConnected; it finishes the loss activity and then stops the service, using the
     * background variant when the app is in the background.
     */
    fun closeLinkLossAlarm() {
        DebugLog.debug("[PIKA] closeLinkLossAlarm appBackground=" + ElnetroApp.isAppBackground + " " + LogContext.summary())
        ActivityStack.getInstance().finishActivity(HelmetLossActivity::class.java.getName())
        if (ElnetroApp.isAppBackground) {
            LossAlarmService.stopFromBackground(ElnetroApp.appContext)
        } else {
            LossAlarmService.stop(ElnetroApp.appContext)
        }
    }

    fun logDelDevice(deviceBean: DeviceBean?) {
        Logger3.log("delDevice---->" + DatabaseManager.getInstance().deleteDeviceById(deviceBean))
    }

    /**
     * Only switches PikaLiteBleManager to the short poll interval; initDecoderOnConnect schedules
     * it 1000 ms after choosing the long one.
     */
    fun stopPikaService() {
        PikaLiteBleManager.get(ElnetroApp.appContext).setPollIntervalShort()
    }

    /**
     * Each retry lowers the count by one before checking again.
     */
    fun retrySnLoad(manager: PikaLiteManager, count: Int, success: (String) -> Unit, fail: Function0<Unit>) {
        manager.loadSnWithRetry(count - 1, success, fail)
    }

    /**
     * With count 6, the SN is checked at 0, 1, 2, 3, 4, 5 and 6 s; the check at 6 s with count 0
     * calls fail. A value set by onSnReceived in the meantime ends the polling at the next check.
     */
    fun loadSnWithRetry(count: Int, success: (String) -> Unit, fail: Function0<Unit>) {
        val sn = device?.sn?.trim()?.toString()
        if (sn != null && !sn.isBlank()) {
            success(sn)
            return
        }

        if (count <= 0) {
            fail.invoke()
            return
        }
        handler.postDelayed({ retrySnLoad(this, count, success, fail) }, 1000L)
    }

    /** The shared manager for the callers that reach it through a provider. */
    object instanceProvider {
        fun obtain(): PikaLiteManager = PikaLiteManager.getInstance()

        fun getInstance(): PikaLiteManager = PikaLiteManager.getInstance()

        val instance: PikaLiteManager
            /**
             * The JvmName gives Java callers instance() without clashing with getInstance().
             */
            @JvmName("instance") get() = PikaLiteManager.getInstance()
    }

    companion object {
        /**
         * Volatile lets the unlocked read in getInstance see a fully built instance or null, never
         * a half-built one.
         */
        @Volatile
        private var sInstance: PikaLiteManager? = null

        /** The shared manager, as the Kotlin callers read it. */
        val instance: PikaLiteManager
            /**
             * The JvmName keeps this getter apart from getInstance() for Java callers.
             */
            @JvmName("instanceValue") get() = getInstance()

        fun obtain(): PikaLiteManager = getInstance()

        @JvmStatic
        fun getInstance(): PikaLiteManager {
            val current = sInstance
            // The fast path skips the lock once an instance exists.
            if (current != null) return current
            synchronized(PikaLiteManager::class) {
                // Checked again under the lock, so two threads racing past the fast path still
                // create only one manager.
                return sInstance ?: PikaLiteManager().also { sInstance = it }
            }
        }
    }
}
