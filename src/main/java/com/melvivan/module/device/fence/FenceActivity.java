/*
 * Hosts the fence screen: on oversea builds it closes itself at once, and otherwise it places a
 * FenceFragment into the act_fence_fl container of its layout.
 */
package com.melvivan.module.device.fence;

import com.melvivan.R;
import com.melvivan.application.AppConfig;
import com.melvivan.module.base.BaseActivity;
import com.melvivan.utils.AppUtils;
import com.melvivan.utils.LUtils;

public class FenceActivity extends BaseActivity {
    @Override
    protected void initView() {
        String strSHA1 = AppUtils.sHA1(this);
        LUtils.e("key==" + strSHA1);
        // The fragment is added only after the oversea check, so oversea builds never create the
        // map.
        if (AppConfig.isOverseaVersion) {
            finish();
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.act_fence_fl, FenceFragment.newInstance(), "FenceFragment")
                .commit();
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_fence;
    }
}
