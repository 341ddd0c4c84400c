/*
 * Shows the installed version and, when the screen is started with a non-empty
 * "key_app_download_url" extra, an update button. In the global build the button opens the app's
 * Play Store page. Otherwise it starts DownloadApkService with the URL, first requesting storage
 * permission if it is missing and the device is below Android Q. The static
 * DownloadApkService.isDownloading flag blocks repeat starts and sets the button state each time
 * the screen resumes.
 */
package com.melvivan.module.me.setting;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvivan.R;
import com.melvivan.module.base.BaseActivity;
import com.melvivan.servers.DownloadApkService;

import com.melvivan.application.AppConfig;
import unnamed.AppVersionUtil;
import com.melvivan.utils.NetUtils;

/**
 * 应用版本更新
 * <p>
 *
 */

public class AppVersionUpdateActivity extends BaseActivity {
    public TextView appVersionDesTv, versionTv;
    public TextView checkUpdateTv;

    public long lastClickTime = 0L;
    /**
     * Read from the launching intent. When null or empty, the update button stays hidden.
     */
    public String downloadUrl;

    public int pendingStatus = 0;

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_version_update;
    }

    @Override
    public void initBar() {
        ImageView leftImageView = customFindViewById(R.id.top_bar_left_iv);
        leftImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        leftImageView.setImageResource(R.drawable.left_back_icon);
        TextView titleTextView = customFindViewById(R.id.top_bar_title_tv);
        titleTextView.setText(getString(R.string.version));
    }

    @Override
    public void initView() {
        super.initView();
        isTriggerExitAnim = true;
        appVersionDesTv = (TextView) customFindViewById(R.id.app_version_des_tv);
        versionTv = (TextView) customFindViewById(R.id.app_version_tv);
        checkUpdateTv = customFindViewById(R.id.check_version_update_tv);
        versionTv.setOnClickListener(this);
        try {
            // Prefixes "v", so a version name of 2.1.0 shows as "v2.1.0". If the package lookup
            // fails, the text keeps its layout value.
            String version = "v" + AppVersionUtil.getVersionName(getApplicationContext());
            versionTv.setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            downloadUrl = intent.getStringExtra("key_app_download_url");
        }
        if (TextUtils.isEmpty(downloadUrl)) {
            checkUpdateTv.setVisibility(View.GONE);
        } else {
            checkUpdateTv.setVisibility(View.VISIBLE);
            appVersionDesTv.setText(getString(R.string.check_new_version_hint));
        }
        checkUpdateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network it shows a toast. While a download is running, taps do nothing.
                if (NetUtils.isNetworkAvailable(getApplicationContext())) {
                    if (!DownloadApkService.isDownloading) {
                        startDownload();
                    }
                } else {
                    toast(getString(R.string.net_is_not_open));
                }
            }
        });
    }

    @Override
    public String getPageName0() {
        return "app_version_update_page";
    }

    @Override
    public void onClick(View v) {
        // Lets the base class handle the click first, then checks for the version text.
        super.onClick(v);
        if (v == versionTv) {
            onVersionClick();
        }
    }

    public final void onVersionClick() {

    }

    public final void startDownload() {
        // The global build links to the store listing for this app's own package name.
        if (AppConfig.isGlobalVersion) {
            String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
            openUrl(url);
        } else {
            boolean hasStoragePermission = hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Below Android Q, a missing permission leads to a permission request and no download
            // on this tap. On Q and later the download starts regardless of the permission.
            if (!hasStoragePermission && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                requestPermissions();
            } else {
                Intent intent = new Intent(getApplicationContext(), DownloadApkService.class);
                intent.putExtra("KEY_DOWNLOAD_APP_URL", downloadUrl);
                startService(intent);
                // Disables the button right after starting the service. onResume recomputes its
                // state from the service flag.
                checkUpdateTv.setEnabled(false);
                checkUpdateTv.setText(getString(R.string.app_download_ing));
            }
        }

    }

    public final void openUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // Needs the NEW_TASK flag to start the viewer in its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Starts the activity only if some app can handle the link. Otherwise nothing happens.
            if (intent.resolveActivity(this.getPackageManager()) != null) {
                startActivity(intent);
            }
        }
    }

    @Override
    public String[] getPermissionsToRequest() {
        // Write storage is the only permission this screen declares.
        return new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the button in step with a download started earlier, for example when returning to
        // this screen while the service is still running.
        if (DownloadApkService.isDownloading) {
            checkUpdateTv.setEnabled(false);
            checkUpdateTv.setText(getString(R.string.app_download_ing));
        } else {
            checkUpdateTv.setEnabled(true);
            checkUpdateTv.setText(getString(R.string.app_update));
        }
    }
}
