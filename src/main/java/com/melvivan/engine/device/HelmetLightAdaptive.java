/*
 * Switches the helmet tail light on or off from today's sunrise and sunset times. The user's
 * on/off choice is kept in SharedPreferences and read lazily on first query. Turning it on
 * enqueues a unique periodic WorkManager job and checks at once. checkSun takes weather data from
 * WeatherManager, live first and cached second, and sends the BLE light command. Each time it
 * sends one, it first clears the helmet model's light name. The keep-awake callback also runs
 * checkSun.
 */
package com.melvivan.engine.device;

import android.text.TextUtils;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.elnetro.ble.BleClient;
import com.melvivan.application.MelviVanApp;
import com.melvivan.broadcast.KeepAwakeHandle;
import com.melvivan.engine.riding.WeatherManager;
import com.melvivan.engine.workers.AdaptiveWorker;
import com.melvivan.entities.WeatherBean;
import com.melvivan.location.baiduLocation.BaiduLocationService;
import com.melvivan.model.DeviceModel;
import com.melvivan.preferences.SharePreferenceUtils;
import com.melvivan.utils.TimeUtils;

import java.util.concurrent.TimeUnit;

/**
 * 头盔尾灯自适应
 */
public class HelmetLightAdaptive implements KeepAwakeHandle.AwakeCallback {
    /**
     * SharedPreferences key that holds openState across restarts.
     */
    private static final String KEY_ADAPTIVE_MODE = "key_adaptive_mode";
    /**
     * Unique work name shared by enqueue and cancel, so they address the same periodic job.
     */
    private static final String UNIQUE_ADAPTIVE_MODE_KEY = "unique_adaptive_mode_key";
    private boolean openState;//是否开启了自适应模式
    /**
     * startMonitor lives only in memory, so after a process restart it is false even if
     * WorkManager still holds the job.
     */
    private boolean isInit, startMonitor;

    /**
     * Holder idiom: the singleton is created on the first getInstance call, and the JVM's class
     * initialization makes that creation thread-safe.
     */
    private static final class Holder {
        static final HelmetLightAdaptive INSTANCE = new HelmetLightAdaptive();
    }

    public static HelmetLightAdaptive getInstance() {
        return Holder.INSTANCE;
    }

    private HelmetLightAdaptive() {
    }


    @Override
    public void awakeFunc() {
        // checkSun does not look at openState, so this callback may send a light command while
        // adaptive mode is off.
        checkSun();
    }

    /*------------自适应方法-----------------*/
    public void init() {
        isInit = true;
        // Defaults to false when the key has never been written.
        openState = SharePreferenceUtils.getValueFromSP(MelviVanApp.sContext, KEY_ADAPTIVE_MODE, false);
    }

    /**
     * 获取当前是否是开启了自适应模式
     */
    public boolean isOpenState() {
        if (!isInit) {
            init();
        }
        return openState;
    }

    /**
     * 手动切换自适应模式
     */
    public void switchState() {
        // Toggles the value in memory and persists it; it does not call init first.
        openState = !openState;
        SharePreferenceUtils.putValueToSP(MelviVanApp.sContext, KEY_ADAPTIVE_MODE, openState);
        if (openState) {
            //开启自适应模式
            startMonitor();
            //立即检查一次日出日落，并控制尾灯
            checkSun();
        } else {
            stopMonitor();
        }
    }

    public void startMonitor() {
        if (!startMonitor) {
            // 1800000 ms is 30 minutes; REPLACE means any job already under this name is replaced
            // by the new request.
            PeriodicWorkRequest.Builder builder = new PeriodicWorkRequest.Builder(AdaptiveWorker.class, 1800000, TimeUnit.MILLISECONDS);
            WorkManager.getInstance().enqueueUniquePeriodicWork(UNIQUE_ADAPTIVE_MODE_KEY, ExistingPeriodicWorkPolicy.REPLACE, builder.build());
            startMonitor = true;
        }
    }

    public void stopMonitor() {
        // Cancels only when this instance enqueued the job during the current process.
        if (startMonitor) {
            WorkManager.getInstance().cancelUniqueWork(UNIQUE_ADAPTIVE_MODE_KEY);
            startMonitor = false;
        }
    }

    /**
     * 检查日出日落时间
     */
    public void checkSun() {
        WeatherBean weatherBean = WeatherManager.getInstance().getWeatherInfo();
        if(weatherBean==null){
            // Falls back to cached weather when no live weather is available.
            weatherBean = WeatherManager.getInstance().getCacheWeatherInfo();
        }
        if(weatherBean!=null) {
            long rise = -1, set = -1;
            String riseTime = weatherBean.sunrise;
            // A missing or malformed time leaves rise or set at -1, and then no command is sent.
            if (verifySunParam(riseTime)) {
                rise = getSeconds(riseTime.split(":"));
            }
            String setTime = weatherBean.sunset;
            if (verifySunParam(setTime)) {
                set = getSeconds(setTime.split(":"));
            }
            if (rise != -1 && set != -1) {
                String currentTime = TimeUtils.formatTimeHHmm(System.currentTimeMillis());
                // getSeconds reads parts [0] and [1], so it needs the formatted time to contain a
                // colon.
                long current = getSeconds(currentTime.split(":"));
                //日出后30分钟至日落前30分钟之间关闭尾灯，其余时间打开，单位秒
                if (current >= (rise + 30 * 60) && current < (set - 30 * 60)) {
                    // Example: sunrise 06:00 is 21600 s and sunset 18:30 is 66600 s, so the light
                    // is off from 23400 s up to 64800 s. At 12:00 (43200) the light is closed; at
                    // 18:10 (65400) it is opened.
                    closeHelmetLight();
                } else {
                    openHelmetLight();
                }

            }
        }else{
            // With no weather at all, this starts location instead and sends no command.
            BaiduLocationService.getInstance(MelviVanApp.sContext).start();
        }
    }

    private void openHelmetLight() {
        clearHelmetLightState();
        //打开尾灯
        BleClient.getInstance().sendSwitchHelmetLightCommand(true);
    }

    private void closeHelmetLight() {
        clearHelmetLightState();
        //关闭尾灯
        BleClient.getInstance().sendSwitchHelmetLightCommand(false);
    }

    private void clearHelmetLightState() {
        DeviceModel helmetDevice = DeviceManager.getInstance().getHelmetDevice();
        if (helmetDevice != null) {
            helmetDevice.helmetLightName = "";
        }
    }


    /**
     * "7:05" gives 25200 + 300 = 25500 seconds since midnight.
     */
    private long getSeconds(String[] time) {
        return 60 * 60 * Integer.valueOf(time[0]) + 60 * Integer.valueOf(time[1]);
    }

    private boolean verifySunParam(String param) {
        // Accepts one or two digits on each side, such as "6:5", but does not check ranges, so
        // "99:99" also passes.
        return (!TextUtils.isEmpty(param) && param.matches("[0-9]{1,2}:[0-9]{1,2}"));
    }
}
