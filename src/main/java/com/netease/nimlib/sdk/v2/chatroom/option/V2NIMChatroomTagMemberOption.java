/*
 * Paging request for chatroom members by tag: a tag, a page token and a page size. When unset, the
 * token reads as an empty string and the size as 100.
 */
package com.netease.nimlib.sdk.v2.chatroom.option;

import android.text.TextUtils;

import java.io.Serializable;

public class V2NIMChatroomTagMemberOption implements Serializable {
    private String tag;
    private String pageToken;
    private Integer limit;

    public V2NIMChatroomTagMemberOption(String tag, String pageToken, Integer limit) {
        this.tag = tag;
        this.pageToken = pageToken;
        this.limit = limit;
    }

    public int getLimit() {
        return limit == null ? 100 : limit;
    }

    public String getPageToken() {
        return pageToken == null ? "" : pageToken;
    }

    public String getTag() {
        return tag;
    }

    public boolean isValid() {
        // TextUtils.isEmpty treats null and "" alike, so both fail. A null limit passes and later
        // reads as 100, while 0 or a negative limit fails.
        if (TextUtils.isEmpty(tag)) {
            return false;
        }
        return limit == null || limit > 0;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setPageToken(String pageToken) {
        this.pageToken = pageToken;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public V2NIMChatroomTagMemberOption() {
    }
}
