// Stand-in for the NetEase NIM (Yunxin) SDK, which no registry serves (the real one is native): which members of a chat room to fetch.
package com.netease.nimlib.sdk.chatroom.constant;

public enum MemberQueryType {
    NORMAL, ONLINE_NORMAL, GUEST, GUEST_DESC, GUEST_ASC
}
