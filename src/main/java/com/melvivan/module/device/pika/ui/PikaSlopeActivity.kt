/*
 * Lets the user pick a slope from 0 to 100 on a seek bar and sends it to the scooter. initData
 * seeds the bar from the manager's cached scooter data, and the change listener mirrors each
 * progress value into a label. The OK button hex-encodes the value, appends it to the command
 * prefix and sends it. It then writes the value back into the cached data so later reads see it,
 * and closes the screen.
 */
package com.melvivan.module.device.pika.ui

import android.view.LayoutInflater
import android.view.View
import android.widget.SeekBar
import com.melvivan.R
import com.melvivan.databinding.ActivityPikaSlopeBinding
import com.melvivan.module.base.BaseViewBindingActivity
import com.melvivan.module.device.pika.PikaManager
import unnamed.SdkUtils

class PikaSlopeActivity : BaseViewBindingActivity<ActivityPikaSlopeBinding>() {

    override fun getPageName0(): String? {
        return "pika_slope_settings_page"
    }

    override fun isSetupToolbar(): Boolean {
        return true
    }

    override fun inflateBinding(inflater: LayoutInflater) =
        ActivityPikaSlopeBinding.inflate(inflater)


    override fun initData() {
        super.initData()
        // Keeps the bar's default position if no scooter data has been received yet.
        PikaManager.getInstance().scooterDataValue?.let { viewBinding.seekBar.progress = it.slope }
    }

    override fun initView() {
        super.initView()
        setToolbarBackIcon(R.drawable.left_back_icon)
        setToolbarTitle(getString(R.string.slope))
        // Caps progress at 100, so the sent slope ranges from 0 to 100.
        viewBinding.seekBar.max = 100
        viewBinding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
                val slope = getString(R.string.slope)
                // Runs for both user drags and programmatic sets, so seeding the bar with 12 in
                // initData also shows 12° in the label.
                viewBinding.tvSlope.text = "$slope:$progress°"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // No action needed
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // No action needed
            }
        })


        viewBinding.tvOk.setOnClickListener { saveSlope(it) }
    }

    private fun saveSlope(view: View) {
        val seekBar = viewBinding.seekBar
        val slope = seekBar.progress
        // Encodes the progress with SdkUtils.toPaddedHex at width 2 before appending it to the
        // command.
        val slopeValue = SdkUtils.toPaddedHex(slope.toLong(), 2)
        PikaManager.getInstance().sendCommand("AC3601" + slopeValue, true)

        // 更新本地数据
        val scooterData = PikaManager.getInstance().scooterDataValue
        // The cached data is updated only when it already exists, while the command has been sent
        // in either case.
        if (scooterData != null) {
            scooterData.slope = slope
        }
        finish()
    }
}
