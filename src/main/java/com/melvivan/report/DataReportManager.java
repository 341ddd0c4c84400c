/*
 * Collects helmet status into fixed-layout hex records and uploads them in batches, with one
 * instance per device code kept in a static map. dh01DataReport fills status fields from a
 * DH01LSettings reading, and sosReport sets alarm fields. Each then appends a record through
 * buildReportComm and schedules the shared Handler. UploadDataRunnable joins the cached records
 * with '|' and posts them with a base string of MAC, SN and versions. Routine reports are spaced
 * at least 30 seconds apart, while SOS uploads at once. Location fixes land in static fields
 * shared by every instance.
 */
package com.melvivan.report;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.elnetro.ble.BleClient;
import com.elnetro.ble.data.DH01LSettings;
import com.melvivan.api.http.ApiConstants;
import com.melvivan.application.AppConfig;
import com.melvivan.application.ElnetroApp;
import unnamed.DeviceManager;
import com.melvivan.engine.riding.WeatherManager;
import com.melvivan.entities.WeatherBean;
import com.melvivan.map.gaode.AMapLocationClientWrapper;
import com.melvivan.map.gaode.AMapLocationListenerWrapper;
import com.melvivan.map.gaode.AMapLocationWrapper;
import com.melvivan.model.DeviceModel;
import com.melvivan.net.http.EasyHttp;
import com.melvivan.net.http.callback.SimpleCallBack;
import com.melvivan.net.http.exception.ApiException;
import com.melvivan.utils.LUtils;
import com.melvivan.utils.parse.ParseUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataReportManager implements AMapLocationListenerWrapper {
    /**
     * Entries stay until destroyManager removes them.
     */
    private static final Map<String, DataReportManager> managerMap = new HashMap<>();
    /**
     * Latest location fix. These fields are static, so every device's records carry the same
     * coordinates, and they stay zero until the first onLocationChanged.
     */
    private static double lat;
    private static double lon;
    private static int height;
    /**
     * A no-argument Handler binds to the Looper of the thread that first loads this class, and
     * uploads run on that thread.
     */
    private static final Handler upLoadDataHandler = new Handler();

    private String deviceCode;

    DataReportManager(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    /**
     * Returns the cached manager, or creates and stores one for a code seen for the first time.
     */
    public static DataReportManager getInstance(String deviceCode) {
        if (managerMap.containsKey(deviceCode)) {
            return managerMap.get(deviceCode);
        } else {
            DataReportManager manager = new DataReportManager(deviceCode);
            managerMap.put(deviceCode, manager);
            return manager;
        }
    }

    private String deviceId;
    private String eventType;
    private String firmwareV;
    private String hardwareV;
    private String batteryLevel;
    private byte deviceStatus;
    private int motionState;
    private boolean wearingStatus;
    //温度，上报时加128
    private short temperature;
    // 5位16进制
    private String pressure;
    private String alarmStatus = "00";
    //是否插入咬管
    private boolean frenulum;
    private String sn = "111111";
    //卫星的个数
    private short gpsNum;
    //上报数据的缓存
    List<String> reportDataCache = new ArrayList<>();
    private long lastUploadTime;
    /**
     * 30 seconds in milliseconds: the minimum gap dh01DataReport keeps between uploads.
     */
    private final long uploadInterval = 30 * 1000;
    private final Runnable runnable = new UploadDataRunnable();

    class UploadDataRunnable implements Runnable {
        @Override
        public void run() {
            // An empty cache sends no request and leaves lastUploadTime unchanged.
            if (reportDataCache.size() == 0) {
                return;
            } else {
                String hemetData = "";
                // Joins a copy with '|' between records and none leading; a cache of A, B, C
                // yields A|B|C.
                List<String> ss = new ArrayList<>(reportDataCache);
                int size = ss.size();
                for (int i = 0; i < size; i++) {
                    if (!TextUtils.isEmpty(hemetData)) hemetData = hemetData + "|";
                    hemetData = hemetData + ss.get(i);
                }
                uploadReportData(hemetData);
                lastUploadTime = System.currentTimeMillis();
                // The request is asynchronous, so the cache is cleared whether or not it later
                // succeeds.
                reportDataCache.clear();
            }
        }
    }


    //每30秒持续定位一次，海外版不定位
    public void startLocation() {
        // Repeated calls do nothing once a client exists. Continuous mode with a 30000 ms interval
        // keeps lat and lon refreshed through onLocationChanged.
        if (aMapLocationClientWrapper == null && !AppConfig.isOverseaVersion) {
            aMapLocationClientWrapper = new AMapLocationClientWrapper(ElnetroApp.sContext);
            aMapLocationClientWrapper.setLocationListener(this);
            aMapLocationClientWrapper.setOnceLocation(false);
            aMapLocationClientWrapper.setInterval(30 * 1000);
            aMapLocationClientWrapper.setLocationOption();
            aMapLocationClientWrapper.startLocation();
        }
    }

    public void stopLocation() {
        // Overseas builds never create a client, so there is nothing to stop.
        if (AppConfig.isOverseaVersion) return;
        if (aMapLocationClientWrapper != null) {
            aMapLocationClientWrapper.stopLocation();
            aMapLocationClientWrapper = null;
        }
    }

    private void buildReportComm() {
        StringBuilder sb = new StringBuilder();
        // Append order defines the record layout: event type; epoch seconds in 8 hex digits;
        // battery; status; motion state (4 digits); wear flag; temperature plus 128; pressure;
        // longitude and latitude in microdegrees (8 digits each); altitude (4); satellite count
        // (2); alarm status; frenulum flag. For example, 25 degrees becomes 153 and is written as
        // 99, and longitude 116.397428 becomes 116397428 before hex conversion.
        sb = sb.append(eventType)
                .append(ParseUtils.toHex((long) (System.currentTimeMillis() * 0.001), 8))
                .append(batteryLevel)
                .append(Integer.toHexString(deviceStatus))
                .append(ParseUtils.toHex(motionState, 4))
                .append(wearingStatus ? "1" : "0")
                .append(Integer.toHexString(128 + temperature))
                .append(pressure)
                .append(ParseUtils.toHex(((long) (lon * 1e6)), 8))
                .append(ParseUtils.toHex(((long) (lat * 1e6)), 8))
                .append(ParseUtils.toHex(height, 4))
                .append(ParseUtils.toHex(gpsNum, 2))
                .append(alarmStatus)
                .append(frenulum ? "1" : "0");
        reportDataCache.add(sb.toString());
    }

    private String convertMacAddressToHex(String macAddress) {
        // Null or empty input gives an empty string; otherwise every colon is removed.
        if (TextUtils.isEmpty(macAddress)) return "";
        return macAddress.replaceAll(":", "");
    }

    public void dh01DataReport(DH01LSettings settings) {
        // Asks for the SN first, so base info built at upload time can include it.
        sendGetSnCodeComm();
        // Precedence: packageType 02 gives 00; otherwise wearType 03 or 04 gives 05; otherwise
        // packageType passes through. So packageType 01 with wearType 04 gives 05.
        if ("02".equals(settings.packageType)) {
            eventType = "00";
        } else if ("03".equals(settings.wearType) || "04".equals(settings.wearType)) {
            eventType = "05";
        } else {
            eventType = settings.packageType;
        }
        firmwareV = "100";
        hardwareV = "100";

        batteryLevel = TextUtils.isEmpty(settings.battery) ? "00" : settings.battery;
        deviceStatus = (byte) (1);
        motionState = 0;
        // wearType 03 counts as worn and also selects event type 05 above.
        wearingStatus = "01".equals(settings.wearType) || "03".equals(settings.wearType);
        pressure = ParseUtils.toHex(settings.getPressureValue(), 5);
        alarmStatus = "00";
        frenulum = "01".equals(settings.jackType) || "03".equals(settings.jackType);
        deviceId = "DH01-LH";
        WeatherBean weatherBean = WeatherManager.getInstance().getWeatherInfo();
        // Without weather data, the previous temperature is reused, which is 0 before the first
        // reading.
        if (weatherBean != null) {
            temperature = (short) weatherBean.temp;
        }
        buildReportComm();
        // The pending upload is cancelled first, so at most one runnable is queued.
        upLoadDataHandler.removeCallbacks(runnable);
        // The first report uploads at once. Later ones wait out the rest of the 30 seconds since
        // the last upload; 12 seconds after it, the delay is 18000 ms. Reports arriving meanwhile
        // reschedule to the same deadline and join the batch.
        if (lastUploadTime == 0) {
            upLoadDataHandler.post(runnable);
            lastUploadTime = System.currentTimeMillis();
        } else {
            if (System.currentTimeMillis() - lastUploadTime >= uploadInterval) {
                upLoadDataHandler.post(runnable);
            } else {
                long delay = uploadInterval - (System.currentTimeMillis() - lastUploadTime);
                upLoadDataHandler.postDelayed(runnable, delay);
            }
        }
    }

    private AMapLocationClientWrapper aMapLocationClientWrapper;

    private String buildBaseInfo() {
        // On overseas builds this starts nothing, so the coordinates come only from fixes another
        // instance receives.
        if (aMapLocationClientWrapper == null) startLocation();
        DeviceModel dm = DeviceManager.getInstance().getHelmetDevice();
        // With no helmet device, the base string is empty but the upload still goes ahead.
        if (dm == null) return "";
        Log.d("当前头盔的mac地址是", dm.macAddress + "");
        Log.d("当前头盔的sn:", dm.sn + "" + "     " + dm.hashCode());
        return convertMacAddressToHex(dm.macAddress) + dm.sn + firmwareV + hardwareV;
    }

    //发送获取sn码指令
    private void sendGetSnCodeComm() {
        DeviceModel deviceModel = DeviceManager.getInstance().getHelmetDevice();
        if (deviceModel == null) return;
        String sn = deviceModel.sn;
        if (TextUtils.isEmpty(sn)) {
            Log.d("当前头盔的sn", "发送获取SN指令:55AAA5000102" + "     " + deviceModel.hashCode());
            // Sent on every report while the device still has an empty SN.
            BleClient.getInstance().sendHelmetCommand("55AAA5000102");
        }
    }


    public void sosReport() {
        // These values stay for later records until dh01DataReport resets eventType and
        // alarmStatus.
        eventType = "06";
        alarmStatus = "04";

        buildReportComm();
        Log.d("sosReport", "sosReport");
        // Bypasses the 30-second spacing and sends any cached routine records together with the
        // SOS record.
        upLoadDataHandler.removeCallbacks(runnable);
        upLoadDataHandler.post(runnable);
    }

    @Override
    public void onLocationChanged(AMapLocationWrapper location) {
        lat = location.getLat();
        lon = location.getLon();
        // Altitude is truncated to whole units.
        height = (int) location.getAltitude();
    }

    private void uploadReportData(String hemetData) {
        String baseData = buildBaseInfo();
        LUtils.d("uploadReportData params===deviceId:" + deviceId + "  hemetData:" + hemetData + "baseData:" + baseData);
        // Sends deviceId, the joined records and the base info as form parameters. Both callbacks
        // only log, so a failed batch is gone.
        EasyHttp.post(ApiConstants.getHostURLV5() + "lot/Fence/dataReporting").params("deviceId", deviceId)
                .params("hemetData", hemetData)
                .params("baseData", baseData)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        LUtils.d("uploadReportData onError===" + e.toString());
                    }

                    @Override
                    public void onSuccess(String response) {
                        LUtils.d("uploadReportData onSuccess===" + response);
                    }
                });
    }

    public static void destroyManager(String deviceCode) {
        // Stops the instance's location client and cancels its queued upload, so cached records
        // not yet sent are dropped.
        DataReportManager manager = managerMap.remove(deviceCode);
        if (manager != null) {
            manager.stopLocation();
            upLoadDataHandler.removeCallbacks(manager.runnable);
        }
    }
}
