/*
 * Contract for one share operation: start it, register its callback, forward activity results, and
 * release it.
 */
package com.lorvitia.shareauth;

public interface ShareInterface {
    boolean share();

    void registerShareCallback(ShareCallback shareCallback);

    void onActivityResult(int requestCode, int resultCode, Object data);

    void release();
}
