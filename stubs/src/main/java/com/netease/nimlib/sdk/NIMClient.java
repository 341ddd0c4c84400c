// Stand-in for the NetEase NIM (Yunxin) SDK, which no registry serves (the real one is native).
// It keeps the configuration the app hands over; with no NIM server here, it stays logged out.
package com.netease.nimlib.sdk;

import android.content.Context;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NIMClient {
    private static Context sContext;
    private static SDKOptions sOptions;
    private static boolean sInitialized;
    private static volatile StatusCode sStatus = StatusCode.UNLOGIN;
    private static volatile String sAccount;
    private static final List<Observer<StatusCode>> STATUS_OBSERVERS = new CopyOnWriteArrayList<>();

    private NIMClient() {
    }

    /** Stores the configuration; the storage root is created as the SDK would. */
    public static void config(Context context, Object loginInfo, SDKOptions options) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sOptions = options != null ? options : new SDKOptions();
        if (sOptions.sdkStorageRootPath != null) {
            new File(sOptions.sdkStorageRootPath).mkdirs();
        }
    }

    public static void initSDK() {
        if (sOptions == null) {
            throw new IllegalStateException("NIMClient.config must run before initSDK");
        }
        sInitialized = true;
    }

    public static StatusCode getStatus() {
        return sStatus;
    }

    /** The account logged in, or null. */
    public static String getCurrentAccount() {
        return sStatus == StatusCode.LOGINED ? sAccount : null;
    }

    public static SDKOptions getOptions() {
        return sOptions;
    }

    /** The SDK's services; only AuthService is stood in. */
    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> service) {
        if (service == AuthService.class) {
            return (T) AUTH;
        }
        if (service == com.netease.nimlib.sdk.auth.AuthServiceObserver.class) {
            return (T) (com.netease.nimlib.sdk.auth.AuthServiceObserver) (observer, register) -> {
                if (register) STATUS_OBSERVERS.add(observer);
                else STATUS_OBSERVERS.remove(observer);
            };
        }
        if (service == com.netease.nimlib.sdk.chatroom.ChatRoomService.class
                || service == com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver.class) {
            return (T) com.netease.nimlib.sdk.chatroom.ChatRoomStandIn.INSTANCE;
        }
        throw new UnsupportedOperationException("NIM stand-in has no " + service.getName());
    }

    /** The NIM server ends this login because the account logged in on another device. */
    public static void kickOut() {
        sStatus = StatusCode.KICKOUT;
        for (Observer<StatusCode> observer : STATUS_OBSERVERS) observer.onEvent(StatusCode.KICKOUT);
    }

    /** Login needs an account and a token (302, the SDK's wrong-password code, without one). */
    private static final AuthService AUTH = new AuthService() {
        @Override
        public AbortableFuture<LoginInfo> login(LoginInfo info) {
            boolean ok = info != null && info.getAccount() != null && !info.getAccount().isEmpty()
                    && info.getToken() != null && !info.getToken().isEmpty();
            sStatus = ok ? StatusCode.LOGINED : StatusCode.UNLOGIN;
            sAccount = ok ? info.getAccount() : null;
            return new AbortableFuture<>(ok ? info : null, 302);
        }

        @Override
        public void logout() {
            sStatus = StatusCode.UNLOGIN;
        }
    };
}
