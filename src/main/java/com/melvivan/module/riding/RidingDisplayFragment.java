/*
 * Shows live ride data on a riding screen: a speed dial, three configurable value slots, GPS
 * strength, optional heart-rate and cadence rows, and pause, finish, lock, map and voice controls.
 * The presenter is created in initBar and pushes data through the RidingView callbacks, mainly
 * onMetaUpdate. Data that arrives while the fragment is not resumed is cached in latestMeta and
 * flagged by pendingUpdate, then drawn in onResume. A lock overlay covers the controls until the
 * user drags down on it. Ending a ride opens a confirm dialog, and the presenter then reports back
 * through onExitRequested or onFinishRequested.
 */
package com.melvivan.module.riding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.melvivan.R;
import com.melvivan.aidl.riding.RidingMetaBean;
import com.melvivan.broadcast.NetworkStatus;
import com.melvivan.entities.ActivityType;
import com.melvivan.location.androidLocation.AndroidLocationKit;
import com.melvivan.location.androidLocation.IAndroidLocation;
import com.melvivan.location.androidLocation.LocationPressionException;
import com.melvivan.module.base.BaseFragment;
import com.melvivan.module.userInfoCollect.UserInfoCollector;
import com.melvivan.widget.CircleSpeedView;
import com.melvivan.widget.CustomFontTextView;
import com.melvivan.widget.dialog.BaseDialogFragment;
import com.melvivan.widget.dialog.CommAlertDialog;
import com.melvivan.widget.dialog.RidingChooseParamsDialogFragment;
import com.melvivan.widget.dialog.TalkDialogFragment;
import com.netease.chatroom.ChatRoomUtils;

import unnamed.AndroidUtils;
import unnamed.AppVersionUtil;
import unnamed.TalkRoomManager;
import com.melvivan.utils.TimeUtils;
import unnamed.DistanceFormatter;
import unnamed.ExceptionUtils2;
import unnamed.FragmentHelper;
import com.melvivan.utils.SafeOnClickListener;
import unnamed.PreferenceUtils;
import unnamed.RidingPresenter;
import unnamed.RidingRecordManager;
import unnamed.RidingController;
import unnamed.RidingView;
import com.melvivan.utils.ToastUtils;

/**
 *  骑行页面,显示不同模式下的骑行数据
 */

public class RidingDisplayFragment extends BaseFragment implements View.OnClickListener, RidingView {
    /**
     * Tags let the child fragment manager find each dialog again; openParamsDialog uses the
     * choose-params tag to remove an earlier copy before showing a new one.
     */
    private static final String DIALOG_TAG_CHOOSE_PARAMS = "RidingChooseParamsDialogFragment";
    private static final String DIALOG_TAG_TALK_TYPE = "TalkDialogFragment";
    private static final String DIALOG_TAG_NORMAL = "CommAlertDialog";
    public ImageView pauseIcon;
    public ImageView finishIcon;

    public CircleSpeedView speedView;

    public CustomFontTextView leftParamValue;
    public TextView leftParamUnit;
    public CustomFontTextView middleParamValue;
    public TextView middleParamUnit;
    public CustomFontTextView rightParamValue;
    public TextView rightParamUnit;

    public TextView gpsHintText;
    public RelativeLayout lockScreenLayout;
    public RelativeLayout switchLayout;
    public RelativeLayout bottomLayout;
    public ImageView lockAnimIcon;
    public RelativeLayout voiceLayout;//语音

    /**
     * Controls that lockScreen disables and onLockTouch re-enables are pauseIcon, finishIcon,
     * lockIcon, mapIcon and settingIcon.
     */
    public ImageView leftParamIcon, middleParamIcon, rightParamIcon, gpsIcon, lockIcon, settingIcon, mapIcon, typeIcon;
    /**
     * Type codes for the three value slots, used by bindParamValue: 1 altitude, 2 distance, 3 ride
     * time, 4 average speed. They start at 0, so the first applyParamTypes call with types 1 to 4
     * fills every slot.
     */
    public int leftParamType, middleParamType, rightParamType;

    /**
     * Unit strings in the same order as iconResIds, indexed by type minus one; initUnitSetting
     * chooses the metric or mile set.
     */
    public int[] unitResIds;
    public boolean useMileUnit;

    /**
     * Horizontal offset in pixels, from 66dp, by which the pause and finish buttons slide apart in
     * the paused layout.
     */
    public int slideDistance;

    //是否已经inflate起来
    public boolean deviceParamsInflated;

    public LinearLayout heartRateLayout, cadenceLayout;
    public TextView heartRateValue;
    public TextView cadenceValue;

    public boolean saveRecord;//是否保存骑行记录
    /**
     * Icons indexed by type minus one, so any type outside 1 to 4 throws
     * ArrayIndexOutOfBoundsException in applyParamTypes.
     */
    public int[] iconResIds = {R.drawable.riding_elev_icon, R.drawable.riding_dis_icon, R.drawable.riding_time_icon, R.drawable.riding_speed_icon};
    /**
     * Last data received, kept even while paused so onResume, applyParamTypes and endRiding can
     * use it.
     */
    public RidingMetaBean latestMeta;//跟新最新的骑行数据

    public RidingPresenter<RidingView> presenter;

    public AnimationDrawable lockAnimation;

    public boolean keepScreenOn; //是否保持屏幕常亮

    //是否锁屏
    public boolean locked;
    /**
     * Height of the lock overlay, measured once after layout; moving the overlay down by this much
     * takes it off its own area.
     */
    public int lockOffsetY;

    //界面不可见时收到的数据尚未刷新,resume后再刷新
    public boolean pendingUpdate;
    /**
     * touchDownY and dragDistance track a vertical drag on the lock overlay between ACTION_DOWN
     * and ACTION_UP.
     */
    public int touchDownY;
    public int dragDistance;
    /**
     * True from onResume until onStop; updateMeta only moves the speed dial while it is set.
     */
    public boolean resumed;

    /**
     * Arguments are set only when a bundle is given, so a null bundle leaves getArguments() null.
     */
    public static RidingDisplayFragment newInstance(Bundle bundle) {
        RidingDisplayFragment fragment = new RidingDisplayFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public String getPageName() {
        return "riding_live_data_page";
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.fragment_riding_display;
    }

    @Override
    public void onClick(View v) {
        // Ignores a second tap that AndroidUtils reports as a double click, so a fast double tap
        // cannot pause and resume, or open two dialogs.
        if (AndroidUtils.isDoubleClick()) {
            return;
        }
        int i = v.getId();
        if (i == R.id.act_riding_pause_iv) {
            trackEvent("toggle_pause");
            toggleRidingState();

        } else if (i == R.id.act_riding_finish_tv) {
            trackEvent("end_riding");
            endRiding();

        } else if (i == R.id.act_riding_display_setting_iv) {
            trackEvent("open_param_settings");
            openParamsDialog(1);

        } else if (i == R.id.act_riding_display_lock_iv) {
            trackEvent("lock_screen");
            lockScreen();

        } else if (i == R.id.act_riding_display_map_iv) {
            trackEvent("open_map");
            // Stops the dial animation before the map page is opened on top.
            if (speedView != null) {
                speedView.cancelAnimation();
            }
            // Passes the current keepScreenOn value so the new page can apply the same screen
            // setting.
            RidingDisplayActivity.startWithScreenOn(getContext(), true, keepScreenOn);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Stops the one-shot location request in case no fix ever arrived to stop it.
            AndroidLocationKit.getInstance().stopLocation(locationListener);
        } catch (LocationPressionException e) {
            ExceptionUtils2.log(e);
        }
        // Detaches last, after location tracking is stopped, so the presenter stops calling back
        // into a destroyed view.
        presenter.detachView();
    }

    @Override
    public void initBar() {
        super.initBar();
        //以哪个单位展示骑行数据,默认是公里等
        initUnitSetting();

        Context context = requireActivity().getApplicationContext();
        // Converts 66dp to pixels so the slide distance looks the same on every screen density.
        slideDistance = AndroidUtils.dpToPxInt(context, 66);
        presenter = new RidingPresenter<>(context);
        // The view is attached before the load calls so the presenter has a target for the
        // callbacks they trigger.
        presenter.attachView(this);
        presenter.refreshRidingTime();
        presenter.loadPortModes();
        presenter.loadRidingData();
        presenter.attachRidingDataCallback();

        //显示恢复骑行,结束骑行
        showPausedState();

        bindClickListeners();

        AppVersionUtil.checkUpdate(getActivity());

        FragmentHelper.init(this);
        updateTypeIcon();

        // Requests one location fix that is only passed to UserInfoCollector.
        startLocationTracking();
    }

    /** The one-shot fix's listener, ended at onDestroy if no fix came. */
    private IAndroidLocation locationListener;

    public final void startLocationTracking() {
        try {
            // The listener is stored in the field in the same expression, so onDestroy can stop it
            // even if no fix comes.
            AndroidLocationKit.getInstance().startLocation(locationListener = new IAndroidLocation() {
                @Override
                public void onLocation(Location location, int gpsStatus) {
                    try {
                        // Stores the fix as a "lat:…,lng:…" string, then stops updates so only the
                        // first fix is collected.
                        UserInfoCollector.INSTANCE.updateLocation("lat:" + location.getLatitude() + ",lng:" + location.getLongitude());
                        AndroidLocationKit.getInstance().stopLocation();
                    } catch (LocationPressionException e) {
                        ExceptionUtils2.log(e);
                    }
                }
            });
        } catch (LocationPressionException e) {
            ExceptionUtils2.log(e);
        }
    }

    /**
     * Only asks the presenter to pause; toggleRidingState updates the buttons and speed dial.
     */
    private void pauseRiding() {
        presenter.pauseSport();
    }

    @Override
    public void initData() {
        super.initData();
        findParamViews();
        speedView = customFindViewById(R.id.speed_csv);
        pauseIcon = customFindViewById(R.id.act_riding_pause_iv);
        finishIcon = customFindViewById(R.id.act_riding_finish_tv);

        typeIcon = customFindViewById(R.id.riding_type_iv);

        settingIcon = customFindViewById(R.id.act_riding_display_setting_iv);
        lockIcon = customFindViewById(R.id.act_riding_display_lock_iv);
        mapIcon = customFindViewById(R.id.act_riding_display_map_iv);

        lockScreenLayout = customFindViewById(R.id.lock_screen_rl);
        lockAnimIcon = customFindViewById(R.id.frag_riding_display_lock_iv);
        gpsIcon = customFindViewById(R.id.frag_riding_display_gps_iv);

        gpsHintText = customFindViewById(R.id.gps_state_hint_tv);
        gpsHintText.setVisibility(View.GONE);

        // The lock animation is the background drawable, so it is cast back to AnimationDrawable
        // for start and stop calls.
        lockAnimIcon.setBackgroundResource(R.drawable.riding_display_lock_anim);
        lockAnimation = (AnimationDrawable) lockAnimIcon.getBackground();

        // Runs once, after the first layout, when the overlay height is known: it moves the
        // overlay down by its height, makes it transparent and hides it. The listener then removes
        // itself so later layouts do not reset the overlay while it is shown.
        lockScreenLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                lockOffsetY = lockScreenLayout.getHeight();
                lockScreenLayout.setTranslationY(lockOffsetY);
                lockScreenLayout.setAlpha(0);
                lockScreenLayout.setVisibility(View.GONE);
                lockScreenLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            }
        });

        switchLayout = customFindViewById(R.id.switch_riding_rl);
        bottomLayout = customFindViewById(R.id.bottom_rl);

        initVoiceButton();

        //是否保持屏幕常亮
        keepScreenOn = PreferenceUtils.getBoolean(getContext(), "keep_screen_on_riding_page", Boolean.FALSE);
        applyKeepScreenFlag();

        // Each of the three value panels opens the params dialog at its own index, 1, 2 or 3,
        // passed through as key_index.
        customFindViewById(R.id.riding_params_f).setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onViewClick(View v) {
                trackEvent("open_params_page_1");
                openParamsDialog(1);
            }
        });
        customFindViewById(R.id.riding_params_s).setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onViewClick(View v) {
                trackEvent("open_params_page_2");
                openParamsDialog(2);
            }
        });
        customFindViewById(R.id.riding_params_t).setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onViewClick(View v) {
                trackEvent("open_params_page_3");
                openParamsDialog(3);
            }
        });
    }

    private void findParamViews() {
        leftParamIcon = customFindViewById(R.id.frag_riding_param_left_icon_iv);
        leftParamValue = customFindViewById(R.id.frag_riding_param_left_value_tv);
        leftParamUnit = customFindViewById(R.id.frag_riding_param_left_unit_tv);
        middleParamIcon = customFindViewById(R.id.frag_riding_param_middle_icon_iv);
        middleParamValue = customFindViewById(R.id.frag_riding_param_middle_value_tv);
        middleParamUnit = customFindViewById(R.id.frag_riding_param_middle_unit_tv);
        rightParamIcon = customFindViewById(R.id.frag_riding_param_right_icon_iv);
        rightParamValue = customFindViewById(R.id.frag_riding_param_right_value_tv);
        rightParamUnit = customFindViewById(R.id.frag_riding_param_right_unit_tv);

    }

    /**
     * The voice button is shown and wired only while a chat room is entered; otherwise voiceLayout
     * stays null, which is why hideFinishIcon and showPauseButton check it.
     */
    private void initVoiceButton() {
        if (ChatRoomUtils.getInstance().isEnterRoom()) {
            customFindViewById(R.id.data_voice_btn_layout).setVisibility(View.VISIBLE);

            voiceLayout = customFindViewById(R.id.voice_rl);
            voiceLayout.setOnClickListener(v->this.onVoiceClick(v));
        }
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * Returns true only when a session id other than -1 exists and the track page was started.
     * onExitRequested uses the result to choose between staying on the track page and finishing.
     */
    public final boolean openTrackHistory() {
        long recordId = RidingRecordManager.getInstance().getSessionId();
        if (recordId != -1) {
            Intent trackIntent = new Intent(getContext(), RidingTrackActivity.class);
            trackIntent.putExtra("KEY_HISTORY_TRACK_RECORD_ID", recordId);
            trackIntent.putExtra("KEY_FROM_RIDING_PAGE", true);
            startActivityWithAnim(trackIntent);
            return true;
        }
        return false;
    }

    public final void onVoiceClick(View v) {
        //判断网络
        if (!NetworkStatus.getInstance().isConnected()) {
            ToastUtils.toast(R.string.net_is_not_open, getContext());
            return;
        }
        //语音与对讲不能相互打断
        if (TalkRoomManager.get().isTalking()) return;
        trackEvent("open_voice_chat");
        //把别的跳转入口先隐藏起来,显示出根据场景来打开相应界面的弹框
        //一方面避免多次点击导致dialog重叠,另一方面弹框耗费1s才显示出来,影响体验
        switchLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        //显示对讲弹框
        showTalkDialog();
    }

    /**
     * Both the cancel and dismiss listeners make switchLayout and bottomLayout visible again,
     * undoing onVoiceClick.
     */
    private void showTalkDialog() {
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_TYPE", 1);
        BaseDialogFragment dialog = TalkDialogFragment.newInstanceWithArgs(bundle);
        dialog.setCancelListener(()-> RidingDisplayFragment.this.showControlLayouts());
        dialog.setOnDismissListener(()-> RidingDisplayFragment.this.restoreControlLayouts());
        dialog.show(getChildFragmentManager(), DIALOG_TAG_TALK_TYPE);
    }

    //锁屏控制
    public final boolean onLockTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = (int) motionEvent.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                dragDistance = (int) motionEvent.getY() - touchDownY;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // ACTION_CANCEL is treated like ACTION_UP, so a gesture taken over by a parent can
                // still unlock if the drag was long enough.
                if (dragDistance > 200) {
                    dragDistance = 0;
                    lockAnimation.stop();
                    //执行动画操作
                    lockScreenLayout.animate().translationY(lockOffsetY).alpha(0)
                            .setDuration(200).start();
                    lockScreenLayout.setVisibility(View.GONE);

                    pauseIcon.setEnabled(true);
                    finishIcon.setEnabled(true);
                    lockIcon.setEnabled(true);
                    mapIcon.setEnabled(true);
                    settingIcon.setEnabled(true);

                    locked = false;
                    // Tells the host activity to show its top bar again.
                    notifyActivityLocked(false);
                    trackEvent("unlock_screen");
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Called when the params dialog is dismissed; reloads the slot setup so new choices reach
     * onParamTypesChanged.
     */
    public final void refreshPresenter() {
        presenter.loadPortModes();
    }

    public final void refreshPresenterOnCancel() {
        presenter.loadPortModes();
    }

    @Override
    public void onExitRequested() {
        // Called by the presenter to end the ride. It saves work state for the current session
        // first, then either opens the track page or finishes the activity.
        RidingRecordManager manager = RidingRecordManager.getInstance();
        //保存骑行状态
        manager.saveWorkState(manager.getSessionId(), 2);

        // saveRecord was set by showStopDialog. When a record is saved and the track page opens,
        // the ride controller is stopped and unbound, and the activity is not finished here.
        if (saveRecord) {
            //已保存数据跳入骑行轨迹停掉服务
            if (openTrackHistory()) {
                manager.resetState();
                RidingController.getInstance().stopAndUnbind();
                return;
            }
        } else {
            //反注册被观察者，后台才能正常停止服务
            manager.unregisterObserver();
        }
        // Reached when no record is saved, or when saving was chosen but openTrackHistory found no
        // session id.
        manager.resetState();
        finishActivity();
    }

    /**
     * Persists the choice under the same preference key that initData reads, then applies it to
     * the window at once.
     */
    public final void setKeepScreenOn(boolean keepScreenOn) {
        this.keepScreenOn = keepScreenOn;
        PreferenceUtils.putBoolean(getContext(), "keep_screen_on_riding_page", this.keepScreenOn);
        applyKeepScreenFlag();
    }

    public final void showControlLayouts() {
        switchLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinishRequested() {
        finishActivity();
    }

    public final void restoreControlLayouts() {
        switchLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the pause icon, used as the start action when returning to the riding layout.
     */
    public final void showPauseIcon() {
        pauseIcon.setImageResource(R.drawable.pause_icon);
    }

    /**
     * Hides the finish icon and brings back the voice button, which is hidden while paused.
     */
    public final void hideFinishIcon() {
        if (voiceLayout != null) voiceLayout.setVisibility(View.VISIBLE);
        finishIcon.setVisibility(View.GONE);
    }

    private void finishActivity() {
        Activity activity = getActivity();
        // Skips finish when the fragment is detached or the activity is already finishing, to
        // avoid a second finish call.
        if (activity != null && !activity.isFinishing()) activity.finish();
    }

    private void bindClickListeners() {
        pauseIcon.setOnClickListener(this);
        finishIcon.setOnClickListener(this);
        settingIcon.setOnClickListener(this);
        lockIcon.setOnClickListener(this);
        mapIcon.setOnClickListener(this);
        bindTouchListener();
    }

    public final void bindTouchListener() {
        lockScreenLayout.setOnTouchListener(this::onLockTouch);
    }

    @Override
    public void updateCadence(int cadence) {
        // The device rows are set up on the first heart-rate or cadence reading; each row starts
        // INVISIBLE and is shown only when its own data arrives.
        inflateDeviceParams();
        if (cadenceLayout != null && cadenceLayout.getVisibility() != View.VISIBLE)
            cadenceLayout.setVisibility(View.VISIBLE);

        cadenceValue.setText(String.valueOf(cadence));
    }

    @Override
    public void updateHeartRate(int bpmValue) {
        inflateDeviceParams();
        if (heartRateLayout != null && heartRateLayout.getVisibility() != View.VISIBLE)
            heartRateLayout.setVisibility(View.VISIBLE);

        heartRateValue.setText(String.valueOf(bpmValue));
    }

    @Override
    public void hideCadenceView() {
        if (cadenceLayout != null && cadenceLayout.getVisibility() == View.VISIBLE)
            cadenceLayout.setVisibility(View.GONE);
    }

    @Override
    public void hideHeartRateView() {
        if (heartRateLayout != null && heartRateLayout.getVisibility() == View.VISIBLE)
            heartRateLayout.setVisibility(View.GONE);
    }

    /**
     * Asks the presenter whether the ride is active. Active means pause: the buttons spread apart
     * and the dial drops to 0. Otherwise the ride resumes and the buttons slide back.
     */
    public final void toggleRidingState() {
        if (presenter.isSportActive()) {
            //处于骑行中,进行暂停
            showPauseButton();
            pauseRiding();
            speedView.setProgress(0);
        } else {
            //处于暂停状态,继续骑行
            showStartButton();
            continueRiding();
        }
    }

    private void continueRiding() {
        presenter.resumeSport();
    }

    public final void updateMeta(RidingMetaBean meta) {
        if (meta != null) {
            // meta.speed drives the dial, while slot type 4 shows meta.speed_ava. In mile mode
            // 0.6213712 converts km/h, so 20 becomes about 12.43.
            float speedAva = (float) meta.speed;
            if (useMileUnit) {
                speedAva *= 0.6213712;
            }
            // The dial is only animated while resumed; onResume redraws the latest values.
            if (resumed) {
                // Formats the speed to a string, then parses it back, so the dial shows the same
                // value that DistanceFormatter gives as text.
                float value = Float.parseFloat(DistanceFormatter.format(speedAva));
                speedView.setProgress(value);
            }

            //根据用户选择的数据来展示
            bindParamValue(leftParamType, meta, leftParamValue);
            bindParamValue(middleParamType, meta, middleParamValue);
            bindParamValue(rightParamType, meta, rightParamValue);
        }
    }

    @Override
    public void onParamTypesChanged(int left, int center, int right) {
        applyParamTypes(left, center, right);
    }

    /**
     * Writes one slot's value for its type code. The mile factors are 3.2808399 for metres to feet
     * and 0.6213712 for km to miles; for example an altitude of 100 becomes about 328.08. Types
     * other than 1 to 4 leave the text unchanged.
     */
    private void bindParamValue(int type, RidingMetaBean meta, TextView paramValue) {
        switch (type) {
            case 1://海拔
                if (useMileUnit) {
                    paramValue.setText(DistanceFormatter.format(meta.altitude * 3.2808399));
                } else {
                    paramValue.setText(DistanceFormatter.format(meta.altitude));
                }
                break;
            case 3://骑行时间
                paramValue.setText(TimeUtils.changeSecondToHHmmss(meta.second));
                break;
            case 4://骑行速度
                if (useMileUnit) {
                    paramValue.setText(DistanceFormatter.format(meta.speed_ava * 0.6213712));
                } else {
                    paramValue.setText(DistanceFormatter.format(meta.speed_ava));
                }
                break;
            case 2://骑行里程
                if (useMileUnit) {
                    paramValue.setText(DistanceFormatter.format(meta.distance * 0.6213712));
                } else {
                    paramValue.setText(DistanceFormatter.format(meta.distance));
                }
                break;
        }
    }

    /**
     * Stores the save choice first, because onConfirm and the later onExitRequested both read
     * saveRecord.
     */
    public final void showStopDialog(String tips, boolean save) {
        saveRecord = save;
        CommAlertDialog dialog = new CommAlertDialog();
        dialog.setMessage(tips);
        dialog.setPositiveText(getString(R.string.confirm));
        dialog.setNegativeText(getString(R.string.cancel));
        dialog.setListener(new CommAlertDialog.ButtonListener() {
            @Override
            public void onCancel2() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                dialog.dismiss();
                //保存数据直接销毁,后面会有专门的数据页面
                if (saveRecord) {
                    RidingRecordManager.getInstance().unregisterObserver();
                }
                presenter.requestEndRiding();
            }
        });
        dialog.show(getChildFragmentManager(), DIALOG_TAG_NORMAL);

    }

    /**
     * Sets locked, shows and slides up the overlay, disables the five controls and starts the lock
     * animation. The reverse steps are in onLockTouch.
     */
    public final void lockScreen() {
        locked = true;
        lockScreenLayout.setVisibility(View.VISIBLE);
        lockScreenLayout.animate().translationY(0).alpha(1)
                .setDuration(200).start();
        pauseIcon.setEnabled(false);
        finishIcon.setEnabled(false);
        lockIcon.setEnabled(false);
        mapIcon.setEnabled(false);
        settingIcon.setEnabled(false);
        lockAnimation.start();
        // Hides the host activity's top bar while locked.
        notifyActivityLocked(true);

    }

    private void notifyActivityLocked(boolean isLock) {
        Activity activity = getActivity();
        // Does nothing when the host is another activity or the fragment is detached.
        if (activity instanceof RidingDisplayActivity) {
            RidingDisplayActivity displayActivity = (RidingDisplayActivity) activity;
            displayActivity.setTopBarHidden(isLock);
        }
    }

    public final void openParamsDialog(int index) {
        // An earlier params dialog is removed in its own committed transaction before the new one
        // is shown, so two copies cannot stack.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        Fragment prev = getChildFragmentManager().findFragmentByTag(DIALOG_TAG_CHOOSE_PARAMS);
        if (prev != null) {
            ft.remove(prev);
            ft.commit();
        }
        Bundle bundle = new Bundle();
        //是否屏幕常亮
        bundle.putBoolean("KEY_SCREEN_ON", keepScreenOn);
        bundle.putInt("key_index", index);
        RidingChooseParamsDialogFragment dialog = RidingChooseParamsDialogFragment.newInstance(bundle);
        //关闭dialog刷新骑行数据
        dialog.setDismissListener(()->this.refreshPresenter());
        dialog.setCancelListener(()->this.refreshPresenterOnCancel());
        dialog.setKeepLightListener(keepLight->this.setKeepScreenOn(keepLight));
        dialog.show(getChildFragmentManager(), DIALOG_TAG_CHOOSE_PARAMS);
    }

    /**
     * Sets the paused layout without animation, matching the end state of showPauseButton; it has
     * no effect while the ride is active.
     */
    public final void showPausedState() {
        if (!presenter.isSportActive()) {
            pauseIcon.setTranslationX(-slideDistance);
            pauseIcon.setImageResource(R.drawable.continue_icon);
            finishIcon.setVisibility(View.VISIBLE);
            finishIcon.setTranslationX(slideDistance);
        }
    }

    /**
     * Returns early when the icon view or the activity type is missing. Types other than the four
     * handled keep the current image.
     */
    public final void updateTypeIcon() {
        if (typeIcon == null) return;
        ActivityType type = RidingRecordManager.getInstance().getCurrentActivityType();
        if (type == null) return;
        switch (type) {
            case ride:
                typeIcon.setImageResource(R.drawable.elnetro_icon_bike_type);
                break;
            case eBikeRide:
                typeIcon.setImageResource(R.drawable.elnetro_icon_ebicycle_type);
                break;
            case motorcycleRide:
                typeIcon.setImageResource(R.drawable.elnetro_icon_emotuo_type);
                break;
            case eScooter:
                typeIcon.setImageResource(R.drawable.elnetro_icon_scooter_type);
                break;
        }
    }

    /**
     * Slides both buttons back to the middle over 160 ms and fades the finish icon out. The pause
     * icon is set at the start and the finish icon is hidden at the end.
     */
    public final void showStartButton() {
        pauseIcon.animate().translationX(0)
                .setDuration(160)
                .setInterpolator(null)
                .withStartAction(this::showPauseIcon)
                .withEndAction(this::hideFinishIcon)
                .start();
        finishIcon.animate().translationX(0)
                .alpha(0)
                .setInterpolator(null)
                .setDuration(160).start();
    }

    /**
     * The overshoot interpolator lets the buttons pass their targets slightly before settling. The
     * start action shows the continue icon and finish button and hides the voice button.
     */
    public final void showPauseButton() {
        pauseIcon.animate().translationX(-slideDistance)
                .setInterpolator(new OvershootInterpolator())
                .setDuration(160)
                .withStartAction(new Runnable() {
                    @Override
                    public void run() {
                        pauseIcon.setImageResource(R.drawable.continue_icon);
                        finishIcon.setVisibility(View.VISIBLE);
                        if (voiceLayout != null)
                            voiceLayout.setVisibility(View.GONE);
                    }
                })
                .withEndAction(null).start();
        finishIcon.animate().translationX(slideDistance).alpha(1)
                .setInterpolator(new OvershootInterpolator())
                .setDuration(160).start();
    }

    /**
     * Adds or clears the window flag to match keepScreenOn; does nothing when no activity is
     * attached.
     */
    public final void applyKeepScreenFlag() {
        Activity activity = getActivity();
        if (activity != null) {
            if (keepScreenOn) {//保持屏幕常亮
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    @Override
    public void onMetaUpdate(final RidingMetaBean meta) {
        // Always caches the data, so endRiding and applyParamTypes can use the latest values even
        // while paused.
        latestMeta = meta;
        if (isResumed()) {
            updateMeta(meta);
        } else {
            // When not resumed the data is only flagged, and onResume draws latestMeta later.
            pendingUpdate = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            // Flags a redraw, since data may change while the page is hidden and its callbacks are
            // removed.
            pendingUpdate = true;
            presenter.detachRidingData();
            presenter.unregisterMetaCallback();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        if (presenter != null) {
            presenter.resumeRidingData();
            presenter.registerMetaCallback();
        }
        // Draws the cached data first, then the presenter's current bean, which replaces it if
        // newer. updateMeta ignores null, so a missing bean does nothing.
        if (pendingUpdate) {
            pendingUpdate = false;
            updateMeta(latestMeta);
            if (presenter != null) updateMeta(presenter.getCurrentRidingBean());
        }
    }

    @Override
    public void onGpsStatusChanged(int gpsState) {
        // Returns early once the fragment is destroyed, so a late GPS callback does not touch the
        // views.
        if (isDestroyed) return;
        // States 0 and 1 zero the dial and show the hint; states 2 to 4 hide it, and 4 uses the
        // same icon as 3. Other values change nothing.
        if (gpsState == 0) {
            speedView.setProgress(0);
            gpsIcon.setImageResource(R.drawable.gps_weak_icon);
            gpsHintText.setVisibility(View.VISIBLE);
        } else if (gpsState == 1) {
            speedView.setProgress(0);
            gpsIcon.setImageResource(R.drawable.riding_gps_1);
            gpsHintText.setVisibility(View.VISIBLE);
        } else if (gpsState == 2) {
            gpsIcon.setImageResource(R.drawable.riding_gps_2);
            gpsHintText.setVisibility(View.GONE);
        } else if (gpsState == 3) {
            gpsIcon.setImageResource(R.drawable.riding_gps_3);
            gpsHintText.setVisibility(View.GONE);
        } else if (gpsState == 4) {
            gpsIcon.setImageResource(R.drawable.riding_gps_3);
            gpsHintText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        resumed = false;
        // Resets the dial without animation so it starts at 0 when the page is seen again.
        speedView.setProgressNotAnim(0);
    }

    public final void endRiding() {
        if (latestMeta != null) {
            //里程过短时提示,不保存记录
            if (latestMeta.distance < 0.2) {
                showStopDialog(getString(R.string.record_is_short_hint), false);
            } else {
                showStopDialog(getString(R.string.record_end_hint), true);
            }
        } else {
            requireActivity().finish();
        }
    }

    /**
     * 骑行数据以哪个单位展示
     */
    public final void initUnitSetting() {
        // Reads the unit preference once. In metric mode the dial's bottom text stays as the
        // layout default.
        useMileUnit = PreferenceUtils.getBoolean(getActivity(), "keyMeasureUnitMile", Boolean.FALSE);
        if (useMileUnit) {
            unitResIds = new int[]{R.string.unit_m_mile, R.string.unit_km_mile, R.string.unit_h_m_s, R.string.unit_speed_mile};
            speedView.setBottomTextValue(getString(R.string.unit_speed_mile));
        } else {
            unitResIds = new int[]{R.string.unit_m, R.string.unit_km, R.string.unit_h_m_s, R.string.unit_speed};
        }
    }

    /**
     * Runs once, guarded by deviceParamsInflated. It makes the device_params_vs view visible, then
     * finds the heart-rate and cadence views.
     */
    public final void inflateDeviceParams() {
        if (!deviceParamsInflated) {
            deviceParamsInflated = true;
            customFindViewById(R.id.device_params_vs).setVisibility(View.VISIBLE);
            heartRateValue = customFindViewById(R.id.hr_value_tv);
            cadenceValue = customFindViewById(R.id.cad_value_tv);

            heartRateLayout = customFindViewById(R.id.riding_device_hr_ll);
            cadenceLayout = customFindViewById(R.id.riding_device_cad_ll);

            heartRateLayout.setVisibility(View.INVISIBLE);
            cadenceLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Placeholder text for a slot with no data yet: zero for types 1, 2 and 4, and a 00:00:00
     * string for time.
     */
    public final void bindEmptyParam(int type, CustomFontTextView v) {
        switch (type) {
            case 1:
            case 2:
                v.setText(getString(R.string.zero));
                break;
            case 3:
                v.setText(getString(R.string.time_00_00_00));
                break;
            case 4:
                v.setText(getString(R.string.zero));
                break;
        }
    }

    /**
     * Updates only the slots whose type changed, so calls with the same types do nothing. Each
     * changed slot gets its icon, unit and value, either from latestMeta or a placeholder when no
     * data has come yet. For example, going from (1,2,3) to (1,4,3) only redraws the middle slot.
     */
    public final void applyParamTypes(int left, int center, int right) {
        if (leftParamType != left) {
            leftParamType = left;
            leftParamIcon.setImageResource(iconResIds[leftParamType - 1]);
            leftParamUnit.setText(unitResIds[leftParamType - 1]);
            if (latestMeta == null) bindEmptyParam(leftParamType, leftParamValue);
            else bindParamValue(leftParamType, latestMeta, leftParamValue);
        }

        if (middleParamType != center) {
            middleParamType = center;
            middleParamIcon.setImageResource(iconResIds[middleParamType - 1]);
            middleParamUnit.setText(unitResIds[middleParamType - 1]);
            if (latestMeta == null) bindEmptyParam(middleParamType, middleParamValue);
            else bindParamValue(middleParamType, latestMeta, middleParamValue);
        }

        if (rightParamType != right) {
            rightParamType = right;
            rightParamIcon.setImageResource(iconResIds[rightParamType - 1]);
            rightParamUnit.setText(unitResIds[rightParamType - 1]);
            if (latestMeta == null) bindEmptyParam(rightParamType, rightParamValue);
            else bindParamValue(rightParamType, latestMeta, rightParamValue);
        }
    }

}
