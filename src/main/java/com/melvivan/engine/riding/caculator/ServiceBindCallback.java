/*
 * Lets callers hear when the riding service binder connects or dies.
 */
package com.melvivan.engine.riding.caculator;

public interface ServiceBindCallback {
    void onServiceConnected();

    void onBinderDied();
}
