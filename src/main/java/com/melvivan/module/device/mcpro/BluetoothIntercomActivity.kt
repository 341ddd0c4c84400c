/*
 * Entry screen for the Bluetooth intercom: once the toolbar is set, its two buttons open
 * CreateBluetoothTalkActivity, one with MODE_CREATE and one with MODE_JOIN, and that screen runs
 * the whole pairing flow.
 */
package com.melvivan.module.device.mcpro

import android.view.LayoutInflater
import com.melvivan.R
import com.melvivan.databinding.ActivityBluetoothIntercomBinding
import com.melvivan.module.base.BaseViewBindingActivity

class BluetoothIntercomActivity : BaseViewBindingActivity<ActivityBluetoothIntercomBinding>() {


    override fun inflateBinding(inflater: LayoutInflater): ActivityBluetoothIntercomBinding {
        return ActivityBluetoothIntercomBinding.inflate(inflater)
    }

    override fun isSetupToolbar(): Boolean = true

    override fun initView() {
        super.initView()
        setToolbarTitle(getString(R.string.bluetooth_intercom))
        setToolbarBackIcon(R.drawable.left_back_icon)

        // Both buttons only launch the next screen and keep no state here;
        // CreateBluetoothTalkActivity's success path asks ActivityStack to finish this activity by
        // its class name.
        viewBinding.createBluetoothIntercomTv.setOnClickListener {
            startCreateTalk()
        }
        viewBinding.joinTalkTv.setOnClickListener {
            startJoinTalk()
        }


    }

    private fun startCreateTalk() {
        CreateBluetoothTalkActivity.launch(this, CreateBluetoothTalkActivity.MODE_CREATE)
    }

    private fun startJoinTalk() {
        CreateBluetoothTalkActivity.launch(this, CreateBluetoothTalkActivity.MODE_JOIN)
    }

    override fun getPageName0(): String {
        return "bluetooth_intercom_page"
    }
}
