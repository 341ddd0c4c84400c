/*
 * Stores a list of SDK package descriptions as a JSON array under the key "rbck" through SdkStore,
 * using the package info built in the constructor as the storage config. Each entry is a JSON
 * object with the strings under keys a, b and c and the package names as an array under d. toJson
 * and toJsonArray write that form, and parseFromJson and parseList read it back. load returns an
 * empty list when the stored text is not a valid JSON array, and save overwrites the stored value
 * with a one-element array.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.mapcore.util.eu;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigStore {

    public SdkPackageInfo config = null;

    /**
     * If the builder throws, the exception is swallowed and config stays null; load and save still
     * pass that null to SdkStore.
     */
    public ConfigStore(String appKey) {
        try {
            config = new SdkPackageInfo.Builder(appKey, "1.0", "1.0.0")
                .setSdkPackages(new String[]{"info"})
                .build();
        } catch (eu ignored) {
        }
    }

    public static SdkPackageInfo parseFromJson(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        try {
            String u = obj.optString("a");
            String t = obj.optString("b");
            String k = obj.optString("c");

            List<String> pgList = new ArrayList<>();
            // Without a d array, optJSONArray returns null and the loop throws. The catch below
            // turns that into a null result, as it does for any builder failure.
            JSONArray pgNames = obj.optJSONArray("d");
            for (int i = 0; i < pgNames.length(); i++) {
                pgList.add(pgNames.getString(i));
            }

            return new SdkPackageInfo.Builder(u, t, u)
                    .setSecondKey(k)
                    .setSdkPackages(pgList.toArray(new String[0]))
                    .build();
        } catch (Throwable ignored) {
        }

        return null;
    }

    public static List<SdkPackageInfo> parseList(JSONArray jsonArray) {
        // Entries that are not objects or fail to parse are dropped, so the result can be shorter
        // than the input.
        if (jsonArray.length() == 0) {
            return new ArrayList<>();
        }
        List<SdkPackageInfo> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            SdkPackageInfo config = null;
            try {
                //配置或解析失败会返回null
                config = parseFromJson(jsonArray.getJSONObject(i));
            } catch (JSONException ignored) {
            }

            if (config != null) {
                list.add(config);
            }
        }
        return list;
    }

    public static JSONArray toJsonArray(List<SdkPackageInfo> list) {
        if (list.size() == 0) {
            return new JSONArray();
        }
        JSONArray jsonArray = new JSONArray();
        for (SdkPackageInfo pi : list) {
            jsonArray.put(toJson(pi));
        }
        return jsonArray;
    }

    public static JSONObject toJson(SdkPackageInfo info) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("a", info.getProduct());
            obj.put("b", info.getAppKey());
            obj.put("c", info.getVersion());

            JSONArray pgNames = new JSONArray();
            // A null package array yields an empty d array rather than a missing key.
            for (int i = 0; info.getSdkPackages() != null && i < info.getSdkPackages().length; i++) {
                pgNames.put(info.getSdkPackages()[i]);
            }

            obj.put("d", pgNames);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public final List<SdkPackageInfo> load(Context context) {
        String json = SdkStore.read(context, config, "rbck");
        try {
            return parseList(new JSONArray(json));
        } catch (JSONException ignored) {
        }
        return new ArrayList<>();
    }

    public final void save(Context context, SdkPackageInfo packageInfo) {
        if (packageInfo == null) {
            return;
        }

        // Only this one entry is written: earlier stored entries are replaced, not merged.
        List<SdkPackageInfo> configList = new ArrayList<>();
        configList.add(packageInfo);

        String json = toJsonArray(configList).toString();
        if (!TextUtils.isEmpty(json)) {
            SdkStore.write(context, config, "rbck", json);
        }

    }

}
