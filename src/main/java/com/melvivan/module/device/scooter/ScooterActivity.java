/*
 * Hosts the plain scooter screen: it supplies the layout and page name and leaves setup to
 * BaseActivity.
 */
package com.melvivan.module.device.scooter;

import com.melvivan.R;
import com.melvivan.module.base.BaseActivity;

public class ScooterActivity extends BaseActivity {

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_scooter;
    }

    @Override
    public String getPageName0() {
        return "scooter_page";
    }

    @Override
    public void initView() {
        super.initView();
    }
}
