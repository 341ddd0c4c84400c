/*
 * Drives the post calls of the community module through PostApi: deleting, reporting, favoriting
 * and showing a post, publishing a topic or a post with files, the recommend list, three post
 * feeds, and blocking a user. Fluent with-methods fill instance fields, and each public call runs
 * its own private sign builder, which overwrites the inherited sign from a call-specific key set,
 * before passing the same values to PostApi. Optional keys join a sign only when non-empty. Calls
 * that read an enum field require it to be set first, because getRawValue on a null field throws a
 * NullPointerException.
 */
package com.melvivan.module.community.http.topic.request;

import android.text.TextUtils;

import com.melvivan.http.tool.HttpURLBuilderTool;
import com.melvivan.http.tool.TimestampHandler;
import com.melvivan.model.HttpResp;
import com.melvivan.module.community.http.CommRequest;
import com.melvivan.module.community.http.topic.model.ComplainEnum;
import com.melvivan.module.community.http.topic.model.Post;
import com.melvivan.module.community.http.topic.model.PostTypeEnum;
import com.melvivan.module.community.http.topic.model.Recommend;
import com.melvivan.module.community.http.topic.model.SourcePlatformType;
import com.melvivan.module.community.http.topic.services.PostApi;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PostRequest extends CommRequest {
    private PostApi mPostApi;
    private PostTypeEnum mPostTypeEnum;
    private ComplainEnum mComplainEnum;

    private String tid;

    /**
     * Kept as text and sent as given; publishTopic signs each of the two only when non-empty.
     */
    private String latitude;
    private String longitude;

    /**
     * Unlike the comment request, this starts as null, and createListSign leaves it out of the
     * sign whenever it is null or empty.
     */
    private String start_id;
    /**
     * Defaults used when withPage or withPageSize is never called, so the list calls sign and send
     * "1" and "10".
     */
    private int page=1;
    private int pageSize= 10;

    private String intro;
    private SourcePlatformType mPlatformType;
    private String deviceName;
    private String uid;


    /**
     * Read only by publishPost, which sizes its part array from this list and so needs it set
     * beforehand.
     */
    private List<String> filePaths;
    private String content;
    private String createTime;
    public PostRequest(PostApi api){
        mPostApi = api;
    }
    public PostRequest withPostType(PostTypeEnum postType){
        this.mPostTypeEnum = postType;
        return this;
    }
    /**
     * Takes longitude first and latitude second, the reverse of the field order above.
     */
    public PostRequest withLocation(String longitude,String latitude){
        this.latitude = latitude;
        this.longitude = longitude;
        return this;
    }
    public PostRequest withPage(int page){
        this.page = page;
        return this;
    }
    public PostRequest withUid(String uid){
        this.uid = uid;
        return this;
    }
    public PostRequest withPageSize(int pageSize){
        this.pageSize = pageSize;
        return this;
    }
    public PostRequest withStartId(String startId){
        this.start_id = startId;
        return this;
    }
    public PostRequest withIntro(String intro){
        this.intro = intro;
        return this;
    }
    public PostRequest withSourcePlatformType(SourcePlatformType platformType){
        this.mPlatformType = platformType;
        return this;
    }
    public PostRequest withDeviceName(String name){
        this.deviceName = name;
        return this;
    }

    public PostRequest withTid(String tid){
        this.tid = tid;
        return this;
    }

    public PostRequest withComplainType(ComplainEnum complainEnum){
        this.mComplainEnum = complainEnum;
        return this;
    }

    public PostRequest withFilePaths(List<String> paths){
        this.filePaths = paths;
        return this;
    }
    public PostRequest withContent(String content){
        this.content = content;
        return this;
    }
    /**
     * Stored as decimal text, e.g. 42 becomes "42"; only the publish-post sign reads it, and skips
     * it while it is null or empty.
     */
    public PostRequest withCreateTime(long createTime){
        this.createTime = String.valueOf(createTime);
        return this;
    }

    private void createDelPostSign(){
        HttpURLBuilderTool toolBox = getURLBuilderTools();
        toolBox.addParam("device", device);
        toolBox.addParam("version", version);
        toolBox.addParam("lang", lang);
        toolBox.addParam("app_name", appName);
        toolBox.addParam("token", token);
        toolBox.addParam("tid", tid);
        this.sign = toolBox.buildSign();
    }

    /**
     * The complaint type is signed by its raw value, and complainPost sends that same raw value,
     * so withComplainType must precede the call.
     */
    private void createComplainPostSign(){
        HttpURLBuilderTool toolBox = getURLBuilderTools();
        toolBox.addParam("device", device);
        toolBox.addParam("version", version);
        toolBox.addParam("lang", lang);
        toolBox.addParam("app_name", appName);
        toolBox.addParam("token", token);
        toolBox.addParam("tid", tid);
        toolBox.addParam("type", mComplainEnum.getRawValue());
        this.sign = toolBox.buildSign();
    }

    /**
     * Same key set as the delete and detail signs; the add or del action chosen in favorite is not
     * signed.
     */
    private void createFavoritePostSign(){
        HttpURLBuilderTool toolBox = getURLBuilderTools();
        toolBox.addParam("device", device);
        toolBox.addParam("version", version);
        toolBox.addParam("lang", lang);
        toolBox.addParam("app_name", appName);
        toolBox.addParam("token", token);
        toolBox.addParam("tid", tid);
        this.sign = toolBox.buildSign();
    }

    private void createPostDetailSign(){
        HttpURLBuilderTool toolBox = getURLBuilderTools();
        toolBox.addParam("device", device);
        toolBox.addParam("version", version);
        toolBox.addParam("lang", lang);
        toolBox.addParam("app_name", appName);
        toolBox.addParam("token", token);
        toolBox.addParam("tid", tid);
        this.sign = toolBox.buildSign();
    }

    /**
     * Only the common values are signed, since the recommend list takes no request-specific input.
     */
    private void createRecommendSign(){
        HttpURLBuilderTool toolBox = getURLBuilderTools();
        toolBox.addParam("device", device);
        toolBox.addParam("version", version);
        toolBox.addParam("lang", lang);
        toolBox.addParam("app_name", appName);
        toolBox.addParam("token", token);
        this.sign = toolBox.buildSign();
    }

    /**
     * Unlike createPublishTopicSign, this signs longitude, latitude and intro unconditionally and
     * adds a timestamp fetched here; the timestamp is stored in the inherited field so publishPost
     * can send the exact value that was signed.
     */
    private void createPublishPostSign(){
        HttpURLBuilderTool toolBox = getURLBuilderTools();
        toolBox.addParam("device", device);
        toolBox.addParam("version", version);
        toolBox.addParam("lang", lang);
        toolBox.addParam("app_name", appName);
        toolBox.addParam("token", token);
        toolBox.addParam("type", mPostTypeEnum.getRawValue());
        toolBox.addParam("longitude", longitude);
        toolBox.addParam("latitude", latitude);
        toolBox.addParam("intro", intro);
        toolBox.addParam("source_platform", mPlatformType.getRawValue());
        toolBox.addParam("device_name", deviceName);

        if(!TextUtils.isEmpty(createTime)){
            toolBox.addParam("create_time",createTime);
        }
        timestamp = TimestampHandler.get().getRequestTimestamp();
        toolBox.addParam("timestamp", String.valueOf(timestamp));
        this.sign = toolBox.buildSign();
    }

    /**
     * Location keys are signed only when non-empty, while intro, content and device name are
     * always added; the post type and platform type must both be set or getRawValue throws.
     */
    private void createPublishTopicSign() {
        HttpURLBuilderTool toolBox = getURLBuilderTools();
        toolBox.addParam("device", device);
        toolBox.addParam("version", version);
        toolBox.addParam("lang", lang);
        toolBox.addParam("app_name", appName);
        toolBox.addParam("token", token);
        toolBox.addParam("type", mPostTypeEnum.getRawValue());
        if(!TextUtils.isEmpty(longitude)) {
            toolBox.addParam("longitude", longitude);
        }
        if(!TextUtils.isEmpty(latitude)) {
            toolBox.addParam("latitude", latitude);
        }
        toolBox.addParam("intro", intro);
        toolBox.addParam("source_platform", mPlatformType.getRawValue());
        toolBox.addParam("content",content);
        toolBox.addParam("device_name", deviceName);
        this.sign = toolBox.buildSign();
    }

    /**
     * Shared by the attention, featured and recent feeds, which differ only in the endpoint path,
     * so one sign layout covers all three.
     */
    private void createListSign(){
        HttpURLBuilderTool toolBox = getURLBuilderTools();
        toolBox.addParam("device", device);
        toolBox.addParam("version", version);
        toolBox.addParam("lang", lang);
        toolBox.addParam("app_name", appName);
        toolBox.addParam("token", token);
        toolBox.addParam("page", String.valueOf(page));
        toolBox.addParam("pageSize", String.valueOf(pageSize));
        if(!TextUtils.isEmpty(start_id)) {
            toolBox.addParam("start_id", start_id);
        }
        sign = toolBox.buildSign();
    }

    public Observable<HttpResp> delPost(){
        createDelPostSign();
        return mPostApi.delPost(device, version, lang, sign, appName, token, tid);
    }

    public Observable<HttpResp> complainPost(){
        createComplainPostSign();
        return mPostApi.complainPost(device, version, lang, sign, appName, token, tid, mComplainEnum.getRawValue());
    }

    /**
     * true maps to "del" and false to "add"; the sign is the same either way.
     */
    public Observable<HttpResp> favorite(boolean isCancel){
        createFavoritePostSign();
        String type = isCancel ? "del":"add";
        return mPostApi.favorite(type, device, version, lang, sign, appName, token, tid);
    }

    public Observable<HttpResp<Post>> postDetail(){
        createPostDetailSign();
        return mPostApi.postDetail(device, version, lang, sign, appName, token, tid);
    }

    /**
     * longitude and latitude are passed even when empty, although the sign left them out in that
     * case.
     */
    public Observable<HttpResp> publishTopic(){
        createPublishTopicSign();
        return mPostApi.publishTopic(device, version, lang, sign, appName, token,
                mPostTypeEnum.getRawValue(), longitude, latitude, intro,
                mPlatformType.getRawValue(), deviceName, content);
    }


    @Deprecated
    public Observable<HttpResp> publishPost(){
        // Must run first: it sets the timestamp sent below along with the sign that covers it.
        createPublishPostSign();
        // The array has one slot per path, but i advances only for files that exist; with three
        // paths and the second missing, parts[0] and parts[1] are filled and parts[2] stays null.
        MultipartBody.Part[] parts = new MultipartBody.Part[filePaths.size()];
        int i=0;
        for (String fPath:filePaths){
            File f = new File(fPath);
            if(!f.exists()){
                continue;
            }
            RequestBody requestBody = RequestBody.create(MultipartBody.FORM, f);
            // Picture posts use the form field name "file[]", every other post type uses "file".
            String apiKey = mPostTypeEnum.isPicture() ? "file[]":"file" ;
            MultipartBody.Part part = MultipartBody.Part.createFormData(apiKey, f.getName(), requestBody);
            parts[i] = part;
            i++;
        }
        // Every text value goes as its own multipart body built by the inherited
        // requestBodyFromString, in the order the API method declares.
        return mPostApi.publishPost(requestBodyFromString(device),
                requestBodyFromString(version),
                requestBodyFromString(lang),
                requestBodyFromString(sign),
                requestBodyFromString(appName),
                requestBodyFromString(token),
                requestBodyFromString(mPostTypeEnum.getRawValue()),
                requestBodyFromString(longitude),
                requestBodyFromString(latitude),
                requestBodyFromString(intro),
                requestBodyFromString(mPlatformType.getRawValue()),
                requestBodyFromString(deviceName),
                requestBodyFromString(String.valueOf(timestamp)),
                requestBodyFromString(createTime),
                parts);
    }

    public Observable<HttpResp<List<Recommend>>> fetchRecommendList(){
        createRecommendSign();
        return mPostApi.fetchRecommendList(device, version, lang, sign, appName, token);
    }

    /**
     * The page and pageSize values go as text, with start_id placed between them in the argument
     * order the fetchPostList method takes.
     */
    public Observable<HttpResp<List<Post>>> attentionList(){
        createListSign();
        return mPostApi.fetchPostList("user/Attention/index", device, version, lang,
                sign, appName, token, String.valueOf(page), start_id, String.valueOf(pageSize));
    }

    public Observable<HttpResp<List<Post>>> featuredList(){
        createListSign();
        return mPostApi.fetchPostList("topic/Index/index", device, version, lang,
                sign, appName, token, String.valueOf(page), start_id, String.valueOf(pageSize));
    }

    public Observable<HttpResp<List<Post>>> recentList(){
        createListSign();
        return mPostApi.fetchPostList("topic/Latest/index", device, version, lang,
                sign, appName, token, String.valueOf(page), start_id, String.valueOf(pageSize));
    }

    /**
     * Signs the uid of the user being blocked or unblocked; the path chosen in shield is not
     * signed.
     */
    private void createShieldSign(){
        HttpURLBuilderTool toolBox = getURLBuilderTools();
        toolBox.addParam("device", device);
        toolBox.addParam("version", version);
        toolBox.addParam("lang", lang);
        toolBox.addParam("app_name", appName);
        toolBox.addParam("token", token);
        toolBox.addParam("uid", uid);
        sign = toolBox.buildSign();
    }

    /**
     * true selects the block path "user/Fans/disableFans", false the path that lifts the block;
     * both send the same signed uid.
     */
    public Observable<HttpResp> shield(boolean isShield){
        createShieldSign();
        String type = isShield ? "user/Fans/disableFans":"user/Fans/cancelsDisableFans";
        return mPostApi.shield(type, device, version, lang, sign, appName, token, uid);
    }
}
