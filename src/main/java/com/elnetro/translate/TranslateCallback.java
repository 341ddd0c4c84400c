/*
 * Receives translated text; handling the integer failure code is optional and does nothing by
 * default.
 */
package com.elnetro.translate;

public interface TranslateCallback {

    void onSuccess(String target);

    default void onFail(int errorCode) {
    }
}
