/*
 * Builds the community requests about users. Callers set the public fields or chain the setters,
 * then call one request method. Each request method first fills a RequestParams from the inherited
 * common fields and stores its signature in sign. It then passes those values to UserPostApi. The
 * fields persist between calls, so a reused instance carries its last userId, cursor, page and
 * listType into the next request.
 */
package unnamed;

import android.text.TextUtils;

import com.melvivan.model.HttpResp;
import com.melvivan.module.community.http.topic.model.Post;
import com.melvivan.module.community.http.user.model.Fans;
import com.melvivan.module.community.http.user.model.PostSummary;
import com.melvivan.module.community.http.user.model.UserPostDetail;
import com.melvivan.module.community.http.user.model.UserPostMessage;
import com.melvivan.module.community.http.user.sevices.UserPostApi;

import java.util.List;

import io.reactivex.Observable;

/**
 * Signed requests for a user's side of the community: a user's page and posts, following, the
 * fans, follow and shield lists, favourites and messages. Set the fields, then call; each call
 * signs what it sends.
 */
public class FollowApi extends CommonParams {
    public UserPostApi api;
    public String userId;
    public String cursor;
    /**
     * Pages count from 1; pageSize defaults to 20 items.
     */
    public int page = 1;
    public int pageSize = 20;
    /** 1 lists the shielded fans, 0 the others. */
    public int listType;

    public FollowApi(UserPostApi api) {
        this.api = api;
    }

    public FollowApi setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public FollowApi setCursor(String cursor) {
        this.cursor = cursor;
        return this;
    }

    public FollowApi setPage(int page) {
        this.page = page;
        return this;
    }

    public FollowApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public FollowApi setListType(int listType) {
        this.listType = listType;
        return this;
    }

    /**
     * The common fields plus uid: follow, unfollow and the user's page.
     */
    private void fillUserParams() {
        RequestParams params = createParams();
        params.put("device", device);
        params.put("version", version);
        params.put("lang", lang);
        params.put("app_name", appName);
        params.put("token", token);
        // uid is always put here, even when userId is null, unlike in fillPageParams.
        params.put("uid", userId);
        // The request methods pass sign to the api right after this call. So within each method
        // the fill must come first, or the call would send the previous request's signature.
        sign = params.sign();
    }

    /**
     * The common fields plus page and pageSize; uid and start_id only when set.
     */
    private void fillPageParams() {
        RequestParams params = createParams();
        params.put("device", device);
        params.put("version", version);
        params.put("lang", lang);
        params.put("app_name", appName);
        params.put("token", token);
        // uid is signed only when set, so the same fill serves the lists that take a user and
        // those that don't.
        if (!TextUtils.isEmpty(userId)) {
            params.put("uid", userId);
        }
        // Numbers are signed as their decimal text, the same String.valueOf form that the request
        // methods send.
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        // The cursor is signed under the name start_id. When it is empty, only page and pageSize
        // describe the position.
        if (!TextUtils.isEmpty(cursor)) {
            params.put("start_id", cursor);
        }
        sign = params.sign();
    }

    public Observable<HttpResp> follow() {
        fillUserParams();
        // follow and unfollow share one endpoint; the first argument, "follow" or "cancelFollow",
        // picks the action.
        return api.follow("follow", device, version, lang, sign, appName, token, userId);
    }

    public Observable<HttpResp> unfollow() {
        fillUserParams();
        return api.follow("cancelFollow", device, version, lang, sign, appName, token, userId);
    }

    public Observable<HttpResp<UserPostDetail>> getUserDetail() {
        fillUserParams();
        return api.userPostDetail(device, version, lang, sign, appName, token, userId);
    }

    public Observable<HttpResp<List<PostSummary>>> getPostSummaries() {
        fillPageParams();
        return api.userPostList(device, version, lang, sign, appName, token, userId,
                String.valueOf(page), String.valueOf(pageSize), cursor);
    }

    public Observable<HttpResp<List<Fans>>> fetchFans() {
        fillPageParams();
        // "index" selects the fans list on the shared fetchList endpoint; fetchFollows sends
        // "attentionList" instead.
        return api.fetchList("index", device, version, lang, sign, appName, token, userId,
                String.valueOf(page), String.valueOf(pageSize), String.valueOf(listType), cursor);
    }

    public Observable<HttpResp<List<Fans>>> getShieldList() {
        // The shield list is the fans list with listType 1. This method doesn't set it, so callers
        // must call setListType(1) first, or they get the other fans.
        return fetchFans();
    }

    public Observable<HttpResp<List<Fans>>> fetchFollows() {
        fillPageParams();
        // The same listType field is sent here too, so a value left from a shield-list call
        // carries over.
        return api.fetchList("attentionList", device, version, lang, sign, appName, token, userId,
                String.valueOf(page), String.valueOf(pageSize), String.valueOf(listType), cursor);
    }

    public Observable<HttpResp<List<Post>>> fetchFavorites() {
        fillPageParams();
        return api.userFavoriteList(device, version, lang, sign, appName, token,
                String.valueOf(page), String.valueOf(pageSize), cursor);
    }

    public Observable<HttpResp<List<UserPostMessage>>> fetchMessages() {
        fillPageParams();
        return api.userMessageList(device, version, lang, sign, appName, token,
                String.valueOf(page), String.valueOf(pageSize), cursor);
    }
}
