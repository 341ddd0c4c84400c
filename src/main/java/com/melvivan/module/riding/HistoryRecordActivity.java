/*
 * Hosts one of two riding record fragments, chosen by the KEY_PAGE_INDEX extra that launch writes.
 * Page 1 shows RidingRecordFragment with a list button that opens this activity again on page 2.
 * Page 2 shows RidingRecordListFragment, and its toolbar right icon starts an upload. setupPage
 * stores the page in pageIndex, which toolbarRightIvClick reads; any other index, or a missing
 * intent, finishes the activity.
 */
package com.melvivan.module.riding;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.melvivan.R;
import com.melvivan.module.base.BaseActivity;
import com.melvivan.module.base.BaseFragment;
import com.melvivan.module.me.LoginActivity;

import com.melvivan.utils.NetUtils;
import unnamed.UploadRecordManager;
import unnamed.UserSessionManager;

public class HistoryRecordActivity extends BaseActivity {

    /**
     * Stays -1 until setupPage runs.
     */
    public int pageIndex = -1;
    public ImageView listIv;

    public static void launch(Activity activity,int pageFrom){
        Intent intent = new Intent(activity,HistoryRecordActivity.class);
        intent.putExtra("KEY_PAGE_INDEX",pageFrom);
        activity.startActivity(intent);
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_history_record;
    }

    @Override
    public int getNavBarColor() {
        return getResources().getColor(R.color.color_black);
    }

    @Override
    public String getPageName0() {
        return "history_record_page";
    }

    @Override
    public void initView() {
        super.initView();
        isTriggerExitAnim = true;
        Intent intent = getIntent();
        if(null!=intent){
            BaseFragment fragment = null;
            // Defaults to page 1 when the extra is absent.
            int currentIndex = intent.getIntExtra("KEY_PAGE_INDEX",1);
            switch (currentIndex){
                case 1:
                    fragment = RidingRecordFragment.newInstance(null);
                    break;
                case 2:
                    fragment = RidingRecordListFragment.newInstance(null);
                    break;
            }
            // The toolbar is set up even for an unknown index, just before the activity finishes.
            setupPage(currentIndex);
            if(null!=fragment){
                // Both pages are added under the tag "RidingRecordFragment".
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.act_history_record_container,fragment,"RidingRecordFragment")
                        .commit();
            }else{
                finish();
            }
        }else{
            finish();
        }
    }

    public final void setupPage(int idx) {
        pageIndex = idx;
        // 统一处理UI逻辑
        setToolbarBackIcon(R.drawable.left_back_icon);
        setToolbarTitle(getString(R.string.riding_data));
        setToolbarRightActionIv(R.drawable.record_icon_upload);
        if (idx == 1) {
            listIv = (ImageView) customFindViewById(R.id.top_bar_right_iv);
            listIv.setImageResource(R.drawable.riding_record_list_icon);
            listIv.setOnClickListener(this::onListClick);
        } else {
            setToolbarRightVisible(false);
            setToolbarTitle(getString(R.string.riding_record));
        }
    }
    public final void onListClick(View v) {
        trackEvent("click_history_record_list");
        // When offline this only shows a toast, and page 2 is opened either way.
        boolean isConnected = NetUtils.isNetworkAvailable(getApplicationContext());
        if (!isConnected) {
            toast(R.string.net_is_not_open);
        }
        launch(this, 2);
    }
    /**
     * Brings back the right icon that setupPage hides on page 2 and that toolbarRightIvClick hides
     * once an upload starts.
     */
    public void showToolbarRightIcon() {
        setToolbarRightVisible(true);
    }
    public final void setToolbarRightVisible(boolean visible) {
        ImageView iv = getToolbarRightIv();
        if (iv != null) {
            if (visible) {
                iv.setVisibility(View.VISIBLE);
                iv.setEnabled(true);
            } else {
                iv.setVisibility(View.GONE);
                iv.setEnabled(false);
            }
        }
    }
    @Override
    public boolean isSetupToolbar() { return true; }

    @Override
    public void toolbarRightIvClick() {
        // Only page 2 reacts. A logged-out user is sent to login, and the icon is hidden only when
        // tryStartUpload reports that it started, so a failed start leaves it tappable.
        if(pageIndex == 2){
            if (!UserSessionManager.getInstance().isLoggedIn()) {
                LoginActivity.start(this);
                return;
            }
            trackEvent("click_upload_record");
            boolean started = UploadRecordManager.getInstance().tryStartUpload();
            if (started) {
                setToolbarRightVisible(false);
            }
        }
    }
}
