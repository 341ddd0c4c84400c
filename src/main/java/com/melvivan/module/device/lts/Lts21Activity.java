/*
 * Launches the LTS21 device screens. start always requests page index 1, which shows
 * FindLTSFragment; any other index in the extras shows Lts21Fragment.
 */
package com.melvivan.module.device.lts;

import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;

import com.melvivan.R;
import com.melvivan.module.base.BaseActivity;
import com.melvivan.module.base.BaseFragment;

public class Lts21Activity extends BaseActivity {

    /**
     * Callers using this helper always get the find screen.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, Lts21Activity.class);
        intent.putExtra("page_index", 1);
        context.startActivity(intent);
    }


    @Override
    public String getPageName0() {
        return "lts21_device_page";
    }

    @Override
    public void initView() {
        super.initView();
        BaseBundle bundle = getIntent().getExtras();
        int defaultIndex = 1;
        // With no extras at all, index falls back to 1. With extras that lack "page_index", getInt
        // returns 0, so Lts21Fragment is shown.
        int index = bundle != null ? bundle.getInt("page_index") : defaultIndex;
        BaseFragment fragment;
        if (index == defaultIndex) {
            fragment = FindLTSFragment.newInstance();
        } else {
            fragment = Lts21Fragment.newInstance();
        }
        // Both fragment choices are placed under the same "Lts21Fragment" tag.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.act_lts21_root, fragment, "Lts21Fragment")
                .commit();
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_lts21;
    }
}
