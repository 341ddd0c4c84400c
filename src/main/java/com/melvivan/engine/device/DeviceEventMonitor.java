/*
 * Turns helmet and rocker button events received from the device session into app actions. Presses
 * can open or signal the camera, send team-talk events, skip music tracks, toggle play or pause,
 * start a manual SOS or lock and unlock a scooter. Long presses use 5-second Rx timers that a
 * release cancels. handlerRockEvent is the common path: it checks the handling switch, then on a
 * background executor notifies the camera, shows a float window on the main thread and runs the
 * music action. init registers this object as a status listener and may start the BLE service, and
 * release unregisters it and marks it destroyed so that pending timers do nothing.
 */
package com.melvivan.engine.device;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.elnetro.ble.BleClient;
import com.melvivan.aidl.music.MusicInfo;
import com.melvivan.application.ElnetroApp;
import com.melvivan.application.MelviVanApp;
import unnamed.DeviceManager;
import unnamed.HelmetSosManager;
import unnamed.MusicPlayerClient;
import unnamed.PlaylistManager;
import unnamed.SessionListenerHost;
import com.melvivan.livedatabus.BusLiveData;
import com.melvivan.livedatabus.LiveDataBus;
import com.melvivan.module.camera.CameraActivity;
import com.melvivan.module.device.scooter.ScManager;
import com.melvivan.report.DataReportManager;
import com.melvivan.rxbus.GenericSchedulersSingleTransformer;
import com.melvivan.rxbus.RxBus;
import com.melvivan.rxbus.event.CameraEvent;
import com.melvivan.rxbus.event.DeviceEvent;
import com.melvivan.rxbus.event.TeamEvent;
import com.melvivan.servers.FunService;
import com.melvivan.threadpool.AppExecutor;
import com.melvivan.utils.AppUtils;
import com.melvivan.utils.PermissionUtils;
import com.melvivan.widget.floatwindow.FloatWindow;
import com.melvivan.widget.floatwindow.RockerViewFactory;
import com.netease.chatroom.ChatRoomUtils;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 设备事件监测器
 *
 */
public final class DeviceEventMonitor extends SessionListenerHost.SessionListener implements FloatWindow.OnFloatWindowListener {
    /**
     * Internal codes that select the float window content in showRockWindow and the music action
     * in handlerRockEvent.
     */
    private static final int ROCKER_VIEW_LEFT = 100;
    private static final int ROCKER_VIEW_RIGHT = 101;
    private static final int ROCKER_VIEW_UP = 102;
    private static final int ROCKER_VIEW_DOWN = 103;
    private static final int ROCKER_VIEW_PLAY = 104;
    private static final int ROCKER_VIEW_PAUSE = 105;
    private static final int ROCKER_VIEW_TALK = 106;
    private static final int ROCKER_VIEW_CAMERA = 107;
    private volatile boolean initialized;
    /**
     * Allows autoConnect to start the BLE service only once per init; release sets it to false.
     */
    private boolean isAutoConnect;
    private Context appContext;
    private boolean isDestroy;
    private FloatWindow floatWindow;
    /*触发sos*/
    private Disposable delayTriggerSos;
    private Disposable delayLockHandle;
    /**
     * Set while the SOS page is open so that repeated SOS triggers do not start a second manual
     * SOS; cancelSos, setOpenedSosPage, init and release reset it.
     */
    private boolean isOpenedSosPage = false;

    /**
     * The holder class creates the single instance the first time getInstance is called.
     */
    private static final class Holder {
        static final DeviceEventMonitor INSTANCE = new DeviceEventMonitor();
    }

    private DeviceEventMonitor() {
    }

    public static DeviceEventMonitor getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * A second call does nothing until release has run. The context is kept for system services,
     * starting activities and float windows.
     */
    public void init(Context context) {
        if (initialized) return;
        isAutoConnect = true;
        initialized = true;
        isDestroy = false;
        isOpenedSosPage = false;
        appContext = context;
        DeviceManager.getInstance().addStatusListener(this);
        DeviceManager.getInstance().resetWorkerStarted();
        // On newer Android versions without the Bluetooth connect permission, init returns before
        // autoConnect; isAutoConnect stays true, so a later autoConnect() call can still start the
        // BLE service.
        if (AppUtils.isS()) {
            if (ActivityCompat.checkSelfPermission(MelviVanApp.sContext, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        autoConnect();
    }

    public void autoConnect() {
        if (isAutoConnect) {
            isAutoConnect = false;
            DeviceManager.getInstance().startBleService();
        }
    }

    public void setOpenedSosPage(boolean mOpenedSosPage) {
        isOpenedSosPage = mOpenedSosPage;
    }

    public void release() {
        initialized = false;
        isDestroy = true;
        isAutoConnect = false;
        isOpenedSosPage = false;
        DeviceManager.getInstance().removeStatusListener(this);
    }


    //--------------------------------------------------------------------------------------------
    // 摇杆事件
    //--------------------------------------------------------------------------------------------
    private long jetHomeDownTime = 0L;   //按下时间
    /**
     * Press timestamps that the matching release uses to measure how long a button was held; in
     * these handlers action 1 is a press and action 2 a release.
     */
    private long jetDownDownTime = 0L;  //下键按下时间

    @Override
    public void onClickCamera(int action) {
        log("onClickCamera ==type ==" + action);
        cameraEvent(action);
    }

    /**
     * Acts only on a press, with the screen interactive, the app in the foreground and rocker
     * handling switched on.
     */
    private void cameraEvent(int action) {
        if (!(isScreenOn() && !ElnetroApp.isAppBackground)) {
            return;
        }

        if (1 != action || !FunService.isHandlerRockEvent) {
            return;
        }
        //相机没开，就启动Activity，否则通知相机截屏
        if (!CameraActivity.isCameraActive) {
            // The stored context is not necessarily an Activity, so the intent needs
            // FLAG_ACTIVITY_NEW_TASK; the extra tells the camera screen that a rocker event opened
            // it.
            Intent intent = new Intent(appContext, CameraActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("ROCK_EVENT_KEY", true);
            appContext.startActivity(intent);
        } else {
            // When the camera is already open, a CameraEvent with code 1 is posted on the
            // "rock_camera_event" bus channel instead of starting the activity again.
            BusLiveData data = LiveDataBus.getInstance().with("rock_camera_event");
            CameraEvent event = new CameraEvent();
            event.code = 1;
            data.postValue(event);
        }
    }

    private boolean isScreenOn() {
        PowerManager pm = (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isInteractive();
    }

    @Override
    public void onClickTalk(int action) {
        log("onClickTalk ==type ==" + action);
        talkEvent(action);
        if (1 == action)
            handlerRockEvent(ROCKER_VIEW_TALK, true);
    }

    /**
     * 语音对讲手柄事件
     */
    private void talkEvent(int action) {
        if (!ChatRoomUtils.getInstance().isEnterRoom()) {
            return;
        }
        if (!FunService.isHandlerRockEvent) return;
        TeamEvent event = null;
        switch (action) {
            case 1:
                event = new TeamEvent();
                event.code = 7;

                break;
            case 2:
                event = new TeamEvent();
                event.code = 8;

                break;
        }
        if (event != null)
            RxBus.getInstance().postObj(event);

    }

    @Override
    public void onClickUp(int action) {
        log("onClickUp ==type ==" + action);
        if (1 == action)
            handlerRockEvent(ROCKER_VIEW_UP, true);
    }

    /**
     * Timeline: the press records the time and starts a 5-second SOS timer. A release after 300 ms
     * cancels the timer and counts as a short click that toggles playback; a release after 2 s
     * cancels it and does nothing; holding for 5 s fires SOS. A release with no recorded press
     * measures from 0, so it is never a short click.
     */
    @Override
    public void onClickHome(int action) {
        log("onClickHome ==type ==" + action);
        switch (action) {
            case 1:
                jetHomeDownTime = System.currentTimeMillis();
                // Any earlier timer is disposed first so that only one SOS timer is pending.
                cancelDelayTask();
                delayTriggerSos = Single.timer(5000L, TimeUnit.MILLISECONDS)
                        .compose(new GenericSchedulersSingleTransformer<>())
                        .subscribe(aLong -> {
                            // Single.timer emits 0, so this check passes on every normal expiry;
                            // isDestroy keeps a timer that fires after release from starting SOS.
                            if (aLong == 0) {
                                //长按触发SOS
                                if (!isDestroy) triggerSos(true);
                            }
                        }, e -> {
                        });
                break;
            case 2:
                long downTime = System.currentTimeMillis() - jetHomeDownTime;
                cancelDelayTask();
                log("onClickHome ==up ==" + downTime);
                if (downTime < 500) {
                    //短按
                    jetHomeClick();
                }
                break;
        }
    }


    private void cancelDelayTask() {
        if (delayTriggerSos != null) {
            delayTriggerSos.dispose();
            delayTriggerSos = null;
        }
    }

    private void cancelScooterDelayTask() {
        if (delayLockHandle != null) {
            delayLockHandle.dispose();
            delayLockHandle = null;
        }
    }

    /**
     * Chooses pause or play from the player state at the moment of the click, so the float window
     * shows the action being taken.
     */
    private void jetHomeClick() {
        if (MusicPlayerClient.getInstance().isPlaying()) {
            handlerRockEvent(ROCKER_VIEW_PAUSE, true);
        } else {
            handlerRockEvent(ROCKER_VIEW_PLAY, true);
        }
    }


    private int getCallState() {
        if (appContext == null) return TelephonyManager.CALL_STATE_IDLE;
        TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager != null ? telephonyManager.getCallState() : TelephonyManager.CALL_STATE_IDLE;
    }

    /**
     * The press triggers the next-track action right away, and both press and release go to the
     * scooter lock timer.
     */
    @Override
    public void onClickDown(int action) {
        if (1 == action)
            handlerRockEvent(ROCKER_VIEW_DOWN, true);
        handleScooterLock(1 == action);
    }

    /**
     * 处理电动车锁车和开锁
     *
     * @param isClickDown 是否是down事件
     */
    private void handleScooterLock(boolean isClickDown) {
        // A press starts a 5-second timer and a release cancels it, so the command is sent only
        // when the button is held for the full 5 seconds. When the timer fires, a locked scooter
        // gets the power command and an unlocked one gets the headlight-off command.
        if (isClickDown) {
            jetDownDownTime = System.currentTimeMillis();
            cancelScooterDelayTask();
            delayLockHandle = Single.timer(5000L, TimeUnit.MILLISECONDS)
                    .compose(new GenericSchedulersSingleTransformer<>())
                    .subscribe(aLong -> {
                        if (aLong == 0) {
                            //长按车锁开关或者关闭
                            if (!isDestroy) {
                                //获取锁车状态，如果是锁状态则需要发起开锁，否则为锁车
                                if (ScManager.getInstance().isLocked()) {
                                    ScManager.getInstance().sendPowerCommand();
                                } else {
                                    ScManager.getInstance().sendHeadlightOff();
                                }
                            }
                        }
                    }, e -> {
                    });
        } else {
            cancelScooterDelayTask();
        }
    }


    @Override
    public void onClickLeft(int action) {
        log("onClickLeft ==type ==" + action);
        if (1 == action)
            handlerRockEvent(ROCKER_VIEW_LEFT, true);
    }

    @Override
    public void onClickRight(int action) {
        log("onClickRight ==type ==" + action);
        if (1 == action)
            handlerRockEvent(ROCKER_VIEW_RIGHT, true);
    }

    /**
     * 抬头显示
     */
    private void handlerRockEvent(final int ROCKER_VIEW_EVENT, final boolean isShowFoatWindow) {
        // The same check is repeated inside the task because release may run between enqueueing
        // and execution.
        if (!FunService.isHandlerRockEvent || isDestroy) return;
        AppExecutor.getInstance().getDiskIo().execute(() -> {
            if (isDestroy) return;
            // An open camera receives a CameraEvent with code 5 for every rocker event, before the
            // window or music action.
            if (CameraActivity.isCameraActive) {
                CameraEvent event = new CameraEvent();
                event.code = 5;
                RxBus.getInstance().postObj(event);
            }
            // The window is shown only with the screen interactive and the app in the foreground,
            // and it is posted to the main thread because it is a view. The music action below
            // runs in either case.
            if (isScreenOn() && !ElnetroApp.isAppBackground) {
                AppExecutor.getInstance().getMainThread().execute(() ->
                        showRockWindow(ROCKER_VIEW_EVENT, isShowFoatWindow)
                );
            } else {
                log("isScreenOn  false");
            }

            switch (ROCKER_VIEW_EVENT) {
                case ROCKER_VIEW_LEFT:
                    break;
                case ROCKER_VIEW_RIGHT:
                    break;
                // Up and down both reach musicPreNextEvent: up with false to play the previous
                // track, down with true to play the next.
                case ROCKER_VIEW_UP:
                    musicPreNextEvent(false, BleClient.getInstance().isJetConnected());
                    break;
                case ROCKER_VIEW_DOWN:
                    musicPreNextEvent(true, BleClient.getInstance().isJetConnected());
                    break;
                case ROCKER_VIEW_PLAY:
                case ROCKER_VIEW_PAUSE:
                    homeEvent(BleClient.getInstance().isJetConnected());
                    break;
                case ROCKER_VIEW_TALK:
                    break;
                case ROCKER_VIEW_CAMERA:
                    break;

            }
        });
    }


    /**
     * Runs on the main thread. It needs the overlay permission, and the same FloatWindow object is
     * reused across events.
     */
    private void showRockWindow(int ROCKER_VIEW_EVENT, boolean isShowFoatWindow) {
        View contentView = null;
        if (appContext == null) return;

        if (!PermissionUtils.canDrawOverlays(appContext)) {
            log("canDrawOverlays false=========");
            return;
        }

        //无需显示浮层则不需要往下走了
        boolean dismissFlag = !isShowFoatWindow && dismissFloatWindow();
        if (dismissFlag) return;

        // While a window is already showing, a new event does not replace its content.
        if (floatWindow != null && floatWindow.isShowing()) return;
        log("showRockerWindow");

        if (floatWindow == null) {
            floatWindow = new FloatWindow(appContext);
        }
        // The listener is set again on each show so that showing and dismissal update
        // FunService.isFloatWindowShowing.
        floatWindow.setOnFloatWindowListener(this);

        floatWindow.setCancelable(true).setEnableAutoDismiss(true);

        switch (ROCKER_VIEW_EVENT) {
            case ROCKER_VIEW_LEFT:
                contentView = RockerViewFactory.getInstance(appContext).createLeftView();
                break;
            case ROCKER_VIEW_RIGHT:
                contentView = RockerViewFactory.getInstance(appContext).createRightView();
                break;
            case ROCKER_VIEW_UP:
                contentView = RockerViewFactory.getInstance(appContext).createPrevView();
                break;
            case ROCKER_VIEW_DOWN:
                contentView = RockerViewFactory.getInstance(appContext).createNextView();
                break;
            case ROCKER_VIEW_PLAY:
                contentView = RockerViewFactory.getInstance(appContext).createPlayView();
                break;
            case ROCKER_VIEW_PAUSE:
                contentView = RockerViewFactory.getInstance(appContext).createPauseView();
                break;
            case ROCKER_VIEW_TALK:
                contentView = RockerViewFactory.getInstance(appContext).createVoiceView();
                break;
            case ROCKER_VIEW_CAMERA:
                // 照相不用通知
                break;
            default:
                contentView = RockerViewFactory.getInstance(appContext).createRootView();
                break;

        }
        // Camera events leave contentView null, so no window is shown for them.
        if (contentView != null)
            floatWindow.setContentView(contentView).show();

    }

    private boolean dismissFloatWindow() {
        if (floatWindow != null && floatWindow.isShowing()) {
            floatWindow.dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void onFloatWindowShow() {
        FunService.isFloatWindowShowing = true;
    }

    @Override
    public void onFloatWindowDismiss() {
        FunService.isFloatWindowShowing = false;
    }

    /*设备端触发sos事件*/
    @Override
    public void triggerSos() {
        log("triggerSos  ==");
        triggerSos(false);
    }

    /**
     * @param isLongPressEvent 是否是长按硬件按钮触发的事件
     */
    private void triggerSos(boolean isLongPressEvent) {
        if (!isOpenedSosPage) {
            isOpenedSosPage = true;
            HelmetSosManager.getInstance().startManualSos(isLongPressEvent);
        } else {
            log("triggerSos 界面已打开=======");
        }

        if (DeviceManager.getInstance().getHelmetDevice() != null
                && DeviceManager.getInstance().getHelmetDevice().deviceName != null) {
            DataReportManager.getInstance(
                    DeviceManager.getInstance().getHelmetDevice().typeEnum.toString()
            ).sosReport();
        }
    }

    /**
     * Clearing the flag lets the next trigger start a manual SOS again; DeviceEvent code 400 tells
     * other listeners that the SOS was cancelled.
     */
    @Override
    public void cancelSos() {
        log("cancelSos  ==");
        isOpenedSosPage = false;
        DeviceEvent event = new DeviceEvent();
        event.code = 400;
        RxBus.getInstance().postObj(event);
    }

    private void log(String msg) {
    }


    /**
     * Does nothing without a music list. It works on a copy so that the playlist itself is not
     * reordered, and picks the previous track as the next one in the reversed order.
     */
    private void musicPreNextEvent(boolean isPlayNext, boolean isJet) {
        MusicPlayerClient client = MusicPlayerClient.getInstance();
        if (!client.hasMusicList()) return;
        List<MusicInfo> list = new ArrayList<>(PlaylistManager.getInstance().getMusicList());
        // The next track of the reversed list is the previous one.
        if (!isPlayNext) Collections.reverse(list);
        client.playMusic(client.getNextMusic(list));
    }

    private void homeEvent(boolean isJet) {
        MusicPlayerClient.getInstance().handleRockerHome(isJet);
    }


}
