/*
 * One activity that hosts one of several device fragments, chosen by the int "page" extra read in
 * initView. Page 0 and any unknown value show MC1ProFragment, 1 RecordVideoSettingsFragment, 2
 * MC1LightSettingsFragment, 3 DeviceInfoFragment and 4 Dh01Fragment. Pages 0, 3 and 4 get the
 * intent's extras as fragment arguments. Each static starter sets the page and any data and then
 * starts the activity.
 */
package com.melvivan.module.device;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.elnetro.ble.DeviceTypeEnum;
import com.elnetro.ble.ScanResultData;
import com.melvivan.R;
import com.melvivan.module.base.BaseActivity;
import com.melvivan.module.base.BaseFragment;
import com.melvivan.module.device.dh01.Dh01Fragment;
import com.melvivan.module.device.mcpro.MC1LightSettingsFragment;
import com.melvivan.module.device.mcpro.MC1ProFragment;
import com.melvivan.module.device.mcpro.RecordVideoSettingsFragment;
import com.melvivan.module.device.viewmodel.DeviceViewModel;

public class DeviceCommActivity extends BaseActivity {

    public static void startLightSettings(Context context) {
        Intent intent = new Intent(context, DeviceCommActivity.class);
        // Starting an activity from a context that is not an activity requires
        // FLAG_ACTIVITY_NEW_TASK. The check is against FragmentActivity, so any other context also
        // gets the flag.
        if (!(context instanceof FragmentActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("page", 2);
        context.startActivity(intent);
    }

    public static void startRecordVideo(Context context) {
        Intent intent = new Intent(context, DeviceCommActivity.class);
        if (!(context instanceof FragmentActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("page", 1);
        context.startActivity(intent);
    }

    /**
     * No "page" extra is put, so initView falls to case 0 and MC1ProFragment gets "scan_data" in
     * its arguments.
     */
    public static void startWithScanData(Context context, ScanResultData data) {
        Intent intent = new Intent(context, DeviceCommActivity.class);
        if (!(context instanceof FragmentActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("scan_data", data);
        context.startActivity(intent);
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_mc1_pro_layout;
    }

    @Override
    public String getPageName0() {
        return "device_common_page";
    }

    @Override
    public void initView() {
        super.initView();
        // When "page" is missing it defaults to 0, which is the MC1ProFragment branch.
        int page = getIntent().getIntExtra("page", 0);
        BaseFragment fragment = null;
        switch (page) {
            case 0:
            default: {
                // provider.get creates, or returns, the DeviceViewModel held by this activity
                // before the fragment is built; this happens only in cases 0 and 4.
                ViewModelProvider provider = new ViewModelProvider(this);
                DeviceViewModel viewModel = provider.get(DeviceViewModel.class);
                fragment = MC1ProFragment.newInstance(getIntent().getExtras());
            }
            break;
            case 1:
                fragment = RecordVideoSettingsFragment.newInstance();
                break;
            case 2:
                fragment = MC1LightSettingsFragment.newInstance();
                break;

            case 3:
                fragment = DeviceInfoFragment.newInstance(getIntent().getExtras());
                break;

            case 4:
                ViewModelProvider provider = new ViewModelProvider(this);
                DeviceViewModel viewModel = provider.get(DeviceViewModel.class);
                fragment = Dh01Fragment.newInstance(getIntent().getExtras());
                break;

        }
        // Every page uses the same container and the same "MC1ProFragment" tag. For example,
        // startDeviceInfo gives page 3, and DeviceInfoFragment then reads "device_type_enum" from
        // the extras passed to it.
        getSupportFragmentManager().beginTransaction().replace(R.id.act_mc1_pro_root_fl, fragment, "MC1ProFragment")
                .commit();
    }

    public static void startDeviceInfo(Context context, DeviceTypeEnum deviceType) {
        Intent intent = new Intent(context, DeviceCommActivity.class);
        if (!(context instanceof FragmentActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("page", 3);
        // DeviceInfoFragment.beforeInit reads the type back under this same key.
        intent.putExtra("device_type_enum", deviceType);
        context.startActivity(intent);
    }

    public static void startDh01(Context context, ScanResultData data) {
        Intent intent = new Intent(context, DeviceCommActivity.class);
        if (!(context instanceof FragmentActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("scan_data", data);
        // Page 4 builds Dh01Fragment from the extras, so the scan data reaches it as an argument.
        intent.putExtra("page", 4);
        context.startActivity(intent);
    }
}
