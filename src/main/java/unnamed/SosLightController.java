/*
 * Registers itself as the BLE client's status callback and handles a few helmet events. Settings
 * events are stored on the current helmet DeviceModel and dispatched through DeviceManager. A
 * connection triggers the SOS light policy: after a delay, a device whose MAC is already saved in
 * preferences is skipped. Otherwise the helmet's SOS light is queried and set off for Germany and
 * on elsewhere, first from the system locale's country and then from the geocoded country of one
 * location fix. The MAC is saved once a query shows the wanted state or a change is sent, so later
 * connections of that helmet skip the check.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.elnetro.ble.data.DH01LSettings;
import com.elnetro.ble.data.MC1AllSettings;
import com.melvivan.application.ElnetroApp;
import com.melvivan.location.androidLocation.AndroidLocationKit;
import com.melvivan.location.androidLocation.LocationPressionException;
import com.melvivan.model.DeviceModel;
import com.melvivan.report.DataReportManager;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Desc: sos灯状态监听控制器
 */
public class SosLightController implements HelmetCallback {
    public SosLightController() {
        // Registration happens in the constructor, so building an instance is enough to start
        // receiving events.
        BleClient.getInstance().setStatusCallback(this);
    }

    @Override
    public void onCharacteristicData(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
    }

    @Override
    public void onHeadsetConnected(BluetoothDevice device) {

    }

    @Override
    public void onUnsupportedService() {

    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void onVoiceAssistant(boolean disconnectState) {

    }

    @Override
    public void onConnected() {
        // Runs on the main looper 2500 ms after connecting; nothing cancels it, so if no device is
        // connected by then, applySosLightForLocale logs and returns.
        new Handler(Looper.getMainLooper()).postDelayed(this::applySosLightForLocale, 2500);
    }

    @Override
    public void onWearState(boolean connect) {
    }

    @Override
    public void onDisconnecting() {
    }

    @Override
    public void onSettings(final DH01LSettings dh01LSettings) {
        // On the background executor the settings are stored only for a DH01L helmet, but they are
        // dispatched to DeviceManager in every case, even with no helmet device.
        AppExecutors.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                DeviceModel helmetDevice = DeviceManager.getInstance().getHelmetDevice();
                if (helmetDevice != null) {
                    if (helmetDevice.isDH01L()) {
                        helmetDevice.mDH01LSettings = dh01LSettings;
                        DataReportManager.getInstance(helmetDevice.typeEnum.toString()).dh01DataReport(dh01LSettings);
                    }
                }
                DeviceManager.getInstance().dispatchDh01lSettings(dh01LSettings);
            }
        });
    }

    @Override
    public void onAutoBoot(boolean isUpgrade) {

    }

    @Override
    public void onVoiceAssistantStop(boolean isUpgrade) {

    }

    @Override
    public void onError(String upgradeVersion, int upgradeSize) {

    }

    @Override
    public void onLightAdaptation(boolean continueOrNot) {

    }

    @Override
    public void onServicesReady(boolean continueOrNot) {

    }

    @Override
    public void onHeadsetAddress(String deviceType) {

    }

    @Override
    public void onLinkLoss() {
    }

    @Override
    public void onBatteryLevel(int upgradeProgress) {

    }

    @Override
    public void onReady() {
        AppExecutors.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Dispatched on the background executor rather than on the callback's own thread.
                DeviceManager.getInstance().dispatchListenersCopy();
            }
        });
    }

    @Override
    public void onLossEvent() {

    }

    @Override
    public void onDeviceReady() {

    }

    public void onDiscardStateChanged(boolean discord) {
    }

    @Override
    public void onFallDown() {

    }

    @Override
    public void onFallDownCancel() {

    }

    @Override
    public void onHeartRate(int status) {

    }

    @Override
    public void onMc1Settings(final MC1AllSettings settings) {
        // On the main thread: the screens' listeners set LiveData values.
        AppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                DeviceModel helmetDevice = DeviceManager.getInstance().getHelmetDevice();
                if (helmetDevice != null) {
                    // When MC1 settings already exist, an update flagged updateLightMode changes
                    // only lightMode and any other update is merged; first settings are stored as
                    // received.
                    if (helmetDevice.mMC1AllSettings != null) {
                        if (settings.updateLightMode) {
                            helmetDevice.mMC1AllSettings.lightMode = settings.lightMode;
                        } else {
                            helmetDevice.mMC1AllSettings.updateSettings(settings);
                        }
                    } else {
                        helmetDevice.mMC1AllSettings = settings;
                    }
                    //通知设备类型更新
                    DeviceManager.getInstance().dispatchDeviceType(helmetDevice.typeEnum);
                } else {
                    // With no helmet device, the raw settings go to the MC1 listeners instead of a
                    // device type update.
                    DeviceManager.getInstance().dispatchMc1Settings(settings);
                }
            }
        });
    }

    public final void applySosLightForLocale() {
        Log.d("localeDefault", "openLightSettingsIfNotGermany");
        BluetoothDevice currDevice = HelmetManager.getInstance(ElnetroApp.appContext).getConnectedDevice();
        if (currDevice == null) {
            Log.d("localeDefault", "currDevice == null");
            return;
        }
        String currentMac = currDevice.getAddress();

        final String SOS_LIGHT_SETTING_DEVICE_MAC = "SOS_LIGHT_SETTING_DEVICE_MAC";
        // Only one MAC is remembered: the early return fires only when the saved MAC equals the
        // current one, so a different helmet is checked and then replaces it.
        String sosLightSettingDeviceMac = PreferenceUtils.getString(ElnetroApp.appContext,
                SOS_LIGHT_SETTING_DEVICE_MAC, "");
        if (!TextUtils.isEmpty(sosLightSettingDeviceMac) && sosLightSettingDeviceMac.equals(currentMac)) {
            Log.d("localeDefault", "sosLightSettingDeviceMac.equals(currentMac):+" + sosLightSettingDeviceMac + ":" + currentMac);
            return;
        }
        String country = Locale.getDefault().getCountry();
        Log.d("localeDefault", country);
        // wantOpen is the inverse of being German: "DE" gives querySosLight(false, ...), and any
        // other code, including an empty one, gives true.
        boolean isGermanCountry = country.equals("DE");

        // 按系统地区设置 sos 灯
        querySosLight(!isGermanCountry, currentMac);

        // 再按定位得到的国家设置 sos 灯
        AndroidLocationKit androidLocationKit = AndroidLocationKit.getInstance();
        try {
            // Runs alongside the locale-based query; its callback sends a second query that can
            // override the first, as with a "US" locale whose fix lies in Germany.
            androidLocationKit.startLocation((location, locationFrom) -> {
                checkCountryAndSetSos(androidLocationKit, currentMac, location, locationFrom);
            });
        } catch (LocationPressionException e) {
            // If location cannot start, only the locale-based setting applies.
            e.printStackTrace();
        }
    }

    public final void checkCountryAndSetSos(AndroidLocationKit androidLocationKit, String currentMac, Location location, int locationFrom) {
        try {
            // Stops location at the first fix so only one geocoding lookup runs.
            androidLocationKit.stopLocation();
            Geocoder geocoder = new Geocoder(ElnetroApp.appContext, Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(),
                    location.getLongitude(), 1);
            // With no address or no country code nothing is sent, leaving the locale-based result
            // in place.
            if (addresses == null || addresses.isEmpty()) {
                return;
            }
            Address address = addresses.get(0);
            String country = address.getCountryCode();
            if (country == null) {
                return;
            }
            boolean isGermanCountry = country.equals("DE");

            // This query runs whether or not the locale-based one already saved the MAC.
            querySosLight(!isGermanCountry, currentMac);

        } catch (LocationPressionException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Queries the SOS light first and sends a change only when its state differs from wantOpen.
     */
    public final void querySosLight(boolean wantOpen, String currentMac) {
        HelmetManager helmetManager = HelmetManager.getInstance(ElnetroApp.appContext);
        final String SOS_LIGHT_SETTING_DEVICE_MAC = "SOS_LIGHT_SETTING_DEVICE_MAC";
        Log.d("localeDefault", "queryAndSetSosLight wantOpen=" + wantOpen);
        // 2) 查询当前 SOS 灯状态
        helmetManager.querySosLight((hasResp, isOpen) -> {
            // Without a response nothing is saved, so the next connection checks again.
            if (!hasResp) {
                Log.d("localeDefault", "SOS 查询无返回，不设置");
                return;
            }

            // 3) 状态已经一致，不重复下发
            if (isOpen == wantOpen) {
                Log.d("localeDefault", "SOS 当前状态已一致 isOpen=" + isOpen + "，跳过设置");
                // 已在正确状态，也记一下 deviceMac，避免以后每次都查
                PreferenceUtils.putString(ElnetroApp.appContext, SOS_LIGHT_SETTING_DEVICE_MAC, currentMac);
                return;
            }

            // 4) 状态不一致，再下发一次设置
            Log.d("localeDefault", "SOS 不一致，下发设置 wantOpen=" + wantOpen);
            // The change is sent and the MAC saved without waiting for any confirmation from the
            // helmet.
            helmetManager.setSosLightOn(wantOpen);
            // 标记为本设备已处理
            PreferenceUtils.putString(ElnetroApp.appContext, SOS_LIGHT_SETTING_DEVICE_MAC, currentMac);
        });
    }
}
