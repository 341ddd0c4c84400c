/*
 * Keeps one shared instance that downloads the geofences near the current position, registers each
 * one as a circle or polygon fence through GeoFenceImplService, and plays a voice prompt when a
 * fence-entry broadcast arrives. On the first load, initFences gets the voice URL table through
 * fetchVoiceData, which then calls fetchFenceData. fetchFenceData posts the position and device
 * serial, and loadFences registers each returned fence under a sequential custom id mapped to its
 * voice key. FenceReceiver turns that id into a key, then into a URL, and plays it. The flags
 * fetching, fenceInitialized, destroyed and bound are shared by these steps and stop repeated or
 * late loads, while the network and helmet listeners restart loading.
 */
package unnamed;

import com.melvivan.application.AppConfig;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LiveData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvivan.application.ElnetroApp;
import com.melvivan.broadcast.NetworkStatus;
import com.elnetro.ble.SafeBroadcastReceiver;
import com.melvivan.entities.FenceData;
import com.melvivan.entities.Gps;
import com.melvivan.livedatabus.SingleLiveData;
import com.melvivan.map.LatLng;
import com.melvivan.map.service.GeoFenceImplService;
import com.melvivan.model.DeviceModel;
import com.melvivan.net.http.EasyHttp;
import com.melvivan.net.http.callback.SimpleCallBack;
import com.melvivan.net.http.exception.ApiException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GeoFenceManager implements FenceController, NetworkStatus.StatusListener {
    /**
     * Set to false when fences are cleared or the manager is destroyed, and set to true by the
     * first fence broadcast after that; observers reach it through getLiveData.
     */
    private final SingleLiveData<Boolean> stateLiveData = new SingleLiveData<>();

    private FenceController service;
    private ExoMediaPlayer voicePlayer;

    private LatLng currentLocation;
    /**
     * Maps each custom fence id to the voice key from FenceData.voice; loadFences fills it and
     * playVoice reads it.
     */
    private Map<String, String> voiceIdMap;
    /**
     * Maps each voice key to a playable URL taken from the voice endpoint's data object; once it
     * is non-null, initFences skips the voice request.
     */
    private Map<String, String> voiceUrlMap;
    private List<FenceData> fenceList;

    /**
     * Source of custom fence ids, never reset, so ids stay unique across reloads: three fences get
     * "100", "101" and "102", and the next load starts at "103".
     */
    private int voiceSeq = 100;
    private boolean bound;
    private boolean destroyed;
    /**
     * True while a request chain is running, so initFences does not start a second one; every
     * callback clears it.
     */
    private boolean fetching;
    private boolean fenceInitialized;
    private boolean networkAvailable;
    private boolean deviceConnected;

    public boolean fenceChanged;

    private String deviceSn = "123456";

    /**
     * The holder class is initialised on the first getInstance call, so the instance is built
     * lazily and only once.
     */
    private static class InstanceHolder {
        private static final GeoFenceManager instance = new GeoFenceManager();

        static GeoFenceManager get() {
            return instance;
        }
    }

    public static GeoFenceManager getInstance() {
        return InstanceHolder.get();
    }

    private GeoFenceManager() {
        networkAvailable = AndroidUtils.isNetworkConnected(ElnetroApp.appContext);
        NetworkStatus.getInstance().addListener(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("FENCE_IN");
        intentFilter.addAction("FENCE_OUT");
        intentFilter.addAction("FENCE_STAYED");
        FenceReceiver fenceReceiver = new FenceReceiver();
        fenceReceiver.registerLocalBroadcastReceiver(ElnetroApp.appContext, intentFilter);

        DeviceManager.getInstance().addStatusListener(new SessionListenerHost.SessionListener() {
            @Override
            public void onDeviceDisconnected(int deviceType) {
                // Only device type 1 is handled; the flag is cleared if the helmet is gone or is a
                // DH01L.
                if (1 == deviceType) {
                    DeviceModel sourceModel = DeviceManager.getInstance().getHelmetDevice();
                    if (null == sourceModel || sourceModel.isDH01L()) {
                        deviceConnected = false;
                    }
                }
            }

            @Override
            public void onDeviceConnected(int deviceType) {
                if (1 == deviceType) {
                    DeviceModel sourceModel = DeviceManager.getInstance().getHelmetDevice();
                    // When a DH01L helmet connects, its MAC becomes the serial and fences load if
                    // they have not been loaded yet.
                    if (null != sourceModel && sourceModel.isDH01L()) {
                        deviceConnected = true;
                        refreshDeviceSn();
                        if (!fenceInitialized) {
                            initFences();
                        }
                    }
                }
            }
        });
    }

    public void setDeviceConnectedFlag(boolean connected) {
        this.deviceConnected = connected;
    }

    public void setLocation(double latitude, double longitude) {
        setLocation(latitude, longitude, true);
    }

    public void setLocation(double latitude, double longitude, boolean reset) {
        updateLocation(latitude, longitude, reset, false);
    }

    /**
     * When reset is true, the raw coordinates go through CoordinateConverter.normalize before
     * conversion; both paths produce the Gps used for the distance check and the stored position.
     */
    public void updateLocation(double latitude, double longitude, boolean reset, boolean refresh) {
        Gps wgs84Gps;
        if (reset) {
            Gps gps = CoordinateConverter.normalize(latitude, longitude);
            wgs84Gps = CoordinateConverter.convert(gps.wgLat, gps.wgLon);
        } else {
            wgs84Gps = CoordinateConverter.convert(latitude, longitude);
        }
        boolean movedAway;
        if (this.currentLocation != null) {
            float distance = GeoDistance.distanceBetween(wgs84Gps.wgLat, wgs84Gps.wgLon,
                    this.currentLocation.latitude, this.currentLocation.longitude);
            DebugLog.debug("setLocation lineDistance=" + distance + ": mIsFenceInit=" + fenceInitialized + ":" + deviceConnected);
            // within 200 m of the last position the loaded fences are still valid
            if (distance <= 200) {
                // Under 200 m with fences already loaded, the method returns without storing the
                // new point, so the reference stays where fences were last fetched: 150 m of drift
                // refetches nothing, while moving 250 m sets movedAway and reloads.
                if (!fenceInitialized) {
                    movedAway = false;
                } else {
                    return;
                }
            } else {
                movedAway = true;
            }
        } else {
            movedAway = false;
        }
        this.currentLocation = new LatLng(wgs84Gps.wgLat, wgs84Gps.wgLon);
        // The position is always stored, but fences are loaded or refreshed only in atmosphere
        // mode or when refresh is forced.
        boolean enterByAr = AppState.getInstance().isAtmosphereOn() || refresh;
        if (enterByAr) {
            if (!fenceInitialized) {
                initFences();
            } else if (networkAvailable) {
                // movedAway true makes loadFences clear and re-register every fence; false adds
                // the new fences to those already registered.
                fetchFenceData(movedAway);
            }
        }
    }

    /**
     * Needs the network and does nothing when fences are loaded or a fetch is running; the first
     * call fetches voices, then fences.
     */
    public void initFences() {
        refreshDeviceConnected();
        if (!networkAvailable) {
            return;
        }
        if (fenceInitialized) {
            DebugLog.debug("已初始化====>");
            return;
        }
        if (fetching) {
            return;
        }
        fetching = true;
        // Cleared so that this new chain's callbacks are not discarded as coming after destroy.
        destroyed = false;
        if (voiceUrlMap == null) {
            fetchVoiceData();
        } else {
            fetchFenceData(false);
        }
    }

    private void refreshDeviceSn() {
        DeviceModel sourceModel = DeviceManager.getInstance().getHelmetDevice();
        if (null != sourceModel && sourceModel.isDH01L()) {
            String macAddress = sourceModel.macAddress;
            if (!TextUtils.isEmpty(macAddress)) {
                // The serial is the helmet MAC with its colons removed.
                deviceSn = macAddress.replaceAll(":", "");
            }
        }
    }

    /**
     * Does nothing when atmosphere mode is off; if a list was loaded earlier it does a full
     * refresh, otherwise a first load.
     */
    public void reloadFences(boolean isAtmosphereOn) {
        if (isAtmosphereOn) {
            if (fenceList != null) {
                refreshDeviceConnected();
                fetchFenceData(true);
            } else {
                initFences();
            }
        }
    }

    private void refreshDeviceConnected() {
        DeviceModel device = DeviceManager.getInstance().getHelmetDevice();
        if (null != device && device.isDH01L()) {
            deviceConnected = device.isConn;
        }
    }

    @Override
    public void onConnected() {
        DebugLog.debug("onNetworkAvailable============>" + networkAvailable);
        if (!networkAvailable) {
            networkAvailable = true;
            // A returning network starts loading only when the manager is neither destroyed nor
            // already bound.
            if (!destroyed && !bound) {
                initFences();
            }
        }
    }

    @Override
    public void onDisconnected() {
        DebugLog.debug("onNetworkLost============>");
        networkAvailable = false;
    }

    @Override
    public void resetFences() {
        // service is set asynchronously by the service callback, so it can still be null here.
        if (this.service != null) {
            this.service.resetFences();
        }
        fenceChanged = false;
    }

    @Override
    public void destroy() {
        if (voicePlayer != null) {
            voicePlayer.pause();
        }
        deviceConnected = false;
        fenceList = null;
        // Tells observers that no fence state is active.
        stateLiveData.setValue(false);

        // The service and id map are torn down only when bound. destroyed, set in every case,
        // stops late HTTP callbacks from loading fences.
        if (bound) {
            if (service != null) {
                service.destroy();
            }
            if (voiceIdMap != null) {
                voiceIdMap.clear();
            }
            bound = false;
        }
        destroyed = true;
        fetching = false;
        fenceInitialized = false;
    }

    public void addCircleFence(LatLng location, int radius, String id) {
        GeoFenceImplService.addCircleFence(ElnetroApp.appContext, location, radius, id);
        fenceChanged = true;
    }

    public void addPolygonFence(List<LatLng> locations, String id) {
        GeoFenceImplService.addPolygonFence(ElnetroApp.appContext, locations, id);
        fenceChanged = true;
    }

    /**
     * Needs a stored position and a non-empty serial; without either it clears fetching and
     * returns without a request.
     */
    public void fetchFenceData(boolean refresh) {
        DebugLog.debug("fetchFenceData currLocation=" + currentLocation + ": refreshData=" + refresh);
        if (currentLocation == null) {
            fetching = false;
            return;
        }
        refreshDeviceSn();
        if (TextUtils.isEmpty(deviceSn)) {
            fetching = false;
            return;
        }
        fetching = true;
        EasyHttp.post(ApiHosts.getBaseUrl() + "lot/Fence/nearby")
                .params("longitude", currentLocation.longitude + "")
                .params("latitude", currentLocation.latitude + "")
                .params("sn", deviceSn)
                .execute(new SimpleCallBack<List<FenceData>>() {
                    @Override
                    public void onSuccess(List<FenceData> fenceData) {
                        fetching = false;
                        // Responses that arrive after destroy are dropped, so no fences are
                        // registered once torn down.
                        if (destroyed) return;
                        fenceList = fenceData;
                        loadFences(fenceData, refresh);
                    }

                    @Override
                    public void onError(ApiException e) {
                        fetching = false;
                        DebugLog.debug("onError===" + e.toString());
                    }
                });
    }

    /**
     * Parses the response's data object into voiceUrlMap and then starts the fence request; a
     * response with no JSON object or no data leaves the map null, so the next initFences tries
     * again.
     */
    private void fetchVoiceData() {
        EasyHttp.post(ApiHosts.getBaseUrl() + "lot/Fence/voice").execute(new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                fetching = false;
                DebugLog.error("fetchVoiceData onSuccess===" + response);
                if (destroyed) return;
                if (GsonUtils.isJsonObject(response)) {
                    JSONObject jsonObject = JSON.parseObject(response);
                    if (jsonObject.containsKey("data")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        if (data != null) {
                            Map<String, String> voiceMap = data.toJavaObject(Map.class);
                            voiceUrlMap = new HashMap<>(voiceMap);
                            fetchFenceData(false);
                        }
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                fetching = false;
                DebugLog.debug("onError===" + e.toString());
            }
        });
    }

    public LiveData<Boolean> getLiveData() {
        return stateLiveData;
    }

    /**
     * Needs the manager unbound and the permission check passing; with rebind true it only marks
     * itself bound and does not start the service.
     */
    public void bindService(Context context, boolean rebind) {
        if (bound)
            return;
        boolean permissions = ActivityStack.getInstance().checkPermissions();
        if (!permissions) return;
        destroyed = false;
        bound = true;
        if (!rebind) {
            GeoFenceImplService.start(context);
            // The service reference arrives later through this callback; until then, resetFences
            // and destroy skip the service.
            GeoFenceImplService.setServiceCallback(this::setService);
        }
    }

    private void setService(GeoFenceImplService service) {
        this.service = service;
    }

    /**
     * Follows custom id to voice key to URL and stays silent if atmosphere mode is off, the helmet
     * is disconnected, or any link is missing.
     */
    private void playVoice(String id) {
        boolean atmosphereOn = AppState.getInstance().isAtmosphereOn();
        if (!atmosphereOn || !deviceConnected) {
            DebugLog.debug("语音提示====>" + atmosphereOn + "设备是否已连接:" + deviceConnected);
            return;
        }
        if (voiceIdMap == null) {
            return;
        }
        String voiceId = voiceIdMap.get(id);
        if (voiceId == null) {
            return;
        }
        String voiceUrl = null;
        if (voiceUrlMap != null) {
            voiceUrl = voiceUrlMap.get(voiceId);
        }
        DebugLog.error("播放提示音 ====voiceUrl==" + voiceUrl);
        if (voiceUrl == null) {
            return;
        }
        playVoiceFile(voiceUrl);
    }

    private void loadFences(List<FenceData> fenceList, boolean refresh) {
        if (!bound) {
            // Binding on demand means the first successful fetch also starts the fence service.
            bindService(ElnetroApp.appContext, AppConfig.rebind);
        }
        // The map is created once and then reused, so ids from earlier loads stay resolvable
        // unless refresh clears them.
        Map<String, String> idMap = voiceIdMap;
        if (idMap == null) {
            idMap = new HashMap<>(fenceList.size());
            voiceIdMap = idMap;
        }
        // A refresh drops old id mappings, removes registered fences and reports false before the
        // new set is added.
        if (refresh) {
            idMap.clear();
            resetFences();
            stateLiveData.setValue(false);
        }
        for (FenceData data : fenceList) {
            String customId = String.valueOf(voiceSeq);
            idMap.put(customId, data.voice);
            // An empty polygon string means a circle built from the centre and radius.
            if (TextUtils.isEmpty(data.polygon)) {
                addCircleFence(new LatLng(data.latitude, data.longitude), data.radius, customId);
            } else {
                addPolygonFence(data.getPoints(), customId);
            }
            // Incremented after each fence, so every fence in the list gets its own id.
            voiceSeq++;
        }
        fenceInitialized = true;
        fetching = false;
    }

    /**
     * One player is created and reused; audio focus is requested when prepared and given up on
     * completion or error, and each call replaces the URL and prepares again.
     */
    private void playVoiceFile(String voicePath) {
        if (voicePlayer == null) {
            voicePlayer = new ExoMediaPlayer(ElnetroApp.appContext);
            voicePlayer.setListener(new ExoMediaPlayer.EmptyPlayerCallback() {

                @Override
                public boolean onError(int what, int extra, Exception e) {
                    AudioFocusHelper.getInstance().abandonFocus(ElnetroApp.appContext);
                    return super.onError(what, extra, e);
                }

                @Override
                public void onCompletion() {
                    AudioFocusHelper.getInstance().abandonFocus(ElnetroApp.appContext);
                }

                @Override
                public void onPrepared() {
                    AudioFocusHelper.getInstance().requestFocus(ElnetroApp.appContext);
                    voicePlayer.start();
                }
            });
        }
        Log.d("playVoice", "playVoice: " + voicePath);
        voicePlayer.setUrl(voicePath);
        voicePlayer.setLooping(false);
        voicePlayer.prepare();
    }

    /**
     * Only entry events play a prompt; exit and stay events are just logged.
     */
    private final class FenceReceiver extends SafeBroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String customId = intent.getStringExtra("CUSTOM_ID");
                String action = intent.getAction();
                switch (action) {
                    case "FENCE_IN":
                        DebugLog.error("进入围栏事件======>" + customId);
                        playVoice(customId);
                        break;
                    case "FENCE_OUT":
                        DebugLog.error("离开围栏事件======>" + customId);
                        break;
                    case "FENCE_STAYED":
                        DebugLog.error("停留围栏事件======>" + customId);
                        break;
                    default:
                        break;
                }

                // Only switches to true when not already true, so repeated events do not emit
                // again.
                Boolean contained = stateLiveData.getValue();
                if (contained == null || !contained) {
                    stateLiveData.setValue(true);
                }
            }
        }
    }
}
