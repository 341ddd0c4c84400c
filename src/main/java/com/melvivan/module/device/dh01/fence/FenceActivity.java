/*
 * Hosts the fence map screen by placing a new FenceFragment into the activity's container, unless
 * AppConfig.geoFenceDisabled makes the activity finish first.
 */
package com.melvivan.module.device.dh01.fence;

import com.melvivan.R;
import com.melvivan.module.base.BaseActivity;

import com.melvivan.application.AppConfig;
import unnamed.AppVersionUtil;
import unnamed.DebugLog;

public class FenceActivity extends BaseActivity {

    @Override
    public void initView() {
        // When AppConfig.geoFenceDisabled is set the activity closes before any fragment is attached, so
        // the fence screen never starts.
        DebugLog.error("key==" + AppVersionUtil.getKey(this));
        if (AppConfig.geoFenceDisabled) {
            finish();return;
        }
        // The fragment is tagged "FenceFragment", and replace swaps out whatever already sits in
        // act_fence_fl.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.act_fence_fl, FenceFragment.newInstance(),"FenceFragment")
                .commit();
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_fence;
    }

    @Override
    public String getPageName0() {
        return "intersection_safety_alert_page";
    }
}
