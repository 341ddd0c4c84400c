/*
 * Holds the common request fields that request classes extend: device type, language, app version,
 * platform, token, app name and the signature. Language and version are read from the application
 * context when an instance is built. Subclasses fill a fresh RequestParams from createParams and
 * write the resulting signature into sign.
 */
package unnamed;

import com.melvivan.utils.LanguageUtils;

import com.melvivan.application.AppConfig;

import android.content.pm.PackageManager;

import com.melvivan.application.ElnetroApp;

/**
 * Desc: 通用参数类
 */
public abstract class CommonParams {

    /**
     * 当前选择的语言
     */
    public String lang;

    /**
     * Read from ApiHosts.deviceType once per instance and kept as text.
     */
    public String device = String.valueOf(ApiHosts.deviceType);
    /**
     * 版本号，为app版本，而非android版本
     */
    public String version;

    /**
     * 固定参数为android
     */
    public String platform = "android";

    public String token;
    /**
     * 签名值
     */
    public String sign;

    /**
     * smart4u_riding 或 elnetro_riding
     */
    public String appName = AppConfig.isSmart4u ? "smart4u_riding" : "elnetro_riding";

    /**
     * A NameNotFoundException is only printed, so any of lang or version not yet assigned stays
     * null.
     */
    public CommonParams() {
        try {
            lang = LanguageUtils.getLanguage(ElnetroApp.appContext);
            version = AppVersionUtil.getVersionName(ElnetroApp.appContext);
        } catch (PackageManager.NameNotFoundException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Each call returns a new RequestParams, so the entries signed for one request never leak into
     * another.
     */
    public RequestParams createParams() {
        return new RequestParams();
    }

    /**
     * Returns CommonParams, so a subclass's own setters cannot be chained after this call without
     * a cast.
     */
    public CommonParams setToken(String token) {
        this.token = token;
        return this;
    }

    public CommonParams setLang(String lang) {
        this.lang = lang;
        return this;
    }

}
