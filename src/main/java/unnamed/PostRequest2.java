/*
 * Builds signed requests for community post endpoints. Chained setters fill the request fields,
 * and then each public request method calls one fill method and passes the same values to PostApi.
 * Every fill method starts from createParams and adds device, version, lang, app_name and token
 * plus its call's own keys. It then stores the result of sign() in the inherited sign field, which
 * the API call that follows reads. The signed keys are chosen apart from the arguments sent, so
 * changing one call's arguments leaves its signature unchanged unless its fill method changes too.
 */
package unnamed;

import android.text.TextUtils;

import com.melvivan.model.HttpResp;
import com.melvivan.module.community.http.topic.model.ComplainEnum;
import com.melvivan.module.community.http.topic.model.Post;
import com.melvivan.module.community.http.topic.model.PostTypeEnum;
import com.melvivan.module.community.http.topic.model.Recommend;
import com.melvivan.module.community.http.topic.model.SourcePlatformType;
import com.melvivan.module.community.http.topic.services.PostApi;

import java.util.List;

import io.reactivex.Observable;

public class PostRequest2 extends CommonParams {
    public PostApi api;
    /**
     * content, intro and deviceName are read only by the publish path.
     */
    public String content;
    public String deviceName;
    public ComplainEnum complainType;
    public String intro;
    public String latitude;
    public String longitude;
    /**
     * With no setter called, the list calls sign and send page "1" and pageSize "10".
     */
    public int page = 1;
    public int pageSize = 10;
    public PostTypeEnum postType;
    public SourcePlatformType sourcePlatform;
    public String timestamp;
    /**
     * Sent and signed as tid by the detail, favorite, delete and complaint calls.
     */
    public String topicId;
    /**
     * Read only by setFansDisabled, which signs it as uid.
     */
    public String uid;
    /**
     * Signed only when non-empty, but the list calls pass it to the API as it is, null included.
     */
    public String startId;

    public PostRequest2(PostApi postApi) {
        this.api = postApi;
    }

    /**
     * Takes longitude first and latitude second, the reverse of the field declarations.
     */
    public PostRequest2 setLocation(String lng, String lat) {
        this.latitude = lat;
        this.longitude = lng;
        return this;
    }

    public PostRequest2 setPage(int page) {
        this.page = page;
        return this;
    }

    public PostRequest2 setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public PostRequest2 setPostType(PostTypeEnum postTypeEnum) {
        this.postType = postTypeEnum;
        return this;
    }

    public PostRequest2 setSourcePlatform(SourcePlatformType sourcePlatformType) {
        this.sourcePlatform = sourcePlatformType;
        return this;
    }

    public PostRequest2 setStartId(String startId) {
        this.startId = startId;
        return this;
    }

    public PostRequest2 setTopicId(String topicId) {
        this.topicId = topicId;
        return this;
    }

    public PostRequest2 setUid(String uid) {
        this.uid = uid;
        return this;
    }

    /**
     * Shared by the three list calls. Example: with page 2, pageSize 10 and startId "", page "2"
     * and pageSize "10" are signed and no start_id key is added.
     */
    public final void fillPageParams() {
        RequestParams encrypt = super.createParams();
        encrypt.put("device", device);
        encrypt.put("version", version);
        encrypt.put("lang", lang);
        encrypt.put("app_name", appName);
        encrypt.put("token", token);
        encrypt.put("page", String.valueOf(this.page));
        encrypt.put("pageSize", String.valueOf(this.pageSize));
        if (!TextUtils.isEmpty(this.startId)) {
            encrypt.put("start_id", this.startId);
        }
        // Overwrites any signature left by an earlier request on this object; every request method
        // here refills before reading sign.
        sign = encrypt.sign();
    }

    public final void fillComplainParams() {
        RequestParams encrypt = super.createParams();
        encrypt.put("device", device);
        encrypt.put("version", version);
        encrypt.put("lang", lang);
        encrypt.put("app_name", appName);
        encrypt.put("token", token);
        encrypt.put("tid", topicId);
        // complainType must be set first, because a null value throws NullPointerException at
        // getRawValue.
        encrypt.put("type", complainType.getRawValue());
        sign = encrypt.sign();
    }

    public final void fillDeleteParams() {
        RequestParams encrypt = super.createParams();
        encrypt.put("device", device);
        encrypt.put("version", version);
        encrypt.put("lang", lang);
        encrypt.put("app_name", appName);
        encrypt.put("token", token);
        encrypt.put("tid", topicId);
        sign = encrypt.sign();
    }

    /**
     * Signs the same keys as the delete and detail fills.
     */
    public final void fillFavoriteParams() {
        RequestParams encrypt = super.createParams();
        encrypt.put("device", device);
        encrypt.put("version", version);
        encrypt.put("lang", lang);
        encrypt.put("app_name", appName);
        encrypt.put("token", token);
        encrypt.put("tid", topicId);
        sign = encrypt.sign();
    }

    /**
     * Signs only the five common keys, which matches what fetchRecommendTopics sends besides sign.
     */
    public final void fillRecommendParams() {
        RequestParams encrypt = super.createParams();
        encrypt.put("device", device);
        encrypt.put("version", version);
        encrypt.put("lang", lang);
        encrypt.put("app_name", appName);
        encrypt.put("token", token);
        sign = encrypt.sign();
    }

    public final void fillShieldParams() {
        RequestParams encrypt = super.createParams();
        encrypt.put("device", device);
        encrypt.put("version", version);
        encrypt.put("lang", lang);
        encrypt.put("app_name", appName);
        encrypt.put("token", token);
        encrypt.put("uid", uid);
        sign = encrypt.sign();
    }

    public final void fillDetailParams() {
        RequestParams encrypt = super.createParams();
        encrypt.put("device", device);
        encrypt.put("version", version);
        encrypt.put("lang", lang);
        encrypt.put("app_name", appName);
        encrypt.put("token", token);
        encrypt.put("tid", topicId);
        sign = encrypt.sign();
    }

    /**
     * postType and sourcePlatform must be non-null or getRawValue throws. Coordinates are signed
     * only when non-empty, yet publishTopic passes them regardless. intro, content and device_name
     * are always put.
     */
    public final void fillPublishParams() {
        RequestParams encrypt = super.createParams();
        encrypt.put("device", device);
        encrypt.put("version", version);
        encrypt.put("lang", lang);
        encrypt.put("app_name", appName);
        encrypt.put("token", token);
        encrypt.put("type", postType.getRawValue());
        if (!TextUtils.isEmpty(longitude)) {
            encrypt.put("longitude", longitude);
        }
        if (!TextUtils.isEmpty(latitude)) {
            encrypt.put("latitude", latitude);
        }
        encrypt.put("intro", intro);
        encrypt.put("source_platform", sourcePlatform.getRawValue());
        encrypt.put("content", content);
        encrypt.put("device_name", deviceName);
        sign = encrypt.sign();
    }

    /**
     * The fill runs before the API call, so the sign argument is the fresh one. The three list
     * methods differ only in the endpoint path string.
     */
    public Observable<HttpResp<List<Post>>> fetchTopicPosts() {
        fillPageParams();
        return api.fetchPostList(
                "topic/Index/index",
                device,
                version,
                lang,
                sign,
                appName,
                token,
                String.valueOf(page),
                startId,
                String.valueOf(pageSize));
    }

    public Observable<HttpResp<List<Post>>> fetchLatestPosts() {
        fillPageParams();
        return api.fetchPostList(
                "topic/Latest/index",
                device,
                version,
                lang,
                sign,
                appName,
                token,
                String.valueOf(page),
                startId,
                String.valueOf(pageSize));
    }

    public Observable<HttpResp<List<Post>>> fetchAttentionPosts() {
        fillPageParams();
        return api.fetchPostList(
                "user/Attention/index",
                device,
                version,
                lang,
                sign,
                appName,
                token,
                String.valueOf(page),
                startId,
                String.valueOf(pageSize));
    }

    public Observable<HttpResp<List<Recommend>>> fetchRecommendTopics() {
        fillRecommendParams();
        return api.fetchRecommendList(device, version, lang, sign, appName, token);
    }

    public Observable<HttpResp<Post>> fetchPostDetail() {
        fillDetailParams();
        return api.postDetail(device, version, lang, sign, appName, token, topicId);
    }

    public Observable<HttpResp> publishTopic() {
        fillPublishParams();
        return api.publishTopic(
                device,
                version,
                lang,
                sign,
                appName,
                token,
                postType.getRawValue(),
                longitude,
                latitude,
                intro,
                sourcePlatform.getRawValue(),
                deviceName,
                content);
    }

    /**
     * true sends "del" and false sends "add"; this choice is not among the signed keys.
     */
    public Observable<HttpResp> favoritePost(boolean isCanceled) {
        fillFavoriteParams();
        String type = isCanceled ? "del" : "add";
        return api.favorite(type, device, version, lang, sign, appName, token, topicId);
    }

    /**
     * true selects the disable path and false the cancel path, with the same signed keys either
     * way.
     */
    public Observable<HttpResp> setFansDisabled(boolean disabled) {
        fillShieldParams();
        String type = disabled ? "user/Fans/disableFans" : "user/Fans/cancelsDisableFans";
        return api.shield(type, device, version, lang, sign, appName, token, uid);
    }

    public Observable<HttpResp> deletePost() {
        fillDeleteParams();
        return api.delPost(device, version, lang, sign, appName, token, topicId);
    }

    public Observable<HttpResp> submitComplaint() {
        fillComplainParams();
        return api.complainPost(device, version, lang, sign, appName, token, topicId, complainType.getRawValue());
    }

    public PostRequest2 setComplainType(ComplainEnum complainTypeEnum) {
        this.complainType = complainTypeEnum;
        return this;
    }

    public PostRequest2 setContent(String content) {
        this.content = content;
        return this;
    }

    public PostRequest2 setTimestamp(long mills) {
        this.timestamp = String.valueOf(mills);
        return this;
    }

    public PostRequest2 setDeviceName(String deviceName) {
        this.deviceName = deviceName;
        return this;
    }

    public PostRequest2 setIntro(String intro) {
        this.intro = intro;
        return this;
    }
}
