/*
 * Lists the user's medals from the shared MedalManager data and shows a detail fragment over the
 * list when one is tapped. The list is observed for this activity's lifecycle, and a fetch runs
 * only when no value is held yet. Each emitted list refills the adapter and switches between the
 * list and the empty text. Opening a detail fades the toolbar title out and the share icon in, and
 * hardware or toolbar back reverses that before leaving. Share choices save the image to the
 * gallery, publish it in the app after login, or hand it to ThirdPlatformActivity.
 */
package com.melvivan.module.event;

import android.animation.Animator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.R;
import com.melvivan.application.ElnetroApp;
import com.melvivan.entities.AwardItem;
import com.melvivan.model.ShareBean;
import com.melvivan.module.base.BaseActivity;
import com.melvivan.module.community.activity.PublishActivity;
import com.melvivan.module.community.data.PublishData;
import com.melvivan.module.event.adpater.AwardsAdapter;
import com.melvivan.module.me.LoginActivity;
import com.melvivan.module.thirdplatform.ThirdPlatformActivity;
import com.melvivan.widget.dialog.ShareDialogFragment;
import com.melvivan.widget.itemdecoration.AwardItemDecoration;
import com.lorvitia.shareauth.ShareAuthPlatformType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AndroidUtils;
import com.melvivan.module.event.datamanager.MedalManager;
import com.melvivan.threadpool.PriorityRunnable;
import unnamed.FileUris;
import unnamed.FileUtil;
import unnamed.FragmentUtils;
import android.animation.AnimatorListenerAdapter;
import unnamed.UserSessionManager;
import unnamed.ThreadPoolHolder;

public class BadgeActivity extends BaseActivity implements AwardsAdapter.OnAwardClickListener,
        ShareDialogFragment.ShareItemListener{

    /**
     * True while a detail fragment is on screen; both back paths check it to pop the fragment
     * instead of leaving.
     */
    public boolean detailShown;

    /**
     * Most recently opened detail; it is kept after back pops it and is still used by the share
     * icon and publish path.
     */
    public AwardDetailFragment detailFragment;

    public static void launch(FragmentActivity activity){
        Intent intent = new Intent(activity, BadgeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public RecyclerView recyclerView;
    public TextView noMedalView;

    public AwardsAdapter adapter;

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_rewards;
    }

    @Override
    public boolean isSetupToolbar() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        recyclerView = customFindViewById(R.id.act_reward_rv);
        noMedalView = customFindViewById(R.id.act_no_medal_tv);
        // Until the first list arrives, the list is hidden and the no-medal text shows.
        updateEmptyState(false);
    }

    @Override
    public void initBar() {
        setToolbarBackIcon(R.drawable.left_back_icon);
        setToolbarTitle(getString(R.string.badge_title));
        setToolbarRightActionIv(R.drawable.icon_map_share);
        // Passing false fades the title in and the share icon out, and disables the icon, so
        // sharing is off until a detail opens.
        setTitleVisible(false);
    }

    @Override
    public void initData() {
        LinearLayoutManager layoutManager=new LinearLayoutManager(this.getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // Spacing of 10 dp between items, converted to pixels for this screen's density.
        AwardItemDecoration decoration=new AwardItemDecoration(AndroidUtils.dpToPxInt(this.getApplicationContext(),10));
        recyclerView.addItemDecoration(decoration);

        adapter = new AwardsAdapter(this, recyclerView);
        adapter.setOnAwardClickListener(this);
        recyclerView.setAdapter(adapter);

        observeAwards();
    }

    private void observeAwards(){
        // A held list is not fetched again; LiveData hands its current value to the new observer,
        // so showAwards still runs at once.
        if(MedalManager.get().getMedalList().getValue() == null){
            MedalManager.get().fetchData();
        }
        MedalManager.get()
                .getMedalList()
                .observe(BadgeActivity.this, this::showAwards);
    }

    public final void showAwards(List<AwardItem> items){
        // A null list keeps the current state. A non-null list fills the adapter, and an empty one
        // shows the no-medal text instead of the list.
        if(items != null){
            adapter.setItems(items);
            updateEmptyState(!items.isEmpty());
        }
    }

    public final void updateEmptyState(boolean hasAwards) {
        if(hasAwards){
            recyclerView.setVisibility(View.VISIBLE);
            noMedalView.setVisibility(View.GONE);
        }else{
            recyclerView.setVisibility(View.GONE);
            noMedalView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAwardClick(AwardItem.AwardData data) {
        String awardId = data.id;
        String url = data.imageUrl;
        if(TextUtils.isEmpty(awardId) || TextUtils.isEmpty(url)){
            return;
        }
        detailShown = true;
        detailFragment = AwardDetailFragment.newInstance(awardId, url, data.activityName);
        FragmentUtils.addFragment(getSupportFragmentManager(), detailFragment, R.id.content_fl);
        setTitleVisible(true);
    }

    @Override
    public void onShareItemSelected(ShareBean bean) {
        // Type 1 saves the file to the gallery and type 3 publishes inside the app; any other
        // value is passed to ThirdPlatformActivity as the target.
        int shareType = bean.shareType;
        if(shareType == 1){
            saveToGallery(bean.filePath);
            return;
        }
        if(shareType == 3){
            // Publishing needs a logged-in user; otherwise the login screen opens and nothing is
            // shared.
            if (!UserSessionManager.getInstance().isLoggedIn()){
                LoginActivity.start(getApplicationContext());
                return;
            }

            ArrayList<PublishData> lists=new ArrayList<>(1);
            PublishData data=new PublishData();
            data.type=1;
            // The image saved by the detail fragment is preferred; the dialog's file path is used
            // when there is no fragment or it returns an empty path.
            if(detailFragment != null){
                data.url=detailFragment.saveShareImage();
            }
            if(TextUtils.isEmpty(data.url)){
                data.url=bean.filePath;
            }
            lists.add(data);
            PublishActivity.startFromShare(this,lists,true);
            return;
        }
        Intent intent=new Intent(this, ThirdPlatformActivity.class);
        intent.setAction("share");
        intent.putExtra("SHARE_TYPE",shareType);
        intent.putExtra("CONTENT_IMG_LOCAL_URL",bean.filePath);
        intent.putExtra("TITLE", getString(R.string.app_name));
        // Only Sina, Qzone and Facebook also receive caption text, the app name.
        if(ShareAuthPlatformType.Sina.getKey() == shareType
                || ShareAuthPlatformType.Qzone.getKey() == shareType||
                ShareAuthPlatformType.Facebook.getKey() == shareType){
            intent.putExtra("CONTENT_TEXT", getString(R.string.app_name));
        }
        startActivity(intent);
    }

    @Override
    public boolean handleBackPressed() {
        // Same steps as backClick, so hardware back and toolbar back behave alike while a detail
        // is open.
        if(detailShown){
            detailShown = false;
            getSupportFragmentManager().popBackStack();
            setTitleVisible(false);
            return true;
        }
        return super.handleBackPressed();
    }

    @Override
    public void toolbarRightIvClick() {
        // Before any award is tapped, detailFragment is null and the share icon does nothing.
        if(detailFragment != null){
            detailFragment.shareAward();
        }
    }

    /**
     * true fades the title out and the share icon in (detail state); false does the reverse (list
     * state).
     */
    public final void setTitleVisible(boolean visible){
        if(visible){
            animateTitle(false);
        } else {
            animateTitle(true);
        }
    }

    public final void animateTitle(boolean visible){
        View v = getToolbarTitleTv();
        if(v != null){
            // The share icon animation starts with the title fade, always toward the opposite
            // alpha.
            v.animate().alpha(visible ? 1.0f : 0.0f).setDuration(200).withStartAction(() -> {
                animateShareIcon(visible);
            }).start();
        }
    }

    public final void animateShareIcon(boolean visible){
        // The end listener enables the icon only when it faded in, so an invisible icon cannot be
        // tapped.
        getToolbarRightIv().animate().alpha(visible ? 0.0f : 1.0f).setDuration(200).
                setListener(new ToolbarFadeListener(visible)).start();
    }

    @Override
    public String getPageName0() {
        return "event_badge_page";
    }

    @Override
    public void backClick() {
        if(detailShown){
            detailShown = false;
            getSupportFragmentManager().popBackStack();
            setTitleVisible(false);
            return;
        }
        super.backClick();
    }

    public final void saveToGallery(String path) {
        // Saves into the public DCIM/Camera folder, created first if missing.
        final File saveFolder= Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM+"/Camera");
        if(!saveFolder.exists()){
            saveFolder.mkdirs();
        }
        // The copy runs on the shared thread pool, off the UI thread.
        ThreadPoolHolder.getInstance().execute(new PriorityRunnable(){
            @Override
            public void run() {
                super.run();
                try{
                    File file= new File(path);
                    // A millisecond prefix keeps names apart, e.g. badge.png becomes
                    // "<millis>_badge.png"; any file with that name is deleted first.
                    File fileNew = new File(saveFolder.getAbsoluteFile(), System.currentTimeMillis()+"_"+file.getName());
                    if (fileNew.exists()) {
                        fileNew.delete();
                    }
                    boolean flag= FileUtil.copyFile(file, fileNew);
                    // A failed copy or finished activity skips the scan and toast; the scan
                    // broadcast makes the gallery list the new file, and the toast is posted back
                    // to the UI thread.
                    if (flag && !isFinished){
                        Uri uri = FileUris.getUri(ElnetroApp.appContext, fileNew);
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                        ElnetroApp.appContext.sendBroadcast(intent);
                        runOnUiThread(() -> showFinishMessage());
                    }

                }catch (Exception e){
                    // Errors are only printed; the user gets no message.
                    e.printStackTrace();
                }
            }

            private void showFinishMessage(){
                BadgeActivity.this.toast(R.string.finish);
            }
        });
    }

    /**
     * Runs when a share icon fade ends; visible is the flag passed to animateShareIcon, where true
     * fades the icon out.
     */
    public class ToolbarFadeListener extends AnimatorListenerAdapter {
        private final boolean visible;

        public ToolbarFadeListener(final boolean visible) {
            super();
            this.visible = visible;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            ImageView v = getToolbarRightIv();
            // visible true means the icon faded to 0, so it is disabled; false enables it.
            v.setEnabled(!visible);
        }
    }
}
