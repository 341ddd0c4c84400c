package unnamed;

import android.content.Context;

import com.melvivan.entities.ErrorData;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.Callback;

/**
 * App-wide event reports (smallest version: the members the riding data layer calls). A failure
 * of the ride database is sent as an "init_fail" analytics event, as CollectMsg does.
 */
public class AppSettings {
    public static void reportError(Context context, String status) {
        if (context == null) return;
        MobclickAgent.onEvent(context, "init_fail", status);
    }

    public static void saveLog(Context context, String status) {
        reportError(context, status);
    }

    /** Keeps an error record in the app database's error table, where later reports find it. */
    public static void saveErrorData(ErrorData errorData) {
        DatabaseManager.getInstance().insertError(errorData);
    }

    /** A login or register failure; codes of 200 chars or more are cut to their first 100. */
    public static void logEvent(Context context, String type, String errCode) {
        if (context == null) return;
        if (errCode.length() >= 200) {
            errCode = errCode.substring(0, 100);
        }
        MobclickAgent.onEvent(context, "androidLoginFail", errCode);
    }

    public static void onUserLogin() {
        MobclickAgent.onEvent(com.melvivan.application.ElnetroApp.appContext, "login_success");
    }

    public static void onUserRegister() {
        MobclickAgent.onEvent(com.melvivan.application.ElnetroApp.appContext, "register_success");
    }

    /** Sends a failed API call to the server's error report. */
    public static void reportError(ErrorData errorData) {
        AppApi.getInstance().uploadErrorMsg(errorData.err_code, errorData.err_desc, errorData.app_data_sample,
                errorData.api_addr, errorData.api_params, errorData.api_return, errorData.err_time,
                errorData.version, errorData.lang, Callback.CALLBACK_DEFAULT);
    }

    /** Whether the Cycling-Moon registration was sent from its page (reset each time the page opens). */
    public static void setEventSubmitted(Context context, boolean submitted) {
        PreferenceUtils.putBoolean(context, "KEY_EVENT_SUBMITTED", submitted);
    }

    /** Sends an analytics event (such as "StartRiding") with no detail. */
    public static void logEvent(Context context, String event) {
        if (context == null) return;
        MobclickAgent.onEvent(context, event);
    }

    /**
     * A device connected: "ConnectHelmet" (with the SPP state), "ConnectRock", "ConnectHeartrate"
     * or "ConnectCadence" by type; other types send nothing.
     */
    public static void reportDeviceEvent(Context context, int deviceType, String status) {
        if (context == null) return;
        switch (deviceType) {
            case 1:
                MobclickAgent.onEvent(context, "ConnectHelmet", status + "=spp=" + BleClient.getInstance().isSppConnected());
                break;
            case 2:
                MobclickAgent.onEvent(context, "ConnectRock", status);
                break;
            case 3:
                MobclickAgent.onEvent(context, "ConnectHeartrate", status);
                break;
            case 4:
                MobclickAgent.onEvent(context, "ConnectCadence", status);
                break;
            default:
                break;
        }
    }

    /** A heart-rate garment came into use: "AMSU" for the AMSU vest, "norvaria" otherwise. */
    public static void setReporting(Context context, boolean isAmsu) {
        if (context == null) return;
        MobclickAgent.onEvent(context, isAmsu ? "AMSU" : "norvaria");
    }
}
