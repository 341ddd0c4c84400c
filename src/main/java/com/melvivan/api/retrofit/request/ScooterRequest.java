/*
 * Binds, unbinds, reports and looks up scooters. Every call shares one createSign, which always
 * signs device, version and lang and routes token, device name and serial through checkParams.
 * withSn and withDeviceName store values for the next call. bind sends both values, the lookup,
 * report and unbind calls send only the serial, and the auth list sends neither.
 */
package com.melvivan.api.retrofit.request;

import io.reactivex.Observable;
import com.melvivan.api.retrofit.CommRequest;
import com.melvivan.api.retrofit.model.DeviceAccountInfo;
import com.melvivan.api.retrofit.model.ScooterAuthInfo;
import com.melvivan.api.retrofit.services.ScooterApi;
import com.melvivan.model.HttpResp;

import java.util.List;

import unnamed.RequestParams;

public class ScooterRequest extends CommRequest {
    private final ScooterApi mScooterApi;
    private String deviceName;
    private String deviceSn;

    public ScooterRequest(ScooterApi mScooterApi) {
        this.mScooterApi = mScooterApi;
    }

    public Observable<HttpResp> bind() {
        // The sign is rebuilt on every call, so a serial or name changed between calls is picked
        // up.
        createSign();
        return mScooterApi.bind(deviceName, deviceSn, device, version, sign, token, lang);
    }

    @Override
    public void createSign() {
        RequestParams urlBuilder = getURLBuilderTools();
        urlBuilder.put("device", device);
        urlBuilder.put("version", version);
        urlBuilder.put("lang", lang);
        checkParams(urlBuilder, "token", token);
        // Name and serial are considered for every call, so the sign can cover values a given call
        // does not send, such as a name left over from bind before unbind.
        checkParams(urlBuilder, "device_name", deviceName);
        checkParams(urlBuilder, "device_sn", deviceSn);
        sign = urlBuilder.build();
    }

    public Observable<HttpResp<DeviceAccountInfo>> getAccountByDeviceSn() {
        createSign();
        return mScooterApi.getAccountByDeviceSn(deviceSn, device, version, sign, token, lang);
    }

    public Observable<HttpResp<List<ScooterAuthInfo>>> getScooterAuthList() {
        createSign();
        return mScooterApi.getAuthList(device, version, sign, token,lang);
    }

    public Observable<HttpResp> report() {
        createSign();
        return mScooterApi.report(deviceSn, device, version, sign, token,lang);
    }

    public Observable<HttpResp> unbind() {
        createSign();
        return mScooterApi.unbind(deviceSn, device, version, sign, token,lang);
    }

    public ScooterRequest withSn(String sn) {
        this.deviceSn = sn;
        return this;
    }

    public ScooterRequest withDeviceName(String deviceName) {
        this.deviceName = deviceName;
        return this;
    }
}
