/*
 * Runs the emergency SOS screen: it counts down, finds the phone's position and posts an SOS
 * request with that position unless the user cancels first. On first resume it starts the
 * countdown view and loads the current user's emergency contacts; with no contacts it shows a
 * failure state, and in manual mode it sends at once. Position comes from two sources,
 * SystemLocationManager and BaiduLocationService, which both write the shared latitude/longitude
 * fields, where 0 means no fix yet. If the countdown ends before a fix, the sendSos flag is set
 * and whichever location callback next delivers a valid fix performs the send. Cancelling disposes
 * the event subscription, stops the countdown, turns off the helmet SOS light and closes the page.
 */
package com.melvivan.module.device;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.melvivan.R;
import com.melvivan.application.ElnetroApp;
import com.melvivan.broadcast.NetworkStatus;
import com.melvivan.db.contentprovider.WorkoutContentProvider;
import com.melvivan.entities.Gps;
import com.melvivan.location.baiduLocation.AppLocationListener;
import com.melvivan.location.baiduLocation.BaiduLocationService;
import com.melvivan.location.bean.AppLocationBean;
import com.melvivan.location.bean.LocationType;
import com.melvivan.module.base.BaseActivity;
import com.melvivan.rxbus.RxBus;
import com.melvivan.rxbus.event.DeviceEvent;
import com.melvivan.rxbus.event.RxEvent;
import com.melvivan.widget.CircleSosView;
import com.melvivan.widget.SlideLayout;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

import unnamed.AndroidUtils;
import unnamed.AppApi;
import unnamed.AppLogger;
import unnamed.AppVersionUtil;
import unnamed.BaseBluetoothManager;
import unnamed.BleClient;
import unnamed.ColoredAlertDialogBuilder;
import unnamed.CoordinateConverter;
import com.elnetro.ble.utils.BleUtils;
import unnamed.HelmetSppManager;
import unnamed.JsonResponseCallback;
import com.melvivan.utils.LanguageUtils;
import unnamed.PreferenceUtils;
import com.melvivan.utils.ToastUtils;
import unnamed.UserSessionManager;

/**
 * Acts as listener for both location sources and as loader callback for the emergency contact
 * query.
 */
public class SosActivity extends BaseActivity implements AppLocationListener,
        LoaderManager.LoaderCallbacks<Cursor>, SystemLocationManager.LocationCallback {

    public SlideLayout slideLayout;
    public TextView triggerTv;
    public TextView sendTv;
    public CircleSosView sosView;
    public TextView operationTv;
    public ImageView completeImage;
    public ImageView stateImage;
    public TextView immediateSendTv;
    public RotateAnimation rotateAnimation;
    public AppLogger logger = new AppLogger("SosActivity");
    public PowerManager.WakeLock wakeLock;
    public String token;
    /**
     * Set when a send is waiting for a position; the next valid location callback clears it and
     * sends, so one fix sends only once.
     */
    public boolean sendSos;
    public boolean manualMode;
    public BaiduLocationService locationService;
    public SystemLocationManager systemLocationManager;
    /**
     * Stored as WGS-84; a value of 0 is treated as "no fix yet" by the countdown, trigger and
     * retry paths.
     */
    public double latitude, longitude;
    /**
     * Shared by every send of this page, so the retry limit counts errors across the whole page,
     * not per request.
     */
    public AtomicInteger retryCount = new AtomicInteger();
    /**
     * Makes onResume start the countdown and the contact loader only on the first resume.
     */
    public boolean loaderStarted;

    /**
     * Any message starts the countdown; onResume posts one, so the countdown starts on the main
     * loop after resume returns.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the page is finishing must not restart the countdown.
            if (isFinished)
                return;
            sosView.startCountdown();
        }
    };

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_sos;
    }

    @Override
    public boolean consumeStatusBarInsets() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on, makes the status bar colour 0 (fully transparent) and lets the
        // layout extend under it, which matches consumeStatusBarInsets returning false.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setStatusBarColor(0);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    @Override
    public boolean handleBackPressed() {
        return true;
    }

    @Override
    public void initData() {
        // Uses sosView and operationTv, so the views must already be found (initView) before this
        // runs.
        setupCountdownCallback();
        //开启定位
        locationService = BaiduLocationService.getInstance(getApplicationContext());
        locationService.registerListener(this);
        //开启系统定位
        systemLocationManager = new SystemLocationManager(getApplicationContext());
        // With permission, a device that uses system location gets startSystemLocation; otherwise
        // the location service must be on, or the user is sent a dialog instead of starting
        // location; without permission the request is made and nothing starts.
        if (hasPermissions()) {
            if (AndroidUtils.useSystemLocation(getApplicationContext())) {
                systemLocationManager.startSystemLocation(this);
            } else {
                boolean locationAvailable = AppVersionUtil.isLocationAvailable(getApplicationContext());
                //不可用则提示去打开位置服务
                if (!locationAvailable) {
                    showLocationDisabledDialog();
                } else {
                    systemLocationManager.startLocation(this);
                }
            }
        } else {
            requestPermissions();
        }

        // Listens on the app event bus on the main thread; errors from the stream are swallowed so
        // they cannot crash the page.
        mSubscription = RxBus.getInstance()
                .toObservable(RxEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDeviceEvent, throwable -> {
                });
        operationTv.setOnClickListener(this::onCancelClick);
    }

    private void onDeviceEvent(RxEvent rxEvent) throws Exception {
        if (rxEvent instanceof DeviceEvent) {
            int code = rxEvent.code;
            // A device event with code 400 closes the page the same way as a user cancel.
            if (code == 400) {
                stopSos();
            }
        }
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            // Manual mode defaults to false, so a missing intent or extra means the countdown
            // path.
            manualMode = intent.getBooleanExtra("key_manual_mode", false);
        }
        operationTv = customFindViewById(R.id.sos_operation_tv);
        // The finish/cancel button stays hidden until a failure or complete state shows it.
        operationTv.setVisibility(View.GONE);
        triggerTv = customFindViewById(R.id.sos_trigger_tv);
        sendTv = customFindViewById(R.id.sos_send_tv);
        sosView = customFindViewById(R.id.sos_csv);
        slideLayout = findViewById(R.id.act_sos_slide_rl);
        immediateSendTv = findViewById(R.id.sos_immediately_send_tv);
        completeImage = customFindViewById(R.id.sos_send_complete_iv);
        stateImage = customFindViewById(R.id.send_sos_state_iv);
        completeImage.setVisibility(View.INVISIBLE);
        stateImage.setVisibility(View.INVISIBLE);

        if (manualMode) {
            completeImage.setImageResource(R.drawable.manual_trigger_icon);
        }

        // Sliding the cancel control or tapping "send now" are the two user actions on the
        // countdown screen.
        slideLayout.setOnCancelListener(this::stopSos);
        immediateSendTv.setOnClickListener(this::onSendNowClick);

    }

    @Override
    public String[] getPermissionsToRequest() {
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION};
    }

    @Override
    public void onLocationChanged(Location location) {
        // Skips fixes once finishing and the placeholder pairs (0, 0) and (Double.MIN_VALUE,
        // Double.MIN_VALUE), so those never overwrite a real position.
        if (isFinished || ((location.getLatitude() == 0
                && location.getLongitude() == 0) ||
                (location.getLatitude() == Double.MIN_VALUE
                        && location.getLongitude() == Double.MIN_VALUE)))
            return;
        logger.error("onLocation ==" + location.getLatitude()
                + "; lon ==" + location.getLongitude());

        //wgs84
        latitude = location.getLatitude();
        longitude = location.getLongitude();

        logger.error("lon ===" + longitude + "============lat====" + latitude +":isSendSos="+sendSos);
        // Flag is cleared before sending so a further fix does not send a second SOS.
        if (sendSos) {
            sendSos = false;
            //停止定位
            systemLocationManager.stopLocation();
            //发送sos指令
            sendSos(latitude, longitude);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!loaderStarted) {
            loaderStarted = true;
            // Starts the countdown through the handler, then starts loader 1000; if the loader
            // finds no contacts, onLoadFinished cancels that countdown.
            handler.sendEmptyMessage(100);
            LoaderManager.getInstance(this).initLoader(1000, null, this);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader cursorLoader = null;
        // Selects only the emergency contacts whose el_user_id equals the signed-in user id.
        String userId = UserSessionManager.getInstance().getUserId();
        logger.error("onCreateLoader ==" + userId);
        String where = "el_user_id = ?";
        String[] whereArgs = new String[]{userId};
        cursorLoader = new CursorLoader(this, WorkoutContentProvider.emergencyListUri, null,
                where, whereArgs, null);
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        logger.error("onLoadFinished===="+Thread.currentThread().getName());
        // A null cursor changes nothing, leaving the countdown running.
        if (cursor == null) return;
        int count = cursor.getCount();

        // No contacts: clear pending handler messages, stop spinner and countdown, hide the
        // countdown controls and show the failure icon, the "not set" text and a finish button.
        if (count <= 0) {
            logger.error("count ==" + count);
            if (handler != null)
                handler.removeCallbacksAndMessages(null);

            if (rotateAnimation != null)
                rotateAnimation.cancel();

            slideLayout.setVisibility(View.INVISIBLE);
            stopCountdown();
            sosView.setVisibility(View.INVISIBLE);
            triggerTv.setVisibility(View.INVISIBLE);
            immediateSendTv.setVisibility(View.INVISIBLE);
            completeImage.setVisibility(View.VISIBLE);

            //未设置紧急联系人
            stateImage.setVisibility(View.VISIBLE);
            stateImage.setImageResource(R.drawable.sos_fail_icon);
            sendTv.setVisibility(View.VISIBLE);
            sendTv.setText(getString(R.string.not_set_emg));
            operationTv.setVisibility(View.VISIBLE);
            operationTv.setText(getString(R.string.finish));
            operationTv.setTextColor(getResources().getColor(R.color.blue_046be1));
            return;
        }

        //手动触发
        if (manualMode) {
            triggerSos();
        }

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        logger.error("onLoaderReset");
    }

    @Override
    public String getPageName0() {
        return "sos_emergency_page";
    }

    @Override
    public void onDestroy() {
        // Release order frees the wake lock, countdown and both location sources before nulling
        // the handler, so later handler checks in triggerSos see null.
        releaseWakeLock();
        stopCountdown();
        systemLocationManager.release();
        locationService.unregisterListener(this);
        locationService.stop();

        if (rotateAnimation != null)
            rotateAnimation.cancel();

        handler.removeCallbacksAndMessages(null);
        handler = null;
        super.onDestroy();
    }

    public final void releaseWakeLock() {
        logger.debug("releaseWakeLock ============== ");
        // The lock is not reference counted, so one release frees it; nulling it makes the next
        // acquire create a new one.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        wakeLock = null;
    }

    public final void setupCountdownCallback() {
        sosView.setCountdownTimeCallback(new CircleSosView.CountdownCallback() {

            @Override
            public void onTick(int secondsLeft) {
                if (isFinished)
                    return;
                // Tick work is moved to the UI thread because it shows toasts and touches location
                // services.
                runOnUiThread(() -> onTickOnUi(secondsLeft));
            }

            private void onTickOnUi(int secondsLeft) {
                // Shows the no-network toast on every tick while offline.
                if (!NetworkStatus.getInstance().isConnected())
                    ToastUtils.toast(R.string.net_is_not_open, SosActivity.this);
                // Only at exactly 45 seconds left, and if either coordinate is still 0, the system
                // location is restarted, or the other service is started when permission is
                // missing.
                if (secondsLeft == 45 && (latitude == 0 || longitude == 0)) {
                    //剩余45s时经纬度还为0，则重新定位
                    systemLocationManager.stopLocation();
                    if (hasPermissions()) {
                        systemLocationManager.startLocation(SosActivity.this);
                    } else {
                        startLocating();
                    }
                }
            }

            @Override
            public void onFinish() {
                if (isFinished)
                    return;

                logger.error("onFinish===");
                showSending();
                // A known position is sent straight away; otherwise the send is deferred to the
                // next location callback via sendSos and startLocating.
                if (latitude != 0 && longitude != 0) {
                    sendSos(latitude, longitude);
                } else {
                    //设置需要发送状态
                    sendSos = true;
                    startLocating();
                }

            }
        });
    }

    public final void startLocating() {
        // Null check lets this run safely before initData has created the service.
        if (locationService != null) {
            locationService.start();
        }
    }

    @Override
    public void onReceiveLocation(AppLocationBean location) {
        logger.error("onReceiveLocation ===" + location.getLatitude() + "; ==" + location.getLongitude());
        // Same filtering as onLocationChanged: ignored once finishing or for the (0, 0) and
        // (Double.MIN_VALUE, Double.MIN_VALUE) pairs.
        if (isFinished || (location.getLatitude() == 0 && location.getLongitude() == 0) ||
                (location.getLatitude() == Double.MIN_VALUE && location.getLongitude() == Double.MIN_VALUE))
            return;
        logger.error("onReceiveLocation ==" + location.getLatitude() + "; lon ==" + location.getLongitude());

        // Positions of type baidu go through CoordinateConverter.bd09ToWgs84 and the converted wg
        // values are stored; other types are stored as they are. The Gps object is recycled after
        // its values are read.
        if (location.locType == LocationType.baidu) {
            Gps gps = CoordinateConverter.bd09ToWgs84(location.getLatitude(), location.getLongitude());
            //wgs84
            latitude = gps.getWgLat();
            longitude = gps.getWgLon();
            gps.recycle();
        } else {
            //wgs84
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }

        logger.error("lon ===" + longitude + "============lat====" + latitude);
        if (sendSos) {
            sendSos = false;
            //发送sos指令
            sendSos(latitude, longitude);
        }
        //停止定位
        locationService.stop();
    }

    public final void triggerSos() {
        // Removes a pending start message so the countdown cannot begin after the send is already
        // under way.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        stopCountdown();
        showSending();
        if (latitude != 0 && longitude != 0) {
            sendSos(latitude, longitude);
        } else {
            //设置需要发送状态
            sendSos = true;
            startLocating();
        }
    }

    private void onCancelClick(View view) {
        stopSos();
    }

    private void onSendNowClick(View view) {
        //快速点击
        if (AndroidUtils.isDoubleClick()) return;
        triggerSos();

    }

    /**
     * 关闭sos
     */
    private void stopSos() {
        // Disposing first stops a later device event from calling this a second time during
        // finish.
        if (mSubscription != null)
            mSubscription.dispose();
        stopCountdown();
        turnOffHelmetLight();
        finish();
        overridePendingTransition(0, R.anim.riding_choose_params_push_bottom_out);
    }

    /**
     * 关闭头盔sos灯光
     */
    public final void turnOffHelmetLight() {
        // An SPP-connected helmet gets the formatted command; otherwise BleClient is used by
        // helmet type: type 2 sends the raw command, type 1 calls stopHelmetSos, any other type
        // sends nothing. The broadcast is sent in every case.
        if (HelmetSppManager.getInstance().isConnected()) {
            BaseBluetoothManager manager = HelmetSppManager.getInstance();
            String cmd = BleUtils.formatSppCommand("55AA100201000002");
            logger.debug("灯光关闭sos指令="+cmd);
            manager.sendCommand(cmd, true);
        } else {
            if (BleClient.getInstance().getHelmetType() == 2) {
                logger.error("showSelfFallDownDialog changeHelmetLight");
                BleClient.getInstance().sendCommands(new String[]{"55AA100201000002"});
            } else if (BleClient.getInstance().getHelmetType() == 1) {
                logger.error("showSelfFallDownDialog stopHelmetSos");
                BleClient.getInstance().stopHelmetSos();
            }
        }
        sendBroadcast(new Intent("com.livallsports.ble.helmet.EVENT_BLE_HELMET_FALLDOWN_CANCEL"));
    }

    public final void acquireWakeLockIfNeeded() {
        // Wakes the device only when the screen is off; with the screen on, FLAG_KEEP_SCREEN_ON
        // already keeps it lit.
        if (!AndroidUtils.isScreenOn(getApplicationContext()))
            acquireWakeLock();
    }

    public final void configureRotateAnimation() {
        if (rotateAnimation == null) {
            // One full turn about the image centre every 800 ms, repeated forever at constant
            // speed, used as the "sending" spinner.
            rotateAnimation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(800);
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setInterpolator(new LinearInterpolator());
        } else {
            // An existing animation is cancelled so showSending can start it again from the
            // beginning.
            rotateAnimation.cancel();
        }
    }

    public final void acquireWakeLock() {
        logger.debug("acquireWakeLock ============== ");
        try {
            PowerManager pm = (PowerManager) ElnetroApp.appContext.getSystemService(Context.POWER_SERVICE);
            if (pm == null)
                return;
            if (wakeLock == null) {
                // The lock turns the screen on bright when acquired; it is created once and
                // reused, and being non-counted, repeated acquires need just one release.
                wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "KeepAwakeHandle");
                wakeLock.setReferenceCounted(false);
            }
            if (!wakeLock.isHeld()) {
                logger.debug("acquire ============== ");
                //最长20s
                wakeLock.acquire(20 * 1000);
            } else {
                logger.debug("acquire Held============== ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void sendSos(double lat, double lng) {
        // The token is read from preferences once and then kept in the field for retries.
        if (TextUtils.isEmpty(token)) {
            token = PreferenceUtils.getString(getApplicationContext(), "app_net_token", "");
        }
        //获取cpu锁
        acquireWakeLockIfNeeded();
        try {
            // The API takes longitude before latitude, so the arguments are swapped relative to
            // this method's own order.
            AppApi.getInstance().sendSosMessage(lng,
                    lat, 0, token,
                    AndroidUtils.getVersionName(getApplicationContext()),
                    LanguageUtils.getLanguage(getApplicationContext()), new JsonResponseCallback() {
                        @Override
                        public void onDataReceived(String s, JSONObject jsonObject, int i) {
                            logger.error("onResponseSuccess ==" + s);
                            if (isFinished)
                                return;
                            showSendComplete();
                        }

                        @Override
                        public void onApiError(Exception excpetion, int statusCode) {
                            logger.error("onResponseError ==" + excpetion.getMessage());
                            if (isFinished)
                                return;
                            // getAndIncrement returns the old count: errors with counts 0 to 5
                            // each trigger a resend, and the seventh error (count 6) shows the
                            // failure state. Retries use the current fields, which a newer fix may
                            // have changed.
                            if (retryCount.getAndIncrement() <= 5) {
                                //中断重复发送
                                sendSos(latitude, longitude);
                            } else {
                                ToastUtils.toast(R.string.net_is_not_open, SosActivity.this);
                                if (rotateAnimation != null)
                                    rotateAnimation.cancel();
                                stateImage.setImageResource(R.drawable.sos_fail_icon);
                                // Shows "send now" again so the user can retry by hand after the
                                // automatic retries are used up.
                                immediateSendTv.setVisibility(View.VISIBLE);
                            }
                        }
                    });
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    public final void showLocationDisabledDialog() {
        ColoredAlertDialogBuilder builder = new ColoredAlertDialogBuilder(this);
        builder.setMessage(R.string.location_service_disabled).setPositiveButton(getString(R.string.confirm), this::onOpenLocationSettings).show();

    }

    private void onOpenLocationSettings(DialogInterface dialog, int which) {
        // Opens the system location settings so the user can turn location services on.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent, 0);
    }

    public final void stopCountdown() {
        // Null check lets this run from onDestroy even if the views were never found.
        if (sosView != null)
            sosView.cancelCountdown();
    }

    public final void showSending() {
        sosView.setVisibility(View.INVISIBLE);
        triggerTv.setVisibility(View.INVISIBLE);
        immediateSendTv.setVisibility(View.INVISIBLE);
        //发送状态也立即显示
        configureRotateAnimation();
        completeImage.setVisibility(View.VISIBLE);
        //正在发送状态
        stateImage.setVisibility(View.VISIBLE);
        stateImage.setImageResource(R.drawable.sending_icon);
        stateImage.setAnimation(rotateAnimation);
        rotateAnimation.start();
    }

    public final void showSendComplete() {
        // Hides the cancel slider once the SOS has gone out, leaving only the finish button to
        // close the page.
        slideLayout.setVisibility(View.INVISIBLE);
        if (rotateAnimation != null)
            rotateAnimation.cancel();
        //发送完成状态
        stateImage.setImageResource(R.drawable.send_complete_icon);
        sendTv.setVisibility(View.VISIBLE);
        operationTv.setVisibility(View.VISIBLE);
        operationTv.setText(getString(R.string.finish));
        operationTv.setTextColor(getResources().getColor(R.color.blue_046be1));
    }
}
