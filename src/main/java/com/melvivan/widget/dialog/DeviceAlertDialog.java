/*
 * Extends the two-button alert with a device layout that adds an optional hint line and a help
 * link. The help link opens WebViewActivity with the help URL when the network is up, and shows a
 * toast otherwise. Every click in this dialog closes it, because bindViews sets dismissOnAction.
 * hintText must be assigned before the view inflates, and the help visibility comes from the
 * arguments.
 */
package com.melvivan.widget.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.melvivan.R;
import com.melvivan.module.html.WebViewActivity;

import unnamed.ApiUrls;
import com.melvivan.utils.NetUtils;

public class DeviceAlertDialog extends CommAlertDialog {
    /**
     * Empty or null hides the hint line; set it before the view is created.
     */
    public String hintText;
    /**
     * Read from "device_type"; a missing key gives 0.
     */
    public int deviceType;

    /**
     * Overwritten in bindViews from "key_help", which defaults to true.
     */
    public boolean showHelp = true;

    public static DeviceAlertDialog newInstance(Bundle bundle) {
        DeviceAlertDialog fragment = new DeviceAlertDialog();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    /**
     * Stores only "key_help" = false, so the help link and its divider are hidden.
     */
    public static DeviceAlertDialog newInstanceWithoutHelp(boolean focusable) {
        DeviceAlertDialog fragment = new DeviceAlertDialog();
        Bundle data = new Bundle();
        data.putBoolean("key_help", false);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getArguments();
        if (data != null) {
            deviceType = data.getInt("device_type");
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_device_alert;
    }

    /**
     * Runs super.bindViews first, so the buttons and message are bound before the device-specific
     * views.
     */
    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        Bundle data = getArguments();
        if (data != null) {
            showHelp = data.getBoolean("key_help", true);
        }
        // 点击按钮后关闭弹窗
        dismissOnAction = true;
        // TextUtils.isEmpty covers both null and "", so either one hides the line.
        TextView msgHintTv = view.findViewById(R.id.msg_hint_tv);
        if (TextUtils.isEmpty(hintText)) {
            msgHintTv.setVisibility(View.GONE);
        } else {
            msgHintTv.setVisibility(View.VISIBLE);
            msgHintTv.setText(hintText);
        }
        TextView helpTv = view.findViewById(R.id.help_tv);
        // The help link and its bottom line share visibility so no lone divider remains.
        helpTv.setVisibility(showHelp ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.alert_bottom_line).setVisibility(showHelp ? View.VISIBLE : View.GONE);
        helpTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The help page is only opened when the network is available, and the Intent is
                // started from the application context.
                if (NetUtils.isNetworkAvailable(getContext().getApplicationContext())) {
                    Intent intent = new Intent(getContext().getApplicationContext(), WebViewActivity.class);
                    if (DeviceAlertDialog.this.deviceType == 7) {
                        intent.putExtra("url", ApiUrls.helpIndexUrl);
                    } else {
                        intent.putExtra("url", ApiUrls.helpIndexUrl);
                    }
                    getContext().startActivity(intent);
                } else {
                    // Without a network, a toast is shown and the dialog stays open.
                    Toast.makeText(getContext(), getString(R.string.net_is_not_open), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
}
