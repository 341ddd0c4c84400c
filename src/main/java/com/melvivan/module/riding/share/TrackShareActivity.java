/*
 * Hosts either the plain track share fragment or the cycling-moon card, chosen by the
 * key_track_share extra, and handles the share dialog's item callback. onShareItemSelected routes
 * by shareType: type 1 saves to the gallery, type 0 uses the system share sheet, type 3 opens the
 * community publish screen, and any other type goes to ThirdPlatformActivity. For the cycling-moon
 * card, every type except 3 first gets a logo and a QR code stamped onto a copy of the image.
 * Third-party shares report back by broadcast; ShareResultReceiver handles those reports. At most
 * one receiver is registered at a time, and it is unregistered on success or on destroy.
 */
package com.melvivan.module.riding.share;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.melvivan.R;
import com.melvivan.application.ElnetroApp;
import com.elnetro.ble.SafeBroadcastReceiver;
import com.melvivan.model.ShareBean;
import com.melvivan.module.base.BaseActivity;
import com.melvivan.module.community.activity.PublishActivity;
import com.melvivan.module.community.data.PublishData;
import com.melvivan.module.me.LoginActivity;
import com.melvivan.module.thirdplatform.ThirdPlatformActivity;
import com.melvivan.widget.dialog.ShareDialogFragment;
import com.lorvitia.shareauth.ShareAuthPlatformType;

import java.io.File;
import java.util.ArrayList;

import unnamed.AndroidUtils;
import unnamed.AppVersionUtil;
import com.melvivan.threadpool.PriorityRunnable;
import unnamed.DebugLog;
import unnamed.FileUris;
import unnamed.FileUtil;
import com.melvivan.utils.NetUtils;
import unnamed.RecordManager;
import unnamed.ShareHelper;
import unnamed.ThreadPoolHolder;
import unnamed.UserSessionManager;

public class TrackShareActivity extends BaseActivity implements ShareDialogFragment.ShareItemListener{

    public SafeBroadcastReceiver shareReceiver;

    public boolean trackShare;
    /**
     * Starts true and is cleared after the first rewarded share, so each activity instance
     * requests credits at most once.
     */
    public boolean pendingReward=true;

    /**
     * launch adds only the mode flag. With isTrackShare false, the team and mileage extras are
     * absent, so the card falls back to the user's nickname and event mileage.
     */
    public static void launch(Context context,boolean isTrackShare){
        Intent intent=new Intent(context, TrackShareActivity.class);
        intent.putExtra("key_track_share",isTrackShare);
        context.startActivity(intent);
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_track_share;
    }

    @Override
    public String getPageName0() {
        return "track_share_page";
    }

    @Override
    public boolean isKeepDefaultFontScale() {
        return true;
    }

    @Override
    public void initView() {
        setStatusBarColor(R.color.white);
        Intent intent=getIntent();
        // A missing extra defaults to the plain track share.
        trackShare=intent.getBooleanExtra("key_track_share",true);
        TrackShareFragment trackShareFragment;
        if(trackShare){
            trackShareFragment=TrackShareFragment.newInstance();
        }else{
            String teamName=intent.getStringExtra("key_team_name");
            String mileage=intent.getStringExtra("key_mileage_val");
            trackShareFragment=CyclingMoonShareFragment.newInstance(teamName,mileage);
        }
        // Both variants use the same container and tag, so a recreated view replaces the fragment
        // instead of stacking another one.
        getSupportFragmentManager().beginTransaction().replace(R.id.act_track_share_container,trackShareFragment,"TrackShareFragment").commit();
    }

    @Override
    public void onShareItemSelected(ShareBean shareBean) {
        int shareType=shareBean.shareType;
        // The watermark replaces shareBean.filePath with a temp copy, so the later branches share
        // the stamped image. Publishing (type 3) keeps the original file.
        if(!trackShare&&shareType!=3){
            drawWatermark(shareBean);
        }
        if(shareType==1){
            savePictureToAlbum(shareBean.filePath);
            return;
        }
        if(shareType==0){
            String filePath=shareBean.filePath;
            // A file takes precedence over text; text is shared only when no file path is set.
            if(!TextUtils.isEmpty(filePath)){
                ShareHelper.shareFile(getApplicationContext(),filePath,shareBean.shareText,shareBean.linkUrl,null);
                return;
            }
            String shareText = shareBean.shareText;
            if (!TextUtils.isEmpty(shareText)) {
                ShareHelper.shareText(getApplicationContext(), shareText, null);
            }
            return;
        }
        if(shareBean.shareType==3){
            // Logged-out users are sent to login, and the publish step is dropped rather than
            // resumed.
            if(!UserSessionManager.getInstance().isLoggedIn()){
                LoginActivity.start(getApplicationContext());
                return;
            }
            ArrayList<PublishData> dataList = new ArrayList<>(1);
            PublishData itemData = new PublishData();
            itemData.type = 1;
            itemData.url = shareBean.filePath;
            dataList.add(itemData);
            PublishActivity.startFromShare(TrackShareActivity.this, dataList, true);
            return;
        }
        Intent shareIntent=new Intent(this, ThirdPlatformActivity.class);
        shareIntent.setAction("share");
        shareIntent.putExtra("SHARE_TYPE",shareType);
        shareIntent.putExtra("CONTENT_IMG_LOCAL_URL", shareBean.filePath);
        shareIntent.putExtra("TITLE",getString(R.string.app_name));
        // Only these three platforms receive a text body, which is the app name.
        if (ShareAuthPlatformType.Sina.getKey() == shareType
                || ShareAuthPlatformType.Qzone.getKey() == shareType||
                ShareAuthPlatformType.Facebook.getKey() == shareType
        ) {
            shareIntent.putExtra("CONTENT_TEXT", getString(R.string.app_name));
        }
        // Registered before starting the share activity so that its result broadcast is not
        // missed.
        registerShareReceiver();
        startActivity(shareIntent);
    }

    public final void drawWatermark(ShareBean shareBean){
        String filePath=shareBean.filePath;
        if(!TextUtils.isEmpty(filePath)){
            BitmapFactory.Options options=new BitmapFactory.Options();
            // A mutable bitmap is required, because a Canvas cannot draw into an immutable one.
            options.inMutable=true;
            Bitmap shareBitmap=BitmapFactory.decodeFile(filePath,options);
            int height=shareBitmap.getHeight();
            int width=shareBitmap.getWidth();
            Canvas canvas=new Canvas(shareBitmap);
            Bitmap cyclingMoonQRC=BitmapFactory.decodeResource(getResources(), R.drawable.cycling_moon_qrcode_icon);
            Bitmap shareLogo=BitmapFactory.decodeResource(getResources(), R.drawable.share_logo_white);
            // The QR code sits 20dp from the right edge and 18dp from the bottom. Example: width
            // 1080, QR width 200, density 3 gives left = 1080 - 200 - 60 = 820.
            float qrCodeLeft=width-cyclingMoonQRC.getWidth()-AndroidUtils.dpToPxInt(getApplicationContext(),20);
            float qrCodeTop=height-cyclingMoonQRC.getHeight()-AndroidUtils.dpToPxInt(getApplicationContext(), 18);
            // The logo mirrors the QR code's margins at the top-left corner.
            canvas.drawBitmap(shareLogo, AndroidUtils.dpToPxInt(getApplicationContext(),20),
                    AndroidUtils.dpToPxInt(getApplicationContext(), 18), null);
            canvas.drawBitmap(cyclingMoonQRC, qrCodeLeft, qrCodeTop,null);
            File fileTmp=FileUtil.createTempFile(getApplicationContext());
            // Any existing temp file is removed so that saveBitmap writes a fresh image to that
            // path.
            if(fileTmp.exists()){
                fileTmp.delete();
            }
            shareBean.filePath=fileTmp.getAbsolutePath();
            FileUtil.saveBitmap(shareBitmap,fileTmp.getAbsolutePath());
        }
    }

    private void registerShareReceiver() {
        // Dropping the previous receiver first keeps repeated shares from stacking up several
        // receivers.
        unregisterShareReceiver();
        shareReceiver = new ShareResultReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.livallsports.SHARE_SUCCESS_ACTION");
        intentFilter.addAction("com.livallsports.SHARE_CANCEL_ACTION");
        intentFilter.addAction("com.livallsports.SHARE_FAILED_ACTION");
        shareReceiver.registerBroadcastReceiver(getApplicationContext(), intentFilter);
    }

    /**
     * 将图片保存到相册
     */
    private void savePictureToAlbum(final String path) {
        DebugLog.debug("savePictureToAlbum=="+path);
        // On Android Q and later, the image is inserted through the gallery API on the calling
        // thread. Older versions copy it into DCIM/Camera on a pool thread.
        if (AppVersionUtil.isAndroidQ()) {
            FileUtil.insertImageToGallery(path);
            runOnUiThread(this::showFinishToast);
            return;
        }
        final File externalPublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + "/Camera");
        if (!externalPublicDirectory.exists()) {
            //如果不存在，创建之
            externalPublicDirectory.mkdirs();
        }
        ThreadPoolHolder.getInstance().execute(new PriorityRunnable() {
            @Override
            public void run() {
                super.run();
                try {
                    final File imgFile = new File(path);
                    // The copy keeps the source file name; a file already saved under that name is
                    // deleted and overwritten.
                    final File newFile = new File(externalPublicDirectory.getAbsoluteFile(), imgFile.getName());

                    if (newFile.exists()) {
                        newFile.delete();
                    }

                    boolean copy = FileUtil.copyFile(imgFile, newFile);
                    // The toast and media scan happen only if the copy succeeded and the activity
                    // is still alive.
                    if (copy && !isActivityFinished(TrackShareActivity.this)) {
                        Uri contentUri = FileUris.getUri(ElnetroApp.instance, newFile);
                        // The scan broadcast makes the copied file show up in gallery apps.
                        ElnetroApp.instance.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri));
                        runOnUiThread(this::notifySaved);

                    }
                } catch (Exception e) {
                    // Failures are only logged, so the user sees no message when a save fails.
                    e.printStackTrace();
                }
            }

            private void notifySaved() {
                showSaveSuccessToast(TrackShareActivity.this, R.string.finish);
            }
        });
    }

    private void unregisterShareReceiver() {
        if (shareReceiver != null) {
            shareReceiver.unregisterBroadcastReceiver(getApplicationContext());
            shareReceiver = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterShareReceiver();
    }

    /**
     * Only instances created by registerShareReceiver are used, so they live no longer than a
     * single share attempt.
     */
    public final class ShareResultReceiver extends SafeBroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.livallsports.SHARE_SUCCESS_ACTION".equals(intent.getAction())) {
                showShareSuccessToast(TrackShareActivity.this, R.string.share_sucess_label);
                if (UserSessionManager.getInstance().isLoggedIn()
                        && NetUtils.isNetworkAvailable(getApplicationContext())
                        && getPendingReward(TrackShareActivity.this)) {
                    // The flag is cleared before requesting credits, so a repeated success
                    // broadcast cannot request them twice.
                    setPendingReward(TrackShareActivity.this,false);
                    RecordManager.getInstance().acquireUserCredits();
                }
                // The receiver is unregistered before finish, and onDestroy finds it already null.
                finishShareReceiver(TrackShareActivity.this);
                finish();
            } else if ("com.livallsports.SHARE_FAILED_ACTION".equals(intent.getAction())) {
                // On failure, the receiver stays registered and the screen stays open so the user
                // can try again; a cancel is ignored.
                showShareFailureToast(TrackShareActivity.this, R.string.share_failure_label);
            }else if("com.livallsports.SHARE_CANCEL_ACTION".equals(intent.getAction())){
                //do nothing
            }
        }
    }

    /**
     * These static helpers let the inner receiver and runnable reach the activity's state and
     * toasts through an explicit instance.
     */
    public static void setPendingReward(TrackShareActivity trackShareActivity, boolean isPendingReward){
        trackShareActivity.pendingReward=isPendingReward;
    }

    public static boolean getPendingReward(TrackShareActivity trackShareActivity){
        return trackShareActivity.pendingReward;
    }

    public static void finishShareReceiver(TrackShareActivity activity){
        activity.unregisterShareReceiver();
    }

    public static boolean isActivityFinished(TrackShareActivity activity){
        // Reads the isFinished flag inherited from BaseActivity.
        return activity.isFinished;
    }

    public static void showSaveSuccessToast(TrackShareActivity activity,int resid){
        activity.toast(resid);
    }

    public static void showShareFailureToast(TrackShareActivity activity,int resId){
        activity.toast(resId);
    }

    public static void  showShareSuccessToast(TrackShareActivity activity,int resId){
        activity.toast(resId);
    }

    /**
     * Used by the Android Q path, where the insert is done before this toast is posted to the UI
     * thread.
     */
    private void showFinishToast(){
        toast(R.string.finish);
    }
}
