/*
 * Abstract base for a riding map screen: subclasses add the map in attachMapView and override the
 * empty hooks such as onLocationClick, onSatelliteClick, onWgsLocation and onMemberLocationUpdate.
 * initData finds the views, creates the main-thread handler and the voice-room member list, and
 * builds the bottom metric panel. bindClickListeners, called from initBar, uses views found in
 * initData, so initData must run first. initBar also creates the presenter, which reports metrics,
 * metric types and signal level back through the RidingView.Callback methods. Pausing starts a
 * 15-second timeout that, if the screen is still not resumed, queues a locate request for the next
 * resume.
 */
package com.melvivan.module.riding;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.R;
import com.melvivan.aidl.riding.RidingMetaBean;
import com.melvivan.application.ElnetroApp;
import com.melvivan.broadcast.NetworkStatus;
import com.melvivan.entities.Gps;
import com.melvivan.location.baiduLocation.AppLocationListener;
import com.melvivan.location.baiduLocation.BaiduLocationService;
import com.melvivan.location.bean.AppLocationBean;
import com.melvivan.model.CallData;
import com.melvivan.module.adpater.BaseRecyclerViewAdapter;
import com.melvivan.module.adpater.TalkMemberAdapter;
import com.melvivan.module.base.BaseFragment;
import com.melvivan.rxbus.RxBus;
import com.melvivan.rxbus.event.MemberLocationEvent;
import com.melvivan.widget.CustomFontTextView;
import com.melvivan.widget.dialog.BaseDialogFragment;
import com.melvivan.widget.dialog.TalkDialogFragment;
import com.netease.chatroom.ChatRoomUtils;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.ArrayList;
import java.util.List;

import com.melvivan.application.AppConfig;
import unnamed.AppLogger;
import unnamed.TalkRoomManager;
import com.melvivan.utils.PositionUtil;
import com.melvivan.utils.TimeUtils;
import unnamed.DistanceFormatter;
import unnamed.PreferenceUtils;
import unnamed.RidingPresenterImpl;
import unnamed.RidingView;
import unnamed.RoomEventListener;
import unnamed.AppExecutors;
import com.melvivan.utils.ToastUtils;

/**
 * @Description 基础地图Fragment
 */
public abstract class BaseMapFragment extends BaseFragment implements View.OnClickListener, RidingView.Callback,
        ChatRoomUtils.RoomMemberChangedObserver, BaseRecyclerViewAdapter.OnItemClickListener, AppLocationListener,
        RoomEventListener {

    /**
     * Metric codes for the three bottom slots: showMetric treats 1 as altitude, 2 as distance, 3
     * as elapsed time and 4 as average speed, and leaves the text unchanged for any other code,
     * including the default 0.
     */
    public int leftType, middleType, rightType;
    public ImageView satelliteIv, locationIv, rightIv2, middleIv, leftIv, gpsIv;
    public CustomFontTextView leftValueTv, middleValueTv, rightValueTv;
    public TextView gpsStateHintTv;
    public int mapType = 0;
    public float zoomLevel = 18.0F;
    /**
     * Read once in initBar from the "keyMeasureUnitMile" preference. When true, showMetric scales
     * values by AppConfig constants before formatting them.
     */
    public boolean useMile;
    /**
     * Indexed by metric code minus one, so the order must match the case codes in showMetric.
     */
    public final int[] metricIcons = {
            R.drawable.riding_elev_icon,
            R.drawable.riding_dis_icon,
            R.drawable.riding_time_icon,
            R.drawable.riding_speed_icon
    };
    public LinearLayout bottomParamsLl;
    public BaiduLocationService locationService;
    public ImageView groupIv;
    public RelativeLayout voiceRl;
    public RecyclerView memberRv;
    /**
     * Starts true and is flipped by each tap on the group icon. updateGroupSelected copies it into
     * the icon's selected state.
     */
    public boolean groupVisible = true;
    public FrameLayout groupContainerFl;
    public List<CallData.SimpleUserInfo> newMembers;
    public TalkMemberAdapter memberAdapter;
    /**
     * Measured once, at the first global layout. It is the translationY used to slide the bottom
     * panel out while the talk dialog is open, and it stays 0 until that layout happens.
     */
    public int bottomParamsHeight;
    public RidingPresenterImpl presenter;
    /**
     * Set by onPause so the next onResume redraws the metrics from the presenter's last meta.
     */
    public boolean wasPaused;
    public Handler handler;
    /**
     * Set by onLocationTimeout and cleared in onResume, which then asks the presenter for an
     * immediate fix.
     */
    public boolean pendingLocate;
    public boolean resumed;
    /**
     * The what code of the delayed timeout message. scheduleTimeout and cancelTimeout remove
     * messages by this code, so at most one is queued.
     */
    public final int resumeMsgWhat = 6;
    public AppLogger logger = new AppLogger("BaseMapFragment");

    @Override
    public int attachLayoutRes() {
        return R.layout.fragment_map;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping every queued message and nulling the handler turns later scheduleTimeout and
        // cancelTimeout calls into no-ops.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // Non-null only after startLocation. It is stopped here in case no valid fix arrived to
        // stop it earlier.
        if (locationService != null) {
            locationService.unregisterListener(this);
            locationService.stop();
        }
        if (presenter != null) {
            presenter.release();
        }
        TalkRoomManager.get().removeListener(this);
        ChatRoomUtils.getInstance().unregisterRoomMemberChangedObserver(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The timeout is queued before the flags change. At delivery, the handler checks resumed
        // to decide whether to fire.
        scheduleTimeout();
        wasPaused = true;
        resumed = false;
        presenter.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        cancelTimeout();
        presenter.resume();
        // The 15-second timeout fired while the screen was away, so the presenter locates as soon
        // as the screen returns.
        if (pendingLocate) {
            pendingLocate = false;
            presenter.locateNow();
        }
        // Metrics can be skipped while a locate is pending, so they are redrawn from the last meta
        // the presenter holds. This is skipped when the presenter has none yet.
        if (wasPaused) {
            wasPaused = false;
            RidingMetaBean meta = presenter.getLastMeta();
            if (meta != null) {
                updateMetrics(meta);
            }
        }
    }

    @Override
    public void onMapTypeChanged(int id) {
    }

    @Override
    public void onRoomMemberIn(ChatRoomMember cMember) {
        // Only refreshes the adapter; the list the adapter was given in initMemberList is not
        // replaced here.
        memberAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRoomMemberExit(ChatRoomMember cMember) {
        memberAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, int pos) {
    }

    @Override
    public void onClick(View v) {
        // Each of the three ids belongs to a view bound in bindClickListeners.
        int id = v.getId();
        if (id == R.id.frag_riding_map_satellite_iv) {
            onSatelliteClick();
        } else if (id == R.id.frag_riding_map_location_iv) {
            onLocationClick();
        } else if (id == R.id.frag_riding_map_group_iv) {
            groupVisible = !groupVisible;
            updateGroupSelected();
            onGroupVisibilityChanged(groupVisible);
        }
    }

    public void onLocationClick() {
    }

    public void onSatelliteClick() {
    }

    public void onGroupVisibilityChanged(boolean visible) {
    }

    public void subscribeMemberLocation() {
        // Assigns the subscription field inherited from BaseFragment. Events are observed on the
        // main thread, only code 100 reaches onMemberLocationUpdate, and the empty error consumer
        // means a stream error ends the subscription quietly.
        subscription = RxBus.getInstance().toObservable(MemberLocationEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MemberLocationEvent>() {
                    @Override
                    public void accept(MemberLocationEvent e) throws Exception {
                        if (e.code != 100) {
                            return;
                        }
                        onMemberLocationUpdate();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    public void onMemberLocationUpdate() {
    }

    public final void updateGroupSelected() {
        if (groupVisible) {
            groupIv.setSelected(true);
        } else {
            groupIv.setSelected(false);
        }
    }

    @Override
    public void onRidingMetaChanged(RidingMetaBean meta) {
        // isDestroyed comes from BaseFragment. Late callbacks after teardown stop here.
        if (meta == null || isDestroyed) {
            return;
        }
        // Draws unless a timeout-triggered locate is pending and the fragment is not resumed. That
        // case only logs, and onResume redraws later, because wasPaused is always set by then.
        if (isResumed() || !pendingLocate) {
            updateMetrics(meta);
        } else {
            logger.error("界面不可见====>");
        }
    }

    @Override
    public void onDataReset() {
    }

    public void onWgsLocation(double wgLat, double wgLon) {
    }

    @Override
    public void onRoomJoined() {
    }

    @Override
    public void onRoomLeft() {
    }

    @Override
    public void onMembersUpdated(boolean add, String uid) {
        // Skipped until initMemberList has created the adapter.
        if (memberAdapter != null) {
            // Rebuilds the list from a fresh copy of the call's user map values, so adapter order
            // follows the map's iteration order. Member changes arrive on the call's worker thread.
            AppExecutors.getInstance().mainExecutor().execute(() -> memberAdapter.setMembers(new ArrayList<>(TalkRoomManager.Companion.getInstance().getCallData().userList.values())));
        }
    }

    @Override
    public void onGroupStateChanged() {
    }

    @Override
    public void onMetricTypesChanged(int left, int middle, int right) {
        // The codes are stored for showMetric and used as 1-based icon indexes, so each must be 1
        // to 4. For example, left = 2 shows metricIcons[1], the distance icon.
        leftType = left;
        middleType = middle;
        rightType = right;
        leftIv.setImageResource(metricIcons[left - 1]);
        middleIv.setImageResource(metricIcons[middle - 1]);
        rightIv2.setImageResource(metricIcons[right - 1]);
    }

    @Override
    public void onSignalChanged(int level) {
        onGpsStateChanged(level);
    }

    /**
     * Removing any queued timeout first means each pause restarts the full 15000 ms window instead
     * of stacking messages.
     */
    public void scheduleTimeout() {
        if (handler != null) {
            handler.removeMessages(resumeMsgWhat);
            handler.sendEmptyMessageDelayed(resumeMsgWhat, 15000L);
        }
    }

    public void cancelTimeout() {
        if (handler != null) {
            handler.removeMessages(resumeMsgWhat);
        }
    }

    /**
     * The member list is always built, but the TalkRoomManager listener is added only if a room
     * was already entered at this point. onDestroy removes the listener either way.
     */
    public final void initGroupViews() {
        groupContainerFl = (FrameLayout) customFindViewById(R.id.group_container_fl);
        memberRv = (RecyclerView) customFindViewById(R.id.frag_map_group_rv);
        groupIv = (ImageView) customFindViewById(R.id.frag_riding_map_group_iv);
        initMemberList();
        updateGroupVisibility();
        if (ChatRoomUtils.getInstance().isEnterRoom()) {
            TalkRoomManager.get().addListener(this);
        }
    }

    public final void updateGroupVisibility() {
        // The group icon and member panel are shown only inside a room. Outside one, both are GONE
        // and the selected state is not updated.
        boolean inRoom = ChatRoomUtils.getInstance().isEnterRoom();
        if (inRoom) {
            groupIv.setVisibility(View.VISIBLE);
            groupContainerFl.setVisibility(View.VISIBLE);
            updateGroupSelected();
        } else {
            groupIv.setVisibility(View.GONE);
            groupContainerFl.setVisibility(View.GONE);
        }
    }

    private void initMemberList() {
        memberRv.setLayoutManager(new LinearLayoutManager(requireActivity()));
        // The adapter is given ChatRoomUtils' member list as it is at setup.
        newMembers = ChatRoomUtils.getInstance().getNewMembers();
        memberAdapter = new TalkMemberAdapter(requireActivity(), newMembers);
        memberAdapter.setListener(this);
        memberRv.setAdapter(memberAdapter);
    }

    public final void initDataViews() {
        leftIv = (ImageView) customFindViewById(R.id.left_iv);
        leftValueTv = (CustomFontTextView) customFindViewById(R.id.left_value_tv);
        middleIv = (ImageView) customFindViewById(R.id.middle_iv);
        middleValueTv = (CustomFontTextView) customFindViewById(R.id.middle_value_tv);
        rightIv2 = (ImageView) customFindViewById(R.id.right_iv);
        rightValueTv = (CustomFontTextView) customFindViewById(R.id.right_value_tv);
    }

    /**
     * Each slot is redrawn using the code last set by onMetricTypesChanged.
     */
    public final void updateMetrics(RidingMetaBean meta) {
        showMetric(leftType, meta, leftValueTv);
        showMetric(middleType, meta, middleValueTv);
        showMetric(rightType, meta, rightValueTv);
    }

    /**
     * Altitude is scaled by M_2_FT, and distance and average speed by KM_2_MILE, when useMile is
     * set. Time ignores units; for example, 3725 seconds goes through changeSecondToHHmmss.
     */
    public final void showMetric(int type, RidingMetaBean meta, TextView valueView) {
        switch (type) {
            case 1:
                if (useMile) {
                    valueView.setText(DistanceFormatter.format(meta.altitude * AppConfig.M_2_FT));
                } else {
                    valueView.setText(DistanceFormatter.format(meta.altitude));
                }
                break;
            case 2:
                if (useMile) {
                    valueView.setText(DistanceFormatter.format(AppConfig.KM_2_MILE * meta.distance));
                } else {
                    valueView.setText(DistanceFormatter.format(meta.distance));
                }
                break;
            case 3:
                valueView.setText(TimeUtils.changeSecondToHHmmss(meta.second));
                break;
            case 4:
                if (useMile) {
                    valueView.setText(DistanceFormatter.format(AppConfig.KM_2_MILE * meta.speed_ava));
                } else {
                    valueView.setText(DistanceFormatter.format(meta.speed_ava));
                }
                break;
        }
    }

    public final void initVoiceButton() {
        // Outside a room the voice button stays hidden and voiceRl stays null.
        boolean inRoom = ChatRoomUtils.getInstance().isEnterRoom();
        if (inRoom) {
            View v = customFindViewById(R.id.map_voice_btn_layout);
            v.setVisibility(View.VISIBLE);
            voiceRl = (RelativeLayout) customFindViewById(R.id.voice_rl);
            voiceRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap does nothing but toast when offline, and does nothing while already
                    // talking. Otherwise it slides the bottom panel down by its measured height,
                    // hides the button, and opens the talk dialog.
                    boolean connected = NetworkStatus.getInstance().isConnected();
                    if (!connected) {
                        ToastUtils.toast(R.string.net_is_not_open, getContext());
                        return;
                    }
                    boolean isTalking = TalkRoomManager.get().isTalking();
                    if (isTalking) {
                        return;
                    }
                    bottomParamsLl.animate().translationY(bottomParamsHeight).setDuration(200).start();
                    voiceRl.setVisibility(View.GONE);
                    openTalkDialog();
                }
            });
        }
    }

    public final void openTalkDialog() {
        Bundle args = new Bundle();
        args.putInt("KEY_TYPE", 2);
        BaseDialogFragment fragment = TalkDialogFragment.newInstanceWithArgs(args);
        // Cancel and dismiss both restore the panel and the voice button, so either way of closing
        // the dialog undoes the tap's changes.
        fragment.setOnCancelListener(new BaseDialogFragment.OnCancelListener() {
            @Override
            public void onCancel() {
                bottomParamsLl.animate().translationY(0).setDuration(200).start();
                voiceRl.setVisibility(View.VISIBLE);
            }
        });
        fragment.setOnDismissListener(new BaseDialogFragment.OnDismissListener() {
            @Override
            public void onDismiss() {
                bottomParamsLl.animate().translationY(0).setDuration(200).start();
                voiceRl.setVisibility(View.VISIBLE);
            }
        });
        // Showing the dialog through the child fragment manager ties it to this fragment.
        fragment.show(getChildFragmentManager(), "TalkDialogFragment");
    }

    public void startLocation() {
        // Only one fix is wanted: onReceiveLocation stops the service and unregisters after the
        // first valid fix.
        locationService = BaiduLocationService.getInstance(ElnetroApp.appContext);
        locationService.registerListener(this);
        locationService.start();
    }

    @Override
    public void initBar() {
        super.initBar();
        useMile = PreferenceUtils.getBoolean(requireActivity().getApplicationContext(), "keyMeasureUnitMile", Boolean.FALSE);
        // The presenter is built on the application context, and this fragment is set as its
        // listener before initialize, attachSensors and startUpdates run in that order.
        presenter = new RidingPresenterImpl(requireActivity().getApplicationContext());
        presenter.setListener(this);
        presenter.initialize();
        presenter.attachSensors();
        presenter.startUpdates();
        bindClickListeners();
    }

    private void bindClickListeners() {
        groupIv.setOnClickListener(this);
        satelliteIv.setOnClickListener(this);
        locationIv.setOnClickListener(this);
    }

    @Override
    public void onReceiveLocation(AppLocationBean location) {
        // A fix is rejected only when both coordinates are 0 or both are Double.MIN_VALUE. For
        // example, (0, 0) is dropped, while (0, 116.4) is accepted.
        if ((location.getLatitude() != 0 || location.getLongitude() != 0) && (location.getLatitude() != Double.MIN_VALUE || location.getLongitude() != Double.MIN_VALUE)) {
            logger.error("onReceiveLocation ==" + location.getLatitude() + "; lon ==" + location.getLongitude() + ": Thread==" + Thread.currentThread().getName());

            // Stopping here means later fixes are not delivered; startLocation must be called
            // again for another one.
            locationService.stop();
            locationService.unregisterListener(this);
            if (!isDestroyed) {
                // Posted so that onWgsLocation runs on the UI thread, whatever thread delivered
                // the fix.
                requireActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        double lat, lon;
                        // Oversea builds pass the raw coordinates through. Other builds pass the
                        // lat and lon read from the PositionUtil result, which is recycled once
                        // read.
                        if (!AppConfig.isOverseaVersion) {
                            // Convert to WGS84 if needed
                            Gps gps = PositionUtil.gps84_To_Gcj02(location.getLatitude(), location.getLongitude());
                            lat = gps.wgLat;
                            lon = gps.wgLon;
                            gps.recycle();
                        } else {
                            lat = location.getLatitude();
                            lon = location.getLongitude();
                        }
                        onWgsLocation(lat, lon);
                    }
                });
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
        if (handler == null) {
            // Bound to the main looper. The timeout message acts only if the fragment has not
            // resumed by the time it is delivered.
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == resumeMsgWhat && !resumed) {
                        onLocationTimeout();
                    }
                }
            };
        }
        initDataViews();
        initGroupViews();
        satelliteIv = (ImageView) customFindViewById(R.id.frag_riding_map_satellite_iv);
        locationIv = (ImageView) customFindViewById(R.id.frag_riding_map_location_iv);

        gpsIv = (ImageView) customFindViewById(R.id.frag_riding_map_gps_iv);
        gpsStateHintTv = (TextView) customFindViewById(R.id.gps_state_hint_tv);
        // The hint stays hidden until onGpsStateChanged reports level 0 or 1.
        gpsStateHintTv.setVisibility(View.GONE);

        bottomParamsLl = (LinearLayout) customFindViewById(R.id.riding_map_bottom_params_ll);
        // The listener records the height once and then removes itself, so later layouts cannot
        // change the slide offset.
        bottomParamsLl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                bottomParamsHeight = bottomParamsLl.getHeight();
                bottomParamsLl.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // Runs after bottomParamsLl is found, because the voice button's click handler animates
        // it.
        initVoiceButton();
        FrameLayout containerFl = (FrameLayout) customFindViewById(R.id.frag_map_container);
        // Called last, so the subclass's map is added after every base view is set up.
        attachMapView(containerFl);
    }

    public abstract void attachMapView(ViewGroup parent);


    public void onGpsStateChanged(int state) {
        // Levels 0 and 1 show the weak icon with the hint, level 2 shows its own icon, and levels
        // 3 and 4 share one icon; any other level leaves the icon and hint unchanged.
        switch (state) {
            case 0:
                gpsIv.setImageResource(R.drawable.gps_weak_icon);
                gpsStateHintTv.setVisibility(View.VISIBLE);
                break;
            case 1:
                gpsIv.setImageResource(R.drawable.gps_weak_icon);
                gpsStateHintTv.setVisibility(View.VISIBLE);
                break;
            case 2:
                gpsIv.setImageResource(R.drawable.riding_gps_2);
                gpsStateHintTv.setVisibility(View.GONE);
                break;
            case 3:
                gpsIv.setImageResource(R.drawable.riding_gps_3);
                gpsStateHintTv.setVisibility(View.GONE);
                break;
            case 4:
                gpsIv.setImageResource(R.drawable.riding_gps_3);
                gpsStateHintTv.setVisibility(View.GONE);
                break;

        }
    }

    public void onLocationTimeout() {
        // This runs only from the handler, 15 seconds after a pause with no resume in between. The
        // flag makes onResume call locateNow.
        pendingLocate = true;
        if (presenter != null) {
            presenter.startLocating();
        }
    }

    public void setSatelliteIcon(int resId) {
        satelliteIv.setImageResource(resId);
    }

    public void setLocationIcon(int resId) {
        // The drawable is cleared before the new resource is set.
        locationIv.setImageDrawable(null);
        locationIv.setImageResource(resId);
    }
}
