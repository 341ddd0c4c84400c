/*
 * Client for the app's common server endpoints: version check, start ads, device covers, banners,
 * feedback, emergency info and help messages, SMS and email verification codes, error reports and
 * weather. Each request method adds its parameters to an HttpURLBuilderTool only to compute a sign
 * and log text. It copies the same pairs plus the sign into a LinkedHashMap and posts that map
 * with OkHttpUtils. Most methods take a Callback and return at once, while the Response-returning
 * variants block until the reply arrives. Every request carries a tag, so the cancel methods can
 * abort in-flight requests through OkHttpUtils.cancelTag.
 */
package com.melvivan.api;

import android.text.TextUtils;

import com.melvivan.http.tool.HttpURLBuilderTool;
import unnamed.GsonUtils;
import com.melvivan.utils.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Response;

import static com.melvivan.api.http.ApiConstants.DEVICE_TYPE;
import static com.melvivan.api.http.HttpConstants.REQ_ADS_START_API;
import static com.melvivan.api.http.HttpConstants.REQ_BANNER_API;
import static com.melvivan.api.http.HttpConstants.REQ_DEVICE_COVER_API;
import static com.melvivan.api.http.HttpConstants.REQ_EMAIL_CODE_API;
import static com.melvivan.api.http.HttpConstants.REQ_FEEDBACK_API;
import static com.melvivan.api.http.HttpConstants.REQ_SMS_CODE_API;
import static com.melvivan.api.http.HttpConstants.REQ_SMS_CODE_API_V5;
import static com.melvivan.api.http.HttpConstants.REQ_USER_EMERGENCY_CHECK_API;
import static com.melvivan.api.http.HttpConstants.REQ_USER_EMERGENCY_HELP_API;
import static com.melvivan.api.http.HttpConstants.REQ_USER_EMERGENCY_UPDATE_API;
import static com.melvivan.api.http.HttpConstants.REQ_VERSION_CHECK_API;
import static com.melvivan.api.http.HttpConstants.REQ_WEATHER_INFO_API;
import static com.melvivan.api.http.HttpConstants.UPLOAD_ERROR_MSG_API;

/**
 * Reach it through getInstance; the private constructor blocks other instances. The class keeps no
 * per-request state, so one object serves all callers.
 */
public class CommApi {
    private static final String TAG = "CommApi";

    /**
     * Holds the single instance, created lazily by getInstance and then reused for the life of the
     * process.
     */
    private static CommApi sCommApi;


    /**
     * Each tag groups requests for OkHttpUtils.cancelTag; methods that share a tag, such as the
     * two checkAppVersion overloads, are cancelled together by one call.
     */
    private static final String CHECK_APP_VERSION_TAG = "checkAppVersionAds";
    private static final String FEEDBACK_TAG = "feedback";
    private static final String GET_START_ADS_TAG = "getStartAds";
    private static final String GET_DEVICE_COVER_TAG = "GET_DEVICE_COVER_TAG";
    /**
     * Shared by requestTenSmsVerifyCode and requestSmsVerifyCode, so cancelSendSmsVerifyCodeReq
     * aborts whichever of them is in flight.
     */
    private static final String SEND_SMS_VERIFY_CODE_TAG = "sendSmsVerifyCode";
    private static final String SEND_EMAIL_VERIFY_CODE_TAG = "sendEmailVerifyCode";
    private static final String GET_EMERGENCY_INFO_REQUEST_TAG = "getEmergencyInforequest";
    private static final String UPDATE_EMERGENCY_INFO_REQUEST_TAG = "updateEmergencyInforequest";
    private static final String SEND_FALLDOWN_MSG_REQUEST_TAG = "sendFallDownMsgrequest";
    private static final String UPLOAD_ERROR_MSG_TAG = "UPLOAD_ERROR_MSG_TAG";
    private static final String REQUEST_WEATHER_INFO = "REQUEST_WEATHER_INFO";

    /**
     * Exposed only through getMobAppkey; no request in this class sends it.
     */
    private static final String MOB_APPKEY = "YOUR_MOB_APPKEY";

    /**
     * The constructor is private and getInstance hands out one cached object, so this logger is in
     * effect shared by every caller.
     */
    LogUtils log = new LogUtils("CommApi");

    private CommApi() {
    }

    /**
     * 获取单例对象
     *
     * @return 对象
     */
    public static CommApi getInstance() {
        // The first call creates the instance; every later call returns that same object.
        if (sCommApi == null) {
            sCommApi = new CommApi();
        }
        return sCommApi;
    }

    /**
     * 检查版本更新
     *
     * @param version  APP版本名称
     * @param callback 回调接口
     */
    public void checkAppVersion(String version, String lang, Callback callback) {
        // The builder never sends anything and only computes the sign and the log text. It must
        // receive exactly the pairs posted below, or the sign will not describe the request body.
        HttpURLBuilderTool httpURLBuilderTool = new HttpURLBuilderTool(REQ_VERSION_CHECK_API);
        httpURLBuilderTool.addParam("device", String.valueOf(DEVICE_TYPE));
        httpURLBuilderTool.addParam("version", version);
        httpURLBuilderTool.addParam("lang", lang);
        // The sign is computed after every parameter has been added; a parameter added to the
        // builder after this point would be missing from it.
        String sign = httpURLBuilderTool.buildSign();
        // The full URL is only logged; the request is posted to the bare endpoint with the fields
        // in the body.
        log.d(httpURLBuilderTool.createFullUrl());
        // A LinkedHashMap keeps insertion order, so the form fields go out as device, version,
        // lang, then sign.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("device", String.valueOf(DEVICE_TYPE));
        params.put("version", version);
        params.put("lang", lang);
        params.put("sign", sign);
        // execute(callback) enqueues the call and returns at once; the result or failure is
        // delivered to callback.
        OkHttpUtils.post().tag(CHECK_APP_VERSION_TAG)
                .url(REQ_VERSION_CHECK_API)
                .params(params)
                .build()
                .execute(callback);
        // Logged after dispatch, so the line appears even though the response may not have arrived
        // yet.
        log.i("checkAppVersion--" + httpURLBuilderTool.buildFullParamList());
    }

    /**
     * 检查版本更新
     *
     * @param version  APP版本名称
     */
    public Response checkAppVersion(String version, String lang) throws IOException {
        // Blocking overload of checkAppVersion with the same parameters, sign and tag; the reply
        // is returned instead of passed to a callback.
        HttpURLBuilderTool httpURLBuilderTool = new HttpURLBuilderTool(REQ_VERSION_CHECK_API);
        httpURLBuilderTool.addParam("device", String.valueOf(DEVICE_TYPE));
        httpURLBuilderTool.addParam("version", version);
        httpURLBuilderTool.addParam("lang", lang);
        String sign = httpURLBuilderTool.buildSign();
        log.d(httpURLBuilderTool.createFullUrl());
        Map<String, String> params = new LinkedHashMap<>();
        params.put("device", String.valueOf(DEVICE_TYPE));
        params.put("version", version);
        params.put("lang", lang);
        params.put("sign", sign);
        // Logged before the call, so the parameters are recorded even when execute throws.
        log.i("checkAppVersion--" + httpURLBuilderTool.buildFullParamList());
        // execute() waits for the reply and throws IOException on network failure. On Android it
        // must run off the main thread, and the caller owns the returned Response and should close
        // it.
        return OkHttpUtils.post().tag(CHECK_APP_VERSION_TAG)
                .url(REQ_VERSION_CHECK_API)
                .params(params)
                .build()
                .execute();
    }


    /**
     * 获取起始页广告信息
     *
     * @param version  APP版本名称
     * @param callback 回调接口
     */
    public void getStartAds(String version, String lang, Callback callback) {
        // Same request shape as checkAppVersion, sent to the start-ads endpoint; cancelAdsRequest
        // aborts it through GET_START_ADS_TAG.
        HttpURLBuilderTool httpURLBuilderTool = new HttpURLBuilderTool(REQ_ADS_START_API);
        httpURLBuilderTool.addParam("device", String.valueOf(DEVICE_TYPE));
        httpURLBuilderTool.addParam("version", version);
        httpURLBuilderTool.addParam("lang", lang);
        String sign = httpURLBuilderTool.buildSign();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("device", String.valueOf(DEVICE_TYPE));
        params.put("version", version);
        params.put("lang", lang);
        params.put("sign", sign);
        OkHttpUtils.post().tag(GET_START_ADS_TAG)
                .url(REQ_ADS_START_API)
                .params(params)
                .build()
                .execute(callback);
        log.i("getStartAds--" + httpURLBuilderTool.buildFullParamList());
    }

    /**
     * 获取设备封面图信息
     *
     * @param version  APP版本名称
     * @param callback 回调接口
     */
    public void getDeviceCover(String version, String lang, Callback callback) {
        // Asynchronous device-cover request; it shares GET_DEVICE_COVER_TAG with the blocking
        // overload, so cancelReqDeviceCover stops either one.
        HttpURLBuilderTool httpURLBuilderTool = new HttpURLBuilderTool(REQ_DEVICE_COVER_API);
        httpURLBuilderTool.addParam("device", String.valueOf(DEVICE_TYPE));
        httpURLBuilderTool.addParam("version", version);
        httpURLBuilderTool.addParam("lang", lang);
        String sign = httpURLBuilderTool.buildSign();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("device", String.valueOf(DEVICE_TYPE));
        params.put("version", version);
        params.put("lang", lang);
        params.put("sign", sign);
        OkHttpUtils.post().tag(GET_DEVICE_COVER_TAG)
                .url(REQ_DEVICE_COVER_API)
                .params(params)
                .build()
                .execute(callback);
        log.i("getDeviceCover--" + httpURLBuilderTool.buildFullParamList());
    }

    /**
     * 获取设备封面图信息
     *
     * @param version APP版本名称
     */
    public Response getDeviceCover(String version, String lang) throws IOException {
        // Blocking device-cover request; it throws IOException on failure and must not run on the
        // Android main thread.
        HttpURLBuilderTool httpURLBuilderTool = new HttpURLBuilderTool(REQ_DEVICE_COVER_API);
        httpURLBuilderTool.addParam("device", String.valueOf(DEVICE_TYPE));
        httpURLBuilderTool.addParam("version", version);
        httpURLBuilderTool.addParam("lang", lang);
        String sign = httpURLBuilderTool.buildSign();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("device", String.valueOf(DEVICE_TYPE));
        params.put("version", version);
        params.put("lang", lang);
        params.put("sign", sign);
        log.i("getDeviceCover--" + httpURLBuilderTool.buildFullParamList());
        return OkHttpUtils.post().tag(GET_DEVICE_COVER_TAG)
                .url(REQ_DEVICE_COVER_API)
                .params(params)
                .build()
                .execute();
    }

    /**
     * Blocking banner request that adds a type field. For type "1" the posted fields are device,
     * version, lang, type and sign, in that order, and the sign covers all four values.
     */
    public Response getBannerData(String version, String lang, String type) throws IOException {
        HttpURLBuilderTool httpURLBuilderTool = new HttpURLBuilderTool(REQ_BANNER_API);
        httpURLBuilderTool.addParam("device", String.valueOf(DEVICE_TYPE));
        httpURLBuilderTool.addParam("version", version);
        httpURLBuilderTool.addParam("lang", lang);
        httpURLBuilderTool.addParam("type", type);
        String sign = httpURLBuilderTool.buildSign();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("device", String.valueOf(DEVICE_TYPE));
        params.put("version", version);
        params.put("lang", lang);
        params.put("type", type);
        params.put("sign", sign);
        log.i("getDeviceCover--" + httpURLBuilderTool.buildFullParamList());
        // Tagged with a literal that no cancel method in this class uses.
        return OkHttpUtils.post().tag("BannerData")
                .url(REQ_BANNER_API)
                .params(params)
                .build()
                .execute();
    }
    /**
     * 取消获取设备封面图信息
     */
    public void cancelReqDeviceCover() {
        // Cancels only requests tagged GET_DEVICE_COVER_TAG, which are both getDeviceCover
        // overloads; banner and other requests keep running.
        OkHttpUtils.getInstance().cancelTag(GET_DEVICE_COVER_TAG);
    }

    /**
     * 反馈接口
     *
     * @param osVersion os版本
     * @param content   反馈内容
     * @param fileName  文件名称
     * @param file      文件
     * @param email     邮箱
     * @param version   APP版本名称
     * @param callback  回调接口
     */
    public void feedBack(String osVersion, String content, String fileName, File file, String email,
                         String version, String lang, Callback callback) {
        // Only the text fields go into the builder, so the sign covers osversion, content, email,
        // device, version and lang but not the attached file or its name.
        HttpURLBuilderTool httpURLBuilderTool = new HttpURLBuilderTool(REQ_FEEDBACK_API);
        httpURLBuilderTool.addParam("osversion", osVersion);
        httpURLBuilderTool.addParam("content", content);
        httpURLBuilderTool.addParam("email", email);
        httpURLBuilderTool.addParam("device", String.valueOf(DEVICE_TYPE));
        httpURLBuilderTool.addParam("version", version);
        httpURLBuilderTool.addParam("lang", lang);
        String sign = httpURLBuilderTool.buildSign();
        log.d("httpURLBuilderTool = " + httpURLBuilderTool.createFullUrl());
        // String concatenation logs the file's path, or the text null when no file is given.
        log.d(file + "");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("osversion", osVersion);
        params.put("content", content);
        params.put("email", email);
        params.put("device", String.valueOf(DEVICE_TYPE));
        params.put("version", version);
        params.put("lang", lang);
        params.put("sign", sign);
        // With a file, the request is sent as multipart with a part named file under fileName.
        // Without one, it is a plain form post with the same fields.
        if (file != null) {
            OkHttpUtils.post().tag(FEEDBACK_TAG)
                    .url(REQ_FEEDBACK_API)
                    .addFile("file", fileName, file)
                    .params(params)
                    .build()
                    .execute(callback);
        } else {
            OkHttpUtils.post().tag(FEEDBACK_TAG)
                    .url(REQ_FEEDBACK_API)
                    .params(params)
                    .build()
                    .execute(callback);
        }
        log.i("feedBack--" + httpURLBuilderTool.buildFullParamList());
    }

    /**
     * 获取SOS求助者信息
     *
     * @param token    登录token
     * @param version  APP版本
     * @param callback 回调接口
     */
    public void getEmergencyInfo(String token, String version, String lang, Callback callback) {
        // The login token is signed and posted like the other fields.
        HttpURLBuilderTool httpURLBuilderTool = new HttpURLBuilderTool(REQ_USER_EMERGENCY_CHECK_API);
        httpURLBuilderTool.addParam("token", token);
        httpURLBuilderTool.addParam("device", String.valueOf(DEVICE_TYPE));
        httpURLBuilderTool.addParam("version", version);
        httpURLBuilderTool.addParam("lang", lang);
        String sign = httpURLBuilderTool.buildSign();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("token", token);
        params.put("device", String.valueOf(DEVICE_TYPE));
        params.put("version", version);
        params.put("lang", lang);
        params.put("sign", sign);
        OkHttpUtils.post().tag(GET_EMERGENCY_INFO_REQUEST_TAG)
                .url(REQ_USER_EMERGENCY_CHECK_API)
                .params(params)
                .build()
                .execute(callback);
        log.i("getEmergencyInfo--" + httpURLBuilderTool.buildFullParamList());
    }

    /**
     * 更新SOS求助者信息
     *
     * @param data     数据
     * @param type     类型
     * @param token    登录token
     * @param version  APP版本
     * @param callback 回调接口
     */
    public void updateEmergencyInfo(String data, int type, String token,
                                    String version, String lang, Callback callback) {
        // data and type are signed and posted as given; type is sent as its decimal string, so 2
        // becomes "2".
        HttpURLBuilderTool httpURLBuilderTool = new HttpURLBuilderTool(REQ_USER_EMERGENCY_UPDATE_API);
        httpURLBuilderTool.addParam("data", data);
        httpURLBuilderTool.addParam("type", String.valueOf(type));
        httpURLBuilderTool.addParam("token", token);
        httpURLBuilderTool.addParam("device", String.valueOf(DEVICE_TYPE));
        httpURLBuilderTool.addParam("version", version);
        httpURLBuilderTool.addParam("lang", lang);

        // The sign is built before the masked log copy exists, so masking the token in the log
        // cannot affect the signed values.
        String sign = httpURLBuilderTool.buildSign();
        log.d(httpURLBuilderTool.getBaseURL());
        Map<String, String> params = new LinkedHashMap<>();
        params.put("data", data);
        params.put("type", String.valueOf(type));
        params.put("token", token);
        params.put("device", String.valueOf(DEVICE_TYPE));
        params.put("version", version);
        params.put("lang", lang);
        params.put("sign", sign);
        // 日志中不输出token
        Map<String, String> logParams = new LinkedHashMap<>(params);
        // Only the copy is masked; params still carries the real token for the request.
        logParams.put("token", "***");
        log.i("updateEmergencyInfo json=" + GsonUtils.toJson(logParams));
        // Sets 15000 ms for both the read and connect timeouts, on this one request only.
        OkHttpUtils.post().tag(UPDATE_EMERGENCY_INFO_REQUEST_TAG)
                .url(REQ_USER_EMERGENCY_UPDATE_API)
                .params(params)
                .build()
                .readTimeOut(15000)
                .connTimeOut(15000)
                .execute(callback);
        // Logs only the base URL, not the parameters, so the token stays out of this line.
        log.i("updateEmergencyInfo--" + httpURLBuilderTool.getBaseURL());
    }

    /**
     * 发送求助消息
     *
     * @param longitude  经度
     * @param latitude   纬度
     * @param postype    坐标类型
     * @param token      登录token
     * @param version    APP版本
     * @param lang       语言
     * @param callback   回调接口
     */
    public void sendFallDownMsg(double longitude, double latitude, int postype,
                                String token, String version, String lang, Callback callback) {
        // String.valueOf(double) gives "116.4" for 116.4 but "1.0E-5" for 0.00001. The builder and
        // the map receive the same text, so the sign matches the body either way.
        HttpURLBuilderTool httpURLBuilderTool = new HttpURLBuilderTool(REQ_USER_EMERGENCY_HELP_API);
        httpURLBuilderTool.addParam("longitude", String.valueOf(longitude));
        httpURLBuilderTool.addParam("latitude", String.valueOf(latitude));
        httpURLBuilderTool.addParam("postype", String.valueOf(postype));
        httpURLBuilderTool.addParam("token", token);
        httpURLBuilderTool.addParam("device", String.valueOf(DEVICE_TYPE));
        httpURLBuilderTool.addParam("version", version);
        httpURLBuilderTool.addParam("lang", lang);
        String sign = httpURLBuilderTool.buildSign();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("longitude", String.valueOf(longitude));
        params.put("latitude", String.valueOf(latitude));
        params.put("postype", String.valueOf(postype));
        params.put("token", token);
        params.put("device", String.valueOf(DEVICE_TYPE));
        params.put("version", version);
        params.put("lang", lang);
        params.put("sign", sign);
        // Queued asynchronously under SEND_FALLDOWN_MSG_REQUEST_TAG, which
        // cancelSendFallDownMsgReq uses to abort it.
        OkHttpUtils.post().tag(SEND_FALLDOWN_MSG_REQUEST_TAG)
                .url(REQ_USER_EMERGENCY_HELP_API)
                .params(params)
                .build()
                .execute(callback);
        log.i("sendFallDownMsg--" + httpURLBuilderTool.buildFullParamList());
    }

    /**
     * 请求短信验证码接口
     *
     * @param mobile    手机号码
     * @param zone      国别
     * @param version   APP版本名称
     * @param callback  回调接口
     * @param ticket    图形验证码 ticket
     * @param randomStr 图形验证码 渲染随机字符串
     */
    public void requestTenSmsVerifyCode(String mobile, String zone, String version, String lang, String ticket,
                                        String randomStr, Callback callback) {
        // Adds ticket and rand_str after the common fields; the sign is computed only after both
        // are in the builder.
        HttpURLBuilderTool httpURLBuilderTool = new HttpURLBuilderTool(REQ_SMS_CODE_API_V5);
        httpURLBuilderTool.addParam("mobile", mobile);
        httpURLBuilderTool.addParam("zone", zone);
        httpURLBuilderTool.addParam("device", String.valueOf(DEVICE_TYPE));
        httpURLBuilderTool.addParam("version", version);
        httpURLBuilderTool.addParam("lang", lang);
        httpURLBuilderTool.addParam("ticket", ticket);
        httpURLBuilderTool.addParam("rand_str", randomStr);
        String sign = httpURLBuilderTool.buildSign();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("mobile", mobile);
        params.put("zone", zone);
        params.put("device", String.valueOf(DEVICE_TYPE));
        params.put("version", version);
        params.put("lang", lang);
        // sign is put before ticket and rand_str, so it precedes them in the posted form. It still
        // covers them, because it was computed from a builder that already held both.
        params.put("sign", sign);
        params.put("ticket", ticket);
        params.put("rand_str", randomStr);
        OkHttpUtils.post().tag(SEND_SMS_VERIFY_CODE_TAG)
                .url(REQ_SMS_CODE_API_V5)
                .params(params)
                .build()
                .execute(callback);
        log.i("sendSmsVerifyCode--" + httpURLBuilderTool.buildFullParamList());
    }

    public void requestSmsVerifyCode(String mobile, String zone, String version, String lang,
                                     String user_image_code, String random_string, Callback callback) {
        // This SMS request makes the image-code pair optional, while requestTenSmsVerifyCode
        // always sends its ticket pair.
        HttpURLBuilderTool httpURLBuilderTool = new HttpURLBuilderTool(REQ_SMS_CODE_API);
        httpURLBuilderTool.addParam("mobile", mobile);
        httpURLBuilderTool.addParam("zone", zone);
        httpURLBuilderTool.addParam("device", String.valueOf(DEVICE_TYPE));
        httpURLBuilderTool.addParam("version", version);
        httpURLBuilderTool.addParam("lang", lang);
        // Only random_string decides whether the pair is added, and image_code is sent as given.
        // With random_string "ab" and an empty image_code, both fields still go out.
        if (!TextUtils.isEmpty(random_string)) {
            httpURLBuilderTool.addParam("image_code", user_image_code);
            httpURLBuilderTool.addParam("random_string", random_string);
        }
        String sign = httpURLBuilderTool.buildSign();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("mobile", mobile);
        params.put("zone", zone);
        params.put("device", String.valueOf(DEVICE_TYPE));
        params.put("version", version);
        params.put("lang", lang);
        params.put("sign", sign);
        // Uses the same condition as the builder did, so the signed field set and the posted field
        // set stay equal.
        if (!TextUtils.isEmpty(random_string)) {
            params.put("image_code", user_image_code);
            params.put("random_string", random_string);
        }
        OkHttpUtils.post().tag(SEND_SMS_VERIFY_CODE_TAG)
                .url(REQ_SMS_CODE_API)
                .params(params)
                .build()
                .execute(callback);
        log.i("sendSmsVerifyCode--" + httpURLBuilderTool.buildFullParamList());
    }

    /**
     * 请求邮箱验证码接口
     *
     * @param email    邮箱地址
     * @param version  APP版本名称
     * @param callback 回调接口
     */
    public void requestEmailVerifyCode(String email, String version, String lang, Callback callback) {
        // The email request mirrors the SMS ones without image-code fields;
        // cancelSendEmailVerifyCodeReq aborts it.
        HttpURLBuilderTool httpURLBuilderTool = new HttpURLBuilderTool(REQ_EMAIL_CODE_API);
        httpURLBuilderTool.addParam("email", email);
        httpURLBuilderTool.addParam("device", String.valueOf(DEVICE_TYPE));
        httpURLBuilderTool.addParam("version", version);
        httpURLBuilderTool.addParam("lang", lang);
        String sign = httpURLBuilderTool.buildSign();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("email", email);
        params.put("device", String.valueOf(DEVICE_TYPE));
        params.put("version", version);
        params.put("lang", lang);
        params.put("sign", sign);
        OkHttpUtils.post().tag(SEND_EMAIL_VERIFY_CODE_TAG)
                .url(REQ_EMAIL_CODE_API)
                .params(params)
                .build()
                .execute(callback);
        log.i("sendEmailVerifyCode--" + httpURLBuilderTool.buildFullParamList());
    }

    /**
     * 上传错误信息
     */
    public void uploadErrorMsg(String err_code, String err_desc, String app_data_sample, String api_addr, String api_params,
                               String api_return, String err_time, String version, String lang, Callback callback) {

        // An empty or null description becomes none before signing, so the sign and the posted
        // field agree.
        if (TextUtils.isEmpty(err_desc)) {
            err_desc = "none";
        }
        // Common fields come first, then the error fields, each signed and posted exactly as
        // given.
        HttpURLBuilderTool httpURLBuilderTool = new HttpURLBuilderTool(UPLOAD_ERROR_MSG_API);
        httpURLBuilderTool.addParam("device", String.valueOf(DEVICE_TYPE));
        httpURLBuilderTool.addParam("version", version);
        httpURLBuilderTool.addParam("lang", lang);
        httpURLBuilderTool.addParam("err_code", err_code);
        httpURLBuilderTool.addParam("err_desc", err_desc);
        httpURLBuilderTool.addParam("app_data_sample", app_data_sample);
        httpURLBuilderTool.addParam("api_addr", api_addr);
        httpURLBuilderTool.addParam("api_params", api_params);
        httpURLBuilderTool.addParam("api_return", api_return);
        // err_time is sent as whatever text the caller passes; no format is imposed here.
        httpURLBuilderTool.addParam("err_time", err_time);
        String sign = httpURLBuilderTool.buildSign();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("device", String.valueOf(DEVICE_TYPE));
        params.put("version", version);
        params.put("lang", lang);
        params.put("err_code", err_code);
        params.put("err_desc", err_desc);
        params.put("app_data_sample", app_data_sample);
        params.put("api_addr", api_addr);
        params.put("api_params", api_params);
        params.put("api_return", api_return);
        params.put("err_time", err_time);
        params.put("sign", sign);
        // No cancel method uses UPLOAD_ERROR_MSG_TAG, and nothing is logged for this request.
        OkHttpUtils.post().tag(UPLOAD_ERROR_MSG_TAG)
                .url(UPLOAD_ERROR_MSG_API)
                .params(params)
                .build()
                .execute(callback);
    }

    public void requestWeatherInfo(String lng, String version, String lang, Callback callback) {
        // Weather request keyed by a lng string and signed like the others; cancelReqWeatherInfo
        // aborts it by REQUEST_WEATHER_INFO.
        HttpURLBuilderTool httpURLBuilderTool = new HttpURLBuilderTool(REQ_WEATHER_INFO_API);
        httpURLBuilderTool.addParam("lng", lng);
        httpURLBuilderTool.addParam("device", String.valueOf(DEVICE_TYPE));
        httpURLBuilderTool.addParam("version", version);
        httpURLBuilderTool.addParam("lang", lang);
        String sign = httpURLBuilderTool.buildSign();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("lng", lng);
        params.put("device", String.valueOf(DEVICE_TYPE));
        params.put("version", version);
        params.put("lang", lang);
        params.put("sign", sign);
        OkHttpUtils.post().tag(REQUEST_WEATHER_INFO)
                .url(REQ_WEATHER_INFO_API)
                .params(params)
                .build()
                .execute(callback);
        // Logs the base URL and then the full parameter list on separate lines.
        log.i("requestWeatherInfo--" + httpURLBuilderTool.getBaseURL());
        log.i("requestWeatherInfo--" + httpURLBuilderTool.buildFullParamList());
    }

    public void cancelReqWeatherInfo() {
        // Cancels any weather request still queued or running; a request that has already finished
        // is unaffected.
        OkHttpUtils.getInstance().cancelTag(REQUEST_WEATHER_INFO);
    }

    /**
     * 取消请求验证码接口
     */
    public void cancelSendSmsVerifyCodeReq() {
        // Logs before cancelling; the tag covers both SMS methods.
        log.i("cancelSendSmsVerifyCodeReq");
        OkHttpUtils.getInstance()
                .cancelTag(SEND_SMS_VERIFY_CODE_TAG);
    }

    /**
     * 取消请求邮箱
     */
    public void cancelSendEmailVerifyCodeReq() {
        log.i("cancelSendEmailVerifyCodeReq");
        OkHttpUtils.getInstance()
                .cancelTag(SEND_EMAIL_VERIFY_CODE_TAG);
    }

    /**
     * 取消获取求助者信息
     */
    public void cancelGetEmergencyInfoReq() {
        // Each cancel method logs its name, then cancels every queued or running request with its
        // one tag. With nothing in flight, the call does nothing.
        log.i("cancelGetEmergencyInfoReq");
        OkHttpUtils.getInstance()
                .cancelTag(GET_EMERGENCY_INFO_REQUEST_TAG);
    }

    /**
     * 取消更新求助者信息
     */
    public void cancelUpdateEmergencyInfoReq() {
        log.i("cancelUpdateEmergencyInfoReq");
        OkHttpUtils.getInstance()
                .cancelTag(UPDATE_EMERGENCY_INFO_REQUEST_TAG);
    }

    /**
     * 取消发送摔倒求助信息
     */
    public void cancelSendFallDownMsgReq() {
        log.i("cancelSendFallDownMsgReq");
        OkHttpUtils.getInstance()
                .cancelTag(SEND_FALLDOWN_MSG_REQUEST_TAG);
    }

    /**
     * 取消检测APP版本信息
     */
    public void cancelCheckAppVersionReq() {
        // The tag is shared, so both checkAppVersion overloads are cancelled.
        log.i("cancelCheckAppVersionReq");
        OkHttpUtils.getInstance()
                .cancelTag(CHECK_APP_VERSION_TAG);
    }

    /**
     * 取消用户反馈
     */
    public void cancelFeedBackReq() {
        log.i("cancelFeedBackReq");
        OkHttpUtils.getInstance()
                .cancelTag(FEEDBACK_TAG);
    }

    /**
     * 取消广告请求
     */
    public void cancelAdsRequest() {
        log.i("cancelAdsRequest");
        OkHttpUtils.getInstance()
                .cancelTag(GET_START_ADS_TAG);
    }

    /**
     * Returns the MOB_APPKEY constant as is.
     */
    public static String getMobAppkey() {
        return MOB_APPKEY;
    }
}
