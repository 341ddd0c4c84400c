/*
 * Shows the current scooter's serial number, software version, battery percentage and total
 * mileage. The values are read once from ScManager when the view is set up.
 */
package com.melvivan.module.device.scooter;

import android.widget.TextView;

import com.melvivan.R;
import com.melvivan.model.ScooterData;
import com.melvivan.module.base.BaseActivity;

public class ScooterAboutActivity extends BaseActivity {

    @Override
    public int attachLayoutRes() {
        return R.layout.fragment_scooter_about;
    }

    @Override
    public String getPageName0() {
        return "scooter_about_page";
    }

    @Override
    public void initView() {
        super.initView();
        setToolbarTitle(getString(R.string.scooter_about));
        setToolbarBackIcon(R.drawable.left_back_icon);
        TextView snText = customFindViewById(R.id.scooter_serial_val_tv);
        TextView versionText = customFindViewById(R.id.scooter_software_version_tv);
        TextView mileageText = customFindViewById(R.id.scooter_total_mileage_tv);
        TextView batteryText = customFindViewById(R.id.scooter_electricity_tv);
        // With no scooter data, the text views keep their layout defaults. The values are not
        // refreshed later.
        ScooterData data = ScManager.getInstance().getScooter();
        if (data != null) {
            snText.setText(data.serialNum);
            versionText.setText(data.softwareVersion);
            // Example: a battery of 80 shows as "80%", and a mileage of 12 shows as "12 Km".
            batteryText.setText(data.battery + "%");
            mileageText.setText(data.mileage + " Km");
        }
    }

    @Override
    public boolean isSetupToolbar() {
        return true;
    }
}
