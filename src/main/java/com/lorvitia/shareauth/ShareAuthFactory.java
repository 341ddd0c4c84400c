/*
 * Abstract factory that hands out a ShareAuth; each implementation decides which concrete one to
 * build.
 */
package com.lorvitia.shareauth;

/**
 * 分享授权接口创建工厂
 *
 */
public interface ShareAuthFactory {
    ShareAuth create();
}
