/*
 * Process-wide singleton that loads fences around the user's position from the server, registers
 * them with GeoFenceImplService, and plays a voice clip when a fence-entry broadcast arrives.
 * First setup runs setupFenceData, then fetchVoiceData to fill a voice-key-to-URL map, then
 * fetchFenceData (a POST with location and device sn), then parseData. parseData registers each
 * fence under an incrementing custom id mapped to its voice key. setLocation stores the position
 * as BD-09 and reloads fences after moves of over 200 m. The flags isRunning, mIsFenceInit,
 * isSetup and isDestroy gate these steps, while the network and helmet callbacks restart setup.
 * fenceState turns true on the first fence broadcast so the map can draw fences.
 */
package com.melvivan.module.device.fence;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LiveData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvivan.api.http.ApiConstants;
import com.melvivan.application.AppConfig;
import com.melvivan.application.ElnetroApp;
import com.melvivan.application.MelviVanApp;
import com.melvivan.broadcast.NetworkStatus;
import com.elnetro.ble.SafeBroadcastReceiver;
import com.melvivan.engine.device.DeviceManager;
import com.melvivan.engine.device.DeviceStatusEvent;
import com.melvivan.engine.exo.ExoMediaPlay;
import com.melvivan.engine.voice.AudioFocusManager;
import com.melvivan.entities.FenceData;
import com.melvivan.entities.Gps;
import com.melvivan.livedatabus.SingleLiveData;
import com.melvivan.map.IFence;
import com.melvivan.map.LatLng;
import com.melvivan.map.service.GeoFenceImplService;
import com.melvivan.model.DeviceModel;
import com.melvivan.net.http.EasyHttp;
import com.melvivan.net.http.callback.SimpleCallBack;
import com.melvivan.net.http.exception.ApiException;
import com.melvivan.preferences.AppSettings;
import unnamed.AndroidUtils;
import com.melvivan.utils.JavaUtils;
import unnamed.GsonUtils;
import com.melvivan.utils.LUtils;
import com.melvivan.utils.PositionUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FenceManager implements IFence, NetworkStatus.NetworkStatusCallback {
    /**
     * The counter is never reset, so ids stay unique across refreshes. For example, a first load
     * of 3 fences uses 100, 101 and 102, and the next refresh starts at 103.
     */
    private int customId = 100;
    /**
     * setupSnCode replaces this whenever a DH01L helmet with a non-empty MAC address is found.
     */
    private String deviceSn = "123456";
    private boolean mIsDeviceConnected;
    private List<FenceData> currFenceData;
    public boolean hasFence;
    private LatLng currLocation;
    /**
     * True while a load request is in flight; setupFenceData returns while it is set. Every
     * callback and early return of the fetch methods clears it again.
     */
    private boolean isRunning;
    /**
     * True once init has run; parseData calls init on the first response it handles.
     */
    private boolean isSetup;
    /**
     * Set by destroy so that responses arriving later are dropped; cleared again by setupFenceData
     * and init.
     */
    private boolean isDestroy;
    private IFence mFence;
    /**
     * Maps a voice key to a clip URL. It is fetched once and survives destroy, so later setups
     * skip the voice request.
     */
    private Map<String, String> mFenceVoiceData;
    /**
     * Maps each registered fence's custom id to its voice key.
     */
    private Map<String, String> fenceMap;
    private ExoMediaPlay mExoMediaPlay;
    private boolean isNetworkActive;
    private final SingleLiveData<Boolean> fenceState = new SingleLiveData<>();
    /**
     * Set after the first fences are parsed and cleared only by destroy. While set, setupFenceData
     * returns early and setLocation reloads only on moves over 200 m.
     */
    private boolean mIsFenceInit;

    public LiveData<Boolean> getFenceState() {
        return fenceState;
    }

    public void setDeviceConnected(boolean isConnected) {
        mIsDeviceConnected = isConnected;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    @Override
    public void onNetworkAvailable() {
        LUtils.d("onNetworkAvailable============>" + isNetworkActive);
        // Only a change from inactive to active does anything, so repeated availability callbacks
        // are ignored.
        if (!isNetworkActive) {
            isNetworkActive = true;
            // After destroy, the flag is still updated but a network return does not restart
            // loading.
            if (isDestroy) return;
            if (!isSetup) {
                setupFenceData();
            }
        }
    }

    @Override
    public void onNetworkLost() {
        LUtils.d("onNetworkLost============>");
        isNetworkActive = false;
    }

    public LatLng getLocation() {
        return currLocation;
    }

    public void setLocation(double lat, double lng, boolean isGps84) {
        setLocation(lat, lng, isGps84, false);
    }

    /**
     * @param isGps84         GPS原始纬度 地球坐标系，国际上通用标准
     */
    public void setLocation(double lat, double lng, boolean isGps84, boolean isFromFenceUser) {
        // GPS84 input goes WGS-84 to GCJ-02 to BD-09; other input is taken as GCJ-02 and converted
        // to BD-09 only. currLocation therefore always holds BD-09.
        Gps gps;
        if (isGps84) {
            Gps transform = PositionUtil.gps84_To_Gcj02(lat, lng);
            gps = PositionUtil.gcj02_To_Bd09(transform.wgLat, transform.wgLon);
        } else {
            gps = PositionUtil.gcj02_To_Bd09(lat, lng);
        }
        boolean isRefresh = false;
        // A first fix just stores the location without refresh. A fix within 200 m returns before
        // storing once fences are loaded, so distance is measured from the last stored point. For
        // example, two 150 m moves give 300 m from that point and trigger a refresh.
        if (currLocation != null) {
            float lineDistance = JavaUtils.calculateLineDistance(gps.wgLat, gps.wgLon,
                    currLocation.latitude, currLocation.longitude);
            LUtils.d("setLocation lineDistance=" + lineDistance + ": mIsFenceInit=" + mIsFenceInit + ":" + mIsDeviceConnected);
            //移动超过200米时刷新围栏数据
            if (lineDistance <= 200) {
                if (mIsFenceInit) return;
            } else {
                isRefresh = true;
            }
        }
        currLocation = new LatLng(gps.wgLat, gps.wgLon);

        // The 3-argument overload passes false, so those callers load fences only when the voice
        // alert setting is on.
        boolean isOpenVoiceAlarm = AppSettings.getInstance().isSafeVoiceAlertOpen();
        //开启了安全提醒语音，或从地图页面进来时，才加载围栏
        if (isOpenVoiceAlarm || isFromFenceUser) {
            // Before initialization this runs full setup. Afterwards it only fetches while online.
            // mIsFenceInit needs an earlier fetch with a location, so this branch follows a move
            // of over 200 m and the fetch clears old fences.
            if (!mIsFenceInit) {
                setupFenceData();
            } else if (isNetworkActive) {
                fetchFenceData(isRefresh);
            }
        }
    }

    public void setLocation(double lat, double lng) {
        // Input without a flag is treated as raw GPS84 coordinates.
        setLocation(lat, lng, true);
    }

    private FenceManager() {
        // The network state is read once here and then kept current by the registered callback.
        isNetworkActive = AndroidUtils.isNetworkConnected(MelviVanApp.sContext);
        NetworkStatus.getInstance().registerNetworkStatusEvent(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("FENCE_IN");//进入围栏事件
        intentFilter.addAction("FENCE_OUT");//出去围栏事件
        intentFilter.addAction("FENCE_STAYED");//停留围栏事件
        // The receiver listens for the three fence actions that the fence service broadcasts
        // locally.
        new FenceEventBroadcast().registerLocalBroadcastReceiver(MelviVanApp.sContext, intentFilter);
        DeviceManager.getInstance().registerDeviceStatusEvent(new DeviceStatusEvent.DefaultEvent() {
            @Override
            public void onDeviceConnected(int type) {
                // Only device type 1 with a DH01L helmet counts. It marks the helmet connected,
                // refreshes the sn and starts setup if fences are not loaded yet.
                if (1 == type) {
                    //根据不同设备type做不同处理
                    DeviceModel deviceModel = DeviceManager.getInstance().getHelmetDevice();
                    if (null != deviceModel && deviceModel.isDH01L()) {
                        mIsDeviceConnected = true;
                        setupSnCode();
                        if (!mIsFenceInit) {
                            setupFenceData();
                        }
                    }
                }
            }

            @Override
            public void onDeviceDisconnected(int type) {
                if (1 == type) {
                    //根据不同设备type做不同处理
                    DeviceModel deviceModel = DeviceManager.getInstance().getHelmetDevice();
                    // On a type 1 disconnect, the flag drops if the helmet is a DH01L or no helmet
                    // model is known; other helmet models leave it unchanged.
                    if (null != deviceModel) {
                        if (deviceModel.isDH01L()) {
                            mIsDeviceConnected = false;
                        }
                    } else {
                        mIsDeviceConnected = false;
                    }
                }
            }
        });
    }

    /**
     * The JVM creates the instance on first use of the holder, which gives lazy, thread-safe
     * construction without locking.
     */
    private static final class FenceHolder {
        private static final FenceManager instance = new FenceManager();
    }

    public static FenceManager getInstance() {
        return FenceHolder.instance;
    }

    private void notifyUserInFence(String customID) {
        // Voice plays only when the alert setting is on and the helmet is connected; both values
        // are logged when it is skipped.
        if (!AppSettings.getInstance().isSafeVoiceAlertOpen() || !mIsDeviceConnected) {
            LUtils.d("语音提示====>" + AppSettings.getInstance().isSafeVoiceAlertOpen()
                    + "设备是否已连接:" + mIsDeviceConnected);
            return;
        }
        // This takes two lookups: custom id to voice key, then voice key to URL. A miss at either
        // step plays nothing. For example, id "101" gives the second parsed fence's key.
        if (fenceMap != null) {
            String fenceFileId = fenceMap.get(customID);
            if (fenceFileId != null) {
                String voiceUrl = null;
                if (mFenceVoiceData != null) {
                    voiceUrl = mFenceVoiceData.get(fenceFileId);
                }
                LUtils.e("播放提示音 ====voiceUrl==" + voiceUrl);
                if (voiceUrl != null) {
                    playVoice(voiceUrl);
                }
            }
        }
    }

    private void playVoice(String url) {
        // One player is created lazily and reused. Its listener takes audio focus and starts
        // playback when prepared, and gives focus back on completion or error.
        if (mExoMediaPlay == null) {
            mExoMediaPlay = new ExoMediaPlay(MelviVanApp.sContext);
            mExoMediaPlay.setListener(new ExoMediaPlay.SimpleListener() {
                @Override
                public void onPrepared() {
                    AudioFocusManager.getInstance().requestAudioFocus(ElnetroApp.sContext);
                    mExoMediaPlay.start();
                }

                @Override
                public void onCompletion() {
                    AudioFocusManager.getInstance().abandonAudioFocus(ElnetroApp.sContext);
                }

                @Override
                public boolean onError(int what, int extra, Exception error) {
                    AudioFocusManager.getInstance().abandonAudioFocus(ElnetroApp.sContext);
                    return super.onError(what, extra, error);
                }
            });
        }
        Log.d("playVoice", "playVoice: " + url);
        // Each call replaces the source and prepares asynchronously; playback begins in
        // onPrepared.
        mExoMediaPlay.setDataSource(url);
        mExoMediaPlay.setLooping(false);
        mExoMediaPlay.prepareAsync();
    }

    private void setupSnCode() {
        //获取头盔设备
        DeviceModel deviceModel = DeviceManager.getInstance().getHelmetDevice();
        if (null != deviceModel && deviceModel.isDH01L()) {
            String macAddress = deviceModel.macAddress;
            if (!TextUtils.isEmpty(macAddress)) {
                // The sn becomes the MAC address with colons removed, so a six-byte address yields
                // twelve hex characters.
                this.deviceSn = macAddress.replaceAll(":", "");
            }
        }
    }

    public void switchState(boolean isOpen) {
        // Only switching on does anything. With fences from an earlier load it refetches and
        // clears them; otherwise it runs first-time setup.
        if (isOpen) {//从关到开
            //如果之前有拿到围栏，就重新拉去数据并开启围栏功能，否则就当做初始化处理
            if (currFenceData != null) {
                updateDeviceConnectState();
                fetchFenceData(true);
            } else {
                setupFenceData();
            }
        }
    }

    /**
     * 初始化围栏播放的语音数据，防止同个语音重复下载
     */
    public void setupFenceData() {
        // The helmet state is refreshed even when the gates below return early.
        updateDeviceConnectState();
        if (!isNetworkActive) return;
        if (mIsFenceInit) {
            LUtils.d("已初始化====>");
            return;
        }
        if (isRunning) return;
        isRunning = true;
        // Clearing isDestroy lets responses from this run be accepted after an earlier destroy.
        isDestroy = false;
        // The voice map is requested only while it is missing; fetchVoiceData continues to the
        // fence fetch on success.
        if (mFenceVoiceData == null) {
            fetchVoiceData();
        } else {
            fetchFenceData(false);
        }
    }

    private void updateDeviceConnectState() {
        DeviceModel deviceModel = DeviceManager.getInstance().getHelmetDevice();
        if (null != deviceModel && deviceModel.isDH01L()) {
            mIsDeviceConnected = deviceModel.isConn;
        }
    }

    public void fetchFenceData(boolean isRefresh) {
        LUtils.d("fetchFenceData currLocation=" + currLocation + ": refreshData=" + isRefresh);
        // Without a location or sn the run ends and isRunning is cleared, so a later fix or
        // network event can retry. A setup before the first fix stops here.
        if (currLocation == null) {
            isRunning = false;
            return;
        }
        setupSnCode();
        if (TextUtils.isEmpty(deviceSn)) {
            isRunning = false;
            return;
        }
        String url = ApiConstants.getHostURLV5() + "lot/Fence/nearby";
        // This is set again here because refresh calls reach this method directly rather than
        // through setupFenceData.
        isRunning = true;
        EasyHttp.post(url)
                .params("longitude", currLocation.longitude + "")
                .params("latitude", currLocation.latitude + "")
                .params("sn", deviceSn)
                .execute(new SimpleCallBack<List<FenceData>>() {
                    @Override
                    public void onError(ApiException e) {
                        isRunning = false;
                        LUtils.d("onError===" + e.toString());
                    }

                    @Override
                    public void onSuccess(List<FenceData> response) {
                        isRunning = false;
                        // If destroy ran while the request was out, the response is discarded and
                        // currFenceData is left unchanged.
                        if (isDestroy) return;
                        currFenceData = response;
                        parseData(response, isRefresh);
                    }
                });
    }

    private void parseData(List<FenceData> response, boolean isRefresh) {
        if (!isSetup) {
            // The fence service is started lazily on the first parsed response.
            init(MelviVanApp.sContext, AppConfig.isOverseaVersion);
        }
        if (fenceMap == null) {
            // The initial capacity comes from the first response's size.
            fenceMap = new HashMap<>(response.size());
        }
        // A refresh clears the id map and the registered fences and resets fenceState to false.
        // The next fence broadcast then sets it true again and the map redraws.
        if (isRefresh) {
            //先清空上次的数据，防止数据错乱
            fenceMap.clear();
            removeFence();
            //先恢复状态，等待下次刷新
            fenceState.setValue(false);
        }
        for (FenceData data : response) {
            // Each fence gets the next custom id. An empty polygon means a circle with a radius in
            // metres; otherwise the polygon points are used.
            String fenceId = String.valueOf(customId);
            fenceMap.put(fenceId, data.voice);
            if (TextUtils.isEmpty(data.polygon)) {
                LatLng latLng = new LatLng(
                        data.latitude,
                        data.longitude);
                //默认国标84地球坐标系，单位为米
                addFence(latLng, data.radius, fenceId);
            } else {
                addFence(data.getPoints(), fenceId);
            }
            customId++;
        }
        // Fences count as loaded even when the response list was empty.
        mIsFenceInit = true;
        isRunning = false;
    }

    private void fetchVoiceData() {
        String url = ApiConstants.getHostURLV5() + "lot/Fence/voice";
        EasyHttp.post(url).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                isRunning = false;
                LUtils.d("onError===" + e.toString());
            }

            @Override
            public void onSuccess(String response) {
                isRunning = false;
                LUtils.e("fetchVoiceData onSuccess===" + response);
                // Results are dropped after destroy.
                if (isDestroy) return;
                //需要判断返回数据是否是json
                if (GsonUtils.isValidJsonFormat(response)) {
                    JSONObject jsonObject = JSON.parseObject(response);
                    if (jsonObject.containsKey("data")) {
                        jsonObject = jsonObject.getJSONObject("data");
                        if (null != jsonObject) {
                            Map<String, String> dataMap = jsonObject.toJavaObject(Map.class);
                            mFenceVoiceData = new HashMap<>(dataMap);
                            fetchFenceData(false);
                        }
                    }
                }

            }
        });
    }

    public boolean isSetup() {
        return isSetup;
    }

    @Override
    public void init(Context appContext, boolean isOversea) {
        // init is idempotent. On oversea builds the flag is set but no service starts, so mFence
        // stays null and removeFence and destroy skip it.
        if (!isSetup) {
            isDestroy = false;
            isSetup = true;
            if (!isOversea) {
                GeoFenceImplService.startService(appContext);
                // mFence is assigned only when the service reports its creation; until then
                // removeFence just clears hasFence.
                GeoFenceImplService.setOnServiceCreateListener(fence -> this.mFence = fence);
            }
        }
    }

    @Override
    public void addFence(List<LatLng> points, String customId) {
        // Fences are added through static service calls, not through mFence, so adding does not
        // wait for the service callback.
        GeoFenceImplService.addFence(ElnetroApp.sContext, points, customId);
        hasFence = true;
    }

    @Override
    public void addFence(LatLng latLng, int radius, String customId) {
        GeoFenceImplService.addFence(ElnetroApp.sContext, latLng, radius, customId);
        hasFence = true;
    }

    @Override
    public void removeFence() {
        // Removal goes through the fence object that the service handed back.
        if (mFence != null) {
            mFence.removeFence();
        }
        hasFence = false;
    }

    @Override
    public void destroy() {
        // Runtime state is reset, but the voice map, currLocation and the id counter are kept, so
        // a later setup skips the voice request.
        if (mExoMediaPlay != null) {
            mExoMediaPlay.pause();
        }
        mIsDeviceConnected = false;
        currFenceData = null;
        fenceState.setValue(false);
        // Service teardown happens only if init ran.
        if (isSetup) {
            if (mFence != null) {
                mFence.destroy();
            }
            if (fenceMap != null) {
                fenceMap.clear();
            }
            isSetup = false;
        }
        isDestroy = true;
        isRunning = false;
        mIsFenceInit = false;
    }

    private final class FenceEventBroadcast extends SafeBroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // CUSTOM_ID carries the id that parseData passed to addFence.
            if (intent == null) return;
            String customId = intent.getStringExtra("CUSTOM_ID");
            switch (intent.getAction()) {
                case "FENCE_IN"://进入围栏事件
                    LUtils.e("进入围栏事件======>" + customId);
                    // Only entry triggers a voice prompt; the leave and stay events are just
                    // logged.
                    notifyUserInFence(customId);
                    break;
                case "FENCE_OUT"://出去围栏事件
                    LUtils.e("离开围栏事件======>" + customId);
                    break;
                case "FENCE_STAYED"://停留围栏事件
                    LUtils.e("停留围栏事件======>" + customId);
                    break;
            }
            //首次进入围栏，状态才切换，如果已经进入了，就不用再设置
            Boolean isOpen = fenceState.getValue();
            if (isOpen == null || !isOpen) {
                fenceState.setValue(true);
            }
        }
    }
}
