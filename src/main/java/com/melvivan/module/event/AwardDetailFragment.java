/*
 * Shows one badge's detail page and lets the user share it as an image. newInstance writes the id,
 * image URL and type name into the arguments, and beforeInit reads them back under the same keys.
 * initView binds the views and prepares the share card. initBar needs both steps to have run: it
 * fills the title, loads the image and requests the badge detail. onBadgeLoaded fills in the name,
 * intro and date and sets dataLoaded. shareAward is gated on that flag and on the storage
 * permission. It captures the share container to a JPEG, caches the file path and opens the share
 * dialog.
 */
package com.melvivan.module.event;

import io.reactivex.Single;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvivan.R;
import com.melvivan.api.retrofit.CommHttp;
import com.melvivan.module.community.http.RetrofitImpl;
import com.melvivan.api.retrofit.api.BadgeRequestApi;
import com.melvivan.api.retrofit.model.BadgeListData;
import com.melvivan.api.retrofit.request.BadgeRequest;
import com.melvivan.application.ElnetroApp;
import com.melvivan.model.HttpResp;
import com.melvivan.model.UserInfo;
import com.melvivan.module.base.PermissionFragment;
import com.melvivan.rxbus.GenericSchedulersSingleTransformer;
import com.melvivan.widget.CircleImageView;
import com.melvivan.widget.dialog.ShareDialogFragment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.BitmapUtils;
import unnamed.FileUtil;
import com.melvivan.application.GlideApp;
import unnamed.AndroidUtils;
import unnamed.UserSessionManager;
import com.melvivan.utils.LanguageUtils;

public class AwardDetailFragment extends PermissionFragment {
    public TextView awardNameView;
    public TextView awardDesView;
    public TextView awardDateView;
    public TextView activityNameView;
    public ImageView awardImageView;
    public ImageView logoView;
    public CircleImageView shareAvatarView;
    public TextView shareUserNameView;
    public TextView shareDateView;
    public TextView shareTitleView;
    public View shareContainer;

    /**
     * Filled by beforeInit from the fragment arguments; all three may stay null if no arguments
     * were set.
     */
    public String typeName;
    public String awardId;
    public String awardUrl;
    /**
     * Path of the last saved share image; once set, later shares reuse it instead of capturing
     * again.
     */
    public String sharedFilePath;
    /**
     * Set only after a successful response with data; until then shareAward captures nothing.
     */
    public boolean dataLoaded;
    @Override
    public String[] getRequiredPermissions() {
        return new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.fragment_award_detail;
    }

    @Override
    public void beforeInit() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            awardId = bundle.getString("key_id");
            awardUrl = bundle.getString("key_url");
            typeName = bundle.getString("KEY_TYPE_NAME");
        }
    }

    @Override
    public void initBar() {
        activityNameView.setText(typeName);
        GlideApp.with(this).load(awardUrl).dontAnimate().into(awardImageView);
        loadBadgeDetail();
    }

    @Override
    public String getPageName() {
        return "medal_detail_page";
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        awardImageView = customFindViewById(R.id.award_iv);
        activityNameView = customFindViewById(R.id.award_activity_tv);
        awardNameView = customFindViewById(R.id.award_name_tv);
        awardDesView = customFindViewById(R.id.award_des_tv);
        awardDateView = customFindViewById(R.id.award_date_tv);
        logoView = customFindViewById(R.id.logo_iv);
        logoView.setColorFilter(Color.parseColor("#999999"), PorterDuff.Mode.SRC_IN);

        initShareViews();
    }

    public final void initShareViews() {
        shareContainer = customFindViewById(R.id.award_share_container);

        ImageView shareIv = customFindViewById(R.id.award_share_iv);
        // The share image is loaded as a square of half the screen width; for example a
        // 1080-pixel-wide screen gives 540×540.
        int wh = AndroidUtils.getScreenWidth(ElnetroApp.appContext) / 2;
        GlideApp.with(this).load(awardUrl).dontAnimate().override(wh, wh).into(shareIv);

        shareAvatarView = customFindViewById(R.id.award_share_user_avatar_iv);
        shareUserNameView = customFindViewById(R.id.award_share_user_name_tv);
        shareDateView = customFindViewById(R.id.award_share_date_tv);
        shareTitleView = customFindViewById(R.id.award_title_tv);

        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        // With no logged-in user, the name and avatar views keep their layout defaults.
        if (userInfo != null) {
            shareUserNameView.setText(userInfo.nickName);
            GlideApp.with(getActivity()).load(userInfo.avatar).dontAnimate().placeholder(R.drawable.user_avatar_default).into(shareAvatarView);
        }
    }

    /**
     * The request is built with the badge id and session token, and its Single is kept in
     * subscription. Failures are only printed, so the page keeps its placeholder text.
     */
    private void loadBadgeDetail() {
        RetrofitImpl httpHostV5 = CommHttp.getHttpHostV5();
        BadgeRequestApi api = new BadgeRequestApi(httpHostV5);
        BadgeRequest badgeRequest = api.getBadgeRequest();
        badgeRequest.widthId(awardId).withToken(UserSessionManager.getInstance().getToken());
        subscription = Single.fromObservable(badgeRequest.badgeDetail())
                .compose(new GenericSchedulersSingleTransformer<HttpResp<BadgeListData.BadgeItemData>>())
                .subscribe(httpResp -> onBadgeLoaded(httpResp), throwable -> {
                    if (throwable != null) {
                        throwable.printStackTrace();
                    }
                });
    }

    private void onBadgeLoaded(HttpResp<BadgeListData.BadgeItemData> httpResp) throws Exception {
        // An unsuccessful response leaves all fields and dataLoaded unchanged, so sharing stays
        // disabled.
        if (!httpResp.isSuccessful()) {
            return;
        }
        BadgeListData.BadgeItemData data = httpResp.getData();
        if (data != null) {
            // add_time is in seconds and is multiplied by 1000 for Date; 1500 becomes 1,500,000
            // ms. A non-numeric value makes Long.valueOf throw NumberFormatException, and a value
            // of zero or less leaves both date views unset.
            long timeStamp = Long.valueOf(data.getAdd_time());
            if (timeStamp > 0) {
                SimpleDateFormat sdf = null;
                // Non-Chinese locales get the numeric yyyy-MM-dd pattern; Chinese gets the pattern
                // with year, month and day characters.
                if (!LanguageUtils.isChinese(getContext())) {
                    sdf = new SimpleDateFormat("yyyy-MM-dd");
                } else {
                    sdf = new SimpleDateFormat("yyyy年MM月dd日");
                }
                Date date = new Date(timeStamp * 1000);
                String time = sdf.format(date);
                shareDateView.setText(time);
                awardDateView.setText(time);
            }
            awardNameView.setText(data.getTitle());
            shareTitleView.setText(data.getTitle());
            awardDesView.setText(data.getIntro());
            dataLoaded = true;
        }
    }

    /**
     * The argument keys must match those read in beforeInit; the first parameter is stored as the
     * badge id.
     */
    public static AwardDetailFragment newInstance(String activityId, String awardUrl, String typeName) {
        Bundle args = new Bundle();
        args.putString("key_id", activityId);
        args.putString("key_url", awardUrl);
        args.putString("KEY_TYPE_NAME", typeName);
        AwardDetailFragment fragment = new AwardDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void shareAward() {
        // Without storage permission it only asks for it, so the user must tap share again after
        // granting it.
        if (!hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
            //文件的读写
            requestRequiredPermissions();
            return;
        }
        if (!TextUtils.isEmpty(sharedFilePath)) {
            showShareDialog(sharedFilePath);
            return;
        }
        if (shareContainer != null && dataLoaded) {
            // Passing false makes the avatar, name, date and logo visible, so the captured bitmap
            // includes them.
            setShareViewsVisible(false);
            Bitmap bitmap = BitmapUtils.captureView(shareContainer);
            if (bitmap != null) {
                File rootFile = new File(requireContext().getExternalFilesDir("image").getAbsolutePath());
                if (!rootFile.exists()) {
                    rootFile.mkdirs();
                }
                // The file name uses the current time in seconds, so two shares within one second
                // target the same name. That is why any existing file is deleted first.
                String fileName = System.currentTimeMillis() / 1000 + "_share_award.jpg";
                String destString = rootFile.getPath() + File.separator + fileName;
                File file = new File(destString);
                if (file.exists()) {
                    file.delete();
                }
                boolean saveSuccess = FileUtil.saveBitmap(bitmap, destString);
                // On a failed save nothing is cached, so the next tap captures and saves again.
                if (saveSuccess) {
                    sharedFilePath = destString;
                    showShareDialog(destString);
                }
            }
        }
    }

    /**
     * true sets INVISIBLE, which keeps the views' layout space, so the captured card keeps the
     * same size; false sets VISIBLE. Both branches change the same four views.
     */
    public final void setShareViewsVisible(boolean hide) {
        int vis = hide ? View.INVISIBLE : View.VISIBLE;
        if (hide) {
            shareAvatarView.setVisibility(vis);
            shareUserNameView.setVisibility(vis);
            shareDateView.setVisibility(vis);
            logoView.setVisibility(vis);
        } else {
            shareDateView.setVisibility(vis);
            shareAvatarView.setVisibility(vis);
            shareUserNameView.setVisibility(vis);
            logoView.setVisibility(vis);
        }
    }

    /**
     * Hides the user-specific views before capture and leaves them hidden afterwards. The bitmap
     * is written to a temp file, and the method returns its path, or an empty string if the
     * capture or the save fails.
     */
    public String saveShareImage() {
        setShareViewsVisible(true);
        Bitmap bitmap = BitmapUtils.captureView(shareContainer);
        if (bitmap != null) {
            String destString = FileUtil.createTempFile(ElnetroApp.appContext).getAbsolutePath();
            boolean saveSuccess = FileUtil.saveBitmap(bitmap, destString);
            if (saveSuccess) {
                return destString;
            }
        }
        return "";
    }

    private void showShareDialog(String imagePath) {
        ShareDialogFragment shareDialogFragment = ShareDialogFragment.newFileInstance(imagePath, true);
        shareDialogFragment.show(getChildFragmentManager(), "ShareDialogFragment");
    }

    @Override
    public void onDestroy() {
        // Drops the cached path before the base teardown so no share reuses it after destruction.
        sharedFilePath = null;
        super.onDestroy();
    }
}
