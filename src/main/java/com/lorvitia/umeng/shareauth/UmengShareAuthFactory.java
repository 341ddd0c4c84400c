/*
 * Factory that binds one Activity and produces Umeng-backed ShareAuth objects for it. getInstance
 * builds a new factory on every call, and each create call returns a new UmengShareAuthImpl that
 * uses the same Activity.
 */
package com.lorvitia.umeng.shareauth;

import android.app.Activity;

import com.lorvitia.shareauth.ShareAuth;
import com.lorvitia.shareauth.ShareAuthFactory;

/**
 * 获取友盟实现的授权分享工厂
 *
 */
public class UmengShareAuthFactory implements ShareAuthFactory {
    private Activity activity;

    private UmengShareAuthFactory(Activity activity) {
        this.activity = activity;
    }

    public static UmengShareAuthFactory getInstance(Activity activity) {
        return new UmengShareAuthFactory(activity);
    }

    @Override
    public ShareAuth create() {
        return new UmengShareAuthImpl(activity);
    }
}
