// Stand-in for the NetEase NIM (Yunxin) SDK, which no registry serves: IM login and logout. With
// no IM server here, a login with an account and a token (issued by the app's backend) succeeds.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;

public interface AuthService {
    AbortableFuture<LoginInfo> login(LoginInfo info);

    void logout();
}
