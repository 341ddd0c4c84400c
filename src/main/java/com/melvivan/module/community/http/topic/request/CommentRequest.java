/*
 * Builds and sends the comment calls for a topic: adding a comment, deleting one and paging
 * through a topic's comments. Fluent with-methods store request values on the instance. Each
 * public call first rebuilds the inherited sign from its own set of keys, then passes the
 * inherited device, version, lang, app name and token plus its own values to CommentApi and
 * returns the Observable it gives back. Optional keys enter the sign only when non-empty, and
 * because every call recomputes the sign before reading it, one instance can serve several calls.
 */
package com.melvivan.module.community.http.topic.request;

import android.text.TextUtils;

import com.melvivan.http.tool.HttpURLBuilderTool;
import com.melvivan.model.HttpResp;
import com.melvivan.module.community.http.CommRequest;
import com.melvivan.module.community.http.topic.model.Comment;
import com.melvivan.module.community.http.topic.model.CommentRespResult;
import com.melvivan.module.community.http.topic.services.CommentApi;

import io.reactivex.Observable;

import java.util.List;

public class CommentRequest extends CommRequest {
    private CommentApi mCommentApi;

    private String tid;
    private String content;

    private String createTime;
    private String replay_id;

    private String cid;
    /**
     * Defaults used when withPage or withPageSize is never called, so queryCommentList then signs
     * and sends "1" and "10".
     */
    private int page=1;
    private int pageSize= 10;
    /**
     * Starts as an empty string, so queryCommentList leaves start_id out of the sign yet still
     * passes "" to the API until withStartId sets a value.
     */
    private String start_id="";

    public CommentRequest(CommentApi api){
        mCommentApi = api;
    }
    public CommentRequest withTid(String id){
        tid = id;
        return this;
    }
    public CommentRequest withContent(String ctx){
        content = ctx;
        return this;
    }
    public CommentRequest withReplayId(String id){
        replay_id = id;
        return this;
    }
    public CommentRequest withCid(String cid){
        this.cid = cid;
        return this;
    }
    public CommentRequest withPage(int page){
        this.page = page;
        return this;
    }
    public CommentRequest withPageSize(int pageSize){
        this.pageSize = pageSize;
        return this;
    }
    public CommentRequest withStartId(String id){
        start_id = id;
        return this;
    }

    /**
     * Stored as decimal text, e.g. 42 becomes "42"; while never set it stays null and the
     * add-comment sign skips the key.
     */
    public CommentRequest withCreateTime(long createTime){
        this.createTime = String.valueOf(createTime);
        return this;
    }

    /**
     * Signs the tid and content with the common values; reply_cid and create_time join only when
     * set, so a top-level comment with no create time signs neither key.
     */
    private void createAddCommentSign(){
        HttpURLBuilderTool toolBox = getURLBuilderTools();

        toolBox.addParam("device", device);
        toolBox.addParam("version", version);
        toolBox.addParam("lang", lang);
        toolBox.addParam("app_name", appName);
        toolBox.addParam("token", token);
        toolBox.addParam("tid", tid);
        toolBox.addParam("content", content);

        if(!TextUtils.isEmpty(replay_id)) {
            toolBox.addParam("reply_cid", replay_id);
        }
        if(!TextUtils.isEmpty(createTime)){
            toolBox.addParam("create_time",createTime);
        }
        sign = toolBox.buildSign();
    }

    /**
     * Only the comment id is signed beyond the common values, so withCid must be called before
     * delComment.
     */
    private void createDelCommentSign(){
        HttpURLBuilderTool toolBox = getURLBuilderTools();
        toolBox.addParam("device", device);
        toolBox.addParam("version", version);
        toolBox.addParam("lang", lang);
        toolBox.addParam("app_name", appName);
        toolBox.addParam("token", token);
        toolBox.addParam("cid", cid);
        sign = toolBox.buildSign();
    }

    /**
     * The sign uses page and pageSize as text, the same form queryCommentList sends.
     */
    private void createCommentListSign(){
        HttpURLBuilderTool toolBox = getURLBuilderTools();
        toolBox.addParam("device", device);
        toolBox.addParam("version", version);
        toolBox.addParam("lang", lang);
        toolBox.addParam("app_name", appName);
        toolBox.addParam("token", token);
        toolBox.addParam("tid", tid);
        toolBox.addParam("page", String.valueOf(page));
        toolBox.addParam("pageSize", String.valueOf(pageSize));
        if(!TextUtils.isEmpty(start_id)) {
            toolBox.addParam("start_id", start_id);
        }
        sign = toolBox.buildSign();
    }

    /**
     * The sign is built first because the API call reads the sign field; replay_id and createTime
     * are passed even when null or empty, although the sign left them out in that case.
     */
    public Observable<HttpResp<CommentRespResult>> addComment(){
        createAddCommentSign();
        return mCommentApi.addComment(device, version, lang, sign, appName, token, tid, content, createTime,replay_id);
    }

    public Observable<HttpResp> delComment(){
        createDelCommentSign();
        return mCommentApi.delComment(device, version, lang, sign, appName, token, cid);
    }

    /**
     * The values are passed in the order tid, page, pageSize, start_id, matching the keys
     * createCommentListSign just signed.
     */
    public Observable<HttpResp<List<Comment>>> queryCommentList(){
        createCommentListSign();
        return mCommentApi.queryCommentList(device, version, lang, sign, appName, token, tid,
                String.valueOf(page), String.valueOf(pageSize), start_id);
    }
}
