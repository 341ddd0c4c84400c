/*
 * Debug screen that switches the network environment through ApiHosts. Release and test only call
 * ApiHosts and leave the screen open. The three regional choices also store an int under the
 * "http" preference key and then close the screen.
 */
package com.melvivan.module.me.setting;

import android.view.View;
import android.widget.TextView;

import com.melvivan.R;
import com.melvivan.module.base.BaseActivity;

import unnamed.ApiHosts;
import unnamed.PreferenceUtils;

public class HttpTestActivity extends BaseActivity {

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_http_test;
    }

    @Override
    public String getPageName0() {
        return "network_env_test_page";
    }

    @Override
    public void initView() {
        super.initView();
        ((TextView) findViewById(R.id.tv_release)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No preference is written here, unlike the three regional choices.
                ApiHosts.setReleaseEnv();
            }
        });
        ((TextView) findViewById(R.id.tv_test)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiHosts.setTestEnv();
            }
        });
        ((TextView) findViewById(R.id.tv_hk)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiHosts.setHkEnv();
                // Stored codes: 1 for HK, 2 for USA, 3 for EUR. finish closes the screen right
                // after the choice is saved.
                PreferenceUtils.putInt(getApplicationContext(), "http",1);
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_usa)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiHosts.setUsaEnv();
                PreferenceUtils.putInt(getApplicationContext(), "http",2);
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_eur)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiHosts.setEurEnv();
                PreferenceUtils.putInt(getApplicationContext(), "http",3);
                finish();
            }
        });
    }
}
