/*
 * Looks up device details for a serial number by POSTing it as "sn" and publishes the outcome
 * through deviceInfo LiveData. A JSON object whose "data" is non-null is parsed into DeviceInfo. A
 * present but null "data" with a non-zero "code" yields a placeholder named "unKnow". Every other
 * response and any error posts null.
 */
package com.melvivan.module.camera.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvivan.model.DeviceInfo;
import com.melvivan.net.http.EasyHttp;
import com.melvivan.net.http.callback.SimpleCallBack;
import com.melvivan.net.http.exception.ApiException;
import com.melvivan.net.http.request.PostRequest;

import unnamed.ApiHosts;
import unnamed.DebugLog;
import unnamed.GsonUtils;

public class QRCodeViewModel extends ViewModel {

    /**
     * Observers receive a parsed DeviceInfo, the "unKnow" placeholder, or null.
     */
    public MutableLiveData<DeviceInfo> deviceInfo = new MutableLiveData<>();

    public void loadDeviceInfo(final String sn){
        PostRequest postRequest = (PostRequest)EasyHttp.post(ApiHosts.getBaseUrl()+ "common/QrcodeLink/getDeviceInfo")
                .params("sn", sn);
        postRequest.execute(new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                DebugLog.error(" getMacAddressBySnCode onSuccess===" + response);
                if (GsonUtils.isJsonObject(response)) {
                    JSONObject jsonObject = JSON.parseObject(response);
                    if (jsonObject.containsKey("data")) {
                        com.alibaba.fastjson.JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                        if (jsonObjectData!=null){
                            DeviceInfo deviceInfo = GsonUtils.fromJson2(jsonObjectData.toString(), DeviceInfo.class);
                            // postValue is used because the callback may run off the main thread.
                            QRCodeViewModel.this.deviceInfo.postValue(deviceInfo);
                            return;
                        } else if (jsonObject.containsKey("code")){
                            if (jsonObject.getInteger("code")!=0){
                                DeviceInfo deviceInfo = new DeviceInfo();
                                deviceInfo.setDevice_name("unKnow");
                                QRCodeViewModel.this.deviceInfo.postValue(deviceInfo);
                                return;
                            }
                        }
                    }
                }
                // Reached when the response is not an object, lacks "data", or has null "data"
                // with code 0 or no code.
                QRCodeViewModel.this.deviceInfo.postValue(null);
            }

            @Override
            public void onError(ApiException e) {
                DebugLog.debug("getMacAddressBySnCode onError===" + e.toString());
                // Errors post null, just like unusable responses, so observers cannot tell the two
                // apart.
                QRCodeViewModel.this.deviceInfo.postValue(null);
            }
        });

    }

}
