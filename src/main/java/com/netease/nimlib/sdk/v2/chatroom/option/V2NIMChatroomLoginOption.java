/*
 * Immutable login settings for entering a chatroom: an auth type, a token provider, a
 * login-extension provider and a route config. Instances come from the public four-argument
 * constructor or from the nested builder, whose build hands its fields to that constructor
 * unchanged. The builder starts authType at the default type, while the public constructor stores
 * whatever it is given, null included. V2NIMChatroomEnterParams.getLoginOption falls back to a
 * builder-made instance when no option was set.
 */
package com.netease.nimlib.sdk.v2.chatroom.option;

import com.netease.nimlib.sdk.v2.auth.config.V2NIMRouteConfig;
import com.netease.nimlib.sdk.v2.auth.enums.V2NIMLoginAuthType;
import com.netease.nimlib.sdk.v2.chatroom.provider.V2NIMChatroomLoginExtensionProvider;
import com.netease.nimlib.sdk.v2.chatroom.provider.V2NIMChatroomTokenProvider;

import java.io.Serializable;

public class V2NIMChatroomLoginOption implements Serializable {

    /**
     * 默认登录模式
     */
    private static final V2NIMLoginAuthType LOGIN_AUTH_TYPE_DEFAULT = V2NIMLoginAuthType.V2NIM_LOGIN_AUTH_TYPE_DEFAULT;

    /**
     * 登录模式
     */
    private final V2NIMLoginAuthType authType;
    /**
     * token 提供者
     */
    private final V2NIMChatroomTokenProvider tokenProvider;
    /**
     * 登录扩展字段
     */
    private final V2NIMChatroomLoginExtensionProvider loginExtensionProvider;
    /**
     * 路由配置
     */
    private final V2NIMRouteConfig routeConfig;

    /**
     * No argument is checked, so null providers, a null route config or a null auth type are all
     * stored as given.
     */
    public V2NIMChatroomLoginOption(
            final V2NIMLoginAuthType authType,
            final V2NIMChatroomTokenProvider tokenProvider,
            final V2NIMChatroomLoginExtensionProvider loginExtensionProvider,
            final V2NIMRouteConfig routeConfig
    ) {
        this.authType = authType;
        this.tokenProvider = tokenProvider;
        this.loginExtensionProvider = loginExtensionProvider;
        this.routeConfig = routeConfig;
    }

    public V2NIMLoginAuthType getAuthType() {
        return authType;
    }

    public V2NIMChatroomLoginExtensionProvider getLoginExtensionProvider() {
        return loginExtensionProvider;
    }

    public V2NIMRouteConfig getRouteConfig() {
        return routeConfig;
    }

    public V2NIMChatroomTokenProvider getTokenProvider() {
        return tokenProvider;
    }

    /**
     * Each provider and the route config appear through their own toString output.
     */
    @Override
    public String toString() {
        return "V2NIMChatroomLoginOption{" +
                "authType=" + authType +
                ", tokenProvider=" + tokenProvider +
                ", loginExtensionProvider=" + loginExtensionProvider +
                ", routeConfig=" + routeConfig +
                '}';
    }

    /**
     * Assigns every final field, using the default auth type and null for the rest.
     */
    private V2NIMChatroomLoginOption() {
        authType = LOGIN_AUTH_TYPE_DEFAULT;
        tokenProvider = null;
        loginExtensionProvider = null;
        routeConfig = null;
    }

    public static final class V2NIMChatroomLoginOptionBuilder {
        /**
         * Because of this initializer, build() without withAuthType yields the default type, while
         * withAuthType(null) replaces it with null.
         */
        private V2NIMLoginAuthType authType = LOGIN_AUTH_TYPE_DEFAULT;
        private V2NIMChatroomTokenProvider tokenProvider;
        private V2NIMChatroomLoginExtensionProvider loginExtensionProvider;
        private V2NIMRouteConfig routeConfig;

        private V2NIMChatroomLoginOptionBuilder() {
        }

        /**
         * The builder's constructor is private, so this static factory is the only way to get one.
         * Each call returns a fresh builder with default values.
         */
        public static V2NIMChatroomLoginOptionBuilder builder() {
            return new V2NIMChatroomLoginOptionBuilder();
        }

        /**
         * Each call creates a new option from the builder's current fields; later with-calls do
         * not change options already built.
         */
        public V2NIMChatroomLoginOption build() {
            return new V2NIMChatroomLoginOption(authType, tokenProvider, loginExtensionProvider, routeConfig);
        }

        public V2NIMChatroomLoginOptionBuilder withAuthType(V2NIMLoginAuthType authType) {
            this.authType = authType;
            return this;
        }

        public V2NIMChatroomLoginOptionBuilder withLoginExtensionProvider(V2NIMChatroomLoginExtensionProvider loginExtensionProvider) {
            this.loginExtensionProvider = loginExtensionProvider;
            return this;
        }

        public V2NIMChatroomLoginOptionBuilder withRouteConfig(V2NIMRouteConfig routeConfig) {
            this.routeConfig = routeConfig;
            return this;
        }

        public V2NIMChatroomLoginOptionBuilder withTokenProvider(V2NIMChatroomTokenProvider tokenProvider) {
            this.tokenProvider = tokenProvider;
            return this;
        }
    }
}
