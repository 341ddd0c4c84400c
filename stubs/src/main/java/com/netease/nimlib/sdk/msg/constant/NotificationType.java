// Stand-in for the NetEase NIM (Yunxin) SDK, which no registry serves (the real one is native): chat room notification types.
package com.netease.nimlib.sdk.msg.constant;

public enum NotificationType {
    undefined, ChatRoomMemberIn, ChatRoomMemberExit, ChatRoomClose
}
