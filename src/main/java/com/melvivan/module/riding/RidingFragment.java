/*
 * Runs the main riding screen. It shows lifetime distance, time and ride count, the weather with a
 * five-slot riding index, a device panel, the music state and a start button. A tap on start
 * passes a chain of checks before the presenter starts recording or the live ride screen reopens:
 * a double-click guard, a pending background-location notice, GPS being on, and location
 * permissions. Ride state arrives through the workout LiveData handled in onChanged, while
 * weather, login, unit and RxBus events push updates into the same view fields. initData binds the
 * views and must run before initBar, which sets listeners on them.
 */
package com.melvivan.module.riding;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import com.melvivan.R;
import com.melvivan.application.ElnetroApp;
import com.melvivan.entities.ActivityType;
import com.melvivan.entities.WeatherBean;
import com.melvivan.entities.WorkoutData;
import com.melvivan.location.log.RidingTrackLogger;
import com.melvivan.module.base.PermissionFragment;
import com.melvivan.module.music.MusicPlayActivity;
import com.melvivan.module.riding.dialog.RidingStyleDialog;
import com.melvivan.rxbus.RxBus;
import com.melvivan.rxbus.event.MusicEvent;
import com.melvivan.rxbus.event.RidingEvent;
import com.melvivan.rxbus.event.RxEvent;
import com.melvivan.widget.CustomFontTextView;
import com.melvivan.widget.dialog.ChoosePictureDialogFragment;
import com.melvivan.widget.dialog.CommAlertDialog;
import com.melvivan.widget.dialog.RequestPermissionDialog;
import com.melvivan.widget.dialog.RidingAlterDialogFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import unnamed.AndroidUtils;
import com.melvivan.application.AppConfig;
import unnamed.AppLogger;
import unnamed.AppState;
import unnamed.AppVersionUtil;
import android.animation.AnimatorListenerAdapter;
import unnamed.BitmapUtils;
import com.melvivan.utils.TimeUtils;
import unnamed.DebugLog;
import unnamed.DialogHelper;
import unnamed.DistanceFormatter;
import unnamed.FileUtil;
import com.melvivan.db.DBManager;
import unnamed.MusicPlayerClient;
import com.melvivan.utils.NetUtils;
import unnamed.NotificationHelper;
import com.melvivan.utils.SafeOnClickListener;
import unnamed.PreferenceUtils;
import unnamed.RidingCallback;
import unnamed.RidingController;
import unnamed.RidingTabPresenter;
import unnamed.RidingRecordManager;
import unnamed.RidingStatisticsManager;
import com.melvivan.module.riding.dialog.OnSelectActivityTypeListener;
import com.melvivan.utils.ToastUtils;
import unnamed.UserSessionManager;
import unnamed.UserStatusManager;
import unnamed.WeatherCache;

/**
 * 骑行主界面
 */
public class RidingFragment extends PermissionFragment implements RidingCallback, UserStatusManager.StatusListener
        , WeatherCache.WeatherListener, Observer<WorkoutData> {
    public final AppLogger logger = new AppLogger("RidingFragment");
    public ImageButton startButton;
    public TextView distanceUnitText, totalTimeText, countText, temperatureText, airIndexText, historyText;
    public ImageView musicIcon;
    public CustomFontTextView totalDistanceText;
    public ImageView rightIcon, leftMenuIcon, ridingTypeIcon;
    public RelativeLayout rightSecondLayout;
    public LinearLayout deviceLayout;
    /**
     * deviceMenuOpen tracks the device panel; mileUnit and fahrenheit mirror the unit preferences;
     * musicPlaying follows music events and is saved across recreation.
     */
    public boolean deviceMenuOpen, mileUnit, fahrenheit, musicPlaying;
    /**
     * While true, neither MusicEvent nor a change of page visibility touches the music icon.
     */
    public boolean skipMusicEvents = true;
    /**
     * Measured once in initDeviceViews and used as the offset that hides the device panel above
     * its place.
     */
    public int deviceLayoutHeight;
    public TextView statusText;
    public ImageView helmetIcon, helmetBatteryIcon, rockIcon, rockBatteryIcon, cadIcon, cadBatteryIcon, hrIcon, hrBatteryIcon;
    public ImageView weatherIcon, indexImage1, indexImage2, indexImage3, indexImage4, indexImage5;
    public ImageView pageBgImage;
    public AnimationDrawable musicAnimation;
    public RidingTabPresenter ridingPresenter;
    /**
     * Created lazily in acquireWakeLock and dropped in releaseWakeLock.
     */
    public PowerManager.WakeLock wakeLock;
    public NotificationHelper gpsLostTip;
    /**
     * Registered in onCreate and unregistered in onDestroy, so they are null outside that span.
     */
    public ActivityResultLauncher<String[]> locationPermissionLauncher;
    public ActivityResultLauncher<String[]> backgroundPermissionLauncher;

    /**
     * Arguments are attached only when non-null, so a null bundle leaves getArguments() returning
     * null.
     */
    public static RidingFragment newInstance(Bundle args) {
        RidingFragment fragment = new RidingFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // musicPlaying survives recreation under the key written in onSaveInstanceState, and both
        // sides must use the same key.
        if (savedInstanceState != null) {
            musicPlaying = savedInstanceState.getBoolean("music_playing");
        }
        Context context = getContext();
        if (context != null) {
            // The controller receives the application context, so it does not keep this fragment's
            // activity.
            RidingController.getInstance().init(context.getApplicationContext());
        }
        // Launchers are registered here because registerForActivityResult must run before the
        // fragment reaches STARTED. The background launcher exists only on Android Q or later,
        // which is also the only case where ensureLocationPermissions asks for background
        // location.
        registerLocationPermissionLauncher();
        if(AppVersionUtil.isAndroidQOrLater()){
            registerBackgroundPermissionLauncher();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("music_playing", musicPlaying);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only closes the device panel; toggleDeviceMenu returns at once when the panel is already
        // closed, so leaving the page never opens it.
        toggleDeviceMenu();
    }

    @Override
    public void onDestroy() {
        // The wake lock is released first, so a lock taken for the GPS-lost notice does not
        // outlive the fragment.
        releaseWakeLock();
        super.onDestroy();
        unregisterLocationPermissionLauncher();
        unregisterBackgroundPermissionLauncher();
        // These removals mirror the registrations made in initBar, initData and
        // observeWorkoutState, so the singletons keep no reference to this fragment.
        if (ridingPresenter != null) {
            ridingPresenter.detachView();
        }
        RidingRecordManager.getInstance().getWorkoutLiveData().removeObservers(this);
        WeatherCache.getInstance().removeListener(this);
        UserStatusManager.getInstance().removeListener(this);
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.fragment_riding;
    }

    @Override
    public void initBar() {
        super.initBar();
        loadRidingCover();
        // initEvents sets listeners on startButton, historyText, leftMenuIcon and
        // rightSecondLayout, which are assigned in initData, so initData must already have run or
        // these calls throw.
        initEvents();
        // The presenter is attached before init so that its callbacks (startRiding,
        // continueRiding, onUnfinishedRecord) can reach this view.
        ridingPresenter = new RidingTabPresenter();
        ridingPresenter.attachView(this);
        //initialize some data and state
        ridingPresenter.init();
        // Units are read from preferences so the first render matches the saved setting; later
        // changes come through onTemperatureUnitChanged and onDistanceUnitChanged.
        fahrenheit = PreferenceUtils.getBoolean(ElnetroApp.appContext, "TEMPERATURE", false);
        mileUnit = PreferenceUtils.getBoolean(ElnetroApp.appContext, "keyMeasureUnitMile", false);
        // show distance unit
        updateDistanceUnit(mileUnit);
        //show weather if weather has been cached
        WeatherBean weather = WeatherCache.getInstance().getWeather();
        if (weather != null) {
            onWeatherUpdated(weather);
        }
        initMeasureObserver();
    }

    @Override
    public void initData() {
        super.initData();
        // Registered here and removed in onDestroy; onLogin then refreshes the totals and logout
        // zeroes them.
        UserStatusManager.getInstance().addListener(this);
        mileUnit = PreferenceUtils.getBoolean(ElnetroApp.appContext, "keyMeasureUnitMile", false);
        initTopBar();
        ViewStub viewStub = customFindViewById(R.id.weather_vs);
        // The weather layout is chosen before the stub is inflated, and the ids looked up below
        // (temperature, air index, weather icon) must exist in both layouts.
        if (AppConfig.isOverseaVersion) {
            viewStub.setLayoutResource(R.layout.layout_weather_oversea);
        } else {
            viewStub.setLayoutResource(R.layout.layout_weather);
        }
        viewStub.setVisibility(View.VISIBLE);
        ridingTypeIcon = customFindViewById(R.id.riding_type_iv);
        //device info layout
        initDeviceViews();
        //bottom info layout
        temperatureText = customFindViewById(R.id.weather_temperature_tv);//temperature
        airIndexText = customFindViewById(R.id.air_index_tv);//air index
        totalDistanceText = customFindViewById(R.id.total_distance_tv);//total distance
        historyText = customFindViewById(R.id.load_more_data_tv); //load more data(hisotry record)
        distanceUnitText = customFindViewById(R.id.distance_unit_tv);//distance unit
        totalTimeText = customFindViewById(R.id.riding_total_time_tv);//riding total time
        countText = customFindViewById(R.id.riding_count_tv);//riding count
        startButton = customFindViewById(R.id.start_riding_img_btn);
        statusText = customFindViewById(R.id.riding_status_tv);
        statusText.setText(getString(R.string.start_riding));
        //page bg image
        pageBgImage = customFindViewById(R.id.frag_riding_page_bg_iv);
        weatherIcon = customFindViewById(R.id.weather_icon_iv);
        initIndexViews();
        //handle page bg touch event
        pageBgImage.setOnTouchListener(this::onPageTouch);
        //init the riding type
        updateRidingTypeIcon(true);
    }

    @Override
    public String getPageName() {
        return "riding_main_page";
    }

    /**
     * Initialize event listener
     */
    private void initEvents() {
        // Weather pushes arrive through onWeatherUpdated; a cached value is also applied directly
        // in initBar.
        WeatherCache.getInstance().addListener(this);
        initStartButton();
        //music button click event
        initMusicClick();
        //handle rxbus event
        subscribeRxBus();
        //change cover event
        initCoverButton();
        //view history itemClick event
        initHistoryClick();
        observeWorkoutState();
        //select riding type icon
        if (ridingTypeIcon != null) {
            ridingTypeIcon.setOnClickListener(new SafeOnClickListener() {
                @Override
                public void onViewClick(View v) {
                    trackSelectTypeClick("click_select_riding_type");
                    showRidingTypeDialog();
                }
            });
        }
    }

    /**
     * Restore the unfinished riding session
     */
    @Override
    public void continueRiding() {
        // Sets the running label and the red button before opening the live screen, so the page
        // already shows an active ride when the user comes back.
        statusText.setText(getString(R.string.enter_riding));
        updateFabState(true);
        RidingDisplayActivity.start4(getActivity(), false);
    }

    @Override
    public void startRiding() {
        RidingDisplayActivity.start4(getActivity(), false);
    }

    /**
     * 存在未完成的骑行记录
     *
     * @param recordId 骑行记录id
     */
    @Override
    public void onUnfinishedRecord(final long recordId) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // 获取对应的记录，并显示弹窗提示
        long startTime = DBManager.getInstance().findRecordWithId(requireContext(), String.valueOf(recordId)).start_time;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault(Locale.Category.FORMAT));
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        final String dateTime = simpleDateFormat.format(new Date(startTime));
        // The dialog is posted to the UI thread because this callback may arrive on another
        // thread; the date text is built beforehand.
        activity.runOnUiThread(()->{ showUnfinishedRecordDialog(dateTime, recordId);});

    }

    public final void showUnfinishedRecordDialog(String dateTime, long recordId) {
        // The presenter callback may land after the fragment is destroyed, and showing a dialog
        // then would fail, so it returns.
        if (isDestroyed) {
            return;
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        RidingAlterDialogFragment dialog = RidingAlterDialogFragment.newInstance(null);
        dialog.setMessage(String.format(getString(R.string.unfinished_record_hint), dateTime));
        dialog.setNegativeText(getString(R.string.finish_btn));
        dialog.setPositiveText(getString(R.string.continue_btn));
        // Not cancelable, so the user must pick finish or continue; UnfinishedRecordListener
        // handles both buttons and dismisses the dialog itself.
        dialog.setCancelable(false);
        dialog.setListener(new UnfinishedRecordListener(this, dialog, recordId));
        dialog.show(fragmentManager, "RidingAlterDialogFragment");
    }

    /**
     * 长按跳转到音乐播放界面
     */
    public final boolean onMusicLongClick(View v) {
        trackEvent("long_click_music_list");
        Intent intent = new Intent(getContext(), MusicPlayActivity.class);
        startActivityWithAnim(intent);
        return false;
    }

    //触摸骑行主界面
    public final boolean onPageTouch(View view, MotionEvent motionEvent) {
        int eventAction = motionEvent.getAction();
        switch (eventAction) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                //close menu
                toggleDeviceMenu();
                break;
            default:
                break;
        }
        return false;
    }

    public final void initMeasureObserver() {
        // Statistics are cleared first. They are refilled only when the login LiveData emits a
        // non-null value and the session manager reports a signed-in user, so a logged-out start
        // shows empty totals.
        RidingStatisticsManager.getInstance().reset();
        UserSessionManager.getInstance().getLoginState().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean loggedIn) {
                if (loggedIn == null) return;
                if (UserSessionManager.getInstance().isLoggedIn()) {
                    RidingStatisticsManager.getInstance().restoreStatistics();
                }
            }
        });
    }


    @Override
    public void setVisibleToUser(boolean isVisibleToUser) {
        super.setVisibleToUser(isVisibleToUser);
        // While skipMusicEvents is set, page visibility leaves the animation alone, in line with
        // handleRxEvent, which drops MusicEvent in that state.
        if (skipMusicEvents) return;
        // The animation runs only while music plays and the page is shown; hiding the page stops
        // it without changing musicPlaying.
        if (musicPlaying) {
            if (isVisibleToUser) {
                logger.error("startMusicFrameAnim====");
                startMusicAnim();
            } else {
                logger.error("stopMusicAnim====");
                stopMusicAnim();
            }
        }
    }

    public final void initTopBar() {
        ImageView ivLogo = customFindViewById(R.id.top_bar_center_iv);
        if (AppConfig.isLiteBuild) {
            ivLogo.setImageResource(R.drawable.riding_elnetro_s_logo);
        } else {
            ivLogo.setImageResource(R.drawable.riding_elnetro_logo);
        }
        musicIcon = customFindViewById(R.id.top_bar_right_second_iv);
        musicIcon.setBackgroundResource(R.drawable.riding_music_icon);
        // The music and device-menu icons start hidden; the right icon's drawable is set again
        // when toggleDeviceMenu closes the panel.
        musicIcon.setVisibility(View.GONE);
        rightIcon = customFindViewById(R.id.top_bar_right_iv);
        rightIcon.setVisibility(View.GONE);
        rightIcon.setImageResource(R.drawable.riding_device_menu_icon);
        rightSecondLayout = customFindViewById(R.id.top_bar_right_second_rl);
        leftMenuIcon = customFindViewById(R.id.top_bar_left_iv);
        leftMenuIcon.setImageResource(R.drawable.riding_left_menu_icon);
    }


    //设备控制界面的view
    public final void initDeviceViews() {
        deviceLayout = customFindViewById(R.id.riding_device_pw_ll);
        helmetIcon = customFindViewById(R.id.riding_device_helmet_iv);
        helmetBatteryIcon = customFindViewById(R.id.riding_device_helmet_battery_iv);
        rockIcon = customFindViewById(R.id.riding_device_rock_iv);
        rockBatteryIcon = customFindViewById(R.id.riding_device_rock_battery_iv);
        cadIcon = customFindViewById(R.id.riding_device_cad_iv);
        cadBatteryIcon = customFindViewById(R.id.riding_device_cad_battery_iv);
        hrIcon = customFindViewById(R.id.riding_device_hr_iv);
        hrBatteryIcon = customFindViewById(R.id.riding_device_hr_battery_iv);
        //add onGlobalListener to deviceLayout
        deviceLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                deviceLayoutHeight = deviceLayout.getHeight();
                deviceLayout.setTranslationY(-deviceLayoutHeight);
                deviceLayout.setAlpha(0);
                deviceLayout.setVisibility(View.GONE);
                deviceLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public final void initIndexViews() {
        indexImage1 = customFindViewById(R.id.riding_index_1);
        indexImage2 = customFindViewById(R.id.riding_index_2);
        indexImage3 = customFindViewById(R.id.riding_index_3);
        indexImage4 = customFindViewById(R.id.riding_index_4);
        indexImage5 = customFindViewById(R.id.riding_index_5);
        resetIndexImages();
    }

    /**
     * 设备连接信息页面展开时将其关闭
     */
    public void toggleDeviceMenu() {
        // Acts only as a close. When the panel is open it sets the flag to false, restores the
        // menu icon and plays the closing animation; when the panel is closed it does nothing.
        if(!deviceMenuOpen){
            return;
        }
        deviceMenuOpen = !deviceMenuOpen;
        rightIcon.setImageResource(R.drawable.riding_device_menu_icon);
        animateDeviceMenu(deviceMenuOpen);
    }

    /**
     * 切换设备信息页面动画
     */
    public void animateDeviceMenu(boolean deviceMenuOpen) {
        // Opening makes the panel visible as the animation starts, so it is drawn while it slides
        // from its parked offset to zero over 200 ms with a mild overshoot.
        if (deviceMenuOpen) {
            deviceLayout
                    .animate()
                    .setDuration(200)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            deviceLayout.setVisibility(View.VISIBLE);
                        }
                    })
                    .setInterpolator(new OvershootInterpolator(0.5f))
                    .translationY(0.0f)
                    .alpha(1.0f)
                    .start();
        } else {
            // Closing slides the panel up by the height measured in initDeviceViews and fades it
            // over 150 ms. Visibility becomes GONE only at the end, so the slide stays visible.
            deviceLayout
                    .animate()
                    .setDuration(150)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            deviceLayout.setVisibility(View.GONE);
                        }
                    })
                    .setInterpolator(new DecelerateInterpolator())
                    .translationY(-deviceLayoutHeight)
                    .alpha(0.0f)
                    .start();
        }
    }


    /**
     * 初始化开始骑行按钮
     */
    public final void initStartButton() {
        startButton.setOnClickListener(this::onStartClick);
    }

    public final void onStartClick(View view) {
        trackEvent("click_start_riding");
        startRidingAction();
    }

    public void startRidingAction() {
        // The double-click guard and a detached fragment both end the flow before anything is
        // shown.
        if (AndroidUtils.isDoubleClick() || getContext() == null) {
            RidingTrackLogger.log("RidingFragment", "startRidingAction ignore, fastDoubleClick=" + AndroidUtils.isDoubleClick()
                    + ", contextNull=" + (getContext() == null));
            return;
        }
        RidingTrackLogger.log("RidingFragment", "startRidingAction enter, workoutState=" + RidingRecordManager.getInstance().getWorkState()
                + ", serviceBind=" + RidingController.getInstance().isBound());
        // The pending background-location notice is shown once: the flag is cleared before the
        // dialog, and the start continues only when the dialog button is pressed.
        if (AppState.getInstance().isBackgroundLocationPending()) {
            AppState.getInstance().setBackgroundLocationPending(false);
            DialogHelper.showMessage(requireActivity(), getString(R.string.riding_bg_location)
                    , getString(R.string.loc_title), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            runningAction();
                        }
                    });
            return;
        }
        runningAction();
    }

    /**
     * 根据骑行状态更新按钮
     */
    public final void updateRidingState(WorkoutData workoutData) {
        int state = workoutData.workState;
        logger.error("updateRidingState ==" + state);
        // workState 2 is handled as the stopped state: it ends the GPS-lost notice and the wake
        // lock and shows the start label with the blue button. Every other value shows the enter
        // label with the red button.
        switch (state) {
            case 2:
                stopRidingSession();
                statusText.setText(getString(R.string.start_riding));
                updateFabState(false);
                break;
            default:
                statusText.setText(getString(R.string.enter_riding));
                updateFabState(true);
                break;
        }
    }

    /**
     * 更新距离单位
     */
    public final void updateDistanceUnit(boolean mileUnit) {
        // Reads the stored kilometre total and scales it by AppConfig.KM_2_MILE only for display;
        // the stored value stays in kilometres.
        float distance = RidingStatisticsManager.getInstance().getDistance();
        if (mileUnit) {
            distance *= AppConfig.KM_2_MILE;
            distanceUnitText.setText(getString(R.string.unit_km_mile));
        } else {
            distanceUnitText.setText(getString(R.string.unit_km));
        }
        totalDistanceText.setText(DistanceFormatter.format(distance));
    }

    public final void observeWorkoutState() {
        // The fragment itself is the Observer, bound to its own lifecycle; onChanged passes
        // non-null data to updateRidingState, and onDestroy also removes it.
        RidingRecordManager.getInstance().getWorkoutLiveData().observe(this, this);
    }

    /**
     * 退出或完成骑行状态
     * <p>
     * 取消显示gps丢失的通知，释放唤醒锁
     */
    public final void stopRidingSession() {
        // gpsLostTip exists only after showGpsLostTip has run, hence the null check.
        if (gpsLostTip != null) {
            gpsLostTip.cancelGpsLostNotification();
        }
        releaseWakeLock();
    }

    public final void updateFabState(boolean showStop) {
        // 根据骑行状态设置不同的背景资源
        if (showStop) {
            startButton.setBackgroundResource(R.drawable.fab_red);
        } else {
            startButton.setBackgroundResource(R.drawable.fab_blue);
        }
        if (ridingTypeIcon != null) {
            ridingTypeIcon.setVisibility(showStop ? View.GONE : View.VISIBLE);
        }
    }

    // 申请位置权限，返回 true 表示已弹出申请
    public final boolean ensureLocationPermissions() {
        // Returns true whenever a dialog was shown, telling callers to stop; the flow resumes in
        // handlePermissionResult through the launcher callback. Coarse and fine location are
        // requested together.
        String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION};
        boolean hasLocationPermissions = hasPermissions(permissions);
        if (!hasLocationPermissions) {
            RequestPermissionDialog dialog = new RequestPermissionDialog.Builder().setPermissions(permissions)
                    .setListener(new CommAlertDialog.ButtonListener() {
                        @Override
                        public void onConfirm() {
                            // Without a registered launcher, the base-class request path is used,
                            // with a denial message set first.
                            if (getLocationPermissionLauncher() != null) {
                                getLocationPermissionLauncher().launch(permissions);
                            } else {
                                showLocationPermissionHint(getString(R.string.request_location_permission_hint));
                                requestLocationPermission(permissions);
                            }
                        }
                        @Override
                        public void onCancel2() {
                        }
                    })
                    .build(requireContext());
            dialog.showDialog(getChildFragmentManager());
            return true;
        }

        //  若前台已授权，Android 10+ 再单独申请"始终允许"（后台位置）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !hasPermission2(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
            RequestPermissionDialog bgDialog = new RequestPermissionDialog.Builder()
                    .setPermissions(new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION})
                    .setListener(new CommAlertDialog.ButtonListener() {
                        @Override
                        public void onConfirm() {
                            if (getBackgroundPermissionLauncher() != null) {
                                getBackgroundPermissionLauncher().launch(new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION});
                            } else {
                                showBackgroundPermissionHint(getString(R.string.request_location_permission_hint));
                                requestBackgroundPermission(new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION});
                            }
                        }
                        @Override
                        public void onCancel2() {}
                    })
                    .build(requireContext());
            bgDialog.showDialog(getChildFragmentManager());
            return true;
        }
        return false;
    }

    public final void resetMusicIcon() {
        // stopMusicAnim clears the background, so the static icon is set again afterwards.
        stopMusicAnim();
        musicIcon.setBackgroundResource(R.drawable.riding_music_icon);
    }

    @Override
    public void onTemperatureUnitChanged(boolean fahrenheit) {
        this.fahrenheit = fahrenheit;
        // The weather is read again from the cache; with nothing cached, updateTemperature returns
        // without changing the text.
        updateTemperature(WeatherCache.getInstance().getWeather());
    }

    public final void updateTemperature(WeatherBean bean) {
        if (bean == null) return;
        int temperature = bean.temp;
        String unit = "°C";
        if (fahrenheit) {
            unit = "°F";
            // Converts Celsius to Fahrenheit and rounds: 20 gives 68, and -3 gives 26.6, which
            // rounds to 27.
            temperature = Math.round(temperature * 1.8f + 32);
        }
        StringBuilder temperatureText = new StringBuilder();
        temperatureText.append(temperature);
        temperatureText.append(unit);

        this.temperatureText.setText(temperatureText.toString());

    }

    public final void startMusicAnim() {
        // Returns if an animation already exists, so a second start does not swap the drawable
        // mid-play; the music_anim background must be an AnimationDrawable for the cast.
        if (musicAnimation != null) return;
        musicIcon.setBackgroundResource(R.drawable.music_anim);
        musicAnimation = (AnimationDrawable) musicIcon.getBackground();
        musicAnimation.start();
    }

    public final void stopMusicAnim() {
        // Clearing the background and the field lets the next startMusicAnim build a fresh
        // animation.
        if (musicAnimation != null) {
            musicAnimation.stop();
            musicIcon.setBackground(null);
            musicAnimation = null;
        }
    }

    public void showRidingTypeDialog() {
        RidingStyleDialog dialog = RidingStyleDialog.newInstance();
        dialog.setSelectionListener(new OnSelectActivityTypeListener() {
            @Override
            public void onSelectedType(ActivityType type) {
                DebugLog.debug("onSelectedType =====>" + type);
                dialog.dismiss();
                // The icon is rebuilt from the manager's current type with false, so the saved
                // type is not written into the manager here.
                updateRidingTypeIcon(false);
            }
        });
        dialog.show(getChildFragmentManager(), "RidingStyleDialog");
    }

    //设置骑行类型
    public final void updateRidingTypeIcon(boolean initCurrentActivityType) {
        if (ridingTypeIcon != null) {
            ActivityType activityType;
            RidingRecordManager manager = RidingRecordManager.getInstance();
            activityType = manager.getCurrentActivityType();
            // When no type is current, the saved one is used for the icon, and only the start-up
            // call stores it as current. With neither set, or for a type not listed below, the
            // icon stays as it is.
            if (activityType == null) {
                //当前未设置类型时，读取保存的类型
                activityType = manager.loadSavedActivityType();
                if (initCurrentActivityType) {
                    manager.setActivityType(activityType);
                }
            }
            if (activityType == null) {
                return;
            }
            switch (activityType) {
                case ride:
                    ridingTypeIcon.setImageResource(R.drawable.elnetro_icon_bike_type);
                    break;
                case eBikeRide:
                    ridingTypeIcon.setImageResource(R.drawable.elnetro_icon_ebicycle_type);
                    break;
                case eScooter:
                    ridingTypeIcon.setImageResource(R.drawable.elnetro_icon_scooter_type);
                    break;
                case motorcycleRide:
                    ridingTypeIcon.setImageResource(R.drawable.elnetro_icon_emotuo_type);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 开始骑行
     */
    public final void runningAction() {
        RidingTrackLogger.log("RidingFragment", "runningAction gpsEnable=" + AndroidUtils.isGpsEnabled(ElnetroApp.appContext));
        // Checks run in order: GPS must be on, then location permissions must be held. Each
        // failing check starts its own request and returns, and a later tap or permission result
        // enters the flow again.
        if (!AndroidUtils.isGpsEnabled(ElnetroApp.appContext)) {
            requestOpenGps();
            return;
        }

        if (ensureLocationPermissions()) {
            RidingTrackLogger.log("RidingFragment", "runningAction request location permission");
            return;
        }

        startRidingSession();
    }

    // 提示开启gps
    public final void requestOpenGps() {
        RidingTrackLogger.log("RidingFragment", "requestOpenGps");
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // If no activity handles the location-settings intent, a toast is shown instead.
        if (intent.resolveActivity(requireContext().getPackageManager()) != null) {
            startActivityForResult(intent, 0);
        } else {
            RidingTrackLogger.log("RidingFragment", "requestOpenGps failed, can not resolve activity");
            ToastUtils.toast(R.string.gps_error, getContext());
        }
    }


    public final void startRidingSession() {
        RidingTrackLogger.log("RidingFragment", "dealStartRiding workoutServiceBind=" + RidingController.getInstance().isBound()
                + ", workoutState=" + RidingRecordManager.getInstance().getWorkState());
        // When the service is bound and the saved work state is not 2, a ride is already going, so
        // only the live screen is reopened; otherwise the presenter starts a new recording.
        if (RidingController.getInstance().isBound() && RidingRecordManager.getInstance().getWorkState() != 2) {
            RidingDisplayActivity.start4(getActivity(), false);
            return;
        }
        ridingPresenter.startRecording();
    }


    public final void loadRidingCover() {
        String bgPath = PreferenceUtils.getString(ElnetroApp.appContext, "KEY_RIDING_BG_COVER_PATH", "");
        Bitmap bitmap;
        // An empty stored path falls back to the bundled cover; if decoding fails, the view keeps
        // whatever it already shows.
        if (TextUtils.isEmpty(bgPath)) {
            bitmap = BitmapUtils.decodeResourceScaled(R.drawable.home_pager_bg, ElnetroApp.appContext);
        } else {
            bitmap = BitmapUtils.decodeFileScaledFlagged(bgPath, false);
        }
        if (bitmap != null) {
            pageBgImage.setImageBitmap(bitmap);
        }
    }

    public final void showGpsLostTip() {
        // The helper is created on first use and reused, so stopRidingSession cancels the same
        // notification.
        if (gpsLostTip == null) {
            gpsLostTip = new NotificationHelper(getContext());
        }
        // A wake lock is taken only when the screen is off, so the notice can light the screen.
        keepScreenAwake();
        gpsLostTip.showGpsLostNotification(getString(R.string.gps_lost_long_time));
    }

    @Override
    public void onChanged(WorkoutData workoutData) {
        logger.error("onChanged ==" + workoutData);
        // LiveData may deliver null, which leaves the UI unchanged.
        if(workoutData == null) return;
        updateRidingState(workoutData);
    }

    public final void initHistoryClick() {
        historyText.setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onViewClick(View v) {
                trackEvent("click_view_history_records");
                if (!NetUtils.isNetworkAvailable(ElnetroApp.appContext)) {
                    showMessageRes(R.string.net_is_not_open);
                }
                HistoryRecordActivity.launch(getActivity(), 1);
            }
        });
    }

    public final void initCoverButton() {
        leftMenuIcon.setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onViewClick(View v) {
                trackCoverClick("click_change_home_cover");
                toggleDeviceMenu();
                Bundle bundle = new Bundle();
                // Action value 2 is passed to the picker under KEY_UPDATE_ACTION; the picked image
                // comes back through either callback below.
                bundle.putInt("KEY_UPDATE_ACTION", 2);
                ChoosePictureDialogFragment fragment = ChoosePictureDialogFragment.withArguments(bundle);
                fragment.setCallback(new ChoosePictureDialogFragment.PictureCallback() {
                    @Override
                    public void onPicked(Uri uri, boolean isGif) {
                        // A content Uri is turned into a file path; an empty path leaves the cover
                        // unchanged.
                        if (uri == null) return;
                        String path = FileUtil.getPath(getContext(), uri);
                        if (!TextUtils.isEmpty(path)) {
                            setRidingCoverPath(path);
                        }
                    }

                    @Override
                    public void onImagePathReady(String path) {
                        setRidingCoverPath(path);
                    }
                });
                fragment.show(getFragmentManager(), "ChoosePictureDialogFragment");
            }
        });
    }

    public final void setRidingCoverPath(String path) {
        // The path is stored only after it decodes, so an unreadable file never replaces the saved
        // cover; clearing the background leaves only the chosen bitmap visible.
        Bitmap bitmap = BitmapUtils.decodeFileScaledFlagged(path, false);
        if (bitmap != null) {
            PreferenceUtils.putString(ElnetroApp.appContext, "KEY_RIDING_BG_COVER_PATH", path);
            pageBgImage.setBackground(null);
            pageBgImage.setImageBitmap(bitmap);
        }
    }

    /**
     * Every slot is set empty first, so updateWeatherIndex paints only the slots its level needs.
     */
    public final void resetIndexImages() {
        indexImage1.setImageResource(R.drawable.riding_index_empty);
        indexImage2.setImageResource(R.drawable.riding_index_empty);
        indexImage3.setImageResource(R.drawable.riding_index_empty);
        indexImage4.setImageResource(R.drawable.riding_index_empty);
        indexImage5.setImageResource(R.drawable.riding_index_empty);
    }

    public final void resetRidingStats() {
        // Used on logout; only the text is zeroed, and the statistics singleton is left as it is.
        totalDistanceText.setText(getString(R.string.zero));
        countText.setText(getString(R.string.zero));
        totalTimeText.setText(getString(R.string.time_00_00_00));
    }

    @Override
    public void onLogin() {
        refreshRidingData();
    }

    @Override
    public void logout() {
        resetRidingStats();
    }

    @Override
    public void onWeatherUpdated(WeatherBean bean) {
        // bean must be non-null, since its fields are read directly; initBar passes a cached value
        // only when one exists.
        updateTemperature(bean);
        if (!TextUtils.isEmpty(bean.pm)) {
            airIndexText.setText(bean.pm);
        } else {
            airIndexText.setText("");
        }
        // Looks up a drawable named weather_ plus the weather code; getIdentifier returns 0 when
        // none exists, and the current icon is kept.
        int id = getResources().getIdentifier("weather_" + bean.now_code, "drawable",
                getContext().getPackageName());
        if (id != 0) {
            weatherIcon.setImageResource(id);
        }
        updateWeatherIndex(bean);
    }

    public final void updateWeatherIndex(WeatherBean bean) {
        // Temperature level: 10 to 25 gives 2, 0 to 9 or 26 to 35 gives 1, and anything below 0 or
        // above 35 gives 0.
        int temperatureLevel = 0;
        int temperature = bean.temp;
        if (temperature >= 0 && temperature <= 9 || temperature > 25 && temperature <= 35) {
            temperatureLevel = 1;
        } else if (temperature >= 10 && temperature <= 25) {
            temperatureLevel = 2;
        }
        int weatherLevel = 0;
        // The listed weather codes map to levels 1 to 4; any other code gives 0.
        int weatherCode = bean.now_code;
        if (weatherCode == 100
                || weatherCode == 103) {
            weatherLevel = 2;
        } else if (weatherCode == 101
                || weatherCode == 104) {
            weatherLevel = 4;
        } else if (weatherCode == 102
                || weatherCode >= 201 && weatherCode <= 204) {
            weatherLevel = 3;
        } else if (weatherCode >= 300 && weatherCode <= 302) {
            weatherLevel = 1;
        }
        // The index is the product, so a 0 on either side gives 0, and the possible products 0, 1,
        // 2, 3, 4, 6 and 8 are all handled below. Example: 15 degrees (2) with code 101 (4) gives
        // 8 and lights all five slots; 30 degrees (1) with code 300 (1) gives 1, which shows one
        // orange slot and a half slot.
        int indexLevel = temperatureLevel * weatherLevel;
        resetIndexImages();
        switch (indexLevel) {
            case 0:
                indexImage1.setImageResource(R.drawable.riding_index_red);
                break;
            case 1:
                indexImage1.setImageResource(R.drawable.riding_index_orange);
                indexImage2.setImageResource(R.drawable.riding_index_orange_half);
                break;
            case 2:
                indexImage1.setImageResource(R.drawable.riding_index_orange);
                indexImage2.setImageResource(R.drawable.riding_index_orange);
                break;
            case 3:
                indexImage1.setImageResource(R.drawable.riding_index_orange);
                indexImage2.setImageResource(R.drawable.riding_index_orange);
                indexImage3.setImageResource(R.drawable.riding_index_orange);
                break;
            case 4:
                indexImage1.setImageResource(R.drawable.riding_index_optimal);
                indexImage2.setImageResource(R.drawable.riding_index_optimal);
                indexImage3.setImageResource(R.drawable.riding_index_optimal);
                indexImage4.setImageResource(R.drawable.riding_index_optimal);
                break;
            case 6:
                indexImage1.setImageResource(R.drawable.riding_index_optimal);
                indexImage2.setImageResource(R.drawable.riding_index_optimal);
                indexImage3.setImageResource(R.drawable.riding_index_optimal);
                indexImage4.setImageResource(R.drawable.riding_index_optimal);
                indexImage5.setImageResource(R.drawable.riding_index_optimal_half);
                break;
            case 8:
                indexImage1.setImageResource(R.drawable.riding_index_optimal);
                indexImage2.setImageResource(R.drawable.riding_index_optimal);
                indexImage3.setImageResource(R.drawable.riding_index_optimal);
                indexImage4.setImageResource(R.drawable.riding_index_optimal);
                indexImage5.setImageResource(R.drawable.riding_index_optimal);
                break;
        }
    }

    public final void refreshRidingData() {
        logger.error("showRidingData===============");
        showRidingData(RidingStatisticsManager.getInstance().getDistance(),
                RidingStatisticsManager.getInstance().getTotalTime(),
                RidingStatisticsManager.getInstance().getTimes());
    }

    /**
     * 显示骑行总距离、总时长和次数
     */
    public final void showRidingData(float totalDistance, long totalTime, int totalTimes) {
        // Uses the mileUnit field kept by onDistanceUnitChanged; the distance is converted for
        // display only, and the count is shown as a plain integer.
        if (mileUnit) {
            totalDistance *= AppConfig.KM_2_MILE;
            distanceUnitText.setText(getString(R.string.unit_km_mile));
        } else {
            distanceUnitText.setText(getString(R.string.unit_km));
        }
        totalDistanceText.setText(DistanceFormatter.format(totalDistance));
        totalTimeText.setText(TimeUtils.changeSecondToHHmmss(totalTime));
        countText.setText(String.valueOf(totalTimes));
    }

    // Acquire a wake lock when the screen is off
    private void keepScreenAwake() {
        if (!AndroidUtils.isScreenOn(ElnetroApp.appContext)) {
            acquireWakeLock();
        }
    }

    private void acquireWakeLock() {
        logger.debug("acquireWakeLock ============== ");
        try {
            PowerManager pm = (PowerManager) ElnetroApp.appContext.getSystemService(Context.POWER_SERVICE);
            if (pm == null) return;
            if (wakeLock == null) {
                // A screen-bright lock with ACQUIRE_CAUSES_WAKEUP turns the screen on when
                // acquired; because it is not reference-counted, one release frees it however
                // often it was acquired.
                wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "KeepAwakeHandle");
                wakeLock.setReferenceCounted(false);
            }
            if (!wakeLock.isHeld()) {
                logger.debug("acquire ============== ");
                // Times out after 8000 ms, so the screen is woken only briefly even if
                // releaseWakeLock is never reached.
                wakeLock.acquire(8000);
            } else {
                logger.debug("acquire Held============== ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void releaseWakeLock() {
        logger.debug("releaseWakeLock ============== ");
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        // Dropping the reference makes the next acquire build a new lock.
        wakeLock = null;
    }

    //点击播放音乐，长按跳转到音乐播放界面
    public final void initMusicClick() {

        rightSecondLayout.setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onViewClick(View v) {
                trackEvent("click_play_music");
                toggleDeviceMenu();
                //reqeust the external storage
                if (!checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    requestStoragePermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                } else {
                    MusicPlayerClient.getInstance().handleRockerHome(true);
                }
            }
        });
        rightSecondLayout.setOnLongClickListener(view -> onMusicLongClick(view));
    }

    public final void subscribeRxBus() {
        //RxBus 响应事件
        AndroidUtils.disposeQuietly(subscription);
        // The error consumer is empty, and in RxJava an error ends the subscription, so an
        // exception thrown by handleRxEvent stops all further events.
        subscription = RxBus.getInstance().toObservable(RxEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(rxEvent -> handleRxEvent(rxEvent),throwable -> { });
    }

    public final void handleRxEvent(RxEvent rxEvent) throws Exception {
        // MusicEvent is checked first and returns, so a music code never reaches the riding
        // switch, even though both use 100 and 300.
        if(rxEvent instanceof MusicEvent){
            if(skipMusicEvents) return;
            handleMusicEvent(rxEvent);
            return;
        }
        if(rxEvent instanceof RidingEvent){
            // Riding codes: 100 refreshes the totals, 300 runs the same start flow as the button,
            // and 500 shows the GPS-lost notice; other codes are ignored.
            switch (rxEvent.code) {
                case 100:
                    refreshRidingData();
                    break;
                case 300:
                    startRidingAction();
                    break;
                case 500:
                    showGpsLostTip();
                    break;
            }
        }

    }

    private void handleMusicEvent(RxEvent rxEvent) {
        // Code 100 marks music as playing and animates only if the page is visible, 200 marks it
        // stopped and restores the static icon, and 300 shows a no-music toast.
        switch (rxEvent.code) {
            case 100:
                musicPlaying = true;
                if (isUserVisible) startMusicAnim();
                break;
            case 200:
                musicPlaying = false;
                resetMusicIcon();
                break;
            case 300:
                toast(R.string.no_music);
                break;
        }
    }

    public final void registerLocationPermissionLauncher() {
        // The null check keeps a second call from registering another launcher.
        if (locationPermissionLauncher == null) {
            locationPermissionLauncher = registerForActivityResult(
                    new ActivityResultContracts.RequestMultiplePermissions(),
                    this::handleLocationPermissionResult);
        }
    }

    public final void registerBackgroundPermissionLauncher() {
        if (backgroundPermissionLauncher == null) {
            backgroundPermissionLauncher = registerForActivityResult(
                    new ActivityResultContracts.RequestMultiplePermissions(),
                    this::handleBackgroundLocationPermissionResult);
        }
    }

    public final void unregisterLocationPermissionLauncher() {
        // Unregistering and nulling make the getter return null afterwards, which sends
        // ensureLocationPermissions to its fallback path.
        if (locationPermissionLauncher != null) {
            locationPermissionLauncher.unregister();
            locationPermissionLauncher = null;
        }
    }

    public final void unregisterBackgroundPermissionLauncher() {
        if (backgroundPermissionLauncher != null) {
            backgroundPermissionLauncher.unregister();
            backgroundPermissionLauncher = null;
        }
    }

    private void handleLocationPermissionResult(Map<String, Boolean> result) {
        handlePermissionResult(result, false);
    }

    private void handleBackgroundLocationPermissionResult(Map<String, Boolean> result) {
        handlePermissionResult(result, true);
    }

    /**
     * @param result                    授权结果
     * @param isBackgroundLocationPermission    是否是后台位置权限的授权结果
     */
    public final void handlePermissionResult(Map<String, Boolean> result, boolean isBackgroundLocationPermission){
        StringBuilder resultInfo = new StringBuilder();
        boolean allGranted = false;
        for (Map.Entry<String, Boolean> entry : result.entrySet()) {
            Boolean value = entry.getValue();
            allGranted = value != null && value;
            resultInfo.append(entry.getKey()).append("=").append(value).append(";");
            DebugLog.debug("checkBlePermissionDenied key=" + entry.getKey() + "; val=" + value);
        }
        RidingTrackLogger.log("RidingFragment", "processPermissionResult bgLocation=" + isBackgroundLocationPermission
                + ", success=" + allGranted + ", result=" + resultInfo);
        // On Android Q or later, a granted foreground result starts nothing, because background
        // location still has to be requested by ensureLocationPermissions. A background grant, or
        // any foreground grant below Q, starts the session.
        if (allGranted) {
            if (isBackgroundLocationPermission) {
                startRidingSession();
            } else if (!AppVersionUtil.isAndroidQOrLater()) {
                startRidingSession();
            }
            return;
        }

        // Fine location is checked after a foreground result and background location after a
        // background one; a background result below Q yields null and no prompt.
        String permission = isBackgroundLocationPermission ?
                (AppVersionUtil.isAndroidQOrLater() ? Manifest.permission.ACCESS_BACKGROUND_LOCATION : null)
                : Manifest.permission.ACCESS_FINE_LOCATION;
        // When no rationale should be shown after a denial, the system will not ask again, so the
        // dialog sends the user to the app settings instead.
        if (permission != null && !ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permission)) {
            // 权限未被授权并且不再询问，引导去系统设置
            DialogHelper.showMessage(requireContext(), getString(R.string.request_location_permission_hint)
                    , getString(R.string.loc_title), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            openPermissionSettings();
                        }
                    });
        }
    }

    @Override
    public void onDistanceUnitChanged(boolean mileUnit) {
        // The field is updated before redrawing, so later showRidingData calls use the same unit.
        this.mileUnit = mileUnit;
        updateDistanceUnit(mileUnit);
    }

    private void requestBackgroundPermission(String[] permissions) {
        requestPermission(permissions);
    }

    private void showBackgroundPermissionHint(String message) {
        setDeniedMessage(message);
    }

    private void requestStoragePermission(String[] permissions) {
        requestPermission(permissions);
    }

    private void showLocationPermissionHint(String message) {
        setDeniedMessage(message);
    }

    private void requestLocationPermission(String[] permissions) {
        requestPermission(permissions);
    }


    private boolean checkPermission(String permission) {
        return hasPermission(permission);
    }

    private void trackCoverClick(String eventName) {
        trackEvent(eventName);
    }

    private void showMessageRes(int resId) {
        toast(resId);
    }

    private void trackSelectTypeClick(String eventName) {
        trackEvent(eventName);
    }

    private void openPermissionSettings() {
        openAppSettings();
    }

    /**
     * Package-private accessors let UnfinishedRecordListener drive the presenter, the status label
     * and the button.
     */
    RidingTabPresenter getRidingPresenter() {
        return ridingPresenter;
    }

    TextView getStatusText() {
        return statusText;
    }

    void refreshFabState(boolean showStop) {
        updateFabState(showStop);
    }

    private ActivityResultLauncher<String[]> getLocationPermissionLauncher() {
        return locationPermissionLauncher;
    }

    private ActivityResultLauncher<String[]> getBackgroundPermissionLauncher(){
        return backgroundPermissionLauncher;
    }
}
