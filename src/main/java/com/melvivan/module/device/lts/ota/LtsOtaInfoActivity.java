/*
 * Shows the firmware upgrade entry page for the LTS21 device and downloads the firmware file
 * before opening the upgrade screen. The first tap on the start button creates an
 * OtaFirmwareManager, subscribes to its download state and starts the download to a fixed file in
 * app-specific external storage. The state observer shows a blocking loading dialog on START,
 * opens LtsOtaActivity on SUCCESS and offers a retry on FAIL. After a success, mInit makes later
 * taps open the upgrade screen directly with the same file. onDestroy disposes the manager if one
 * was created.
 */
package com.melvivan.module.device.lts.ota;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.melvivan.R;
import com.melvivan.module.base.BaseActivity;
import com.melvivan.module.device.ota.nso.OtaFirmwareManager;
import com.melvivan.widget.dialog.LoadingDialogFragment;

import java.io.File;

import com.melvivan.application.AppConfig;
import unnamed.ColoredAlertDialogBuilder;
import unnamed.DeviceManager;
import com.melvivan.utils.SafeOnClickListener;

public class LtsOtaInfoActivity extends BaseActivity{
    /**
     * Holds at most one loading dialog, and is null when none is showing.
     */
    private LoadingDialogFragment mLoadingDialogFragment;
    /**
     * Set only after a successful download. Until then, each tap on the start button starts a new
     * download attempt.
     */
    private boolean mInit;
    private String mFilePath;
    private OtaFirmwareManager otaFirmwareManager;

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_lts_ota_info;
    }

    @Override
    public void initView() {
        super.initView();
        setToolbarTitle(getString(R.string.elnetro_lts21_info));
        setToolbarBackIcon(R.drawable.left_back_icon);
        TextView startTv = findViewById(R.id.act_lts_ota_start_tv);
        TextView versionTv = findViewById(R.id.elnetro_lts_hardware_version_tv);
        DeviceManager.getInstance().getLts21Device();
        // Fixed target path, reused for every download and passed to the upgrade screen, so each
        // new download writes to the same file name.
        mFilePath = getExternalFilesDir("tools").getAbsolutePath()+ File.separator+"lts21_fm.bin";
        startTv.setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onViewClick(View v) {
                // initDownload must run first because downloadOtaFile dereferences
                // otaFirmwareManager without a null check.
                if(!mInit){
                    initDownload();
                    downloadOtaFile();
                }else{
                    LtsOtaActivity.startLTS21Ota(LtsOtaInfoActivity.this,mFilePath);
                }
            }
        });
    }

    @Override
    public boolean isSetupToolbar() {
        return true;
    }

    /***
     * Builds a display version from the characters of the given string in reverse order,
     * separated by dots, e.g. "123" becomes "V3.2.1".
     */
    private String formatVersion(String verStr){
        // An empty string skips the loop and yields just "V". A dot follows every appended
        // character except the last one appended, which is the one at index 0.
        StringBuilder sb = new StringBuilder("V");
        for(int len = verStr.length()-1;len>=0;len--){
            sb.append(verStr.charAt(len));
            if(len != 0){
                sb.append(".");
            }
        }
        return sb.toString();
    }

    @Override
    public String getPageName0() {
        return "lts21_upgrade_info_page";
    }

    private void initDownload(){
        if(otaFirmwareManager == null){
            otaFirmwareManager = new OtaFirmwareManager();
            // The observer is bound to this activity as lifecycle owner. The null check around
            // creation keeps repeated taps from registering a second observer.
            otaFirmwareManager.getDownloadData().observe(this, new Observer<OtaFirmwareManager.DownloadState>() {
                @Override
                public void onChanged(OtaFirmwareManager.DownloadState state) {
                    if(state != null){
                        if(state == OtaFirmwareManager.DownloadState.START){
                            showLoadingDialog();
                        }else if(state == OtaFirmwareManager.DownloadState.SUCCESS){
                            dismissLoadingDialog();
                            // Marks the file as ready so later taps on the start button skip the
                            // download.
                            mInit = true;
                            LtsOtaActivity.startLTS21Ota(LtsOtaInfoActivity.this,mFilePath);
                        }else if(state == OtaFirmwareManager.DownloadState.FAIL){
                            dismissLoadingDialog();
                            new ColoredAlertDialogBuilder(LtsOtaInfoActivity.this)
                                    .setTitle(getString(R.string.req_fail))
                                    .setPositiveButton(R.string.elnetro_retry, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // Retry reuses the existing manager and observer, so
                                            // the same state handling runs again for the new
                                            // attempt.
                                            downloadOtaFile();
                                        }
                                    }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                        }
                    }
                }
            });
        }
    }

    private void downloadOtaFile(){
        String url;
        // One of two fixed addresses is chosen by AppConfig.isOverseaVersion, and both download to
        // mFilePath.
        if(!AppConfig.isOverseaVersion){
            url = "https://short.example/De5qXT";
        }else{
            url = "https://short.example/Si5WjL";
        }
        otaFirmwareManager.download(mFilePath,url,false);
    }

    private void showLoadingDialog(){
        // Dismissing first keeps a repeated START state from leaving an earlier loading dialog on
        // screen with no reference to it.
        dismissLoadingDialog();
        mLoadingDialogFragment = LoadingDialogFragment.newInstance(null);
        // The dialog is not cancelable, so the user cannot close it during the download. Only a
        // SUCCESS or FAIL state removes it.
        mLoadingDialogFragment.setCancelable(false);
        mLoadingDialogFragment.show(getSupportFragmentManager(),"LoadingDialogFragment");
    }

    private void dismissLoadingDialog(){
        if(mLoadingDialogFragment != null){
            mLoadingDialogFragment.dismiss();
            mLoadingDialogFragment = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The manager exists only after the first tap on the start button, hence the null check.
        if(otaFirmwareManager != null){
            otaFirmwareManager.dispose();
        }
    }
}
