/*
 * Empty marker interface that both AuthCallback and ShareCallback extend.
 */
package com.lorvitia.shareauth;

public interface Callback {
}
