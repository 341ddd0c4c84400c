/*
 * Describes the scooter calls for Retrofit. Each is a form-encoded POST carrying the common
 * device, version, sign, token and lang fields, plus device_sn or device_name where the call needs
 * them. Each returns an RxJava Observable of HttpResp. Only getAccountByDeviceSn and getAuthList
 * declare typed data.
 */
package com.melvivan.api.retrofit.services;

import com.melvivan.api.retrofit.model.DeviceAccountInfo;
import com.melvivan.api.retrofit.model.ScooterAuthInfo;
import com.melvivan.model.HttpResp;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The scooter endpoints that ScooterRequest calls: bind and unbind a scooter by serial, report
 * it, the account a serial is bound to, and the scooters the user is authorised for.
 */
public interface ScooterApi {

    @FormUrlEncoded
    @POST("scooter/bind")
    Observable<HttpResp> bind(@Field("device_name") String deviceName, @Field("device_sn") String deviceSn,
                              @Field("device") String device, @Field("version") String version, @Field("sign") String sign,
                              @Field("token") String token, @Field("lang") String lang);

    /**
     * The serial's bound account comes back as DeviceAccountInfo inside HttpResp.
     */
    @FormUrlEncoded
    @POST("scooter/account")
    Observable<HttpResp<DeviceAccountInfo>> getAccountByDeviceSn(@Field("device_sn") String deviceSn,
                                                                @Field("device") String device, @Field("version") String version,
                                                                @Field("sign") String sign, @Field("token") String token,
                                                                @Field("lang") String lang);

    /**
     * ScooterAuthInfo compares equal by device_sn alone. An entry from this list can therefore be
     * found or removed with a probe that holds only the serial.
     */
    @FormUrlEncoded
    @POST("scooter/auth/list")
    Observable<HttpResp<List<ScooterAuthInfo>>> getAuthList(@Field("device") String device, @Field("version") String version,
                                                           @Field("sign") String sign, @Field("token") String token,
                                                           @Field("lang") String lang);

    /**
     * Only device_sn identifies the scooter here. The answer is a bare HttpResp.
     */
    @FormUrlEncoded
    @POST("scooter/report")
    Observable<HttpResp> report(@Field("device_sn") String deviceSn, @Field("device") String device,
                                @Field("version") String version, @Field("sign") String sign, @Field("token") String token,
                                @Field("lang") String lang);

    /**
     * Takes the same fields as report: the serial plus the common ones, without device_name.
     */
    @FormUrlEncoded
    @POST("scooter/unbind")
    Observable<HttpResp> unbind(@Field("device_sn") String deviceSn, @Field("device") String device,
                                @Field("version") String version, @Field("sign") String sign, @Field("token") String token,
                                @Field("lang") String lang);
}
