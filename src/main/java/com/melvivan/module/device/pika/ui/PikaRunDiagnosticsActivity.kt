/*
 * Runs a timed diagnostics session for a scooter and shows per-board results. At startup it
 * observes the manager's state and log streams, sends the start command, and schedules showResults
 * five seconds later. State responses of the diagnostics type are parsed into the results map
 * keyed 0 to 2, and showResults hands that map to the adapter while swapping the progress views
 * for the list. Log emissions are joined into a text view. Quitting sends a stop command and
 * finishes, and onDestroy cancels the pending timer and clears the manager's logs.
 */
package com.melvivan.module.device.pika.ui

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.elnetro.ble.DeviceTypeEnum
import com.melvivan.R
import com.melvivan.databinding.ActivityPikaRunDiagnosticsBinding
import com.melvivan.module.base.BaseViewBindingActivity
import com.melvivan.module.device.pika.PikaManager
import com.melvivan.module.device.pika.adapter.PikaRunDiagnosticsAdapter

class PikaRunDiagnosticsActivity : BaseViewBindingActivity<ActivityPikaRunDiagnosticsBinding>() {

    companion object {
        /**
         * Stores the device type under the "deviceType" extra, which initView reads back; the enum
         * goes through the Serializable overload of putExtra.
         */
        fun start(context: Context, dte: DeviceTypeEnum) {
            val intent = Intent(context, PikaRunDiagnosticsActivity::class.java)
            intent.putExtra("deviceType", dte)
            context.startActivity(intent)
        }
    }

    private val adapter = PikaRunDiagnosticsAdapter()
    /**
     * Maps a row index to a parsed result byte: 0 is the controller board, 1 the driver board and
     * 2 the battery, matching the label order from getTestItems.
     */
    private val results = HashMap<Int, Int>()
    /**
     * Uses the main looper so the delayed showResults touches views on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * This default stays in place when the intent carries no device type.
     */
    private var deviceType = DeviceTypeEnum.PIKA_BOOST

    override fun getPageName0(): String? {
        return "pika_run_diagnostics_page"
    }

    override fun isSetupToolbar(): Boolean {
        return true
    }

    override fun inflateBinding(inflater: LayoutInflater) =
        ActivityPikaRunDiagnosticsBinding.inflate(inflater)

    override fun initData() {
        super.initData()
        // The list is shown after a fixed 5000 ms with whatever results have arrived, and a result
        // not yet parsed is simply absent from the map.
        handler.postDelayed({ showResults() }, 5000) // 5秒后执行显示结果
        // observe(this) ties both subscriptions to this activity's lifecycle, so they stop when it
        // is destroyed.
        PikaManager.getInstance().stateLiveDataValue.observe(this) { s: PikaManager.PikaScooterStateData ->
            handleRunDiagnosticsResponse(
                s
            )
        }
        PikaManager.getInstance().logLiveData.observe(this) { logs: List<String> ->
            showLogs(
                logs
            )
        }
        //开启自检
        PikaManager.getInstance().sendCommand("AC5101", true)
    }

    private fun showLogs(list: List<String>?) {
        var logStr = ""
        // Entries are joined with no separator, so ["a", "b"] shows as "ab", and each new emission
        // replaces the whole text.
        for (logItem in list!!) {
            logStr += logItem
        }
        viewBinding.tvBatteryInfo.text = logStr
    }

    private fun handleRunDiagnosticsResponse(data: PikaManager.PikaScooterStateData) {
        // Other state types are ignored, and a null or empty value returns early.
        if (data.state == PikaManager.PikaScooterStateData.ScooterState.RESP_RUN_DIAGNOSTICS) {
            val value = data.value
            if (TextUtils.isEmpty(value)) {
                return
            }
            try {
                // Each result is a two-digit hex byte
                val controllerBoard = value?.substring(0, 2)?.toInt(16)
                val driverBoard = value?.substring(2, 4)?.toInt(16)
                val battery = value?.substring(4, 6)?.toInt(16)
                // A shorter or non-hex value throws during parsing before any assignment, so the
                // catch prints the trace and leaves the map unchanged.
                results[0] = controllerBoard!!
                results[1] = driverBoard!!
                results[2] = battery!!
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun initView() {
        super.initView()
        // Returns null when the extra is absent, which keeps the PIKA_BOOST default.
        val deviceTypeObj = intent.getSerializableExtra("deviceType")
        deviceTypeObj?.let {
            deviceType = it as DeviceTypeEnum
        }
        if (deviceType == DeviceTypeEnum.PIKA_BOOST) {
            viewBinding.scrollView.visibility = View.VISIBLE
        } else {
            viewBinding.scrollView.visibility = View.GONE
        }
        setToolbarTitle(getString(R.string.run_diagnostics))
        setToolbarBackIcon(R.drawable.left_back_icon)
        viewBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        viewBinding.recyclerView.adapter = adapter
        val list = getTestItems()
        adapter.setLabels(list)
        viewBinding.tvQuit.setOnClickListener {
            stopDiagnostics()
        }
    }

    /**
     * Both branches add the same three labels in the same order, so row indexes line up with
     * results keys 0, 1 and 2.
     */
    private fun getTestItems(): ArrayList<String> {
        val list: ArrayList<String> = ArrayList<String>()
        if (deviceType == DeviceTypeEnum.PIKA_BOOST) {
            list.add(getString(R.string.controller_board_testing))
            list.add(getString(R.string.driver_board_testing))
            list.add(getString(R.string.battery_testing))
        } else {
            list.add(getString(R.string.controller_board_testing))
            list.add(getString(R.string.driver_board_testing))
            list.add(getString(R.string.battery_testing))
        }
        return list
    }

    private fun stopDiagnostics() {
        //停止检测退出
        PikaManager.getInstance().sendCommand("AC5100", true)
        finish()
    }

    private fun showResults() {
        viewBinding.recyclerView.visibility = View.VISIBLE
        viewBinding.progressBar.visibility = View.GONE
        viewBinding.tvPb.visibility = View.GONE
        viewBinding.tvQuit.visibility = View.GONE

        adapter.setResults(results)
        viewBinding.scrollView.visibility = View.VISIBLE
    }

    override fun onDestroy() {
        super.onDestroy()
        // The null token removes every pending callback, so showResults cannot run after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null)
        PikaManager.getInstance().clearLogs()
    }
}
