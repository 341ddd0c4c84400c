/*
 * Implements ShareInterface with no behaviour: the constructor stores none of its arguments, share
 * returns false, and the other methods do nothing.
 */
package com.lorvitia.shareauth;

import java.util.Map;

public class Share implements ShareInterface {
    public static final String TAG = "Share";

    public Share(Object activity, ShareCallback shareCallback, Map<String, String> params) {

    }

    @Override
    public boolean share() {
        return false;
    }

    @Override
    public void registerShareCallback(ShareCallback shareCallback) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Object data) {

    }

    @Override
    public void release() {

    }
}
