/*
 * Full-screen helmet loss alert that stays open until the helmet reconnects or the user slides it
 * away. initData cancels notification 1, registers a device status listener and an A2DP
 * connection-state receiver, creates the alarm player and reads the "isPika2" and "loss_source"
 * extras from the launching intent. The alarm is scheduled on the first onResume, and the play
 * button toggles between pausing and resuming it. The page closes through dismissPage when the
 * slide layout is cancelled, when the status listener reports a connection, or when a connected
 * A2DP device has a helmet name. onDestroy unregisters the receiver, releases the player and
 * removes the listener.
 */
package com.melvivan.module.device;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.melvivan.R;
import com.elnetro.ble.SafeBroadcastReceiver;
import com.melvivan.module.base.BaseActivity;
import com.melvivan.servers.LossAlarmService;
import com.melvivan.widget.SlideLayout;

import unnamed.AppLogger;
import unnamed.AndroidUtils;
import unnamed.ConsoleLogger;
import unnamed.DeviceManager;
import unnamed.HelmetAlarmPlayer;
import unnamed.SessionListenerHost;
import unnamed.BluetoothHeadsetManager;
import unnamed.LossDebugInfo;

/**
 * 头盔丢失
 */

public class HelmetLossActivity extends BaseActivity {

    public AppLogger logger = new AppLogger(HelmetLossActivity.class.getSimpleName());

    public ImageView disconnectedIcon;
    public TextView tipsText;
    public ImageView playVoiceIv;
    public HelmetAlarmPlayer alarmController;
    /**
     * True while the user has paused the alarm; it also drives the selected state of the play
     * button.
     */
    public boolean muted = false;
    /**
     * Guards scheduleAlarm so the alarm is started on the first onResume only and is not
     * rescheduled when the page comes back to the foreground.
     */
    public boolean hasStarted;

    /**
     * Filled from the "isPika2" extra, which defaults to false; when true it swaps the hint text
     * and the icon.
     */
    public boolean isPika=false;

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_loss;
    }

    @Override
    public String getPageName0() {
        return "helmet_anti_loss_alert_page";
    }

    @Override
    public boolean handleBackPressed() {
        return true;
    }

    @Override
    public void initData() {
        // Removes the posted notification with id 1 now that this page is on screen.
        NotificationManagerCompat.from(getApplicationContext()).cancel(1);

        DeviceManager.getInstance().addStatusListener(mListener);
        registerConnectionReceiver();
        alarmController = new HelmetAlarmPlayer(getApplicationContext());

        Intent intent = getIntent();
        isPika =  intent.getBooleanExtra("isPika2",false);
        String lossSource = intent.getStringExtra("loss_source");

        ConsoleLogger.e("[LOSS_PAGE] show isPika2=" + isPika +
                " source=" + lossSource +
                " " + LossDebugInfo.getAppState() +
                " " + LossDebugInfo.getDeviceState());

        // Relies on initView having already set tipsText and disconnectedIcon, since both are
        // dereferenced here.
        if (isPika){
            tipsText.setText(R.string.device_disconnect_hint);
            disconnectedIcon.setImageResource(R.drawable.pika_loss_icon);
        }

        LossAlarmService.Companion.onLossPageShown(this);
    }

    private void dismissPage(){
        ConsoleLogger.d("[LOSS_PAGE] dismiss isPika2=" + isPika +
                " " + LossDebugInfo.getAppState()+
                " " +  LossDebugInfo.getDeviceState());
        finish();
        // Called after finish so the page closes with no enter animation (0) and the
        // push-bottom-out exit animation.
        overridePendingTransition(0, R.anim.riding_choose_params_push_bottom_out);
    }

    public final void cancelPage(){
        logger.error("cancel=========");
        dismissPage();
    }

    //界面初始化
    @Override
    public void initView() {
        playVoiceIv = customFindViewById(R.id.play_voice_iv);
        SlideLayout slideRl = customFindViewById(R.id.act_loss_slide_rl);
        slideRl.setOnCancelListener(this::cancelPage);
        playVoiceIv.setOnClickListener(this);

        tipsText = (TextView) customFindViewById(R.id.tv_tips);
        disconnectedIcon = customFindViewById(R.id.helmet_disconnected_iv);
    }

    @Override
    public void onClick(View v) {
        // Ignores rapid repeat taps so a double tap does not pause and resume the alarm in one
        // gesture.
        if (AndroidUtils.isDoubleClick()) {
            return;
        }

        int id = v.getId();
        if (id == R.id.play_voice_iv) {
            // Each tap flips the state: the first tap pauses the alarm, the next resumes it.
            muted = !muted;
            if (muted) {
                alarmController.pauseAlarm();
            } else {
                alarmController.resumeAlarm();
            }

            playVoiceIv.setSelected(muted);
        }
    }

    @Override
    public void onDestroy() {
        // Tears down in the reverse order of initData so that no callback reaches a released alarm
        // player.
        unregisterConnectionReceiver();
        // 停止播放头盔提示音
        alarmController.release();
        DeviceManager.getInstance().removeStatusListener(mListener);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!hasStarted) {
            hasStarted = true;
            alarmController.scheduleAlarm();
        }
    }

    public final SessionListenerHost.SessionListener mListener = new SessionListenerHost.SessionListener() {
        @Override
        public void onDeviceConnected(int reason) {
            // Skips dismissing when the page is already finishing, for example after the A2DP
            // receiver has closed it.
            if (isFinished) {
                return;
            }

            dismissPage();
        }
    };

    public final void registerConnectionReceiver() {
        final IntentFilter a2dpFilter = new IntentFilter(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        connectionReceiver.registerBroadcastReceiver(getApplicationContext(), a2dpFilter);
    }

    public final void unregisterConnectionReceiver() {
        connectionReceiver.unregisterBroadcastReceiver(getApplicationContext());
    }

    public final SafeBroadcastReceiver connectionReceiver = new SafeBroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }

            if (BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                //Bluetooth 连接状态值：
                // 0 STATE_DISCONNECTED Bluetooth A2DP Profile 断开连接状态
                // 1 STATE_CONNECTING Bluetooth A2DP Profile 正在连接状态
                // 2 STATE_CONNECTED Bluetooth A2DP Profile 已连接状态
                // 3 STATE_DISCONNECTING Bluetooth A2DP Profile 正在断开状态
                int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
                BluetoothDevice dev = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                handleA2dpState(dev, state);
                return;
            }
        }
    };

    public final void handleA2dpState(BluetoothDevice dev, int state) {
        switch (state) {
            case BluetoothProfile.STATE_CONNECTED:
                logger.error("onA2dpStateChange STATE_CONNECTED");
                // Only a connected device whose name passes the helmet-name check closes the page;
                // a null device or any other headset is only logged, and the other states are
                // logged without further action.
                if (dev != null && BluetoothHeadsetManager.isHelmetphoneName(dev.getName())) {
                    dismissPage();
                }
                break;
            case BluetoothProfile.STATE_CONNECTING:
                logger.error("onA2dpStateChange STATE_CONNECTING");
                break;
            case BluetoothProfile.STATE_DISCONNECTED:
                logger.error("onA2dpStateChange STATE_DISCONNECTED");
                break;
            case BluetoothProfile.STATE_DISCONNECTING:
                logger.error("onA2dpStateChange STATE_DISCONNECTING");
                break;
        }
    }
}
