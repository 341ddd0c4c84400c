/*
 * Keeps two optional message flags as nullable Booleans, so an unset flag can be told apart from a
 * false one. The getters turn an unset highPriority into false and an unset historyEnabled into
 * true.
 */
package com.netease.nimlib.sdk.v2.chatroom.config;

import java.io.Serializable;

/**
 * 聊天室消息配置
 */
public class V2NIMChatroomMessageConfig implements Serializable {

    /**
     * highPriority 是否高优先级消息
     */
    private Boolean highPriority;
    /**
     * historyEnabled 聊天室消息是不是进入聊天室消息历史记录
     */
    private Boolean historyEnabled;

    public V2NIMChatroomMessageConfig() {
        
    }

    public V2NIMChatroomMessageConfig(Boolean historyEnabled) {
        this.historyEnabled = historyEnabled;
    }

    public boolean isHighPriority() {
        return highPriority == null ? false : highPriority;
    }

    public boolean isHistoryEnabled() {
        // A config built with the no-arg constructor, or with a null argument, therefore reports
        // history as enabled.
        return historyEnabled == null ? true : historyEnabled;
    }

    public void setHighPriority(Boolean highPriority) {
        this.highPriority = highPriority;
    }

    public void setHistoryEnabled(boolean historyEnabled) {
        this.historyEnabled = historyEnabled;
    }
}
