/*
 * Fetches the list of record labels. fetchRecordLabelList rebuilds the sign from device, version,
 * lang and token and sends those same values with the sign to RecordLabelApi. No other parameters
 * are involved.
 */
package com.melvivan.api.retrofit.request;

import io.reactivex.Observable;
import com.melvivan.api.retrofit.CommRequest;
import com.melvivan.api.retrofit.model.RecordLabel;
import com.melvivan.api.retrofit.services.RecordLabelApi;
import com.melvivan.model.HttpResp;

import java.util.List;

import unnamed.RequestParams;

public class RecordLabelRequest extends CommRequest {

    private final RecordLabelApi mRecordLabelApi;

    public RecordLabelRequest(RecordLabelApi mRecordLabelApi) {
        this.mRecordLabelApi = mRecordLabelApi;
    }

    @Override
    public void createSign() {
        RequestParams builder = getURLBuilderTools();
        builder.put("device",device);
        builder.put("version",version);
        builder.put("lang",lang);
        builder.put("token",token);

        sign = builder.build();
    }

    public Observable<HttpResp<List<RecordLabel>>> fetchRecordLabelList(){
        createSign();
        // The API takes token before lang, with the sign last, which differs from the order used
        // for signing.
        return mRecordLabelApi.fetchRecordLabelList(device,version,token,lang,sign);
    }
}
