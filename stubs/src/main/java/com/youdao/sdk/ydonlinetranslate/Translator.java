package com.youdao.sdk.ydonlinetranslate;

import com.youdao.sdk.app.Language;
import com.youdao.sdk.app.YouDaoApplication;
import com.youdao.sdk.ydtranslate.Translate;
import com.youdao.sdk.ydtranslate.TranslateErrorCode;
import com.youdao.sdk.ydtranslate.TranslateListener;
import com.youdao.sdk.ydtranslate.TranslateParameters;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import unnamed.ApiHosts;

/**
 * Stand-in for the Youdao translation SDK (not served): looks a text up on the backend stand-in's
 * translation endpoint (POST {server}/youdao/api with q, from, to, appKey; answer
 * {"errorCode":"0","translation":[...],"basic":{"explains":[...]}}), on a background thread.
 * Code 2 means the server is not reachable.
 */
public class Translator {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final TranslateParameters parameters;

    private Translator(TranslateParameters parameters) {
        this.parameters = parameters;
    }

    public static Translator getInstance(TranslateParameters parameters) {
        return new Translator(parameters);
    }

    public void lookup(final String input, final String requestId, final TranslateListener listener) {
        new Thread(() -> {
            String server = ApiHosts.getServer();
            if (server == null) {
                listener.onError(new TranslateErrorCode(2), requestId);
                return;
            }
            FormBody body = new FormBody.Builder()
                    .add("q", input)
                    .add("from", code(parameters.from))
                    .add("to", code(parameters.to))
                    .add("appKey", String.valueOf(YouDaoApplication.getAppKey()))
                    .build();
            // Unlike the Youdao SDK, which queries Youdao's online service, the stub sends the
            // lookup to this app's own server path.
            Request request = new Request.Builder().url(server + "/youdao/api").post(body).build();
            try (Response response = CLIENT.newCall(request).execute()) {
                JSONObject json = new JSONObject(response.body().string());
                int errorCode = Integer.parseInt(json.optString("errorCode", "1"));
                if (errorCode != 0) {
                    listener.onError(new TranslateErrorCode(errorCode), requestId);
                    return;
                }
                JSONObject basic = json.optJSONObject("basic");
                listener.onResult(new Translate(strings(json.optJSONArray("translation")),
                        strings(basic == null ? null : basic.optJSONArray("explains"))), input, requestId);
            } catch (Exception e) {
                listener.onError(new TranslateErrorCode(2), requestId);
            }
        }).start();
    }

    private static String code(Language language) {
        return language == null ? Language.AUTO.getCode() : language.getCode();
    }

    private static List<String> strings(JSONArray array) {
        List<String> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        }
        return list;
    }
}
