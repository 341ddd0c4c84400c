// Stand-in for the NetEase NIM (Yunxin) SDK, which no registry serves (the real one is native): message types.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    undef, text, image, audio, video, location, file, notification, tip, custom
}
