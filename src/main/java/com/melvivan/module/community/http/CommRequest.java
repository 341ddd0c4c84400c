/*
 * Holds the common parameters of a community request (token, language, device type, app version,
 * timestamp, sign, device token and app name) and lets callers override them by chaining the with*
 * setters, each of which assigns one field and returns the same object. Language and version are
 * looked up from the app context when a subclass is constructed, and the other fields start from
 * defaults. Subclasses also get helpers that build URLs and form-typed request bodies.
 */
package com.melvivan.module.community.http;

import android.content.pm.PackageManager;

import com.melvivan.api.http.ApiConstants;
import com.melvivan.application.AppConfig;
import com.melvivan.application.ElnetroApp;
import com.melvivan.http.tool.HttpURLBuilderTool;
import com.melvivan.utils.AppUtils;
import com.melvivan.utils.LanguageUtils;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public abstract class CommRequest {
    protected String token;
    protected String lang;
    /**
     * Field initializers run before the constructor body, so these defaults are already in place
     * if the lookups below fail.
     */
    protected String device = String.valueOf(ApiConstants.DEVICE_TYPE);
    protected String version;

    protected long timestamp;
    protected String sign;

    protected String deviceToken="android";
    /**
     * Chosen per request object from AppConfig.isSmart4u as it stands when the object is
     * constructed.
     */
    protected String appName=AppConfig.isSmart4u?"smart4u_riding":"elnetro_riding";

    /**
     * ElnetroApp.sContext must be set before any request is built. If the version lookup
     * throws, lang keeps its value and version stays null.
     */
    protected CommRequest() {
        try {
            lang = LanguageUtils.getLanguageType(ElnetroApp.sContext);
            version= AppUtils.getAppVersion(ElnetroApp.sContext);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each with* method is declared to return CommRequest, so a chain can only reach base-class
     * methods unless the result is cast.
     */
    public CommRequest withDevice(String device) {
        this.device = device;
        return this;
    }

    public CommRequest withToken(String token) {
        this.token = token;
        return this;
    }

    public CommRequest withLang(String lang) {
        this.lang = lang;
        return this;
    }

    public CommRequest withSign(String sign){
        this.sign=sign;
        return this;
    }

    public CommRequest withVersion(String version){
        this.version=version;
        return this;
    }

    public CommRequest withDeviceToken(String deviceToken){
        this.deviceToken=deviceToken;
        return this;
    }

    public CommRequest withAppName(String appName){
        this.appName=appName;
        return this;
    }

    /**
     * Does nothing here, so sign stays null unless withSign sets it or a subclass overrides this
     * method.
     */
    protected void createSign() {}

    protected HttpURLBuilderTool getURLBuilderTools() {
        return new HttpURLBuilderTool();
    }

    /**
     * Wraps the string in a body typed multipart/form-data, for use as one field of a multipart
     * request.
     */
    protected RequestBody requestBodyFromString(String value) {
        return RequestBody.create(MultipartBody.FORM, value);
    }
}
