/*
 * Host screen for the firmware upgrade: it keeps the screen on, inflates the OTA layout and places
 * a new DeviceOtaFragment into its root container, where the whole upgrade flow runs.
 */
package com.melvivan.module.device.ota;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.melvivan.R;
import com.melvivan.module.base.BaseActivity;

public class DeviceDfuActivity extends BaseActivity {


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_device_ota_layout;
    }

    @Override
    public void initView() {
        super.initView();
        // replace with a tag leaves a single DeviceOtaFragment in the container.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.act_device_ota_root, DeviceOtaFragment.newInstance(), "DeviceOtaFragment")
                .commit();
    }

    @Override
    public String getPageName0() {
        return "device_dfu_page";
    }

    /**
     * Needs no extras, because the fragment reads the current helmet from DeviceManager itself.
     */
    public static void start(Context context){
        Intent intent = new Intent(context,DeviceDfuActivity.class);
        context.startActivity(intent);
    }
}
