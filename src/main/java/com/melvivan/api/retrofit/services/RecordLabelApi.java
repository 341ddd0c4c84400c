/*
 * Describes the single ride-label call for Retrofit. It posts the common form fields and emits the
 * labels as an RxJava Observable.
 */
package com.melvivan.api.retrofit.services;

import com.melvivan.api.retrofit.model.RecordLabel;
import com.melvivan.model.HttpResp;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The ride record labels RecordLabelRequest fetches.
 */
public interface RecordLabelApi {

    /**
     * Gson fills RecordLabel by field name, so label_name and icon must match the JSON keys
     * exactly.
     */
    @FormUrlEncoded
    @POST("riding/label/list")
    Observable<HttpResp<List<RecordLabel>>> fetchRecordLabelList(@Field("device") String device, @Field("version") String version,
                                                                  @Field("token") String token, @Field("lang") String lang,
                                                                  @Field("sign") String sign);
}
