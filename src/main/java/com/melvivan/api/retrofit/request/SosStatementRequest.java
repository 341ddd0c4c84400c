/*
 * Fetches the SOS contact statement text and sends an SOS event with the user's position.
 * fetchContent signs device, version, lang and the identification key. sendSosEvent uses
 * createSosSign, which instead signs the coordinates, position type and token. Both return
 * unexecuted retrofit Calls and overwrite the shared sign field.
 */
package com.melvivan.api.retrofit.request;

import com.melvivan.api.retrofit.CommRequest;
import com.melvivan.api.retrofit.model.LangContent;
import com.melvivan.api.retrofit.services.SosStatement;
import com.melvivan.model.HttpResp;

import retrofit2.Call;

import unnamed.RequestParams;

public class SosStatementRequest extends CommRequest {
    private final SosStatement mSosStatement;
    /**
     * Default content key, which withIdf can replace before fetchContent.
     */
    private String identification = "sos_contact_statement";
    private String lat;
    private String lng;
    /**
     * The position type is "0" until withPosType sets another value.
     */
    private String posType = "0";

    public SosStatementRequest(SosStatement sosStatement) {
        this.mSosStatement = sosStatement;
    }
    @Override
    public void createSign() {
        RequestParams urlBuilder = getURLBuilderTools();
        urlBuilder.put("device",device);
        urlBuilder.put("version", version);
        urlBuilder.put("lang", lang);
        checkParams(urlBuilder, "identification", identification);
        sign = urlBuilder.build();
    }

    /**
     * Coordinates, position type and token are put directly, so withLat and withLng should be
     * called before sendSosEvent. sendSosEvent already calls this method itself.
     */
    public void createSosSign(){
        RequestParams urlBuilder = getURLBuilderTools();
        urlBuilder.put("longitude",lng);
        urlBuilder.put("latitude",lat);
        urlBuilder.put("postype",posType);
        urlBuilder.put("token",token);
        urlBuilder.put("device",device);
        urlBuilder.put("version",version);
        urlBuilder.put("lang",lang);
        sign = urlBuilder.build();
    }
    /**获取sos弹窗声明*/
    public Call<HttpResp<LangContent>> fetchContent(){
        createSign();
        return mSosStatement.fetchContent(device,version,lang,sign,identification);
    }

    /**发送sos信号*/
    public Call<HttpResp> sendSosEvent(){
        createSosSign();
        // The arguments follow the same order used for signing: longitude, latitude, position
        // type, token, then the common values.
        return mSosStatement.sendSosEvent(lng,lat,posType,token,device,version,lang,sign);
    }

    public SosStatementRequest withLng(String lng){
        this.lng = lng;
        return this;
    }

    public SosStatementRequest withLat(String lat){
        this.lat = lat;
        return this;
    }

    public SosStatementRequest withPosType(String type){
        this.posType = type;
        return this;
    }

    public SosStatementRequest withIdf(String idf){
        this.identification = idf;
        return this;
    }
}
