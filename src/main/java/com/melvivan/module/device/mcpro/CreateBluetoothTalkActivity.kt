/*
 * Runs the helmet intercom pairing flow in one of three modes: create, join, or a
 * waiting-for-search mode entered from the other-headphones dialog. User actions send commands
 * through BluetoothIntercomViewModel. Helmet replies arrive as broadcasts that EventReceiver
 * passes to the ViewModel, and the LiveData observers turn them into loading-dialog text, toasts
 * and exits. Two fields are shared state: mode picks the follow-up command once entry succeeds,
 * and progressDialog is set to null on every path that ends a flow. Separately, a main-thread
 * handler polls the GATT link and closes the screen when it drops.
 */
package com.melvivan.module.device.mcpro

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.melvivan.R
import com.melvivan.databinding.ActivityCreateBluetoothTalkBinding
import com.melvivan.module.base.BaseViewBindingActivity
import com.melvivan.module.device.mcpro.vm.BluetoothIntercomViewModel
import com.melvivan.widget.dialog.CommAlertDialog
import unnamed.ActivityStack
import unnamed.DeviceManager
import unnamed.HelmetManager
import unnamed.LoadingDialog
import com.melvivan.utils.ToastUtils

class CreateBluetoothTalkActivity : BaseViewBindingActivity<ActivityCreateBluetoothTalkBinding>() {

    companion object {
        const val MODE_JOIN = 1
        const val MODE_CREATE = 0

        /**
         * This mode is never passed through launch; showOtherConnectDialog assigns it as the
         * literal 3, and it shares the mode field with the two launch modes without clashing,
         * since 0, 1 and 3 are distinct.
         */
        const val WAITING_FOR_SEARCH = 3

        fun launch(context: Context, mode: Int) {
            val intent = Intent(context, CreateBluetoothTalkActivity::class.java)
            intent.putExtra("mode", mode)
            context.startActivity(intent)
        }
    }

    override fun getPageName0(): String {
        return "create_bluetooth_intercom_page"
    }

    private lateinit var intercomViewModel: BluetoothIntercomViewModel
    private val handler = Handler(Looper.getMainLooper())

    private var mode = MODE_CREATE

    /**
     * The field is null whenever no loading dialog is open, so the ?. calls in the observers and
     * in the connection check do nothing once a flow has ended.
     */
    private var progressDialog: LoadingDialog? = null

    override fun inflateBinding(inflater: LayoutInflater): ActivityCreateBluetoothTalkBinding {
        return ActivityCreateBluetoothTalkBinding.inflate(inflater)
    }

    override fun initView() {
        super.initView()
        mode = intent.getIntExtra("mode", MODE_CREATE)
        intercomViewModel = ViewModelProvider(this)[BluetoothIntercomViewModel::class.java]
        // The receiver is registered before the observers are set up and before any command is
        // sent, so replies to the first command reach the ViewModel. It is unregistered in
        // onDestroy.
        registerStatusReceiver()

        setToolbarTitle(getString(R.string.bluetooth_intercom))
        setToolbarBackIcon(R.drawable.left_back_icon)
        viewBinding.mc1CreateLayout.setOnClickListener {
            showEnterDialog()
        }
        viewBinding.otherCreateLayout.setOnClickListener {
            showOtherConnectDialog()
        }
        setupObservers()
        // Join mode starts entry right away, while create mode waits for a tap on mc1CreateLayout.
        if (mode == MODE_JOIN) {
            enterJoinMode()
        }
    }

    private fun showOtherConnectDialog() {
        val dialog = CommAlertDialog()
        dialog.setMessage(getString(R.string.please_put_other_headphones_into_pairing_model_first))
        dialog.setPositiveText(getString(R.string.button_sure_default))
        dialog.setNegativeText(getString(R.string.cancel))
        dialog.setListener(object : CommAlertDialog.ButtonListener {
            override fun onConfirm() {
                dialog.dismiss()
                // 3 equals WAITING_FOR_SEARCH, so if enterStatus later reports success, the
                // observer answers with sendIntercomCommandF5 instead of F1.
                mode = 3
                progressDialog = LoadingDialog(this@CreateBluetoothTalkActivity).setMessage(getString(R.string.entering_intercom_mode))
                progressDialog?.show()

                intercomViewModel.sendIntercomCommandF6()
            }

            override fun onCancel2() {
                dialog.dismiss()
            }
        })
        dialog.show(supportFragmentManager, "createOtherConnectClick")
    }

    override fun isSetupToolbar(): Boolean = true


    private fun setupObservers() {
        // Each enterStatus result is acted on 5000 ms later through the root view. For example, in
        // MODE_CREATE a success shows the searching text and sends F1. MODE_JOIN only shows the
        // waiting text. A failure in any mode closes the dialog and shows a toast.
        intercomViewModel.enterStatus.observe(this) { success ->
            viewBinding.root.postDelayed({
                if (success) {
                    when (mode) {
                        MODE_CREATE -> {
                            progressDialog?.setMessage(getString(R.string.enter_searching))
                            intercomViewModel.sendIntercomCommandF1()
                        }
                        MODE_JOIN -> {
                            progressDialog?.setMessage(getString(R.string.waiting_for_pairing))
                        }
                        WAITING_FOR_SEARCH -> {
                            progressDialog?.setMessage(getString(R.string.enter_searching))
                            intercomViewModel.sendIntercomCommandF5()
                        }
                    }
                } else {
                    progressDialog?.dismiss()
                    progressDialog = null
                    ToastUtils.toast(this, R.string.failed_to_enter_intercom_mode)
                }
            }, 5000L)
        }

        // This observer is reached after the search command. A failure ends the flow the same way
        // a failed entry does, but the screen stays open.
        intercomViewModel.searchStatus.observe(this) { success ->
            if (success) {
                progressDialog?.setMessage(getString(R.string.searching))
            } else {
                progressDialog?.dismiss()
                progressDialog = null
                ToastUtils.toast(this, R.string.failed_to_enter_search_mode)
            }
        }
        // Intercom status codes reported by the helmet
        intercomViewModel.statusLiveData.observe(this) { status ->
            when (status) {
                "15" -> {
                    progressDialog?.setMessage(getString(R.string.establishing_a_connection_for_the_intercom_channel))
                }
                "1A" -> {
                    onConnectSucceeded()
                }
                "18", "1B" -> {
                    progressDialog?.dismiss()
                    progressDialog = null
                    ToastUtils.toast(this, R.string.talk_to_talk_pairing_timeout)
                }
                "17" -> {
                    // For "17" the screen closes as well, whereas "18" and "1B" only close the
                    // dialog and leave the screen open.
                    ToastUtils.toast(this, R.string.intercom_connection_interrupted)
                    progressDialog?.dismiss()
                    progressDialog = null
                    finish()
                }
                "14" -> {
                    progressDialog?.setMessage(getString(R.string.bt_connect_successed))
                }
            }
        }
        // The GATT check first runs 5 s after setup. Each passing check queues the next one 3 s
        // later, so polling continues until the link drops or onDestroy removes the task.
        handler.postDelayed(connectCheckTask, 5000L)
    }

    private fun onConnectSucceeded() {
        // If there is no helmet device or no settings object, the connected flag stays unset, but
        // the rest of the success path still runs.
        DeviceManager.getInstance().helmetDevice?.mMC1AllSettings?.let {
            it.intercomConnected = true
        }
        ToastUtils.toast(this, R.string.talkback_connection_succeeded)
        progressDialog?.dismiss()
        progressDialog = null
        ActivityStack.getInstance().finishActivityByName(
            BluetoothIntercomActivity::class.java.name
        )
        finish()
    }

    private fun enterJoinMode() {
        mode = MODE_JOIN
        showEnterDialog()
    }

    /**
     * The Runnable is kept in a single field so that removeCallbacks in onDestroy matches the same
     * instance that postDelayed queued.
     */
    private val connectCheckTask = Runnable {
        checkConnection()
    }

    /**
     * This runs on the main looper. On disconnect it does not reschedule, so the polling loop ends
     * along with the screen.
     */
    private fun checkConnection() {
        if (HelmetManager.getInstance(this).isGattConnected) {
            scheduleConnectCheck()
        } else {
            progressDialog?.dismiss()
            progressDialog = null
            ToastUtils.toast(this, R.string.bt_connect_disconnected)
            finish()
        }
    }

    private fun scheduleConnectCheck() {
        handler.postDelayed(connectCheckTask, 3000L)
    }

    private val eventReceiver = EventReceiver()
    private fun registerStatusReceiver() {
        val filter = IntentFilter().apply {
            addAction("HELMET_BLUETOOTH_INTERCOM_ENTER_STATUS")
            addAction("HELMET_BLUETOOTH_INTERCOM_SEARCH_STATUS")
            addAction("HELMET_BLUETOOTH_INTERCOM_STATUS")
        }
        // RECEIVER_NOT_EXPORTED stops other apps from delivering these three actions to this
        // receiver.
        ContextCompat.registerReceiver(
            this,
            eventReceiver,
            filter,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    private fun unregisterStatusReceiver() {
        unregisterReceiver(eventReceiver)
    }

    inner class EventReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent == null) return
            intercomViewModel.handleIntercomBroadcast(intent)
        }
    }


    private fun showEnterDialog() {
        // This replaces any earlier dialog reference. Cancelling this dialog closes the whole
        // screen, not just the dialog.
        progressDialog = LoadingDialog(this).setMessage(getString(R.string.entering_intercom_mode))

        progressDialog?.show()
        progressDialog?.setOnCancelListener {
            finish()
        }
        intercomViewModel.sendIntercomEnter()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing connectCheckTask here stops the 3-second loop from running against a destroyed
        // activity.
        unregisterStatusReceiver()
        handler.removeCallbacks(connectCheckTask)
    }
}
