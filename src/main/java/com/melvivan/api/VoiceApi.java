package com.melvivan.api;

import android.text.TextUtils;

import com.melvivan.api.http.ApiConstants;
import com.melvivan.http.tool.HttpURLBuilderTool;
import com.melvivan.utils.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.ApiUrls;

/**
 * The team talk's speak-auth requests. Like the other APIs, the fields are signed with
 * HttpURLBuilderTool and posted with the sign, under a fixed tag that cancelReqTalkAuth drops.
 */
public class VoiceApi {
    private static final String TALK_AUTH_TAG = "TALK_AUTH_TAG";
    private static final String FREED_SPEAK_AUTH_PATH = "/v5/other/im/freed_speak_auth";

    private static VoiceApi sVoiceApi;

    private final LogUtils log = new LogUtils("VoiceApi");

    private VoiceApi() {
    }

    public static synchronized VoiceApi getInstance() {
        if (sVoiceApi == null) {
            sVoiceApi = new VoiceApi();
        }
        return sVoiceApi;
    }

    /**
     * Gives the room's speak right back. address is the chat room server host; without one the
     * default API host is used.
     */
    public void releaseTalkAuth(String address, String roomId, String token, String version, String lang,
                                Callback callback) {
        String url = TextUtils.isEmpty(address) ? ApiUrls.freeSpeakAuthUrl
                : (address.endsWith("/") ? address.substring(0, address.length() - 1) : address) + FREED_SPEAK_AUTH_PATH;
        HttpURLBuilderTool urlBuilderTool = new HttpURLBuilderTool(url);
        urlBuilderTool.addParam("room_id", roomId);
        urlBuilderTool.addParam("token", token);
        urlBuilderTool.addParam("device", String.valueOf(ApiConstants.DEVICE_TYPE));
        urlBuilderTool.addParam("version", version);
        urlBuilderTool.addParam("lang", lang);
        String sign = urlBuilderTool.buildSign();

        Map<String, String> params = new LinkedHashMap<>();
        params.put("room_id", roomId);
        params.put("token", token);
        params.put("device", String.valueOf(ApiConstants.DEVICE_TYPE));
        params.put("version", version);
        params.put("lang", lang);
        params.put("sign", sign);

        OkHttpUtils.post().tag(TALK_AUTH_TAG).url(url).params(params).build().execute(callback);
        log.i("releaseTalkAuth--" + url);
    }

    public void cancelReqTalkAuth() {
        OkHttpUtils.getInstance().cancelTag(TALK_AUTH_TAG);
    }
}
