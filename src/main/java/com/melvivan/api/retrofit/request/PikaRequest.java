/*
 * Holds signing state for a Pika service. createSign combines device, version and lang with the
 * token and the last time, both passed through checkParams. The last time stays 0 until
 * withLastTime is called.
 */
package com.melvivan.api.retrofit.request;

import com.melvivan.api.retrofit.CommRequest;
import com.melvivan.api.retrofit.newapi.services.PikaServiceApi;

import unnamed.RequestParams;

public class PikaRequest extends CommRequest {
    private final PikaServiceApi mPikaApi;
    private int lastTime;

    public PikaRequest(PikaServiceApi mPikaApi) {
        this.mPikaApi = mPikaApi;
    }

    @Override
    public void createSign() {
        RequestParams urlBuilder = getURLBuilderTools();
        urlBuilder.put("device", device);
        urlBuilder.put("version", version);
        urlBuilder.put("lang", lang);
        checkParams(urlBuilder, "token", token);
        // String concatenation turns the int into text, so the default 0 is passed as "0".
        checkParams(urlBuilder, "last_time", lastTime + "");
        sign = urlBuilder.build();
    }

    public PikaRequest withLastTime(int time) {
        this.lastTime = time;
        return this;
    }
}
