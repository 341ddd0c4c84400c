/*
 * Reports a client-side error to the server as a signed upload. Setters store the error code,
 * description, data sample, failing API address, its parameters and response, and the error time.
 * upload signs all of these plus device, version and lang, and no token is involved. It returns an
 * unexecuted retrofit Call, so the caller chooses sync or async execution.
 */
package com.melvivan.api.retrofit.request;

import android.text.TextUtils;

import com.melvivan.api.retrofit.CommRequest;
import com.melvivan.api.retrofit.services.ErrorApi;
import com.melvivan.model.HttpResp;

import retrofit2.Call;

import unnamed.RequestParams;

public class ErrorUploadRequest extends CommRequest {
    private final ErrorApi mErrorApi;
    private String err_code;
    private String err_desc;
    private String app_data_sample;
    private String api_addr;
    private String api_return;
    private String err_time;
    private String api_params;

    public ErrorUploadRequest(ErrorApi errorApi) {
        this.mErrorApi = errorApi;
    }

    @Override
    public void createSign() {
        // A null or empty description becomes "none" before signing. The field keeps that value,
        // so upload sends the same "none" that was signed.
        if(TextUtils.isEmpty(err_desc))err_desc="none";
        RequestParams urlBuilder = getURLBuilderTools();
        urlBuilder.put("device", device);
        urlBuilder.put("version", version);
        urlBuilder.put("lang", lang);
        urlBuilder.put("err_code", err_code);
        urlBuilder.put("err_desc", err_desc);
        urlBuilder.put("app_data_sample", app_data_sample);
        urlBuilder.put("api_addr", api_addr);
        urlBuilder.put("api_params", api_params);
        urlBuilder.put("api_return", api_return);
        urlBuilder.put("err_time", err_time);
        sign = urlBuilder.build();
    }

    public Call<HttpResp> upload(){
        createSign();
        // Every value sent here except the sign is also put into the signature, so changing a
        // field afterwards requires calling upload again.
        return mErrorApi.upload(device, version, lang, err_code, err_desc, app_data_sample,api_addr,api_return,err_time,api_params, sign);
    }

    public ErrorUploadRequest withErrorCode(String code){
        this.err_code = code;
        return this;
    }

    public ErrorUploadRequest withErrorDes(String des){
        this.err_desc = des;
        return this;
    }

    public ErrorUploadRequest withErrorDataSmaple(String sample){
        this.app_data_sample = sample;
        return this;
    }

    public ErrorUploadRequest withApiAddr(String addr){
        this.api_addr = addr;
        return this;
    }

    public ErrorUploadRequest withApiParams(String params){
        this.api_params = params;
        return this;
    }
    public ErrorUploadRequest withApiReturn(String api_return){
        this.api_return = api_return;
        return this;
    }
    /**
     * The time is passed through as the given string; no formatting happens here.
     */
    public ErrorUploadRequest withErrorTime(String time){
        this.err_time = time;
        return this;
    }
}
