/*
 * Translates text through the YouDao online translator SDK behind the TranslateApi contract. The
 * constructor initializes the SDK. Translate then builds lookup parameters, starts a lookup, and
 * turns the single-result callback into onSuccess with newline-joined text, or into onFail with an
 * error code.
 */
package com.elnetro.translate;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.youdao.sdk.app.Language;
import com.youdao.sdk.app.LanguageUtils;
import com.youdao.sdk.app.YouDaoApplication;
import com.youdao.sdk.ydonlinetranslate.Translator;
import com.youdao.sdk.ydtranslate.Translate;
import com.youdao.sdk.ydtranslate.TranslateErrorCode;
import com.youdao.sdk.ydtranslate.TranslateListener;
import com.youdao.sdk.ydtranslate.TranslateParameters;

import java.util.List;

public class YouDaoTranslate implements TranslateApi {

    public YouDaoTranslate(Context context, String key) {
        // Initializes the SDK only when YouDaoApplication reports no application context yet, so a
        // later instance with a different key skips init.
        if (YouDaoApplication.getApplicationContext() == null) {
            YouDaoApplication.init(context, key);//设置APPKEY
        }
    }

    @Override
    public void translate(String from, String to, String word, final TranslateCallback callback) {

        // The source language comes from a fixed name lookup, while the target is resolved from
        // the to string by Language.getLanguage.
        Language fromLag = LanguageUtils.getLangByName("自动");
        Language toLag = Language.getLanguage(to);
        Log.e("sws", "to=" + toLag);
        TranslateParameters parameters = new TranslateParameters.Builder()
                .source("youdao")
                .from(fromLag).to(toLag)
                .strict("true")
                .build();

//                source：请求的出处
//                from：请求的源语言
//                to：请求的目标语言
//                strict：是否严格按照源语言翻译
//        ！！！注意！！from和to支持的参数值必须是Language枚举
        Translator translator = Translator.getInstance(parameters);
        translator.lookup(word, "requestId",
                new TranslateListener() {
                    @Override
                    public void onResult(Translate result, String input, String requestId) {
                        if (null != callback) {
                            // Fails with -1 when both joined lists are empty; this also covers
                            // null lists, because listStr returns an empty string for null.
                            if (TextUtils.isEmpty(listStr(result.getTranslations())) && TextUtils.isEmpty(listStr(result.getExplains()))) {
                                callback.onFail(-1);
                            } else {
                                // Prefers translations and falls back to explains: with
                                // translations null and explains holding a and b, the target is a,
                                // a newline, then b.
                                String target = TextUtils.isEmpty(listStr(result.getTranslations())) ? listStr(result.getExplains()) : listStr(result.getTranslations());
                                callback.onSuccess(target);
                            }
                        }
                    }

                    @Override
                    public void onResult(List<Translate> results, List<String> inputs, List<TranslateErrorCode> errors, String requestId) {

                    }

                    @Override
                    public void onError(TranslateErrorCode error, String requestId) {
                        if (null != callback) {
                            // Forwards the SDK's own error code unchanged; with a null callback
                            // the error is dropped.
                            callback.onFail(error.getCode());
                        }
                    }


                }
        );

    }

    /**
     * Puts a newline between items and none after the last one. Null or empty input gives an empty
     * string, and a null item appends the text null.
     */
    private String listStr(List<String> strings) {
        StringBuilder builder = new StringBuilder();
        if (strings != null) {
            int count = strings.size();
            for (int i = 0; i < count; i++) {
                if (i < count - 1) {
                    builder.append(strings.get(i)).append("\n");
                } else {
                    builder.append(strings.get(i));
                }
            }
        }
        return builder.toString();
    }
}
