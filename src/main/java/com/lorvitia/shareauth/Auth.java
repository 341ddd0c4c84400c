/*
 * Implements AuthInterface with no behaviour: the constructor stores neither argument, auth,
 * isAuth and removeAuth all return false, and the other methods do nothing.
 */
package com.lorvitia.shareauth;

public class Auth implements AuthInterface {


    public Auth(Object activity, AuthCallback authCallback) {

    }

    @Override
    public boolean auth() {
        // Returning false tells callers that authorization did not start.
        return false;
    }

    @Override
    public boolean isAuth() {
        return false;
    }

    @Override
    public void registerAuthCallback(AuthCallback authCallback) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Object data) {

    }

    @Override
    public void release() {

    }

    @Override
    public boolean removeAuth() {
        return false;
    }
}
