/*
 * Fetches the chat-room server list and a fixed localized content block. Each call first rebuilds
 * the sign from the common device, version, lang and token. The content call signs token without
 * sending it, and it sends the identification key without signing it.
 */
package com.melvivan.api.retrofit.request;

import io.reactivex.Observable;
import com.melvivan.api.retrofit.CommRequest;
import com.melvivan.api.retrofit.model.ChatRoomServerData;
import com.melvivan.api.retrofit.model.LangContent;
import com.melvivan.api.retrofit.services.ServerListApi;
import com.melvivan.model.HttpResp;

import java.util.List;

import unnamed.RequestParams;

public class ChatRoomRegionRequest extends CommRequest {
    private final ServerListApi mChatRoomApi;
    /**
     * A fixed content key, sent only by fetchChatRoomContent and never included in the signature.
     */
    private final String identification = "team_intercom_reminders";

    public ChatRoomRegionRequest(ServerListApi api) {
        mChatRoomApi = api;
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

    public Observable<HttpResp<List<ChatRoomServerData> >> serverList() {
        createSign();
        return mChatRoomApi.fetchServerList(device,version,sign,token, lang);
    }

    public Observable<HttpResp<LangContent>> fetchChatRoomContent() {
        createSign();
        return mChatRoomApi.fetchContent(device,version,lang,sign, identification);
    }
}
