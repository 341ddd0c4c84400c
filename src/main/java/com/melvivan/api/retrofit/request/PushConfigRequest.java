/*
 * Reads the push-notification settings list and updates one setting. Each call builds its own sign
 * before reaching PConfigApi. The list sign covers device, version, lang and token, and the update
 * sign also adds key, value and cid. The update returns an unexecuted retrofit Call, while the
 * list returns an Observable.
 */
package com.melvivan.api.retrofit.request;

import io.reactivex.Observable;
import com.melvivan.api.retrofit.CommRequest;
import com.melvivan.api.retrofit.model.PushConfigData;
import com.melvivan.api.retrofit.services.PConfigApi;
import com.melvivan.model.HttpResp;

import java.util.List;

import retrofit2.Call;

import unnamed.RequestParams;

public class PushConfigRequest extends CommRequest {
    private final PConfigApi mPConfigApi;
    private String key;
    private String value;
    private String cid;

    public PushConfigRequest(PConfigApi api) {
        mPConfigApi = api;
    }
    @Override
    public void createSign() {
        RequestParams urlBuilder = getURLBuilderTools();
        urlBuilder.put("device", device);
        urlBuilder.put("version", version);
        urlBuilder.put("lang", lang);
        urlBuilder.put("token", token);
        sign = urlBuilder.build();
    }

    /**
     * All three update fields are put directly, so withKey, withValue and withCid should be set
     * before updateConfigState.
     */
    private void createUpdateConfigStateSign() {
        RequestParams urlBuilder = getURLBuilderTools();
        urlBuilder.put("device", device);
        urlBuilder.put("version", version);
        urlBuilder.put("lang", lang);
        urlBuilder.put("token", token);
        urlBuilder.put("key", key);
        urlBuilder.put("value", value);
        urlBuilder.put("cid", cid);
        sign = urlBuilder.build();
    }

    public Observable<HttpResp<List<PushConfigData>>> getConfigList() {
        createSign();
        return mPConfigApi.fetchConfigList(device,version,lang,token,sign);
    }

    public Call<HttpResp> updateConfigState() {
        // This overwrites the sign field left by any earlier getConfigList call on the same
        // instance.
        createUpdateConfigStateSign();
        return mPConfigApi.updateConfigState(device, version, lang, token, key, value, cid, sign);
    }

    public PushConfigRequest withKey(String key) {
        this.key =key;
        return this;
    }

    public PushConfigRequest withValue(String value) {
        this.value = value;
        return this;
    }

    public PushConfigRequest withCid(String cid) {
        this.cid = cid;
        return this;
    }
}
