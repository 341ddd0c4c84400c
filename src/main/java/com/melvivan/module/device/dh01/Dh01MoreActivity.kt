/*
 * The DH01 device's "更多" screen, with two entries. One opens FenceActivity. The other opens the
 * Jieli OTA screen for DeviceTypeEnum.DH01LH.
 */
package com.melvivan.module.device.dh01

import android.content.Intent
import android.view.LayoutInflater
import com.elnetro.ble.DeviceTypeEnum
import com.melvivan.R
import com.melvivan.databinding.ActivityDh01MoreBinding
import com.melvivan.module.base.BaseViewBindingActivity
import com.melvivan.module.device.dh01.fence.FenceActivity
import com.melvivan.module.device.ota.jieliota.JieliOtaActivity

class Dh01MoreActivity : BaseViewBindingActivity<ActivityDh01MoreBinding>() {
    /**
     * Supplies the binding that the base class exposes as viewBinding, which initView then uses.
     */
    override fun inflateBinding(inflater: LayoutInflater): ActivityDh01MoreBinding {
        return ActivityDh01MoreBinding.inflate(inflater)
    }

    override fun isSetupToolbar(): Boolean {
        return true
    }

    override fun getPageName0(): String {
        return "dh01_more_settings_page"
    }

    override fun initView() {
        // The base setup runs first, before the toolbar title, back icon and click listeners are
        // set.
        super.initView()
        setToolbarTitle("更多")
        setToolbarBackIcon(R.drawable.left_back_icon)
        viewBinding.dh01Map.setOnClickListener {
            startActivity(Intent(this, FenceActivity::class.java))
        }
        viewBinding.dh01Ota.setOnClickListener {
            // The device type is passed to launch along with this activity as the context.
            JieliOtaActivity.launch(this, DeviceTypeEnum.DH01LH)
        }
    }
}
