/*
 * Host activity that places one of two fragments into its container, chosen by the boolean
 * "key_page" extra. When it is true, a ScooterFragment is shown. Otherwise a DeviceBaseFragment is
 * built from the "DEVICE_TYPE_KEY" extra and given the "CONNECT_DEVICE_MAC_KEY" extra as its
 * pending name. The static starters set "key_page" to true.
 */
package com.melvivan.module.device;

import android.content.Context;
import android.content.Intent;

import com.melvivan.R;
import com.melvivan.module.base.BaseActivity;
import com.melvivan.module.device.lts.Lts21Activity;
import com.melvivan.module.device.scooter.ScooterFragment;

public class DeviceActivity extends BaseActivity {
    public boolean isScooterPage;

    /**
     * 启动UI界面
     */
    public static void startPage(Context context) {
        // Setting "key_page" to true makes initView show the scooter fragment.
        Intent intent = new Intent(context, DeviceActivity.class);
        intent.putExtra("key_page", true);
        context.startActivity(intent);
    }

    /**
     * Opens Lts21Activity instead of this activity; the "key_page" extra goes to that activity.
     */
    public static void launchLts21(Context context) {
        Intent intent = new Intent(context, Lts21Activity.class);
        intent.putExtra("key_page", true);
        context.startActivity(intent);
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_device;
    }

    @Override
    public String getPageName0() {
        return "device_page";
    }

    @Override
    public void initView() {
        super.initView();
        isTriggerExitAnim = true;
        Intent intent = getIntent();
        isScooterPage = intent.getBooleanExtra("key_page", false);
        if (isScooterPage) {
            // The field is reset right after it is read, so it is false once initView finishes,
            // whichever branch runs.
            isScooterPage = false;
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.act_device_container, ScooterFragment.newInstance(), "ScooterFragment")
                    .commit();
        } else {
            // The device type defaults to 1 when the extra is absent; the pending name is null
            // when no address extra was passed.
            final int deviceTypeKey = intent.getIntExtra("DEVICE_TYPE_KEY", 1);
            final String name = intent.getStringExtra("CONNECT_DEVICE_MAC_KEY");
            DeviceBaseFragment deviceBaseFragment = DeviceBaseFragment.newInstance(deviceTypeKey);
            deviceBaseFragment.setPendingName(name);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.act_device_container, deviceBaseFragment, "DeviceBaseFragment")
                    .commit();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
