/*
 * Automatically turns a helmet light on or off from the sunrise and sunset times in weather data.
 * One shared instance keeps three flags: initialized, openState (the user's saved on/off choice,
 * loaded lazily from preferences) and monitoring (whether a unique 30-minute periodic WorkManager
 * job has been enqueued). switchState flips and saves openState, then either starts the job and
 * checks at once, or cancels the job. checkSunAndSwitch prefers in-memory weather over cached
 * weather and sends the light command through BleClient; with no weather at all it starts location
 * instead of switching.
 */
package unnamed;

import com.melvivan.utils.TimeUtils;
import android.text.TextUtils;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.melvivan.application.ElnetroApp;
import com.melvivan.broadcast.KeepAwakeHandle;
import com.melvivan.engine.workers.AdaptiveWorker;
import com.melvivan.entities.WeatherBean;
import com.melvivan.location.baiduLocation.BaiduLocationService;
import com.melvivan.model.DeviceModel;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class AdaptiveLightController implements KeepAwakeHandle.AwakeCallback {
    /**
     * Held only in memory, so after a process restart it is false even if WorkManager still holds
     * the job; startMonitor then enqueues again, and REPLACE keeps a single job.
     */
    public boolean monitoring; // 是否开启检测（定时任务）
    public boolean openState; // 是否开启自适应模式
    /**
     * Guards the lazy preference read in isOpenState; init sets it before reading, so the read
     * happens at most once unless init is called directly.
     */
    public boolean initialized;


    @Override
    public void awakeFunc() {
        // checkSunAndSwitch never tests openState, so this callback switches the light whatever
        // the saved mode is.
        checkSunAndSwitch();
    }

    public static final class InstanceHolder {
        /**
         * Created on the first getInstance call, when the JVM initializes this holder class.
         */
        public static final AdaptiveLightController INSTANCE = new AdaptiveLightController();
    }

    public static AdaptiveLightController getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static ElnetroLogger getLogger() {
        return ElnetroLogger.getInstance();
    }

    public AdaptiveLightController() {
    }

    public void init() {
        initialized = true;
        // Falls back to false when the key has never been written.
        openState = PreferenceUtils.getBoolean(ElnetroApp.appContext, "key_adaptive_mode", Boolean.FALSE);
        getLogger().logInfo("light_adaptive", "init openState=" + openState + " startMonitor=" + monitoring);
    }

    public boolean isOpenState() {
        if (!initialized) {
            // Lets callers skip calling init themselves.
            init();
        }
        return openState;
    }

    public void switchState() {
        openState = !openState;
        // The preference is written right after the flip, so it matches the field once this method
        // returns.
        PreferenceUtils.putBoolean(ElnetroApp.appContext, "key_adaptive_mode", openState);
        getLogger().logInfo("light_adaptive", "switchState openState=" + openState);
        if (openState) {
            // Enqueueing does not run the job now, which is why a check follows immediately.
            startMonitor();
            //马上检测一次
            checkSunAndSwitch();
        } else {
            stopMonitor();
        }
    }

    /**
     * 开启定时检测
     */
    public void startMonitor() {
        if (!monitoring) {
            // 每30分钟定时执行一次
            PeriodicWorkRequest.Builder workBuilder = new PeriodicWorkRequest.Builder(AdaptiveWorker.class,
                    1000 * 60 * 30, TimeUnit.MILLISECONDS);
            WorkManager.getInstance(ElnetroApp.appContext)
                    .enqueueUniquePeriodicWork("unique_adaptive_mode_key", ExistingPeriodicWorkPolicy.REPLACE, workBuilder.build());
            monitoring = true;
            getLogger().logInfo("light_adaptive", "startMonitor intervalMs=" + (1000 * 60 * 30));
        } else {
            getLogger().logInfo("light_adaptive", "startMonitor skipped, already running");
        }
    }

    /**
     * 取消定时检测
     */
    public void stopMonitor() {
        if (monitoring) {
            // Cancels by the same unique name used when enqueueing.
            WorkManager.getInstance().cancelUniqueWork("unique_adaptive_mode_key");
            monitoring = false;
            getLogger().logInfo("light_adaptive", "stopMonitor");
        } else {
            getLogger().logInfo("light_adaptive", "stopMonitor skipped, not running");
        }
    }

    public void checkSunAndSwitch() {
        WeatherBean weatherBean = WeatherCache.getInstance().getMemoryWeather();//获取最新的
        boolean usedMemory = weatherBean != null;
        // The persisted cache is the fallback; usedMemory records which source was used, for the
        // log only.
        if (weatherBean == null) {
            weatherBean = WeatherCache.getInstance().getCachedWeather();
        }
        BleClient bleClient = BleClient.getInstance();
        getLogger().logInfo("light_adaptive", "checkSun openState=" + openState
                + " startMonitor=" + monitoring
                + " weatherSource=" + (usedMemory ? "memory" : (weatherBean != null ? "cache" : "none"))
                + " bleConnected=" + bleClient.isBleConnected()
                + " sppConnected=" + bleClient.isSppConnected()
                + " isBH60=" + bleClient.isBondedState());
        if (weatherBean != null) {
            String sunriseStr = weatherBean.sunrise;
            String sunsetStr = weatherBean.sunset;
            // -1 marks a missing or malformed time such as null, "" or "6:3x". Parsing runs only
            // after isValidTime passes, so it cannot throw for these values.
            long sunriseSecond = isValidTime(sunriseStr) ?
                    parseTimeToSeconds(sunriseStr.split(":")) : -1;
            long sunsetSecond = isValidTime(sunsetStr) ?
                    parseTimeToSeconds(sunsetStr.split(":")) : -1;
            // 获取当前本地时区时间（适配不同地区）
            String currentTime = TimeUtils.formatTimeHHmm(System.currentTimeMillis());
            String deviceTimeZone = TimeZone.getDefault().getID();
            getLogger().logInfo("light_adaptive", "checkSun weather"
                    + " lat=" + weatherBean.lat
                    + " lon=" + weatherBean.lon
                    + " sunrise=" + sunriseStr
                    + " sunset=" + sunsetStr
                    + " sunriseOk=" + (sunriseSecond != -1)
                    + " sunsetOk=" + (sunsetSecond != -1)
                    + " curr=" + currentTime
                    + " tz=" + deviceTimeZone);
            if (sunriseSecond != -1 && sunsetSecond != -1) {//可开关灯逻辑
                try {
                    // Parsed inside the try because this string comes from TimeUtils and is not
                    // checked by isValidTime.
                    long current = parseTimeToSeconds(currentTime.split(":"));
                    //日出1800秒后且日落前1800秒之前则关
                    if (current >= (sunriseSecond + 1800) && current < (sunsetSecond - 1800)) {
                        // 关灯
                        getLogger().logInfo("light_adaptive", "checkSun decision=CLOSE_LIGHT reason=daytime");
                        closeHelmetLight();
                    } else {
                        //开灯
                        getLogger().logInfo("light_adaptive", "checkSun decision=OPEN_LIGHT reason=night_or_dawn");
                        openHelmetLight();
                    }
                } catch (Exception e) {
                    getLogger().logErrorWithThrowable("light_adaptive", "checkSun parse current time fail curr=" + currentTime, e);
                }
            } else {
                getLogger().logWarning("light_adaptive", "checkSun skip switch, sunrise/sunset not HH:mm");
            }
        } else {
            getLogger().logWarning("light_adaptive", "checkSun no weather, start location");
            //启动定位检测
            BaiduLocationService.getInstance(ElnetroApp.appContext).start();
        }

    }

    /**
     * 关灯
     */
    public final void closeHelmetLight() {
        logHelmetState("closeHelmetLight", false);
        // The helmet's stored light name is blanked before the command is sent.
        clearHelmetLightName();
        BleClient.getInstance().sendDeviceSettingQ(false);
    }

    /**
     * 开灯
     */
    public final void openHelmetLight() {
        logHelmetState("openHelmetLight", true);
        clearHelmetLightName();
        BleClient.getInstance().sendDeviceSettingQ(true);
    }

    public final void logHelmetState(String action, boolean open) {
        BleClient bleClient = BleClient.getInstance();
        getLogger().logInfo("light_adaptive", action
                + " open=" + open
                + " bleConnected=" + bleClient.isBleConnected()
                + " sppConnected=" + bleClient.isSppConnected()
                + " isBH60=" + bleClient.isBondedState()
                + " willNoop=" + (!bleClient.isBleConnected() && !bleClient.isSppConnected()));
    }

    public final void clearHelmetLightName() {
        DeviceModel helmet = DeviceManager.getInstance().getHelmetDevice();
        // Nothing to clear when no helmet device is known.
        if (helmet != null) {
            helmet.helmetLightName = "";
        }
    }

    /**
     * 将时间字符串转换为秒
     */
    public final long parseTimeToSeconds(String[] timeArr) {
        // Uses hours and minutes only; "07:05" gives 7 * 3600 + 5 * 60 = 25500. Needs at least two
        // elements, and Integer.valueOf throws NumberFormatException on non-digits.
        return Integer.valueOf(timeArr[0]) * 3600 +
                Integer.valueOf(timeArr[1]) * 60;
    }

    /**
     * 验证时间格式
     */
    public final boolean isValidTime(String time) {
        // Accepts one or two digits on each side, so "7:5" and "99:99" both pass; the range is not
        // checked.
        return !TextUtils.isEmpty(time) && time.matches("[0-9]{1,2}:[0-9]{1,2}");
    }

}
