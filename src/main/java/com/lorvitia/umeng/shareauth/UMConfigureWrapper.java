/*
 * Static wrappers over Umeng's UMConfigure: preInit, and init with the phone device type; both
 * pass null for the remaining arguments.
 */
package com.lorvitia.umeng.shareauth;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

public final class UMConfigureWrapper {


    public static void preInit(Context context) {
        UMConfigure.preInit(context,null,null);
    }

    /**
     * 以手机设备类型初始化
     */
    public static void init(Context context){
        UMConfigure.init(context,UMConfigure.DEVICE_TYPE_PHONE,null);
    }
}
