/*
 * Builds signed calls for the badge list and for one badge's detail. Both calls share createSign,
 * which adds the common device, version, lang and token plus at most one identifier. Setters
 * return the instance for chaining and must be called before the request method.
 */
package com.melvivan.api.retrofit.request;

import io.reactivex.Observable;
import android.text.TextUtils;

import com.melvivan.api.retrofit.CommRequest;
import com.melvivan.api.retrofit.model.BadgeListData;
import com.melvivan.api.retrofit.services.BadgeApi;
import com.melvivan.model.HttpResp;

import java.util.List;

import unnamed.RequestParams;

public class BadgeRequest extends CommRequest {
    private final BadgeApi mBadgeApi;
    private String id;
    private String badgeId;

    public BadgeRequest(BadgeApi mBadgeApi) {
        this.mBadgeApi = mBadgeApi;
    }

    @Override
    public void createSign() {
        RequestParams urlBuilder = getURLBuilderTools();
        urlBuilder.put("device", device);
        urlBuilder.put("version", version);
        urlBuilder.put("lang", lang);
        urlBuilder.put("token", token);
        // id takes priority: if both are set, only id is signed, while badgeDetail still sends
        // both. For example, id "7" with badgeId "3" signs id=7 only.
        if(!TextUtils.isEmpty(id)){
            urlBuilder.put("id",id);
        }else if(!TextUtils.isEmpty(badgeId)){
            urlBuilder.put("badge_id",badgeId);
        }
        sign = urlBuilder.build();
    }

    /**
     * The list call sends no identifier, but its sign still includes any id or badgeId set earlier
     * on this instance.
     */
    public Observable<HttpResp<List<BadgeListData>>> badgeList(){
        createSign();
        return mBadgeApi.badgeList(device,version,sign,token, lang);
    }

    public Observable<HttpResp<BadgeListData.BadgeItemData>> badgeDetail(){
        createSign();
        return mBadgeApi.badgeDetail(device,version,sign,token,id,badgeId, lang);
    }

    public BadgeRequest widthId(String id) {
        this.id = id;
        return this;
    }

    public BadgeRequest withBadgeId(String badgeId) {
        this.badgeId = badgeId;
        return this;
    }
}
