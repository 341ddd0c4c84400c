/*
 * Shows a recommendation text and lets the user share it through a dialog of share targets.
 * Choosing a target other than type 1 starts the third-party share screen with the text, app name
 * and share type as extras. A broadcast receiver is registered just before that launch to turn the
 * success, cancel or failure result into a toast or log line. The receiver removes itself after
 * the first result, and onDestroy removes it if no result came.
 */
package com.melvivan.module.me.setting;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvivan.R;
import com.elnetro.ble.SafeBroadcastReceiver;
import com.melvivan.model.ShareBean;
import com.melvivan.module.base.BaseActivity;
import com.melvivan.module.thirdplatform.ThirdPlatformActivity;
import com.melvivan.widget.dialog.ShareDialogFragment;
import com.lorvitia.shareauth.ShareAuthPlatformType;

import unnamed.AppLogger;

/**
 * 推荐给好友界面
 */
public class RecommendActivity extends BaseActivity implements ShareDialogFragment.ShareItemListener {
    public TextView shareTv;
    public ShareResultReceiver shareReceiver;
    public AppLogger logger = new AppLogger("RecommendActivity");

    @Override
    public String getPageName0() {
        return "recommend_share_page";
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_recommend;
    }

    @Override
    public void initBar() {
        ImageView leftIv = customFindViewById(R.id.top_bar_left_iv);
        // The back icon and the send button share this activity's onClick, which dispatches on the
        // view id.
        leftIv.setOnClickListener(this);
        leftIv.setImageResource(R.drawable.left_back_icon);
        TextView titleTv = customFindViewById(R.id.top_bar_title_tv);
        titleTv.setText(getString(R.string.recommend));
    }

    @Override
    public void initView() {
        super.initView();
        TextView shareBtn = customFindViewById(R.id.act_recommend_send_tv);
        shareTv = customFindViewById(R.id.act_recommend_share_tv);
        shareBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.top_bar_left_iv) {
            onBackPressed();
        } else if (viewId == R.id.act_recommend_send_tv) {
            showShareDialog();
        }
    }

    public final void showShareDialog() {
        // The dialog gets the share text view's current text; the target the user picks comes back
        // through onShareItemSelected.
        ShareDialogFragment.newTextInstance(shareTv.getText().toString()).show(getSupportFragmentManager(), "Recommend");
    }

    /**
     * 跳转到第三方分享界面分享文字信息
     */
    @Override
    public void onShareItemSelected(ShareBean shareBean) {
        int shareType = shareBean.shareType;
        if (shareType == 1) {

        } else {
            //跳转到第三方分享界面
            Intent intent = new Intent(this, ThirdPlatformActivity.class);
            intent.setAction("share");
            intent.putExtra("SHARE_TYPE", shareType);
            intent.putExtra("CONTENT_TEXT", shareBean.shareText);
            intent.putExtra("TITLE", getString(R.string.app_name));
            // For Sina, Qzone and Facebook the content text becomes the app name; the second
            // putExtra with the same key replaces the share text set above.
            if (ShareAuthPlatformType.Sina.getKey() == shareType || ShareAuthPlatformType.Qzone.getKey() == shareType || ShareAuthPlatformType.Facebook.getKey() == shareType) {
                intent.putExtra("CONTENT_TEXT", getString(R.string.app_name));
            }
            // Registered before the share screen starts, so a result broadcast it sends right away
            // is still caught.
            registerShareReceiver();
            startActivity(intent);
        }
    }

    public final void registerShareReceiver() {
        // Drops any earlier receiver first, so repeated shares never leave two receivers each
        // showing a toast for one result.
        unregisterShareReceiver();
        shareReceiver = new ShareResultReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.livallsports.SHARE_SUCCESS_ACTION");
        filter.addAction("com.livallsports.SHARE_CANCEL_ACTION");
        filter.addAction("com.livallsports.SHARE_FAILED_ACTION");
        // Registered on the application context, which unregisterShareReceiver also uses.
        shareReceiver.registerBroadcastReceiver(getApplicationContext(), filter);
    }

    public final void unregisterShareReceiver() {
        if (shareReceiver != null) {
            shareReceiver.unregisterBroadcastReceiver(getApplicationContext());
            // Clearing the field lets onDestroy and later calls skip a second unregister.
            shareReceiver = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Covers the case where the share screen never sends a result broadcast.
        unregisterShareReceiver();
    }

    /**
     * Inner class, so it can use the activity's toast and logger directly.
     */
    public final class ShareResultReceiver extends SafeBroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //分享失败
            if ("com.livallsports.SHARE_FAILED_ACTION".equals(intent.getAction())) {
                toast(R.string.share_failure_label);
            }
            //分享成功
            else if ("com.livallsports.SHARE_SUCCESS_ACTION".equals(intent.getAction())) {
                toast(R.string.share_sucess_label);
            }
            //分享取消
            else if ("com.livallsports.SHARE_CANCEL_ACTION".equals(intent.getAction())) {
                logger.error("取消分享=============");
            }
            // Any received action ends the registration, so one receiver handles exactly one share
            // result.
            unregisterShareReceiver();
        }
    }
}
