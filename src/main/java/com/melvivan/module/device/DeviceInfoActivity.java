/*
 * Chooses the device information screen for a DeviceTypeEnum passed in the extras. LTS21, which is
 * also the default when no type is given, gets the LTS DeviceInfoFragment. MC1 and MC1_PRO get
 * CommDeviceInfoFragment. Any other type closes the activity.
 */
package com.melvivan.module.device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elnetro.ble.DeviceTypeEnum;
import com.melvivan.R;
import com.melvivan.module.base.BaseActivity;

public class DeviceInfoActivity extends BaseActivity {
    public DeviceTypeEnum deviceType = DeviceTypeEnum.LTS21;

    public static void launch(Context context, DeviceTypeEnum deviceType) {
        // Unlike the starters in DeviceCommActivity, no NEW_TASK flag is added, so the context
        // passed here needs to be an activity.
        Intent intent = new Intent(context, DeviceInfoActivity.class);
        intent.putExtra("device_type_enum", deviceType);
        context.startActivity(intent);
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_lts21;
    }

    @Override
    public String getPageName0() {
        return "device_info_page";
    }

    @Override
    public void initView() {
        super.initView();
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            // When the extras lack the key, deviceType keeps its LTS21 default.
            if (bundle != null && bundle.containsKey("device_type_enum")) {
                deviceType = (DeviceTypeEnum) bundle.getSerializable("device_type_enum");
            }
        }
        if (deviceType == DeviceTypeEnum.LTS21) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.act_lts21_root, com.melvivan.module.device.lts.DeviceInfoFragment.newInstance(),
                            "DeviceInfoFragment")
                    .commit();
        } else if (deviceType == DeviceTypeEnum.MC1 || deviceType == DeviceTypeEnum.MC1_PRO) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.act_lts21_root, CommDeviceInfoFragment.newInstance(deviceType), "DeviceInfoFragment")
                    .commit();
        } else {
            // Any other type closes the activity without showing a fragment.
            finish();
        }
    }
}
