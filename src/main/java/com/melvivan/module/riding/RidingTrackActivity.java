/*
 * Shows the map track of one recorded ride and handles sharing its picture. initView reads the
 * record id from the launching Intent, finishes at once if it is missing, and adds
 * GoogleTrackWrapperFragment or GaodeTrackWrapperFragment based on AppConfig.isOverseaVersion.
 * When a share target is picked, a save target copies the image into the gallery. Any other target
 * registers ShareResultReceiver and then launches ThirdPlatformActivity. The receiver reports the
 * result, may claim user credits after the first successful share, and unregisters itself after
 * any share broadcast; onDestroy also unregisters it.
 */
package com.melvivan.module.riding;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;

import com.melvivan.R;
import com.melvivan.application.ElnetroApp;
import com.elnetro.ble.SafeBroadcastReceiver;
import com.melvivan.model.ShareBean;
import com.melvivan.module.base.BaseActivity;
import com.melvivan.module.riding.map.GaodeTrackWrapperFragment;
import com.melvivan.module.riding.map.GoogleTrackWrapperFragment;
import com.melvivan.module.thirdplatform.ThirdPlatformActivity;
import com.melvivan.widget.dialog.ShareDialogFragment;
import com.lorvitia.shareauth.ShareAuthPlatformType;

import java.io.File;

import unnamed.AppLogger;
import unnamed.AppVersionUtil;
import com.melvivan.application.AppConfig;
import com.melvivan.threadpool.PriorityRunnable;
import unnamed.DebugLog;
import unnamed.FileUtil;
import unnamed.FileUris;
import com.melvivan.utils.NetUtils;
import unnamed.RecordManager;
import unnamed.ThreadPoolHolder;
import unnamed.UserSessionManager;

/**
 * 轨迹页面
 *
 */
public class RidingTrackActivity extends BaseActivity implements ShareDialogFragment.ShareItemListener {
    /**
     * log
     */
    public AppLogger logger = new AppLogger("RidingTrackActivity");

    /**
     * fragment
     */
    public RidingTrackFragment trackFragment;

    /**
     * Non-null only from a share launch until its result broadcast arrives or the activity is
     * destroyed.
     */
    public ShareResultReceiver shareReceiver;

    //分享后自动同步服务器,执行一次后改为false
    public boolean autoSyncEnabled = true;


    @Override
    public boolean isKeepDefaultFontScale() {
        return true;
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_riding_track;
    }

    @Override
    public int getNavBarColor() {
        return getResources().getColor(R.color.color_black);
    }

    @Override
    public String getPageName0() {
        return "riding_track_page";
    }

    @Override
    public void initView() {
        super.initView();
        isTriggerExitAnim = true;
        /**
         * 获得Intent
         */
        Intent intent = getIntent();
        // -1 marks a missing id. Such an Intent, or a null Intent, finishes the activity before
        // any map fragment is added.
        long pathId = -1;
        boolean fromRiding = false;
        if (intent != null) {
            pathId = intent.getLongExtra("KEY_HISTORY_TRACK_RECORD_ID", -1);
            fromRiding = intent.getBooleanExtra("KEY_FROM_RIDING_PAGE", false);
            if (pathId == -1) {
                finish();
                return;
            }
        } else {
            finish();
            return;
        }

        /**
         * 加载对应的地图
         */
        Bundle bundle = new Bundle();
        bundle.putLong("KEY_HISTORY_TRACK_RECORD_ID", pathId);
        bundle.putBoolean("KEY_FROM_RIDING_PAGE", fromRiding);
        // Both map fragments get the same bundle keys. Only the map provider differs, chosen by
        // AppConfig.isOverseaVersion.
        if (AppConfig.isOverseaVersion) {
            //google map
            trackFragment = GoogleTrackWrapperFragment.newInstance(bundle);
        } else {
            //国内map
            trackFragment = GaodeTrackWrapperFragment.newInstance(bundle);
        }
        // replace keeps a single map fragment in the container; commit applies it asynchronously.
        getSupportFragmentManager().beginTransaction().replace(R.id.act_riding_track_container, trackFragment).commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Covers a share that never sent a result broadcast, so the receiver does not outlive the
        // activity.
        unregisterShareReceiver();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 注册分享接受者
     */
    private void registerShareReceiver() {
        // Unregisters any earlier receiver first, so repeated shares leave at most one registered.
        // The receiver listens for the success, cancel and failure actions on the application
        // context.
        unregisterShareReceiver();
        shareReceiver = new ShareResultReceiver();
        IntentFilter shareFilter = new IntentFilter();
        shareFilter.addAction("com.livallsports.SHARE_SUCCESS_ACTION");
        shareFilter.addAction("com.livallsports.SHARE_CANCEL_ACTION");
        shareFilter.addAction("com.livallsports.SHARE_FAILED_ACTION");
        shareReceiver.registerBroadcastReceiver(getApplicationContext(), shareFilter);
    }


    private void savePictureToAlbum(String localPath) {
        DebugLog.debug("savePictureToAlbum==" + localPath);
        //区分android版本
        if (AppVersionUtil.isAndroidQ()) {
            FileUtil.insertImageToGallery(localPath);
            runOnUiThread(() -> {
                //保存成功
                showFinishToast();
            });
            return;
        }
        //获取公有图库路径
        File albumDir = Environment.getExternalStoragePublicDirectory(new StringBuilder(Environment.DIRECTORY_DCIM).append("/Camera").toString());
        if (!albumDir.exists()) {//如果不存在，则创建
            albumDir.mkdirs();
        }
        ThreadPoolHolder.getInstance().execute(new PriorityRunnable() {

            @Override
            public void run() {
                super.run();
                try {
                    File file = new File(localPath);
                    File newFile = new File(albumDir.getAbsoluteFile(), file.getName());
                    // Deletes an existing file with the same name so the copy replaces it.
                    if (newFile.exists()) {
                        newFile.delete();
                    }
                    boolean isSaveOk = FileUtil.copyFile(file, newFile);
                    // The media-scan broadcast lets the gallery see the new file. No broadcast or
                    // toast is sent if the copy failed or the activity already finished, and
                    // exceptions are only printed.
                    if (isSaveOk && !isFinished) {
                        Uri uri = FileUris.getUri(ElnetroApp.appContext, newFile);
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                        ElnetroApp.appContext.sendBroadcast(intent);
                        runOnUiThread(() -> {
                            showSaveResult();
                        });
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            private void showSaveResult() {
                RidingTrackActivity.this.toast(R.string.finish);
            }
        });
    }

    public final void showFinishToast() {
        toast(R.string.finish);
    }


    /**
     * 释放resource
     */
    private void unregisterShareReceiver() {
        // Clears the field after unregistering, so repeated calls from onReceive and onDestroy are
        // harmless.
        if (shareReceiver != null) {
            shareReceiver.unregisterBroadcastReceiver(getApplicationContext());
            shareReceiver = null;
        }
    }

    @Override
    public void onShareItemSelected(ShareBean bean) {
        logger.error("onItemClick " + bean);
        int shareType = bean.shareType;
        if (1 == shareType) {//保存到本地
            savePictureToAlbum(bean.filePath);
            return;
        }
        // All targets other than local save go through ThirdPlatformActivity with the image path
        // and the app name as title.
        Intent intent = new Intent(this, ThirdPlatformActivity.class);
        intent.setAction("share");
        intent.putExtra("SHARE_TYPE", shareType);
        intent.putExtra("CONTENT_IMG_LOCAL_URL", bean.filePath);
        intent.putExtra("TITLE", getString(R.string.app_name));
        // Only Sina, Qzone and Facebook also get the app name as text content.
        if (ShareAuthPlatformType.Sina.getKey() == shareType
                || ShareAuthPlatformType.Qzone.getKey() == shareType
                || ShareAuthPlatformType.Facebook.getKey() == shareType) {
            intent.putExtra("CONTENT_TEXT", getString(R.string.app_name));
        }
        // Registered before the share activity starts, so a result broadcast sent right away is
        // not missed.
        registerShareReceiver();
        startActivity(intent);
    }

    /**
     * 分享广播受者
     */
    public final class ShareResultReceiver extends SafeBroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every branch is followed by unregisterShareReceiver, so one registration handles
            // exactly one share result.
            if ("com.livallsports.SHARE_FAILED_ACTION".equals(intent.getAction())) {//分享失败广播
                toast(R.string.share_failure_label);
            } else if ("com.livallsports.SHARE_SUCCESS_ACTION".equals(intent.getAction())) {//分享成功广播
                toast(R.string.share_sucess_label);
                //有登陆用户，网络正常情况下；
                if (UserSessionManager.getInstance().isLoggedIn() && NetUtils.isNetworkAvailable(getApplicationContext())
                        && autoSyncEnabled) {
                    //同步一次后自动禁用
                    autoSyncEnabled = false;
                    // Runs at most once per activity instance, and only for a logged-in user with
                    // a network, because autoSyncEnabled was just set to false.
                    RecordManager.getInstance().acquireUserCredits();
                }
            } else if ("com.livallsports.SHARE_CANCEL_ACTION".equals(intent.getAction())) {//分享取消广播
                logger.error("取消分享=============");
            }
            unregisterShareReceiver();
        }
    }

}
