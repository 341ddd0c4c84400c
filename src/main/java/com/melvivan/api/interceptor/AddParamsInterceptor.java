/*
 * Adds common request parameters and a signature to requests bound for the app's two API hosts.
 * dynamic() receives the base class's sorted parameter map and checks the request host against
 * both base URLs. On a match it adds timestamp, device, version, lang and app_name, then an MD5
 * sign over a fixed prefix plus all sorted entries. lang and version are read once in the
 * constructor and reused for every request.
 */
package com.melvivan.api.interceptor;

import android.content.pm.PackageManager;

import com.melvivan.api.http.ApiConstants;
import com.melvivan.application.AppConfig;
import com.melvivan.application.MelviVanApp;
import com.melvivan.http.tool.HttpURLBuilderTool;
import com.melvivan.http.tool.TimestampHandler;
import com.melvivan.net.http.interceptor.BaseDynamicInterceptor;
import com.melvivan.utils.AppUtils;
import com.melvivan.utils.LanguageUtils;

import java.util.TreeMap;

public class AddParamsInterceptor extends BaseDynamicInterceptor<AddParamsInterceptor> {
    private String lang;
    private String version;

    public AddParamsInterceptor() {
        // If the package lookup throws, lang and version stay null and are later put into the map
        // as null values.
        try {
            lang = LanguageUtils.getLanguageType(MelviVanApp.sContext);
            version = AppUtils.getAppVersion(MelviVanApp.sContext);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public TreeMap<String, String> dynamic(TreeMap<String, String> dynamicMap) {
        try {
            String host = getHttpUrl().url().getHost();
            String[] baseUrls = {ApiConstants.getBaseURL(), ApiConstants.getDynamicBaseURL()};
            boolean needAddParams = false;
            for (String baseUrl : baseUrls) {
                // This is a substring test, so a host matches whenever it appears anywhere inside
                // either base URL string.
                if (baseUrl.contains(host)) {
                    needAddParams = true;
                    break;
                }
            }
            if (needAddParams) {
                dynamicMap.put("timestamp", String.valueOf(TimestampHandler.get().getRequestTimestamp()));
                dynamicMap.put("device", String.valueOf(ApiConstants.DEVICE_TYPE));
                dynamicMap.put("version", version);
                dynamicMap.put("lang", lang);
                if (AppConfig.isSmart4u) {
                    dynamicMap.put("app_name", "smart4u_riding");
                } else {
                    dynamicMap.put("app_name", "elnetro_riding");
                }

                // This runs after all other puts so the TreeMap's key order covers every field. It
                // runs before sign itself is added, so sign is not part of its own input.
                String sign = "SIGN_SALT_PLACEHOLDER" +
                        HttpURLBuilderTool.buildParamList(dynamicMap.entrySet());
                dynamicMap.put("sign", HttpURLBuilderTool.string2MD5(sign));
            }
        } catch (Exception e) {
            // An exception here leaves whatever entries were already added in the returned map,
            // possibly without a sign.
            e.printStackTrace();
        }
        return dynamicMap;
    }

}
