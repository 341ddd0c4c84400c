/*
 * Contract for one authorization handler: start or remove authorization, query its state, forward
 * activity results, and release it.
 */
package com.lorvitia.shareauth;

public interface AuthInterface {
    boolean auth();

    boolean isAuth();

    void registerAuthCallback(AuthCallback authCallback);

    void onActivityResult(int requestCode, int resultCode, Object data);

    void release();

    boolean removeAuth();
}
