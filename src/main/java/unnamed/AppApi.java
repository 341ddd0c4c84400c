/*
 * Sends the app's form-encoded POST requests to the backend through OkHttpUtils: version check,
 * feedback with an optional file, reading and updating emergency info, email and SMS codes,
 * weather, fall alerts and error reports. Each method fills a RequestParams with its own fields
 * plus the shared device type and asks it for the sign value. It then copies the same fields and
 * that sign into an ordered form map, which becomes the request body. Only checkAppVersion runs
 * synchronously and returns the Response; every other method hands the outcome to the caller's
 * Callback.
 */
package unnamed;

import android.text.TextUtils;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Response;

public class AppApi {
    /**
     * Holds the shared instance; getInstance fills it on the first call and returns it on every
     * later call.
     */
    public static AppApi instance;
    /**
     * Every request method except uploadErrorMsg writes its parameters through this tagged logger.
     */
    public AppLogger logger;

    public AppApi() {
        this.logger = new AppLogger("CommApi");
    }

    /**
     * Creates the instance lazily on the first call. The local copy means the static field is read
     * once per call.
     */
    public static AppApi getInstance() {
        AppApi current;
        if((current = instance) == null) {
            current = new AppApi();
            instance = current;
        }

        return current;
    }

    /**
     * Blocks the calling thread until the server answers, because execute() is called without a
     * callback, so call it off the Android main thread, which rejects network work. A failed
     * connection surfaces as the declared IOException, and the caller owns the returned Response
     * and must close it.
     */
    public Response checkAppVersion(String version, String lang) throws IOException {
        String url = ApiUrls.checkVersionUrl;
        RequestParams params = new RequestParams(url);
        // Device type comes from a shared static, so every request in this class reports the same
        // value.
        int device = ApiHosts.deviceType;
        params.add("device", String.valueOf(device));
        params.add("version", version);
        params.add("lang", lang);
        // sign() is called only after all three fields are added, and the form map below repeats
        // those fields in the same order before appending sign.
        String sign = params.sign();
        // This is a debug line only; the request itself sends the form map, not this URL.
        this.logger.debug(params.buildUrl());
        // LinkedHashMap keeps insertion order, so the form fields go out in the order they are
        // put.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("device", String.valueOf(device));
        map.put("version", version);
        map.put("lang", lang);
        map.put("sign", sign);
        AppLogger log = this.logger;
        StringBuilder sb = new StringBuilder();
        log.info(sb.append("checkAppVersion--").append(params.toLogString()).toString());
        // The tag names this request so it can be told apart from the others, each of which uses
        // its own tag string.
        return ((PostFormBuilder) OkHttpUtils.post().tag("checkAppVersionAds").url(url)).params(map).build().execute();
    }

    /**
     * Returns as soon as the request is queued, so the log line at the end can run before any
     * reply reaches the callback.
     */
    public void sendFeedback(String osVersion, String content, String fileName, File file, String logFile, String email, String version, String lang, Callback callback) {
        String url = ApiUrls.feedbackUrl;
        RequestParams params = new RequestParams(url);
        params.add("osversion", osVersion);
        params.add("content", content);
        params.add("email", email);
        int device = ApiHosts.deviceType;
        params.add("device", String.valueOf(device));
        params.add("version", version);
        params.add("lang", lang);
        // log_file is the last field signed here, and it is put after sign in the form map below.
        params.add("log_file", logFile);
        String sign = params.sign();
        AppLogger log = this.logger;
        StringBuilder sb = new StringBuilder();
        sb = sb.append("httpURLBuilderTool = ").append(params.buildUrl());
        log.debug(sb.toString());
        // String concatenation turns a null file into the text null, so this line does not throw
        // when there is no attachment.
        this.logger.debug("" + file);
        Map<String, String> map = new LinkedHashMap<>();
        map.put("osversion", osVersion);
        map.put("content", content);
        map.put("email", email);
        map.put("device", String.valueOf(device));
        map.put("version", version);
        map.put("lang", lang);
        map.put("sign", sign);
        map.put("log_file", logFile);
        // A non-null file is sent as a multipart part named file, with fileName as its filename;
        // otherwise only the form fields are sent.
        if(file != null) {
            OkHttpUtils.post().tag("feedback").url(url).addFile("file", fileName, file).params(map).build().execute(callback);
        } else {
            ((PostFormBuilder) OkHttpUtils.post().tag("feedback").url(url)).params(map).build().execute(callback);
        }

        log = this.logger;
        sb = new StringBuilder();
        log.info(sb.append("feedBack--").append(params.toLogString()).toString());
    }

    /**
     * The token goes into both the signed parameters and the form body, alongside the shared
     * device, version and lang fields.
     */
    public void getEmergencyInfo(String token, String version, String lang, Callback callback) {
        String url = ApiUrls.emergencyUrl;
        RequestParams params = new RequestParams(url);
        params.add("token", token);
        int device = ApiHosts.deviceType;
        params.add("device", String.valueOf(device));
        params.add("version", version);
        params.add("lang", lang);
        String sign = params.sign();
        Map<String, String> map = new LinkedHashMap<>();
        map.put("token", token);
        map.put("device", String.valueOf(device));
        map.put("version", version);
        map.put("lang", lang);
        map.put("sign", sign);
        ((PostFormBuilder) OkHttpUtils.post().tag("getEmergencyInforequest").url(url)).params(map).build().execute(callback);
        AppLogger log = this.logger;
        StringBuilder sb = new StringBuilder();
        log.info(sb.append("getEmergencyInfo--").append(params.toLogString()).toString());
    }

    /**
     * Uses the URL constant as it is named; the body holds email, the shared device, version and
     * lang fields, and sign.
     */
    public void sendEmailVerifyCode(String email, String version, String lang, Callback callback) {
        String url = ApiUrls.cannotReceiveEmailCodeUrlUnused;
        RequestParams params = new RequestParams(url);
        params.add("email", email);
        int device = ApiHosts.deviceType;
        params.add("device", String.valueOf(device));
        params.add("version", version);
        params.add("lang", lang);
        String sign = params.sign();
        Map<String, String> map = new LinkedHashMap<>();
        map.put("email", email);
        map.put("device", String.valueOf(device));
        map.put("version", version);
        map.put("lang", lang);
        map.put("sign", sign);
        ((PostFormBuilder) OkHttpUtils.post().tag("sendEmailVerifyCode").url(url)).params(map).build().execute(callback);
        AppLogger log = this.logger;
        StringBuilder sb = new StringBuilder();
        log.info(sb.append("sendEmailVerifyCode--").append(params.toLogString()).toString());
    }

    /**
     * ticket and rand_str are signed with the other fields, but in the form map they are put after
     * sign.
     */
    public void sendSmsVerifyCode(String mobile, String zone, String version, String lang, String ticket, String randStr, Callback callback) {
        String url = ApiUrls.commonScodeSmsUrl;
        RequestParams params = new RequestParams(url);
        params.add("mobile", mobile);
        params.add("zone", zone);
        int device = ApiHosts.deviceType;
        params.add("device", String.valueOf(device));
        params.add("version", version);
        params.add("lang", lang);
        params.add("ticket", ticket);
        params.add("rand_str", randStr);
        String sign = params.sign();
        Map<String, String> map = new LinkedHashMap<>();
        map.put("mobile", mobile);
        map.put("zone", zone);
        map.put("device", String.valueOf(device));
        map.put("version", version);
        map.put("lang", lang);
        map.put("sign", sign);
        map.put("ticket", ticket);
        map.put("rand_str", randStr);
        ((PostFormBuilder) OkHttpUtils.post().tag("sendSmsVerifyCode").url(url)).params(map).build().execute(callback);
        AppLogger log = this.logger;
        StringBuilder sb = new StringBuilder();
        log.info(sb.append("sendSmsVerifyCode--").append(params.toLogString()).toString());
    }

    /**
     * lng is the only field specific to this request. The request is logged twice after it is
     * queued, once with toSignedLog and once with toLogString.
     */
    public void requestWeatherInfo(String lng, String version, String lang, Callback callback) {
        String url = ApiUrls.weatherIndexUrl;
        RequestParams params = new RequestParams(url);
        params.add("lng", lng);
        int device = ApiHosts.deviceType;
        params.add("device", String.valueOf(device));
        params.add("version", version);
        params.add("lang", lang);
        String sign = params.sign();
        Map<String, String> map = new LinkedHashMap<>();
        map.put("lng", lng);
        map.put("device", String.valueOf(device));
        map.put("version", version);
        map.put("lang", lang);
        map.put("sign", sign);
        ((PostFormBuilder) OkHttpUtils.post().tag("REQUEST_WEATHER_INFO").url(url)).params(map).build().execute(callback);
        AppLogger log = this.logger;
        StringBuilder sb = new StringBuilder();
        log.info(sb.append("requestWeatherInfo--").append(params.toSignedLog()).toString());
        log = this.logger;
        sb = new StringBuilder();
        log.info(sb.append("requestWeatherInfo--").append(params.toLogString()).toString());
    }

    /**
     * Coordinates are sent as String.valueOf of the doubles, so 31.5 becomes "31.5" and a whole
     * 120.0 keeps its ".0". posType is sent under the key postype.
     */
    public void sendFallDownMsg(double longitude, double latitude, int posType, String token, String version, String lang, Callback callback) {
        String url = ApiUrls.fallUrl;
        RequestParams params = new RequestParams(url);
        params.add("longitude", String.valueOf(longitude));
        params.add("latitude", String.valueOf(latitude));
        params.add("postype", String.valueOf(posType));
        params.add("token", token);
        int device = ApiHosts.deviceType;
        params.add("device", String.valueOf(device));
        params.add("version", version);
        params.add("lang", lang);
        String sign = params.sign();
        Map<String, String> map = new LinkedHashMap<>();
        map.put("longitude", String.valueOf(longitude));
        map.put("latitude", String.valueOf(latitude));
        map.put("postype", String.valueOf(posType));
        map.put("token", token);
        map.put("device", String.valueOf(device));
        map.put("version", version);
        map.put("lang", lang);
        map.put("sign", sign);
        ((PostFormBuilder) OkHttpUtils.post().tag("sendFallDownMsgrequest").url(url)).params(map).build().execute(callback);
        AppLogger log = this.logger;
        StringBuilder sb = new StringBuilder();
        log.info(sb.append("sendFallDownMsg--").append(params.toLogString()).toString());
    }

    /**
     * This is the only request here given explicit timeouts: 15000 ms, or 15 s, for both the
     * connect and the read, before the failure goes to the callback.
     */
    public void updateEmergencyInfo(String data, int type, String token, String version, String lang, Callback callback) {
        String url = ApiUrls.updateEmergencyUrl;
        RequestParams params = new RequestParams(url);
        params.add("data", data);
        params.add("type", String.valueOf(type));
        params.add("token", token);
        int device = ApiHosts.deviceType;
        params.add("device", String.valueOf(device));
        params.add("version", version);
        params.add("lang", lang);
        String sign = params.sign();
        this.logger.debug(params.buildUrl());
        // The copy below starts with these same entries, sign included, so removing token there
        // leaves the map that is actually sent untouched.
        Map map = new LinkedHashMap();
        map.put("data", data);
        map.put("type", String.valueOf(type));
        map.put("token", token);
        map.put("device", String.valueOf(device));
        map.put("version", version);
        map.put("lang", lang);
        map.put("sign", sign);
        // the token is kept out of the logged json
        Map logMap = new LinkedHashMap(map);
        logMap.remove("token");
        AppLogger log = this.logger;
        StringBuilder sb = new StringBuilder();
        // Logged before the request is sent, so the line appears even if the request later fails.
        log.info(sb.append("updateEmergencyInfo json=").append(GsonUtils.toJson(logMap)).toString());
        ((PostFormBuilder) OkHttpUtils.post().tag("updateEmergencyInforequest").url(url)).params(map).build().connTimeOut(15000L).readTimeOut(15000L).execute(callback);
        log = this.logger;
        sb = new StringBuilder();
        log.info(sb.append("updateEmergencyInfo--").append(params.toLogString()).toString());
    }

    /**
     * Sends an error report through the same signed form flow; this method writes no log line.
     */
    public void uploadErrorMsg(String errCode, String errDesc, String appDataSample, String apiAddr, String apiParams, String apiReturn, String errTime, String version, String lang, Callback callback) {
        // TextUtils.isEmpty is true for null and for "", so both become "none" before signing; for
        // example, errDesc "" is signed and sent as "none". All other fields go through as given.
        if(TextUtils.isEmpty(errDesc)) {
            errDesc = "none";
        }

        String url = ApiUrls.reportErrorUrl;
        RequestParams params = new RequestParams(url);
        int device = ApiHosts.deviceType;
        params.add("device", String.valueOf(device));
        params.add("version", version);
        params.add("lang", lang);
        params.add("err_code", errCode);
        params.add("err_desc", errDesc);
        params.add("app_data_sample", appDataSample);
        params.add("api_addr", apiAddr);
        params.add("api_params", apiParams);
        params.add("api_return", apiReturn);
        params.add("err_time", errTime);
        String sign = params.sign();
        Map<String, String> map = new LinkedHashMap<>();
        map.put("device", String.valueOf(device));
        map.put("version", version);
        map.put("lang", lang);
        map.put("err_code", errCode);
        map.put("err_desc", errDesc);
        map.put("app_data_sample", appDataSample);
        map.put("api_addr", apiAddr);
        map.put("api_params", apiParams);
        map.put("api_return", apiReturn);
        map.put("err_time", errTime);
        map.put("sign", sign);
        ((PostFormBuilder) OkHttpUtils.post().tag("UPLOAD_ERROR_MSG_TAG").url(url)).params(map).build().execute(callback);
    }
}
