/*
 * Runs a full-screen ride dashboard for a connected device: parsed BLE packets arrive through a
 * listener, are smoothed and drawn as speed, power, slope, mode, faults, trip distance and
 * battery. Speed comes from the GPS tracker when it reports GPS use, otherwise from the packet,
 * and a throttled toast explains the fallback. While resumed, three handler loops poll the device
 * and re-check the speed source; onPause cancels them, unhooks the listener and stops GPS, and
 * onResume restarts all of it. A hidden tap gesture reveals a CSV recording panel whose content is
 * exported through the system document picker.
 */
package com.melvivan.module.device.pikalite.ui.dashboard

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import com.melvivan.R
import com.melvivan.application.ElnetroApp
import com.melvivan.databinding.ActivityPikaDashboardBinding
import com.melvivan.module.base.BaseViewBindingActivity
import com.melvivan.module.device.pika.utils.PikaUtils
import com.melvivan.module.device.pikalite.manager.PikaLiteManager
import unnamed.PikaLiteBleManager
import unnamed.CsvRecorder
import unnamed.PikaDashboardData
import unnamed.PikaDashboardParser
import unnamed.PikaLiteEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class PikaDashboardActivity : BaseViewBindingActivity<ActivityPikaDashboardBinding>() {
    private val handler = Handler(Looper.getMainLooper())
    private var resumed = false
    /**
     * Smoothed display values; the matching Initialized flags make the first sample pass through
     * unfiltered.
     */
    private var smoothedSpeed = 0f
    private var smoothedPower = 0f
    private var speedInitialized = false
    private var powerInitialized = false
    /**
     * Last packet received, kept so GPS callbacks can redraw speed between packets; null after
     * resetDisplay, which makes refreshDigits do nothing.
     */
    private var latestState: PikaDashboardData? = null
    /**
     * Starts at -1, which no mode key matches, so the first setMode call always draws its images.
     */
    private var currentMode = -1
    /**
     * Elapsed-realtime of the last fallback toast; 0 means none is pending throttling, so the next
     * fallback shows at once.
     */
    private var fallbackToastTime = 0L
    /**
     * Holds whether the previous check used GPS, so a switch back to device speed can trigger a
     * redraw.
     */
    private var speedFallback = false
    private var unlockTapCount = 0
    private var unlockTapWindowStart = 0L
    private var unlocked = false
    /**
     * CSV snapshot taken when the picker is launched, consumed once by the result callback.
     */
    private var pendingCsv: String? = null
    private var permissionRequested = false

    private val createDocumentLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val uri = result.data?.data
        // Cleared before writing so a cancelled or failed export does not leave stale content for
        // the next one.
        val csv = pendingCsv
        pendingCsv = null
        if (uri != null && !csv.isNullOrEmpty()) {
            try {
                // use closes the writer even if write throws; a null stream leaves it null and
                // nothing is written.
                contentResolver.openOutputStream(uri)?.bufferedWriter(Charsets.UTF_8).use { it?.write(csv) }
            } catch (error: Throwable) {
                Log.e("PikaDashboard", "export csv failed", error)
            }
        }
    }

    /**
     * Either fine or coarse location counts as granted.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { result ->
        val granted = result[android.Manifest.permission.ACCESS_FINE_LOCATION] == true ||
            result[android.Manifest.permission.ACCESS_COARSE_LOCATION] == true
        // Stored before the resumed check so the permission state is kept even if the result
        // arrives while paused.
        PikaDashboardGpsSpeedTracker.locationPermitted = granted
        if (!resumed) return@registerForActivityResult
        if (granted) {
            PikaDashboardGpsSpeedTracker.start(this)
        } else {
            showFallbackToast()
            refreshDigits()
        }
    }

    /**
     * The parser may call back off the main thread, so each packet is handed to the UI thread
     * before touching views.
     */
    private val dashboardListener = object : PikaDashboardParser() {
        override fun onDashboardData(data: PikaDashboardData) {
            runOnUiThread { applyState(data) }
        }
    }

    /**
     * Sends a firmware query every second; the loop ends by itself once resumed is false, and
     * onPause also removes it.
     */
    private val fastPollTask = object : Runnable {
        override fun run() {
            if (!resumed) return
            PikaLiteEncoder.commands.sendFirmwareQuery()
            handler.postDelayed(this, 1_000L)
        }
    }

    /**
     * Heartbeat loop on a 5-second period, stopped the same way as fastPollTask.
     */
    private val slowPollTask = object : Runnable {
        override fun run() {
            if (!resumed) return
            PikaLiteEncoder.commands.sendHeartbeat()
            handler.postDelayed(this, 5_000L)
        }
    }

    /**
     * Once a second, rechecks the speed source. When GPS is not in use it offers the fallback
     * toast and, if the previous tick was on GPS, redraws the digits so they switch to device
     * speed.
     */
    private val speedTickTask = object : Runnable {
        override fun run() {
            if (!resumed) return
            val usingGps = PikaDashboardGpsSpeedTracker.isUsingGps
            if (usingGps) fallbackToastTime = 0L else {
                showFallbackToast()
                if (speedFallback) refreshDigits()
            }
            speedFallback = usingGps
            handler.postDelayed(this, 1_000L)
        }
    }

    override fun beforeInit() {
        window.navigationBarColor = Color.BLACK
        // Keeps the screen on while the dashboard exists; onDestroy clears the flag.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun getPageName0(): String = "pika_dashboard_page"

    override fun initData() {
        observeBattery()
    }

    override fun initView(savedInstanceState: Bundle?) {
        setToolbarBackIcon(R.drawable.left_back_icon)
        setToolbarTitle(R.string.pika_dashboard)
        viewBinding.digitSpeedTens.setDigit(0)
        viewBinding.digitSpeedOnes.setDigit(0)
        showSpeedText(0f)
        setMode(1)
        // Rescales whenever the root is laid out again, for example on rotation or a window
        // resize; the post covers the first layout pass.
        viewBinding.dashRoot.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> scaleLayout() }
        viewBinding.dashRoot.post(::scaleLayout)
        setupControls()
        val device = PikaLiteManager.getInstance().getDevice()
        updateBattery(device?.battery ?: 0)
    }

    override fun isLeftSwipeEnabled(): Boolean = false

    override fun isSetupToolbar(): Boolean = true

    override fun inflateBinding(inflater: LayoutInflater): ActivityPikaDashboardBinding {
        return ActivityPikaDashboardBinding.inflate(inflater)
    }

    /**
     * Starts with the log panel hidden and locked; the record switch starts or stops CsvRecorder
     * and the export button follows whether any CSV exists.
     */
    private fun setupControls() {
        viewBinding.llLogPanel.visibility = View.GONE
        viewBinding.swRecordLog.isChecked = false
        unlocked = false
        unlockTapCount = 0
        unlockTapWindowStart = 0L

        viewBinding.swRecordLog.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) CsvRecorder.start() else CsvRecorder.stop()
            updateExportButton()
        }
        viewBinding.btnExportLog.setOnClickListener { exportCsv() }
        viewBinding.tvModeName.setOnClickListener { countUnlockTap() }
        updateExportButton()
    }

    // Ten taps on the mode name within 10 s reveal the log panel.
    private fun countUnlockTap() {
        // Once unlocked, taps are ignored until resetExport or setupControls locks the panel
        // again.
        if (unlocked) return
        val now = SystemClock.elapsedRealtime()
        if (unlockTapCount <= 0) {
            unlockTapCount = 1
            unlockTapWindowStart = now
            return
        }
        // A tap more than 10 s after the first one restarts counting. Example: nine quick taps, a
        // pause of 11 s, then a tap leaves the count at 1, not 10.
        if (now - unlockTapWindowStart > 10_000L) {
            unlockTapCount = 1
            unlockTapWindowStart = now
            return
        }
        unlockTapCount++
        if (unlockTapCount >= 10) {
            unlocked = true
            viewBinding.llLogPanel.visibility = View.VISIBLE
            updateExportButton()
        }
    }

    private fun updateExportButton() {
        viewBinding.btnExportLog.isEnabled = CsvRecorder.csv.isNotEmpty()
    }

    private fun exportCsv() {
        val csv = CsvRecorder.csv
        if (csv.isEmpty()) return
        // A 14-digit local timestamp becomes the suggested file name.
        val timestamp = SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(Date())
        pendingCsv = csv
        val intent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "text/csv"
            putExtra(Intent.EXTRA_TITLE, "$timestamp.csv")
        }
        createDocumentLauncher.launch(intent)
    }

    override fun onPause() {
        resumed = false
        // Reset so the first speed tick after resuming does not force a redraw.
        speedFallback = false
        handler.removeCallbacks(fastPollTask)
        handler.removeCallbacks(slowPollTask)
        handler.removeCallbacks(speedTickTask)
        // Unhooked while paused, so packets arriving in the background are not drawn.
        PikaLiteBleManager.get(ElnetroApp.app).removeListener(dashboardListener)
        // The callback is cleared before stopping so a late GPS update cannot redraw a paused
        // screen.
        PikaDashboardGpsSpeedTracker.speedCallback = null
        PikaDashboardGpsSpeedTracker.stop()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        PikaLiteBleManager.get(ElnetroApp.app).addListener(dashboardListener)
        // Sends an immediate query and heartbeat; the loops then repeat them after their first
        // delay.
        PikaLiteEncoder.commands.sendFirmwareQuery()
        PikaLiteEncoder.commands.sendHeartbeat()
        // Removing before posting keeps a single chain per task, even if onResume runs twice
        // without onPause.
        handler.removeCallbacks(fastPollTask)
        handler.removeCallbacks(slowPollTask)
        handler.removeCallbacks(speedTickTask)
        handler.postDelayed(fastPollTask, 1_000L)
        handler.postDelayed(slowPollTask, 5_000L)
        handler.postDelayed(speedTickTask, 1_000L)
        // Every GPS update redraws speed; while GPS is in use it also resets the toast throttle
        // and records that GPS is the source.
        PikaDashboardGpsSpeedTracker.speedCallback = {
            if (resumed) {
                if (PikaDashboardGpsSpeedTracker.isUsingGps) {
                    fallbackToastTime = 0L
                    speedFallback = true
                }
                refreshDigits()
            }
        }
        requestLocationPermission()
    }

    override fun onDestroy() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        resetExport()
        // A null token removes every pending runnable and message on this handler.
        handler.removeCallbacksAndMessages(null)
        PikaDashboardGpsSpeedTracker.speedCallback = null
        PikaDashboardGpsSpeedTracker.stop()
        super.onDestroy()
    }

    private fun requestLocationPermission() {
        val granted = PikaDashboardGpsSpeedTracker.checkLocationPermission(this)
        PikaDashboardGpsSpeedTracker.locationPermitted = granted
        if (granted) {
            PikaDashboardGpsSpeedTracker.start(this)
        } else if (!permissionRequested) {
            permissionRequested = true
            permissionLauncher.launch(
                arrayOf(
                    android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION,
                )
            )
        }
    }

    private fun observeBattery() {
        // Despite its name, watches the connection state: -1 and -2 blank the dashboard, 0
        // re-sends the query and heartbeat while resumed, and any other value is ignored.
        PikaLiteManager.getInstance().getConnectStateLive().observe(this) { state: Int? ->
            when (state) {
                -1, -2 -> resetDisplay()
                0 -> if (resumed) {
                    PikaLiteEncoder.commands.sendFirmwareQuery()
                    PikaLiteEncoder.commands.sendHeartbeat()
                }
            }
        }
    }

    // Scales the dashboard (designed 360 dp wide) to fit the available area.
    private fun scaleLayout() {
        val host = viewBinding.dashScaleHost
        val root = viewBinding.dashRoot
        val availableWidth = root.width
        val availableHeight = root.height
        val hostWidth = host.width
        val hostHeight = host.height
        // Views not measured yet report 0 size; scaling then waits for the next layout change.
        if (availableWidth <= 0 || availableHeight <= 0 || hostWidth <= 0 || hostHeight <= 0) return

        val designWidth = dpToPx(360f)
        if (designWidth <= 0f) return

        val horizontalScale = availableWidth / designWidth
        // A height in pixels, not a ratio: root height minus 23 dp above and below.
        val verticalScale = availableHeight - dpToPx(23f) * 2f
        val verticalScaleLimit = hostHeight.toFloat()
        // Scales by width if the host still fits the remaining height, otherwise fits by height.
        // Example at density 1: root 720x600 and host height 400 give width scale 2, but 400x2 =
        // 800 exceeds 554, so scale = 554 / 400 = 1.385.
        val scale = if (verticalScaleLimit * horizontalScale <= verticalScale) horizontalScale else verticalScale / verticalScaleLimit

        if (scale > 0f) {
            // Centre pivot so scaling keeps the host centred.
            host.pivotX = hostWidth / 2f
            host.pivotY = hostHeight.toFloat() / 2f
            host.scaleX = scale
            host.scaleY = scale
        }
    }

    /**
     * Clears the stored packet and both filters so the next packet is shown unsmoothed, then draws
     * the standby state with zero values and an empty battery.
     */
    fun resetDisplay() {
        latestState = null
        smoothedSpeed = 0f
        smoothedPower = 0f
        speedInitialized = false
        powerInitialized = false
        speedFallback = false
        setSpeedDigits(0f)
        setMode(0)
        viewBinding.tvAssistGear.visibility = View.GONE
        viewBinding.tvSlope.text = String.format(Locale.US, "%.1f\u00b0", 0f)
        viewBinding.tvPower.text = String.format(
            Locale.US,
            "%dW",
            0,
        )
        updateBattery(0)
    }

    /**
     * Drops any recorded CSV and locks the panel again, requiring the ten-tap gesture once more.
     */
    fun resetExport() {
        CsvRecorder.reset()
        viewBinding.llLogPanel.visibility = View.GONE
        viewBinding.swRecordLog.isChecked = false
        viewBinding.btnExportLog.isEnabled = false
        unlocked = false
        unlockTapCount = 0
        unlockTapWindowStart = 0L
    }

    private fun applyState(data: PikaDashboardData) {
        // Stored first so refreshDigits can redraw from this packet while waiting for the next
        // one.
        latestState = data
        setMode(data.rideMode)
        updateCadence(data.rideMode, data.assistLevel)
        val rawSpeed = pickSpeed(data)
        val rawPower = data.power
        // Both values go through their own moving average; slope and trip distance are drawn as
        // received.
        val speed = smoothSpeed(rawSpeed)
        val power = smoothPower(rawPower)
        setSpeedDigits(speed)
        viewBinding.tvSlope.text = String.format(
            Locale.US,
            "%.1f\u00b0",
            data.slope,
        )
        viewBinding.tvPower.text = String.format(
            Locale.US,
            "%dW",
            power.roundToInt(),
        )
        updateSensors(data)
        showSpeedText(data.tripDistance)
        val device = PikaLiteManager.getInstance().getDevice()
        updateBattery(device?.battery ?: 0)
        // Same source check as speedTickTask, run on every packet as well.
        if (PikaDashboardGpsSpeedTracker.isUsingGps) fallbackToastTime = 0L else showFallbackToast()
        speedFallback = PikaDashboardGpsSpeedTracker.isUsingGps
    }

    fun refreshDigits() {
        val data = latestState ?: return
        // Also feeds the speed filter, so each GPS callback counts as one more sample.
        setSpeedDigits(smoothSpeed(pickSpeed(data)))
    }

    fun pickSpeed(data: PikaDashboardData): Float {
        return if (PikaDashboardGpsSpeedTracker.isUsingGps) {
            // Negative readings from either source are shown as 0.
            max(0f, PikaDashboardGpsSpeedTracker.speedKmh)
        } else {
            max(0f, data.speed)
        }
    }

    // Shown at most once a minute while speed falls back to the device value.
    private fun showFallbackToast() {
        if (!resumed) return
        val gps = PikaDashboardGpsSpeedTracker.isUsingGps
        if (gps) return
        val now = SystemClock.elapsedRealtime()
        // Throttles to one toast per 60 s; the text says whether location permission is missing or
        // the GPS signal is weak.
        if (fallbackToastTime > 0L && now - fallbackToastTime < 60_000L) {
            return
        }
        fallbackToastTime = now
        val msg = if (!PikaDashboardGpsSpeedTracker.locationPermitted) {
            R.string.pika_dash_speed_fallback_no_permission
        } else {
            R.string.pika_dash_speed_fallback_weak_gps
        }
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Exponential moving average weighting the new sample 0.3. Example: smoothed 20, new 30 gives
     * 30x0.3 + 20x0.7 = 23.
     */
    private fun smoothSpeed(newSpeed: Float): Float {
        if (!speedInitialized) {
            smoothedSpeed = newSpeed
            speedInitialized = true
            return newSpeed
        }
        smoothedSpeed = newSpeed * 0.3f + smoothedSpeed * 0.7f
        return smoothedSpeed
    }

    /**
     * Same 0.3 / 0.7 average as smoothSpeed, kept in its own state.
     */
    private fun smoothPower(newPower: Float): Float {
        if (!powerInitialized) {
            smoothedPower = newPower
            powerInitialized = true
            return newPower
        }
        smoothedPower = newPower * 0.3f + smoothedPower * 0.7f
        return smoothedPower
    }

    fun setMode(rideMode: Int) {
        // 1 and 4 both show assist; unknown modes show standby.
        val modeKey = when (rideMode) {
            1, 4 -> 1
            2 -> 2
            5 -> 5
            else -> 0
        }
        // Skips reloading four images when the visible mode has not changed.
        if (modeKey == currentMode) return
        currentMode = modeKey
        when (modeKey) {
            1 -> {
                setSideImages(
                    R.drawable.pika_dash_assist_side_l,
                    R.drawable.pika_dash_assist_side_r,
                    R.drawable.pika_dash_assist_letter,
                    R.drawable.pika_dash_assist_frame,
                )
                viewBinding.tvModeName.setText(R.string.pika_dash_mode_assist)
            }
            2 -> {
                setSideImages(
                    R.drawable.pika_dash_cruise_side_l,
                    R.drawable.pika_dash_cruise_side_r,
                    R.drawable.pika_dash_cruise_letter,
                    R.drawable.pika_dash_cruise_frame,
                )
                viewBinding.tvModeName.setText(R.string.pika_dash_mode_cruise)
            }
            5 -> {
                setSideImages(
                    R.drawable.pika_dash_workout_side_l,
                    R.drawable.pika_dash_workout_side_r,
                    R.drawable.pika_dash_workout_letter,
                    R.drawable.pika_dash_workout_frame,
                )
                viewBinding.tvModeName.setText(R.string.pika_dash_mode_workout)
            }
            else -> {
                setSideImages(
                    R.drawable.pika_dash_standby_side_l,
                    R.drawable.pika_dash_standby_side_r,
                    R.drawable.pika_dash_standby_letter,
                    R.drawable.pika_dash_standby_frame,
                )
                viewBinding.tvModeName.setText(R.string.pika_dash_mode_standby)
            }
        }
    }

    fun updateCadence(rideMode: Int, value: Int) {
        // The assist level is shown only in modes 1 and 4, the same modes setMode draws as assist.
        if (rideMode != 1 && rideMode != 4) {
            viewBinding.tvAssistGear.visibility = View.GONE
            return
        }
        viewBinding.tvAssistGear.visibility = View.VISIBLE
        viewBinding.tvAssistGear.text = value.toString()
    }

    fun updateSensors(data: PikaDashboardData) {
        // With no error flag only the ready label shows; otherwise the fault row replaces it.
        if (!data.hasAnyError) {
            viewBinding.tvReady.visibility = View.VISIBLE
            viewBinding.llFaults.visibility = View.GONE
            return
        }
        viewBinding.tvReady.visibility = View.GONE
        viewBinding.llFaults.visibility = View.VISIBLE
        setVisible(viewBinding.ivFaultMotor, data.hasMotorFault)
        setVisible(viewBinding.ivFaultEcu, data.hasDriverBoardError)
        setVisible(viewBinding.ivFaultTilt, data.isTiltExceeded)
        // The pressure fault icon is always hidden but still takes up its place in the row.
        viewBinding.ivFaultPress.visibility = View.INVISIBLE
        setVisible(viewBinding.ivFaultBus, data.hasBleBoardError)
    }

    fun updateBattery(value: Int) {
        val battery = value.coerceIn(0, 100)
        // Battery icon in steps of 10 %, rounded to the nearest step.
        val icon = when (min(10, (battery + 5) / 10)) {
            1 -> R.drawable.pika_dash_bat_1
            2 -> R.drawable.pika_dash_bat_2
            3 -> R.drawable.pika_dash_bat_3
            4 -> R.drawable.pika_dash_bat_4
            5 -> R.drawable.pika_dash_bat_5
            6 -> R.drawable.pika_dash_bat_6
            7 -> R.drawable.pika_dash_bat_7
            8 -> R.drawable.pika_dash_bat_8
            9 -> R.drawable.pika_dash_bat_9
            10 -> R.drawable.pika_dash_bat_10
            else -> R.drawable.pika_dash_bat_0
        }
        viewBinding.ivBatteryBar.setImageResource(icon)
        // Also draws the battery percentage as segment digits.
        drawCadence(battery)
    }

    private fun setSpeedDigits(speed: Float) {
        // Limited to two digits. Example: 23.6 rounds to 24, giving tens 2 and ones 4; 150 shows
        // as 99.
        val rounded = min(99, speed.roundToInt())
        viewBinding.digitSpeedTens.setDigit(rounded / 10)
        viewBinding.digitSpeedOnes.setDigit(rounded % 10)
    }

    /**
     * Despite its name, draws the trip distance with one decimal. Example: 12.345 becomes 12.3,
     * drawn as 1, 2, a dot and 3.
     */
    fun showSpeedText(distance: Float) {
        val text = String.format(Locale.US, "%.1f", max(0f, distance))
        drawDigits(
            viewBinding.llTripDigits,
            text,
            11f,
            1.4f,
        )
    }

    /**
     * Draws the clamped battery percentage in the battery digit row.
     */
    private fun drawCadence(value: Int) {
        val text = value.coerceIn(0, 100).toString()
        drawDigits(
            viewBinding.llBatteryDigits,
            text,
            10.33f,
            0.69f,
        )
    }

    /**
     * Rebuilds the container's children on every call. Each digit's width is its height divided by
     * 1.1775044; a dot is a white square of 2.75 dp. Every child after the first gets the spacing
     * as its start margin, and characters other than digits and dots are skipped.
     */
    private fun drawDigits(container: LinearLayout, text: String, digitHeightDp: Float, spacingDp: Float) {
        container.removeAllViews()
        val digitWidth = dpToPx(digitHeightDp / 1.1775044f).toInt()
        val digitHeight = dpToPx(digitHeightDp).toInt()
        val spacing = dpToPx(spacingDp).toInt()
        val dotSize = dpToPx(2.75f).toInt()
        for (index in text.indices) {
            val ch = text[index]
            val leftMargin = if (index == 0) 0 else spacing
            if (ch == '.') {
                val dot = View(this).apply {
                    setBackgroundColor(Color.WHITE)
                }
                val lp = LinearLayout.LayoutParams(dotSize, dotSize).apply {
                    marginStart = leftMargin
                }
                container.addView(dot, lp)
                continue
            }
            if (ch !in '0'..'9') continue
            val digit = SevenSegmentDigitView(this).apply {
                setDigit(ch - '0')
            }
            val lp = LinearLayout.LayoutParams(digitWidth, digitHeight).apply {
                marginStart = leftMargin
            }
            container.addView(digit, lp)
        }
    }

    private fun setVisible(view: ImageView, visible: Boolean) {
        // INVISIBLE rather than GONE, so the fault icons keep their slots in the row.
        view.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    private fun setSideImages(left: Int, right: Int, letter: Int, frame: Int) {
        viewBinding.ivSideLeft.setImageResource(left)
        viewBinding.ivSideRight.setImageResource(right)
        viewBinding.ivModeLetter.setImageResource(letter)
        viewBinding.ivModeFrame.setImageResource(frame)
    }

    private fun dpToPx(dp: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            resources.displayMetrics,
        )
    }

    companion object {
        fun start(context: Context) {
            val manager = PikaLiteManager.getInstance()
            // Opens only for a connected device that supports speed limit; otherwise the call does
            // nothing.
            if (!manager.isDeviceConnected || !PikaUtils.isSpeedLimitSupported()) return
            val intent = Intent(context, PikaDashboardActivity::class.java).apply {
                // With these flags an existing dashboard in the task is brought to the front and
                // the activities above it are cleared, instead of stacking a second copy.
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            context.startActivity(intent)
            // The slide transition is applied only when the caller is an Activity.
            if (context is Activity) {
                context.overridePendingTransition(R.anim.right_enter, R.anim.right_exit)
            }
        }
    }
}
