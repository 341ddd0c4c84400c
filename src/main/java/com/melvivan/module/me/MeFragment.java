/*
 * Builds the "me" tab: it binds the profile, credits, level, medal, emergency-contact, settings,
 * help and AI-support rows from fragment_me, and switches between a logged-in and a logged-out
 * layout. initData binds the views through initViews, and initBar then reads those views, so
 * initBar needs initData to have run first. initBar creates the moon-event presenter, starts
 * LiveData observers for login state, medals, the avatar URL and the AI-support switch, and wires
 * the click listeners and an RxBus subscription. Login changes end in refreshUserInfo or logout.
 * An avatar change runs from the picker dialog through a UCrop crop and uploadAvatar to a server
 * URL, which is published as the status message and drawn by showUserAvatar.
 */
package com.melvivan.module.me;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.melvivan.R;
import com.melvivan.api.retrofit.model.LangContent;
import com.melvivan.application.ElnetroApp;
import com.melvivan.entities.AwardItem;
import com.melvivan.model.UserInfo;
import com.melvivan.module.base.PermissionFragment;
import com.melvivan.module.event.BadgeActivity;
import com.melvivan.module.html.WebViewActivity;
import com.melvivan.module.me.emergency.EmergencyActivity;
import com.melvivan.module.me.setting.SettingActivity;
import com.melvivan.module.me.setting.SettingViewModel;
import com.melvivan.module.music.MusicPlayActivity;
import com.melvivan.module.voice.VoiceAssistantActivity;
import com.melvivan.rxbus.RxBus;
import com.melvivan.rxbus.event.RidingEvent;
import com.melvivan.rxbus.event.RxEvent;
import com.melvivan.rxbus.event.UpdateAccountEvent;
import com.melvivan.widget.CircleImageView;
import com.melvivan.widget.dialog.ChoosePictureDialogFragment;
import com.melvivan.widget.dialog.CommAlertDialog;
import com.melvivan.widget.dialog.RequestPermissionDialog;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.FileUtil;
import unnamed.UserStatusManager;
import com.zhy.http.okhttp.callback.StringCallback;
import unnamed.UploadRecordManager;
import unnamed.AppVersionUtil;
import unnamed.EmergencyManager;
import unnamed.AppLogger;
import com.melvivan.module.me.presenter.VerifyCodeHandle;
import unnamed.UserApiClient;
import unnamed.DialogHelper;
import unnamed.UserSessionManager;
import unnamed.AndroidUtils;
import unnamed.FileUris;
import unnamed.RidingStatisticsManager;
import com.melvivan.module.event.CyclingMoonManager;
import com.melvivan.utils.TimeUtils;
import com.melvivan.utils.NetUtils;
import com.melvivan.application.AppConfig;
import unnamed.DistanceFormatter;
import unnamed.MoonEventPresenter;
import unnamed.AppState;
import com.melvivan.engine.imageloader.ImageLoader;
import com.melvivan.utils.LanguageUtils;
import unnamed.DatabaseManager;
import unnamed.ApiUrls;
import unnamed.AdBaseListener;
import com.melvivan.module.event.datamanager.MedalManager;
import com.melvivan.utils.ToastUtils;

import zendesk.android.Zendesk;

/**
 * 我的
 */
public class MeFragment extends PermissionFragment implements View.OnClickListener, UserStatusManager.StatusListener, AdBaseListener {
    public CircleImageView userAvatarIv;
    public TextView userLevelTv;
    public TextView creditTv;
    public RelativeLayout aiCustomerServiceRl;
    public RelativeLayout aiAssistantRl;
    public RelativeLayout loginRl;
    public TextView userNameTv;
    public TextView noLoginTv;
    public ImageView editUserInfoIv;
    public ImageView coverIv;
    public RelativeLayout settingRl;
    public RelativeLayout urgencyRl;
    public RelativeLayout creditRl;
    public RelativeLayout helpFeedbackRl;
    public ImageView newVersionIv;
    /**
     * Set by setNewVersionInfo. When true, initViews shows newVersionIv, and the settings click
     * forwards appVersion and appDownloadUrl to SettingActivity.
     */
    public boolean hasNewVersion;
    /**
     * Version number of the available update. onClick forwards the update extras only when this is
     * non-zero.
     */
    public long appVersion;
    public String appDownloadUrl;
    public TextView urgencySetupTv;
    public ImageView notSettingIv;
    public ScrollView scrollContainer;
    public RelativeLayout musicListRl;
    public RelativeLayout medalRl;
    public RelativeLayout subscriptionRl;
    /**
     * Created only in initBar, for the oversea build with a supported language. Otherwise it stays
     * null, so observeAccountState must not be called.
     */
    public SettingViewModel settingViewModel;
    public TextView awardsTv;

    /**
     * 骑行月球辅助类
     */
    public MoonEventPresenter ridingHelper;

    /**
     * Hidden in initViews. refreshUserInfo shows it while the presenter reports sign-up open, and
     * logout hides it again.
     */
    public TextView cyclingEventTv;
    /**
     * Records whether applyScrollMargins has added the 15dp top margin to scrollContainer. This
     * lets the margin be applied once per login and undone once on logout.
     */
    public boolean scrollMarginSet;
    public AppLogger logger = new AppLogger("MeFragment");
    /**
     * 当前确定的本地图片的路径
     */
    public String localPicPath;
    /**
     * Set to true by onConfigurationChanged on landscape and cleared by onImagePathReady, which
     * then delays cropping by one second. The portrait case leaves it unchanged.
     */
    public boolean isLandscape;
    //定位权限请求，标记是否已询问
    public boolean locationPermissionPending;

    /**
     * Deletes the temporary image after an upload attempt. The result of delete is only logged, so
     * a failed delete leaves the file in place.
     */
    private void deleteCachedFile(String imgPath) {
        File cachedFile = new File(imgPath);
        boolean delete = cachedFile.delete();
        logger.error("showUserAvatar   delete=" + delete);
    }

    /**
     * 裁剪后的图片缓存文件
     */
    private File createCropImageFile(Context context) {
        // Prefers a cacheDir/images folder. If getCacheDir returns null, filePath stays null and
        // the fallback below is taken.
        String filePath = null;
        File sourceDir = context.getCacheDir();
        if (sourceDir != null) {
            filePath = sourceDir.getAbsolutePath() + File.separator + "images";
        }
        // Reached only when sourceDir was null. It then uses the app-specific external "image"
        // directory instead.
        if (TextUtils.isEmpty(filePath)) {
            filePath = requireContext().getExternalFilesDir("image").getAbsolutePath();
        }
        // A time-stamped name lets each crop write a new file, for example IMG_<formatted
        // time>_exampleCropImage.jpg. TimeUtils decides how the time is formatted.
        String fileName = "IMG_" + TimeUtils.unixTimeToBeijingTime2(System.currentTimeMillis()) + "_exampleCropImage.jpg";
        File dirFile = new File(filePath);
        // The images subfolder may not exist yet, and the crop output is written into it. The
        // result of mkdirs is not checked.
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return new File(filePath, fileName);
    }

    /**
     * Called from initBar after initViews has bound the views. Every listener set here routes to
     * onClick, which dispatches by view id. The RxBus subscription is started here as well.
     */
    private void registerListeners() {
        subscribeRxEvents();
        //个人信息
        editUserInfoIv.setOnClickListener(this);
        //登录
        noLoginTv.setOnClickListener(this);
        //设置
        settingRl.setOnClickListener(this);
        //紧急联系人
        urgencyRl.setOnClickListener(this);
        //骑行积分
        creditRl.setOnClickListener(this);
        //个人头像
        userAvatarIv.setOnClickListener(this);
        //用户等级
        userLevelTv.setOnClickListener(this);
        //用户名
        userNameTv.setOnClickListener(this);
        //帮助反馈
        helpFeedbackRl.setOnClickListener(this);
        musicListRl.setOnClickListener(this);
        medalRl.setOnClickListener(this);
        // customFindViewById may yield null for this row, so it is checked the same way as in
        // initViews.
        if (subscriptionRl != null) {
            subscriptionRl.setOnClickListener(this);
        }
        aiCustomerServiceRl.setOnClickListener(this);
        aiAssistantRl.setOnClickListener(this);
    }

    /**
     * Refetches medal data. The result reaches updateAwardsCount through the medal LiveData
     * observed in observeAwards.
     */
    private void syncAccount(boolean isLogin) {
        MedalManager.get().fetchData();
    }

    /**
     * Plain factory with no arguments. All state is built later in initData and initBar.
     */
    public static MeFragment newInstance() {
        return new MeFragment();
    }

    /**
     * Opens the picture chooser with KEY_UPDATE_ACTION set to 1. Both callbacks store the chosen
     * path in localPicPath and hand off to startCropImage, whose result comes back through request
     * code 5 in onActivityResult.
     */
    private void showAvatarPicker() {
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_UPDATE_ACTION", 1);
        ChoosePictureDialogFragment customFragmentDialog = ChoosePictureDialogFragment.withArguments(bundle);
        customFragmentDialog.setCallback(new ChoosePictureDialogFragment.PictureCallback() {
            @Override
            public void onPicked(Uri selectedImage, boolean captureState) {
                // A null Uri leaves nothing to crop, and no toast is shown.
                if (selectedImage == null) {
                    return;
                }
                // The content Uri is turned into a file path only to check that the file exists.
                // The crop itself still uses the original Uri.
                String filePath = FileUtil.getPath(getContext(), selectedImage);
                localPicPath = filePath;
                logger.error("album ==" + localPicPath);
                // An empty path or a missing file shows a no_data toast instead of cropping.
                if (!TextUtils.isEmpty(localPicPath) && new File(localPicPath).exists()) {
                    startCropImage(selectedImage, null);
                    return;
                }
                logger.error("album ==图片不存在");
                ToastUtils.toast(R.string.no_data, getContext());
            }

            @Override
            public void onImagePathReady(String imagePath) {
                localPicPath = imagePath;
                logger.error("takePicture ==" + imagePath);
                // After a landscape change, the crop starts one second later on the main thread.
                // The flag is cleared first, so only this one captured image is delayed.
                if (isLandscape) {
                    //避免ui刷新
                    isLandscape = false;
                    compositeDisposable.add(Observable.timer(1000L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> startCropImage(null, imagePath),
                            throwable -> logger.error("throwable ==" + throwable.getMessage())));
                } else {
                    startCropImage(null, imagePath);
                }
            }
        });
        // Shown with the child fragment manager, so the dialog is owned by this fragment.
        customFragmentDialog.show(getChildFragmentManager(),"ChoosePictureDialogFragment");
    }

    /**
     * Accepts either a picked Uri or a captured file path. A non-empty path wins and is converted
     * through FileUris. Without a Uri or an attached context, the method returns silently.
     */
    private void startCropImage(Uri uri, String imagePath) {
        if (!TextUtils.isEmpty(imagePath)) {
            uri = FileUris.getUri(getContext(), new File(imagePath));
        }
        if (uri == null || getContext() == null) {
            return;
        }
        // Crop options: a circular dimmed overlay, hidden grid, frame and bottom controls, and
        // JPEG output capped at 1280x720.
        UCrop.Options options = new UCrop.Options();
        options.setShowCropGrid(false);
        options.setShowCropFrame(false);
        options.setCircleDimmedLayer(true);
        options.setCropFrameColor(Color.WHITE);
        options.setHideBottomControls(true);
        options.withMaxResultSize(1280, 720);
        options.withAspectRatio(0f, 0f);

        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setToolbarTitle("");
        // Request code 5 sends the result to the crop branch of onActivityResult. Each crop writes
        // to a new file from createCropImageFile.
        UCrop.of(uri, Uri.fromFile(createCropImageFile(getContext())))
                .withOptions(options)
                .start(getContext(), this, 5);
    }

    /**
     * Runs on login, so any pending upload held by UploadRecordManager gets another attempt.
     */
    private void refreshPendingData() {
        UploadRecordManager.getInstance().tryStartUpload();
    }

    /**
     * Uploads the image with the session token, the app version name and the language tag. On code
     * 0 with a non-empty data URL, it updates the cached user and the database, then publishes the
     * URL as the status message. Every failure branch ends in a modify_fail toast. The one
     * exception is a response that arrives after destruction, which is dropped silently.
     */
    private void uploadAvatar(final String imagePath) {
        if (imagePath == null) {
            toast(R.string.modify_fail);
            return;
        }
        File cFile = new File(imagePath);
        final String token = UserSessionManager.getInstance().getToken();
        try {
            // getVersionName can throw NameNotFoundException. The catch below treats that as a
            // failed upload.
            String packageName = AppVersionUtil.getVersionName(ElnetroApp.appContext);
            String langTag = LanguageUtils.getLanguage(ElnetroApp.appContext);
            UserApiClient.getInstance().uploadUserIcon(cFile, cFile.getName(), token, packageName, langTag, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int code) {
                    logger.error("uploadUserAvatar ===e=" + e.getMessage());
                    toast(R.string.modify_fail);
                    // The temporary file is deleted on a network error too, so a retry needs a new
                    // pick and crop.
                    deleteCachedFile(imagePath);
                }

                @Override
                public void onResponse(String response, int code) {
                    logger.error("uploadUserAvatar ===response=" + response);
                    // A response that arrives after the fragment is destroyed is dropped before
                    // any view is touched. In that case the temporary file is not deleted.
                    if (isDestroyed) return;
                    deleteCachedFile(imagePath);
                    // Shape check before parsing: a body not wrapped in braces counts as a failure
                    // without JSONObject throwing.
                    if (TextUtils.isEmpty(response) || !response.startsWith("{") || !response.endsWith("}")) {
                        toast(R.string.modify_fail);
                        return;
                    }
                    try {
                        JSONObject object = new JSONObject(response);
                        // Only a code of 0 counts as success, and data then holds the new avatar
                        // URL. For example, code 0 with an empty data string still fails, and code
                        // 1 fails at once.
                        if (0 == object.getInt("code")) {
                            String imgUrl = object.getString("data");
                            if (!TextUtils.isEmpty(imgUrl)) {
                                // Only the icon is updated. Passing null for cover leaves the
                                // stored cover untouched.
                                updateUserAvatarAndCover(imgUrl, null);
                                // Publishing the URL fires the status-message observer from
                                // initBar, which calls onAvatarUrlChanged and reloads the avatar
                                // view.
                                UserStatusManager.getInstance().setStatusMessage(imgUrl);
                            } else {
                                toast(R.string.modify_fail);
                                logger.error("图片的地址为空=======");
                            }
                        } else {
                            toast(R.string.modify_fail);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        toast(R.string.modify_fail);
                    }
                }
            });
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            toast(R.string.modify_fail);
        }
    }

    /**
     * Handles a camera result whose thumbnail Bitmap comes back in the "data" extra. FileUtil
     * writes it to a file, and that path is uploaded directly without cropping. Null extras or a
     * null bitmap end silently, with no toast.
     */
    public final void handleCapturedImage(Intent data) {
        logger.error("handlerCaptureImage ");
        if (data == null) {
            toast(R.string.modify_fail);
            return;
        }
        Bundle bundle = data.getExtras();
        if (bundle != null) {
            try {
                Bitmap bitmap = bundle.getParcelable("data");
                if (bitmap != null) {
                    String imagePath = FileUtil.saveBitmap(bitmap);
                    if (!TextUtils.isEmpty(imagePath)) {
                        logger.debug("mLocalPicPath = " + imagePath);
                        uploadAvatar(imagePath);
                    } else {
                        toast(R.string.modify_fail);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                toast(R.string.modify_fail);
            }
        }
    }

    /**
     * Dispatches on request code. Code 3 is a camera result, 5 is the crop result from
     * startCropImage, and 6 is the return from the event page opened by onCyclingEventsClick. Any
     * other code is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 3:
                logger.error("onActivityResult ===" + resultCode);
                if (Activity.RESULT_OK == resultCode) {
                    handleCapturedImage(data);
                } else {
                    toast(R.string.modify_fail);
                }
                break;
            case 5:
                if (data != null) {
                    // Reads the crop output Uri from this extra, turns it into a path and uploads
                    // it. A missing extra skips the upload with no toast.
                    Uri resUri = data.getParcelableExtra("com.livallsports.OutputUri");
                    if (resUri != null) {
                        String imagePath = FileUtil.getPath(getContext(), resUri);
                        uploadAvatar(imagePath);
                    }
                }
                break;
            case 6:
                if (Activity.RESULT_OK == resultCode) {
                    // After the event page returns OK, the presenter is refreshed only while it
                    // still reports the user as not registered.
                    if (ridingHelper != null && !ridingHelper.isRegistered()) {
                        ridingHelper.refresh(false);
                    }
                }
                break;
            default:
        }
    }

    /**
     * Single dispatcher for every row registered in registerListeners. isDoubleClick drops rapid
     * repeat taps before any tracking or navigation. Credits, emergency contacts and medals send a
     * logged-out user to LoginActivity instead.
     */
    @Override
    public void onClick(View v) {
        if (AndroidUtils.isDoubleClick()) {
            return;
        }
        //用户信息
        if (v.getId() == R.id.edit_user_info_iv) {
            trackEvent("edit_personal_info");
            UserProfileActivity.start(getActivity());
        }
        //登录界面
        else if (v.getId() == R.id.me_no_login_tv) {
            trackEvent("open_login");
            Intent mIntent = new Intent(getContext(), LoginActivity.class);
            startActivityWithAnim(mIntent);
        }
        //用户等级说明
        else if (v.getId() == R.id.user_level_tv) {
            trackEvent("open_user_grade");
            Intent mIntent = new Intent(getContext(), UserGradeActivity.class);
            startActivityWithAnim(mIntent);
        }
        //骑行积分
        else if (v.getId() == R.id.me_credit_rl) {
            trackEvent("open_credits");
            if (!UserSessionManager.getInstance().isLoggedIn()) {
                Intent mIntent = new Intent(getContext(), LoginActivity.class);
                startActivityWithAnim(mIntent);
            } else {
                Intent mIntent = new Intent(getContext(), CreditsActivity.class);
                startActivityWithAnim(mIntent);
            }
        }
        //紧急联系人
        else if (v.getId() == R.id.me_urgency_rl) {
            trackEvent("open_emergency_contacts");
            if (!UserSessionManager.getInstance().isLoggedIn()) {
                Intent mIntent = new Intent(getContext(), LoginActivity.class);
                startActivityWithAnim(mIntent);
                return;
            }

            // The background-location tip is shown once: its flag is cleared before the dialog
            // opens. Confirming moves on to the statement dialog or straight to
            // startEmergencyActivity.
            if (AppState.getInstance().shouldShowBgLocationTip()) {
                AppState.getInstance().setShowBgLocationTip(false);
                DialogHelper.showMessage(requireActivity(), getString(R.string.sos_bg_location),
                        getString(R.string.loc_title), (dialog, which) -> {
                            // showLangContentDialog returns true when it has shown the statement
                            // dialog, whose own button calls startEmergencyActivity. That keeps
                            // the activity from being launched twice.
                            if (!showLangContentDialog()) {
                                startEmergencyActivity();
                            }
                        });
            } else if (!showLangContentDialog()) {
                startEmergencyActivity();
            }
        }
        //设置
        else if (v.getId() == R.id.me_setting_rl) {
            trackEvent("open_settings");
            Intent mIntent = new Intent(getContext(), SettingActivity.class);
            // Update extras are added only when all three update fields are set. For example,
            // hasNewVersion true with version 0 opens settings without them.
            if (hasNewVersion && !TextUtils.isEmpty(appDownloadUrl) && appVersion != 0) {
                mIntent.putExtra("key_app_download_url", appDownloadUrl);
                mIntent.putExtra("key_app_version", appVersion);
            }
            startActivityWithAnim(mIntent);
        }
        //用户名
        else if (v.getId() == R.id.user_name_tv) {
            trackEvent("open_user_home");
            UserProfileActivity.start(getActivity());
        }
        //用户头像
        else if (v.getId() == R.id.user_avatar_iv) {
            trackEvent("change_avatar");
            showAvatarPicker();
        }
        //帮助反馈
        else if (v.getId() == R.id.me_fq_rl) {
            trackEvent("open_help_feedback");
            // Help pages need a network. When offline, only a net_is_not_open toast is shown.
            if (NetUtils.isNetworkAvailable(ElnetroApp.appContext)){
                Intent mIntent = new Intent(getActivity(), WebViewActivity.class);
                // Domestic and oversea builds load different help URLs from ApiUrls.
                if (!AppConfig.isOverseaVersion) {
                    mIntent.putExtra("url", ApiUrls.smartRidingHelpUrl);
                } else {
                    mIntent.putExtra("url", ApiUrls.helpIndexUrl);
                }
                startActivityWithAnim(mIntent);
            } else {
                toast(getString(R.string.net_is_not_open));
            }
        }
        // AI智能客服
        else if(v.getId() == R.id.me_ai_customer_service_rl){
            trackEvent("open_online_support");
            // Opens the Zendesk messaging screen with the fragment's context.
            Zendesk.getInstance().getMessaging().showMessaging(requireContext());
        }
        // AI智能助理
        else if(v.getId() == R.id.me_ai_assistant_rl){
            trackEvent("open_ai_assistant");
            Intent mIntent = new Intent(getContext(), VoiceAssistantActivity.class);
            startActivityWithAnim(mIntent);
        }
        // 音乐列表
        else if(v.getId() == R.id.me_music_list_rl){
            trackEvent("open_music_list");
            Intent mIntent = new Intent(getContext(), MusicPlayActivity.class);
            startActivityWithAnim(mIntent);
        }
        // 我的勋章
        else if(v.getId() == R.id.me_medal_rl){
            trackEvent("open_medal_page");
            if (!UserSessionManager.getInstance().isLoggedIn()) {
                Intent mIntent = new Intent(getContext(), LoginActivity.class);
                startActivityWithAnim(mIntent);
            }else {
                BadgeActivity.launch(getActivity());
            }
        }
        // 我的订阅
        else if(v.getId() == R.id.me_subscription_rl){
            // Only tracked. The row is hidden in initViews and no page is opened.
            trackEvent("open_subscription_page");
        }
    }

    /**
     * Records a switch to landscape so the next captured photo waits before cropping. Portrait
     * falls through to default and leaves the flag as it is.
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        int orientation = config.orientation;
        switch (orientation) {
            //横屏
            case Configuration.ORIENTATION_LANDSCAPE:
                isLandscape = true;
                break;
            //竖屏
            case Configuration.ORIENTATION_PORTRAIT:
            default:
                break;
        }
    }

    /**
     * Releases the presenter, stops the verification-code timer and removes the status listener
     * added in initBar. The listener removal runs after super.onDestroy.
     */
    @Override
    public void onDestroy() {
        if (ridingHelper != null) {
            ridingHelper.onCleared();
        }
        VerifyCodeHandle.getInstance().stopTimer();
        super.onDestroy();
        UserStatusManager.getInstance().removeListener(this);
    }

    /**
     * 登录回调，实现{@link UserStatusManager.StatusListener}
     */
    @Override
    public void onLogin() {
        syncAccount(true);
        refreshUserInfo();
        refreshPendingData();
    }

    /**
     * Binds every view field. registerListeners later expects these fields to be non-null. The
     * music, subscription, AI assistant and cycling-event rows start hidden.
     */
    public void initViews(View view) {
        loginRl = customFindViewById(R.id.me_login_rl);
        editUserInfoIv = view.findViewById(R.id.edit_user_info_iv);
        // Pushes the edit icon below the status bar by using the status bar height as its top
        // margin. The cast requires the icon's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) editUserInfoIv.getLayoutParams();
        lp.topMargin = AndroidUtils.getStatusBarHeight(ElnetroApp.appContext);
        scrollContainer=view.findViewById(R.id.sv_container);
        //AI 操作布局
        aiCustomerServiceRl = view.findViewById(R.id.me_ai_customer_service_rl);
        aiAssistantRl = view.findViewById(R.id.me_ai_assistant_rl);
        aiAssistantRl.setVisibility(View.GONE);
        coverIv = view.findViewById(R.id.frag_me_cover_iv);
        userLevelTv = view.findViewById(R.id.user_level_tv);
        userAvatarIv = view.findViewById(R.id.user_avatar_iv);
        userNameTv = view.findViewById(R.id.user_name_tv);
        settingRl = view.findViewById(R.id.me_setting_rl);
        urgencyRl = view.findViewById(R.id.me_urgency_rl);
        creditRl = view.findViewById(R.id.me_credit_rl);
        creditTv = customFindViewById(R.id.credit_tv);
        helpFeedbackRl = customFindViewById(R.id.me_fq_rl);
        noLoginTv = view.findViewById(R.id.me_no_login_tv);
        newVersionIv = customFindViewById(R.id.new_version_iv);
        // Covers a setNewVersionInfo call that arrived before the views existed, when newVersionIv
        // was still null.
        if (hasNewVersion) {
            newVersionIv.setVisibility(View.VISIBLE);
        }
        urgencySetupTv = customFindViewById(R.id.urgency_setup_tv);
        notSettingIv = customFindViewById(R.id.not_setting_iv);
        musicListRl = customFindViewById(R.id.me_music_list_rl);
        // 隐藏音乐入口
        musicListRl.setVisibility(View.GONE);
        cyclingEventTv = customFindViewById(R.id.cycling_event_tv);
        cyclingEventTv.setVisibility(View.GONE);
        // Cycling-event taps go through onCyclingEventsClick rather than onClick.
        cyclingEventTv.setOnClickListener(v -> onCyclingEventsClick(v));
        medalRl = customFindViewById(R.id.me_medal_rl);
        subscriptionRl = customFindViewById(R.id.me_subscription_rl);
        awardsTv = customFindViewById(R.id.awards_tv);
        // 隐藏订阅入口
        if (subscriptionRl != null) {
            subscriptionRl.setVisibility(View.GONE);
        }
    }
    /**
     * Shows the moon icon and the contributed distance. "km" is appended to the contribution
     * format string before formatting. For example, "Contributed %s" with a formatted value of
     * "12.5" gives "Contributed 12.5km".
     */
    public final void setCyclingMoonState(double mileage) {
        cyclingEventTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cycling_moon_icon, 0, 0, 0);
        String formatMileage = DistanceFormatter.format(mileage);
        String contString = getString(R.string.contribution) + "km";
        String contribution = String.format(contString, formatMileage);
        cyclingEventTv.setText(contribution);
    }
    /**
     * Each medal list emission recounts the award total shown on the medal row. The observer is
     * tied to this fragment's lifecycle.
     */
    public final void observeAwards() {
        MedalManager.get().getMedalList().observe(this, awardItems -> updateAwardsCount(awardItems));
    }
    /**
     * Needs settingViewModel, which initBar creates only in the oversea, supported-language
     * branch.
     */
    public final void observeAccountState() {
        settingViewModel.getAiCsSwitch().observe(this, openEnable -> updateCustomerServiceVisibility(openEnable));
    }
    public final void observeLoginState() {
        UserSessionManager.getInstance().getLoginState().observe(this, state ->
                onLoginStateChanged(state)
        );
    }
    /**
     * The emitted value is only checked for null, and the session's isLoggedIn decides the branch.
     * A null emission therefore always leads to logout.
     */
    public final void onLoginStateChanged(Boolean state) {
        logger.error("initLoginState observer====== state=" + state
                + ": ==" + UserSessionManager.getInstance().isLoggedIn());
        if (state != null && UserSessionManager.getInstance().isLoggedIn()) {
            refreshUserInfo();
            syncAccount(false);
            // ridingHelper must already exist. initBar ensures this by creating it before calling
            // observeLoginState.
            ridingHelper.refresh(false);
        } else {
            logout();
        }
    }
    /**
     * Updates the in-memory user and the database for whichever of the two URLs is non-empty.
     * Without a user id, nothing changes. The row counts returned by the database are only logged.
     */
    public final void updateUserAvatarAndCover(String iconUrl, String coverUrl) {
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        String uid = UserSessionManager.getInstance().getUserId();
        if (TextUtils.isEmpty(uid)) return;
        if (!TextUtils.isEmpty(iconUrl)) {
            if (userInfo != null) {
                userInfo.avatar = iconUrl;
            }
            int i = DatabaseManager.getInstance().updateEmergencyFor(uid, iconUrl);
            logger.error("updateUserAvatar i ==" + i);
        }
        if (!TextUtils.isEmpty(coverUrl)) {
            if (userInfo != null) {
                userInfo.cover = coverUrl;
            }
            int j = DatabaseManager.getInstance().updateUserLabel(uid, coverUrl);
            logger.error("updateUserCover i ==" + j);
        }
        System.gc();
    }
    @Override
    public void initBar() {
        // The AI customer-service row is hidden for non-oversea builds or unsupported languages.
        // In that case no SettingViewModel is created.
        if (!AppConfig.isOverseaVersion || !LanguageUtils.isSupportedLanguage(requireContext())) {
            aiCustomerServiceRl.setVisibility(View.GONE);
        } else {
            settingViewModel = new ViewModelProvider(this).get(SettingViewModel.class);
            settingViewModel.loadAiCsSetting();
            observeAccountState();
        }
        // The presenter must exist before observeLoginState, because a login-state emission in the
        // logged-in branch calls ridingHelper.refresh.
        ridingHelper = new MoonEventPresenter();
        ridingHelper.attachView(this);
        observeAwards();
        registerListeners();
        UserStatusManager.getInstance().addListener(this);
        observeLoginState();
        // The status message carries the avatar URL that uploadAvatar publishes after a successful
        // upload.
        UserStatusManager.getInstance().getStatusMessage().observe(this, url->{
            onAvatarUrlChanged(url);
        });
    }

    @Override
    public void initData() {
        initViews(getView());
    }

    /**
     * Null emissions are ignored, so an unset status message loads nothing.
     */
    public final void onAvatarUrlChanged(String url) {
        if (url != null) {
            showUserAvatar(url);
        }
    }
    /**
     * Events are delivered on the AndroidSchedulers.mainThread() scheduler. Errors are only logged by onRxError.
     */
    public final void subscribeRxEvents() {
        // Kept in the subscription field. Every RxEvent subtype arrives here and is filtered in
        // handleRxEvent.
        subscription = RxBus.getInstance()
                .toObservable(RxEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> handleRxEvent(event),
                        throwable -> onRxError(throwable));
    }
    /**
     * Account events: code 0 sets the nickname, 5 redraws points from the cached user, and 6 shows
     * the setup hint when no emergency contact is set. Riding event code 100 passes the current
     * statistics distance to updateRidingLevel. Other codes are ignored.
     */
    public final void handleRxEvent(RxEvent event) throws Exception {
        if (event instanceof UpdateAccountEvent) {
            switch (event.code) {
                case 0:
                    userNameTv.setText(((UpdateAccountEvent) event).getNickname());
                    break;
                case 5:
                    UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
                    if (userInfo != null) {
                        creditTv.setText(String.valueOf(userInfo.points));
                    }
                    break;
                case 6:
                    UpdateAccountEvent accountEvent = (UpdateAccountEvent) event;
                    setUrgencySetupVisible(!accountEvent.isSetupEmergency);
                    break;
            }
        } else if (event instanceof RidingEvent) {
            if (100 == event.code) {
                float distance = RidingStatisticsManager.getInstance().getDistance();
                updateRidingLevel(distance);
            }
        }
    }
    public final void onRxError(Throwable throwable) throws Exception {
        logger.error("throwable ==" + throwable.getMessage());
    }
    /**
     * Opens the event page with request code 6. When that page returns, onActivityResult may
     * refresh the presenter.
     */
    public final void onCyclingEventsClick(View v) {
        trackEvent("view_cycling_events");
        if (ridingHelper != null) {
            ridingHelper.openWebView(this,6);
        }
    }
    /**
     * Does nothing when the view's params are not MarginLayoutParams. requestLayout is what makes
     * the new margins take effect.
     */
    public final void setViewMargins(View v, int left, int top, int right, int bottom) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).setMargins(left, top, right, bottom);
            v.requestLayout();
        }
    }
    @Override
    public int attachLayoutRes() {
        return R.layout.fragment_me;
    }
    /**
     * Raises the cached total distance only when the new value is larger, then lets the session
     * recompute the level text. For example, stored 120 with val 95 changes nothing, while val 130
     * stores 130 and redraws the level. Logged-out users are skipped.
     */
    public final void updateRidingLevel(float val) {
        boolean isLogin = UserSessionManager.getInstance().isLoggedIn();
        if (isLogin) {
            UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
            if (null != userInfo) {
                if (userInfo.totalDis < val) {
                    userInfo.totalDis = val;
                    UserSessionManager.getInstance().updateRidingLevel();
                    userLevelTv.setText(userInfo.ridingLevel);
                }
            }
        }
    }
    /**
     * Sums awards only for items whose type is 1. For example, types 1, 2, 1 with awards 3, 5, 4
     * give 7. The text is cleared first and stays empty when the list is null or the sum is zero.
     */
    public final void updateAwardsCount(List<AwardItem> awardItems) {
        awardsTv.setText("");
        if (awardItems != null) {
            int size = awardItems.size();
            int totalAwards = 0;
            for (int i = 0; i < size; ++i) {
                AwardItem item = awardItems.get(i);
                if (1 == item.type) {//总数
                    totalAwards = totalAwards + item.awards;
                }
            }
            if (totalAwards > 0) {
                awardsTv.setText(String.valueOf(totalAwards));
            }
        }
    }
    /**
     * Needs the accepted-statement flag and cached language content. The flag is reset before the
     * dialog is shown, so the dialog appears once per acceptance. Returning true tells callers to
     * skip their own launch. Html.fromHtml followed by toString drops any markup styling.
     */
    public final boolean showLangContentDialog() {
        if (EmergencyManager.getInstance().isSosStatementAccepted()) {
            LangContent content = EmergencyManager.getInstance().getLangContent();
            if (content != null) {
                EmergencyManager.getInstance().resetSosStatement();
                CharSequence message = Html.fromHtml(content.content, Html.FROM_HTML_MODE_COMPACT);
                DialogHelper.showMessage(requireActivity(), message.toString(), content.title,
                        (dialog, which) -> startEmergencyActivity());
                return true;
            }
        }
        return false;
    }
    /**
     * Loads the URL into the avatar with the default drawable as placeholder. A load failure shows
     * the same modify_fail toast as a failed upload.
     */
    public final void showUserAvatar(String url) {
        logger.error("showUserAvatar ==" + url);
        ImageLoader.getInstance().loadImage(url, getContext(), userAvatarIv, R.drawable.user_avatar_default, new ImageLoader.ImageLoadCallbacks() {
            @Override
            public void onSuccess(Drawable drawable) {
                logger.error("onSuccess ");
                userAvatarIv.setImageDrawable(drawable);
            }

            @Override
            public void onFail(Exception e) {
                toast(R.string.modify_fail);
                logger.error("showUserAvatar  onFail  e=" + e.getMessage());
            }
        });
    }
    /**
     * Clears the moon, medal and user caches, then switches to the logged-out layout. The scroll
     * margin is reset to 0 top and 10dp bottom only if applyScrollMargins had added the top
     * margin. resetRidingData runs last.
     */
    @Override
    public void logout() {
        CyclingMoonManager.getInstance().restData();
        MedalManager.get().resetData();
        UserStatusManager.getInstance().clearUserCache();
        cyclingEventTv.setVisibility(View.GONE);
        if (scrollMarginSet) {
            scrollMarginSet = false;
            setViewMargins(scrollContainer, 0, 0, 0, AndroidUtils.dpToPxInt(getContext(), 10));
        }
        creditTv.setText("");
        editUserInfoIv.setVisibility(View.GONE);
        userLevelTv.setVisibility(View.GONE);
        userAvatarIv.setImageDrawable(null);
        userNameTv.setVisibility(View.GONE);
        loginRl.setVisibility(View.GONE);
        noLoginTv.setVisibility(View.VISIBLE);
        setUrgencySetupVisible(false);
        resetRidingData();
    }
    /**
     * Shows or hides the setup hint text and its icon together.
     */
    public final void setUrgencySetupVisible(boolean enable) {
        if (!enable) {
            urgencySetupTv.setVisibility(View.GONE);
            notSettingIv.setVisibility(View.GONE);
            return;
        }
        urgencySetupTv.setVisibility(View.VISIBLE);
        notSettingIv.setVisibility(View.VISIBLE);
    }
    /**
     * Only when the session user id equals "00000" are the riding statistics reset, then saved and
     * posted.
     */
    public final void resetRidingData() {
        if (UserSessionManager.getInstance().getUserId().equals("00000")) {
            //没有登录
            RidingStatisticsManager.getInstance().reset();
            RidingStatisticsManager.getInstance().saveAndPost();
        }
    }
    /**
     * Switches to the logged-in layout and fills it from the cached UserInfo. The moon row shows
     * only while sign-up is open. Registered users inside the event period see their mileage, and
     * everyone else sees the riding_to_the_moon text. Without user info, the level is hidden while
     * the name, edit icon and login block stay visible.
     */
    public final void refreshUserInfo() {
        if (ridingHelper.isSignUpOpen()) {
            cyclingEventTv.setVisibility(View.VISIBLE);
            double contributionMileage = ridingHelper.getContributionMileage();
            if (ridingHelper.isInEventPeriod() && ridingHelper.isRegistered()) {
                setCyclingMoonState(contributionMileage);
            } else {
                // Passing nulls removes the moon icon that setCyclingMoonState may have set
                // earlier.
                cyclingEventTv.setCompoundDrawables(null, null, null, null);
                String text = getString(R.string.riding_to_the_moon);
                cyclingEventTv.setText(text);
            }
            applyScrollMargins();
        }
        editUserInfoIv.setVisibility(View.VISIBLE);
        loginRl.setVisibility(View.VISIBLE);
        noLoginTv.setVisibility(View.GONE);
        userNameTv.setVisibility(View.VISIBLE);
        UserSessionManager user = UserSessionManager.getInstance();
        UserInfo userInfo = user.getUserInfo();
        if (userInfo != null) {
            // Asks EmergencyManager to check this user's emergency setup each time the profile is
            // redrawn.
            EmergencyManager.getInstance().checkEmergencySetup(user.getUserId());
            creditTv.setText(String.valueOf(userInfo.points));
            //用户昵称
            userNameTv.setText(userInfo.nickName);
            //用户等级
            String ridingLevel = userInfo.ridingLevel;
            userLevelTv.setText(ridingLevel);
            userLevelTv.setVisibility(View.VISIBLE);

            //用户头像
            ImageLoader.getInstance().loadImage(userInfo.avatar, getContext(), userAvatarIv, R.drawable.user_avatar_default, new ImageLoader.ImageLoadCallbacks() {
                @Override
                public void onSuccess(Drawable drawable) {
                    userAvatarIv.setImageDrawable(drawable);
                }

                @Override
                public void onFail(Exception e) {
                    // On failure, the drawable is cleared before the default resource is set.
                    userAvatarIv.setImageDrawable(null);
                    userAvatarIv.setImageResource(R.drawable.user_avatar_default);
                }
            });
        }else{
            userLevelTv.setVisibility(View.GONE);
        }
    }
    /**
     * Only the exact string "1" shows the row. Null or any other value hides it.
     */
    public final void updateCustomerServiceVisibility(String openEnable) {
        boolean enable = "1".equals(openEnable);
        if (enable) {
            aiCustomerServiceRl.setVisibility(View.VISIBLE);
        } else {
            aiCustomerServiceRl.setVisibility(View.GONE);
        }
    }
    /**
     * 是否有新的版本
     */
    public void setNewVersionInfo(boolean isNewVersion, long version, String downloadUrl) {
        if (isNewVersion && newVersionIv != null) {
            newVersionIv.setVisibility(View.VISIBLE);
        }
        hasNewVersion = isNewVersion;
        appVersion = version;
        appDownloadUrl = downloadUrl;
    }
    /**
     * Adds a 15dp top and 10dp bottom margin once. The flag keeps repeated refreshUserInfo calls
     * from reapplying it and tells logout to undo it.
     */
    public final void applyScrollMargins() {
        if (!scrollMarginSet) {
            scrollMarginSet = true;
            setViewMargins(scrollContainer, 0, AndroidUtils.dpToPxInt(ElnetroApp.appContext, 15), 0,
                    AndroidUtils.dpToPxInt(ElnetroApp.appContext, 10));
        }
    }
    /**
     * Gate for the emergency-contacts screen. It checks login first, then the background location
     * permission on Android Q and later, then the fine and coarse location pair. Each missing step
     * shows a permission dialog, sets locationPermissionPending and returns.
     * onRequestPermissionsResult calls this method again to continue.
     */
    public final void startEmergencyActivity() {
        if (!UserSessionManager.getInstance().isLoggedIn()) {
            Intent mIntent = new Intent(getContext(), LoginActivity.class);
            startActivityWithAnim(mIntent);
            return;
        }
        // Android Q 新增的后台定位权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String[] perm = new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION};
            // The background permission goes through the requestPermission helper with a
            // denied-message hint. The foreground pair below uses the framework requestPermissions
            // with code 1000.
            if (!hasPermissions(perm)) {
                locationPermissionPending = true;
                setDeniedMessage(getString(R.string.request_location_permission_hint));
                new RequestPermissionDialog.Builder()
                        .setPermissions(perm)
                        .setListener(new CommAlertDialog.ButtonListener() {
                            @Override
                            public void onConfirm() {
                                requestPermission(perm);
                            }

                            @Override
                            public void onCancel2() {
                            }
                        })
                        .build(requireContext()).
                        showDialog(getChildFragmentManager());
                return;
            }
        }
        //判断位置权限
        String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        if (!hasPermissions(permissions)) {
            locationPermissionPending = true;
            new RequestPermissionDialog.Builder()
                    .setPermissions(permissions)
                    .setListener(new CommAlertDialog.ButtonListener() {
                        @Override
                        public void onConfirm() {
                            requestPermissions(permissions, 1000);
                        }

                        @Override
                        public void onCancel2() {
                        }
                    })
                    .build(requireContext()).
                            showDialog(getChildFragmentManager());
            return;
        }
        // All checks passed, so no permission request is pending anymore.
        locationPermissionPending = false;
        Intent mIntent = new Intent(getContext(), EmergencyActivity.class);
        startActivityWithAnim(mIntent);
    }
    /**
     * If any result is granted while a location request is pending, and the background permission
     * or the foreground pair is now held, startEmergencyActivity runs again once. The pending flag
     * is cleared after the loop in every case.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_GRANTED) {
                if (locationPermissionPending) {
                    if (hasPermissions(new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION})
                            || hasPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})) {
                        startEmergencyActivity();
                        break;
                    }
                }
            }
        }
        locationPermissionPending = false;
    }

    @Override
    public String getPageName() {
        return "me_page";
    }
}
