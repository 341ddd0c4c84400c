/*
 * Immutable parameters for entering a chatroom: account and token, member nickname and avatar,
 * timeout, login option, link provider, two extension strings, tag, location and antispam configs,
 * plus anonymous and LBS flags. They are built by the public constructor, which takes every field,
 * or by the nested builder. The builder needs a link provider up front, lets the other fields be
 * set by chained with-methods, and then passes all values to that constructor. Getters return
 * stored values unchanged, except getLoginOption, which substitutes a default-built login option
 * when none was given.
 */
package com.netease.nimlib.sdk.v2.chatroom.params;

import com.netease.nimlib.sdk.v2.chatroom.config.V2NIMChatroomLocationConfig;
import com.netease.nimlib.sdk.v2.chatroom.config.V2NIMChatroomTagConfig;
import com.netease.nimlib.sdk.v2.chatroom.option.V2NIMChatroomLoginOption;
import com.netease.nimlib.sdk.v2.chatroom.provider.V2NIMChatroomLinkProvider;
import com.netease.nimlib.sdk.v2.common.V2NIMAntispamConfig;

import java.io.Serializable;

/**
 * 聊天室登录参数
 */
public class V2NIMChatroomEnterParams implements Serializable {

    /**
     * Default used by the builder and the private constructor. The public constructor applies no
     * default, so passing 0 there stores 0.
     */
    private static final int TIMEOUT_DEFAULT = 60;

    /**
     * anonymousMode 是否是匿名登录
     * default value is false
     */
    private final boolean anonymousMode;
    /**
     * enableLbs 是否开启 lbs 上报
     * default value is false
     */
    private final boolean enableLbs;
    /**
     * accountId 账号 id
     */
    private final String accountId;
    /**
     * token 登录 token
     */
    private final String token;
    /**
     * roomNick 聊天室成员信息-昵称
     */
    private final String roomNick;
    /**
     * roomAvatar 聊天室成员信息-头像
     */
    private final String roomAvatar;
    /**
     * timeout 超时时间
     */
    private final int timeout;

    /**
     * 登录鉴权信息
     */
    private final V2NIMChatroomLoginOption loginOption;
    /**
     * 进入聊天室线路提供
     */
    private final V2NIMChatroomLinkProvider linkProvider;
    /**
     * serverExtension 应用服务端扩展字段
     */
    private final String serverExtension;
    /**
     * 通知扩展字段
     */
    private final String notificationExtension;
    /**
     * 聊天室标签
     */
    private final V2NIMChatroomTagConfig tagConfig;
    /**
     * 聊天室位置配置
     */
    private final V2NIMChatroomLocationConfig locationConfig;
    /**
     * 反垃圾配置
     */
    private final V2NIMAntispamConfig antispamConfig;


    /**
     * Stores each argument as given, with no null or range checks. A non-positive timeout or a
     * location config whose isValid is false is not rejected here.
     */
    public V2NIMChatroomEnterParams(boolean anonymousMode, boolean enableLbs, String accountId, String token, String roomNick, String roomAvatar, int timeout, V2NIMChatroomLoginOption loginOption, V2NIMChatroomLinkProvider linkProvider, String serverExtension, String notificationExtension, V2NIMChatroomTagConfig tagConfig, V2NIMChatroomLocationConfig locationConfig, V2NIMAntispamConfig antispamConfig) {
        this.anonymousMode = anonymousMode;
        this.enableLbs = enableLbs;
        this.accountId = accountId;
        this.token = token;
        this.roomNick = roomNick;
        this.roomAvatar = roomAvatar;
        this.timeout = timeout;
        this.loginOption = loginOption;
        this.linkProvider = linkProvider;
        this.serverExtension = serverExtension;
        this.notificationExtension = notificationExtension;
        this.tagConfig = tagConfig;
        this.locationConfig = locationConfig;
        this.antispamConfig = antispamConfig;
    }

    public String getAccountId() {
        return accountId;
    }

    public V2NIMAntispamConfig getAntispamConfig() {
        return antispamConfig;
    }

    public V2NIMChatroomLinkProvider getLinkProvider() {
        return linkProvider;
    }

    public V2NIMChatroomLocationConfig getLocationConfig() {
        return locationConfig;
    }

    public V2NIMChatroomLoginOption getLoginOption() {
        // Each call with a null loginOption builds a new default instance, so two calls return
        // different objects. That instance has the default auth type and null providers and route
        // config.
        return loginOption == null ? V2NIMChatroomLoginOption.V2NIMChatroomLoginOptionBuilder.builder().build() : loginOption;
    }

    public String getNotificationExtension() {
        return notificationExtension;
    }

    public String getRoomAvatar() {
        return roomAvatar;
    }

    public String getRoomNick() {
        return roomNick;
    }

    public String getServerExtension() {
        return serverExtension;
    }

    public V2NIMChatroomTagConfig getTagConfig() {
        return tagConfig;
    }

    public int getTimeout() {
        return timeout;
    }

    public String getToken() {
        return token;
    }

    public boolean isAnonymousMode() {
        return anonymousMode;
    }

    public boolean isEnableLbs() {
        return enableLbs;
    }

    /**
     * Nested configs and providers appear through their own toString output, and enableLbs is
     * printed inside quotes.
     */
    @Override
    public String toString() {
        return "V2NIMChatroomEnterParams{" +
                "anonymousMode=" + anonymousMode +
                ", enableLbs='" + enableLbs + '\'' +
                ", accountId='" + accountId + '\'' +
                ", token='" + token + '\'' +
                ", roomNick='" + roomNick + '\'' +
                ", roomAvatar='" + roomAvatar + '\'' +
                ", timeout=" + timeout +
                ", loginOption=" + loginOption +
                ", linkProvider=" + linkProvider +
                ", serverExtension='" + serverExtension + '\'' +
                ", notificationExtension='" + notificationExtension + '\'' +
                ", tagConfig=" + tagConfig +
                "', locationConfig=" + locationConfig +
                "', antispamConfig=" + antispamConfig +
                '\'' +
                '}';
    }

    /**
     * Assigns every final field and gives the timeout the same default as the builder, so both
     * paths agree.
     */
    private V2NIMChatroomEnterParams() {
        anonymousMode = false;
        enableLbs = false;
        accountId = null;
        token = null;
        roomNick = null;
        roomAvatar = null;
        timeout = TIMEOUT_DEFAULT;
        loginOption = null;
        linkProvider = null;
        serverExtension = null;
        notificationExtension = null;
        tagConfig = null;
        locationConfig = null;
        antispamConfig = null;
    }

    public static final class V2NIMChatroomEnterParamsBuilder {
        /**
         * Final because it is fixed when the builder is created. No with-method changes it, so
         * every build from one builder uses the same link provider.
         */
        private final V2NIMChatroomLinkProvider linkProvider;
        private boolean anonymousMode;
        private boolean enableLbs;
        private String accountId;
        private String token;
        private String roomNick;
        private String roomAvatar;
        /**
         * Starts at the default, so build() without withTimeout yields 60. withTimeout overwrites
         * it with any int, including 0 or negative values.
         */
        private int timeout = TIMEOUT_DEFAULT;
        private V2NIMChatroomLoginOption loginOption;
        private String serverExtension;
        private String notificationExtension;
        private V2NIMChatroomTagConfig tagConfig;
        private V2NIMChatroomLocationConfig locationConfig;
        private V2NIMAntispamConfig antispamConfig;


        private V2NIMChatroomEnterParamsBuilder(V2NIMChatroomLinkProvider linkProvider) {
            this.linkProvider = linkProvider;
        }

        /**
         * The link provider is required at creation; a null argument is stored as is.
         */
        public static V2NIMChatroomEnterParamsBuilder builder(V2NIMChatroomLinkProvider linkProvider) {
            return new V2NIMChatroomEnterParamsBuilder(linkProvider);
        }

        /**
         * Reads the builder's current fields, so later with-calls do not affect params already
         * built. The built params hold the same config and provider references as the builder.
         */
        public V2NIMChatroomEnterParams build() {
            return new V2NIMChatroomEnterParams(anonymousMode, enableLbs, accountId, token, roomNick, roomAvatar, timeout, loginOption, linkProvider, serverExtension, notificationExtension, tagConfig, locationConfig, antispamConfig);
        }

        /**
         * Each with-method overwrites one field and returns this builder, so calls chain in any
         * order and the last call for a field wins.
         */
        public V2NIMChatroomEnterParamsBuilder withAccountId(String accountId) {
            this.accountId = accountId;
            return this;
        }

        public V2NIMChatroomEnterParamsBuilder withAnonymousMode(boolean anonymousMode) {
            this.anonymousMode = anonymousMode;
            return this;
        }

        public V2NIMChatroomEnterParamsBuilder withAntispamConfig(V2NIMAntispamConfig antispamConfig) {
            this.antispamConfig = antispamConfig;
            return this;
        }

        public V2NIMChatroomEnterParamsBuilder withEnableLbs(boolean enableLbs) {
            this.enableLbs = enableLbs;
            return this;
        }

        /**
         * The location config is stored without calling its isValid.
         */
        public V2NIMChatroomEnterParamsBuilder withLocationConfig(V2NIMChatroomLocationConfig locationConfig) {
            this.locationConfig = locationConfig;
            return this;
        }

        /**
         * If this is never called, loginOption stays null and getLoginOption later replaces it
         * with a default option.
         */
        public V2NIMChatroomEnterParamsBuilder withLoginOption(V2NIMChatroomLoginOption loginOption) {
            this.loginOption = loginOption;
            return this;
        }

        public V2NIMChatroomEnterParamsBuilder withNotificationExtension(String notificationExtension) {
            this.notificationExtension = notificationExtension;
            return this;
        }

        public V2NIMChatroomEnterParamsBuilder withRoomAvatar(String roomAvatar) {
            this.roomAvatar = roomAvatar;
            return this;
        }

        public V2NIMChatroomEnterParamsBuilder withRoomNick(String roomNick) {
            this.roomNick = roomNick;
            return this;
        }

        public V2NIMChatroomEnterParamsBuilder withServerExtension(String serverExtension) {
            this.serverExtension = serverExtension;
            return this;
        }

        public V2NIMChatroomEnterParamsBuilder withTagConfig(V2NIMChatroomTagConfig tagConfig) {
            this.tagConfig = tagConfig;
            return this;
        }

        public V2NIMChatroomEnterParamsBuilder withTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public V2NIMChatroomEnterParamsBuilder withToken(String token) {
            this.token = token;
            return this;
        }
    }
}
