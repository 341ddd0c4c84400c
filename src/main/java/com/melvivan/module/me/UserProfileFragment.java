/*
 * Lets the signed-in user edit their profile (avatar, nickname, gender, birthday, height and
 * weight) and send the changes to the server. initBar copies the session's UserInfo into the
 * screen and into the edit fields, and then wires the listeners. Dialogs and wheel pickers write
 * their results back through the set*Text methods, and the shared pickerType field tells the
 * result callbacks which value a result belongs to. On submit, the fields are compared with the
 * session copy; after a successful update, the database and that copy are rewritten and an
 * UpdateAccountEvent is posted. The avatar goes its own way, from picture chooser to UCrop to
 * onActivityResult to upload, and it is saved as soon as the upload succeeds, without waiting for
 * submit.
 */
package com.melvivan.module.me;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melvivan.R;
import com.melvivan.db.DBManager;
import com.melvivan.application.ElnetroApp;
import com.melvivan.model.UserInfo;
import com.melvivan.module.base.BaseFragment;
import com.melvivan.rxbus.RxBus;
import com.melvivan.rxbus.event.RxEvent;
import com.melvivan.rxbus.event.UpdateAccountEvent;
import com.melvivan.widget.CircleImageView;
import com.melvivan.widget.dialog.BaseDialogFragment;
import com.melvivan.widget.dialog.ChoosePictureDialogFragment;
import com.melvivan.widget.dialog.CommAlertDialog;
import com.melvivan.widget.dialog.EditNameDialogFragment;
import com.melvivan.widget.dialog.LoadingDialogFragment;
import com.melvivan.widget.dialog.LoopDialogFragment;
import com.melvivan.widget.loopview.LoopPopups;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import com.melvivan.utils.TimeUtils;
import unnamed.DeviceIdHelper;
import unnamed.FileUris;
import unnamed.FileUtil;
import com.zhy.http.okhttp.callback.StringCallback;
import com.melvivan.engine.imageloader.ImageLoader;
import com.melvivan.utils.ToastUtils;
import unnamed.UserApiClient;
import unnamed.UserSessionManager;
import unnamed.UserStatusManager;
import unnamed.AppVersionUtil;

/**
 * Also serves as the listener for the nickname dialog (onComplete) and for the wheel pickers
 * (onConfirm, onResult, onWheelChanged).
 */
public class UserProfileFragment extends BaseFragment implements EditNameDialogFragment.NameCompleteListener, LoopPopups.LoopViewListener {
    /**
     * Request code passed to UCrop; onActivityResult reacts only to results that carry this code.
     */
    private static final int REQUEST_UCROP = 8;

    public CircleImageView avatarImage;
    public TextView userIdText;
    public ConstraintLayout nicknameLayout;
    public TextView nicknameText;
    public CheckBox femaleCheckBox;
    public CheckBox maleCheckBox;
    public ConstraintLayout birthdayLayout;
    public TextView birthdayText;
    public ConstraintLayout heightLayout;
    public TextView heightText;
    public ConstraintLayout weightLayout;
    public TextView weightText;
    public TextView submitButton;
    public LoadingDialogFragment loadingDialog;
    /**
     * Nickname and birthday start as "" rather than null, so the equals calls in hasProfileChanged
     * have a receiver even before showUserInfo runs.
     */
    public String nickname = "";
    public String birthday = "";
    /**
     * 1 means male and 0 means female, as written by setGenderSelection.
     */
    public int gender;
    /**
     * -1 marks "not set yet": openNumberPicker then falls back to the session's stored value for
     * height or weight.
     */
    public int height = -1;
    public int weight = -1;
    /**
     * Which picker was opened last: 0 is weight, 1 is height, 3 is birthday, and -1 means none.
     * onConfirm and onResult route their results by this value.
     */
    public int pickerType = -1;
    public String croppedImagePath;
    /**
     * Set by onConfigurationChanged on a switch to landscape and cleared by the chooser callback,
     * which then delays the crop.
     */
    public boolean isLandscape;

    public static UserProfileFragment newInstance() {
        return new UserProfileFragment();
    }

    @Override
    public String getPageName() {
        return "user_profile_page";
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.fragment_user_profile;
    }

    @Override
    public void initBar() {
        // With no user in the session there is nothing to edit, so the host activity closes at
        // once.
        UserInfo currentUser = UserSessionManager.getInstance().getUserInfo();
        if (currentUser == null) {
            finishActivityWithTransition();
            return;
        }
        // Runs before bindClickListeners, so the setChecked calls inside setGenderSelection fire
        // no gender listeners and send no select_gender events for the initial state.
        showUserInfo(currentUser);
        loadAvatar(currentUser.avatar);
        bindClickListeners();
    }


    /**
     * Loads the image into avatarImage with the default avatar as placeholder. Both callbacks
     * return early once the fragment's inherited isDestroyed flag is set, so they never touch a
     * dead view.
     */
    public final void loadAvatar(String avatarUrl) {
        ImageLoader.getInstance().loadImage(avatarUrl, getContext(), avatarImage, R.drawable.user_avatar_default, new ImageLoader.ImageLoadCallbacks() {
            @Override
            public void onSuccess(Drawable drawable) {
                if (isAvatarAbandoned(UserProfileFragment.this)) {
                    return;
                }
                getAvatarView(UserProfileFragment.this).setImageDrawable(drawable);
            }

            @Override
            public void onFail(Exception exception) {
                if (isAvatarCancelled(UserProfileFragment.this)) {
                    return;
                }
                // The drawable is cleared first so the default resource replaces whatever partial
                // image was set.
                getAvatarView(UserProfileFragment.this).setImageDrawable(null);
                getAvatarView(UserProfileFragment.this).setImageResource(R.drawable.user_avatar_default);
            }
        });
    }

    /**
     * Keeps the two boxes mutually exclusive and mirrors the choice into gender. Passing true
     * checks male, unchecks female and stores 1.
     */
    public final void setGenderSelection(boolean male) {
        maleCheckBox.setChecked(male);
        femaleCheckBox.setChecked(!male);
        gender = male ? 1 : 0;
    }

    private void bindClickListeners() {
        avatarImage.setOnClickListener(this::onAvatarClick);
        femaleCheckBox.setOnCheckedChangeListener(this::onFemaleChecked);
        maleCheckBox.setOnCheckedChangeListener(this::onMaleChecked);
        nicknameLayout.setOnClickListener(this::onNicknameClick);
        birthdayLayout.setOnClickListener(this::onBirthdayClick);
        heightLayout.setOnClickListener(this::onHeightClick);
        weightLayout.setOnClickListener(this::onWeightClick);
        submitButton.setOnClickListener(this::onSubmitClick);
    }

    private void onAvatarClick(View view) {
        trackEvent("click_change_avatar");
        openAvatarChooser();
    }

    /**
     * Unchecking female passes !false = true and selects male; checking female passes false and
     * selects female. Either way, exactly one box stays checked.
     */
    public final void onFemaleChecked(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            Map<String, Object> params = new HashMap<>();
            params.put("gender", "female");
            trackEvent("select_gender", params);
        }
        // Once the listeners are bound, setChecked on the other box calls its listener as well.
        // Because CompoundButton notifies only on a real state change, the nested call finds the
        // states already settled and goes no further.
        setGenderSelection(!isChecked);
    }

    public final void onMaleChecked(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            Map<String, Object> params = new HashMap<>();
            params.put("gender", "male");
            trackEvent("select_gender", params);
        }
        // Mirrors onFemaleChecked: unchecking male selects female.
        setGenderSelection(isChecked);
    }

    public final void onNicknameClick(View view) {
        trackEvent("click_edit_nickname");
        openNicknameDialog();
    }

    public final void onBirthdayClick(View view) {
        trackEvent("click_edit_birthday");
        openBirthdayDialog();
    }

    public final void onHeightClick(View view) {
        trackEvent("click_edit_height");
        openHeightPicker();
    }

    public final void onWeightClick(View view) {
        trackEvent("click_edit_weight");
        openWeightPicker();
    }

    public final void onSubmitClick(View view) {
        trackEvent("click_submit_profile");
        onSubmitProfile();

    }

    /**
     * Wired to the top bar's left icon in initData. Like the system back path, it asks before
     * discarding edits.
     */
    private void onBackClick(View view) {
        trackEvent("click_back");
        handleBackPress();
    }

    @Override
    public void initData() {
        // Looks up every view field used later. The other methods, initBar included, need these
        // references to be set.
        ImageView backButton = customFindViewById(R.id.top_bar_left_iv);
        backButton.setImageResource(R.drawable.unme_x);
        backButton.setOnClickListener(this::onBackClick);
        avatarImage = customFindViewById(R.id.frag_user_avatar_iv);
        userIdText = customFindViewById(R.id.frag_user_id_tv);
        submitButton = customFindViewById(R.id.frag_submit_btn);
        nicknameLayout = customFindViewById(R.id.frag_nickname_cl);
        nicknameText = customFindViewById(R.id.nickname_tv);
        femaleCheckBox = customFindViewById(R.id.female_cb);
        maleCheckBox = customFindViewById(R.id.male_cb);
        birthdayLayout = customFindViewById(R.id.frag_birthday_cl);
        birthdayText = customFindViewById(R.id.birthday_tv);
        heightLayout = customFindViewById(R.id.frag_height_cl);
        heightText = customFindViewById(R.id.height_tv);
        weightLayout = customFindViewById(R.id.frag_weight_cl);
        weightText = customFindViewById(R.id.weight_tv);
    }

    /**
     * The null check keeps a second tap from stacking another loading dialog; only one can be open
     * through this field.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogFragment.newInstance(null);
            loadingDialog.show(getFragmentManager(), "LoadingDialogFragment");
        }
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Clearing the reference lets the next showLoadingDialog create a new dialog instead
            // of reusing a dismissed one.
            loadingDialog = null;
        }
    }

    public final void setNicknameText(String nick) {
        this.nickname = nick;
        nicknameText.setText(nickname);
    }

    public final void setBirthdayText(String birthday) {
        this.birthday = birthday;
        this.birthdayText.setText(birthday);
    }

    /**
     * Stores the number and shows it with a unit, so 170 displays as "170 cm"; weight does the
     * same with " kg".
     */
    public final void setHeightText(int height) {
        this.height = height;
        this.heightText.setText(height + " cm");
    }

    public final void setWeightText(int weight) {
        this.weight = weight;
        this.weightText.setText(weight + " kg");
    }

    /**
     * Fills the screen and the edit fields from the session user. Afterwards the fields equal the
     * session copy, which is what hasProfileChanged compares against.
     */
    public final void showUserInfo(UserInfo userInfo) {
        this.userIdText.setText("ID: " + userInfo.userId);
        setNicknameText(userInfo.nickName);
        // Any positive stored gender shows as male and is held as 1; zero or a negative value
        // shows as female and is held as 0.
        this.setGenderSelection(userInfo.gender > 0);
        setBirthdayText(userInfo.birthday);
        setHeightText(userInfo.height);
        setWeightText(userInfo.weight);
    }


    /**
     * Opens UCrop for the chosen image, with the result sent back to this fragment's
     * onActivityResult. When both are given, path wins over imageUri.
     */
    public final void startCropActivity(Uri imageUri, String path) {
        // A non-empty path is turned into a content URI for the file through FileUris, replacing
        // the URI that was passed in.
        if (!TextUtils.isEmpty(path)) {
            imageUri = FileUris.getUri(getContext(), new File(path));
        }
        // Without a source URI or an attached context no crop screen can open, so the call does
        // nothing.
        if (null != imageUri && null != getContext()) {
            UCrop.Options options = new UCrop.Options();
            options.setShowCropGrid(false);
            options.setShowCropFrame(false);
            options.setCircleDimmedLayer(true);
            options.setCropFrameColor(Color.WHITE);
            options.setHideBottomControls(true);
            // Output is capped at 1280 by 720 pixels and saved as JPEG; the circular dimmed layer
            // shows the round crop the avatar view uses.
            options.withMaxResultSize(1280, 720);
            options.withAspectRatio(0f, 0f);
            options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
            options.setToolbarTitle("");
            // A new timestamped file in the app's external storage becomes the crop destination;
            // its path comes back in the result intent.
            File file = createCropFile(getContext());
            Uri destinationUri = Uri.fromFile(file);
            UCrop.of(imageUri, destinationUri).withOptions(options)
                    .start(getContext(), this, REQUEST_UCROP);
        }
    }

    /**
     * Builds the destination file for a crop and creates its parent directory if needed.
     */
    public final File createCropFile(Context context) {
        File cache = context.getExternalCacheDir();
        String path = null;
        if (cache != null) {
            // The preferred folder is an images directory under the external cache;
            // getExternalCacheDir returns null when that storage is unavailable.
            path = cache.getAbsolutePath() + File.separator + "images";
        }
        if (TextUtils.isEmpty(path)) {
            // Fallback to the app's external files directory named image.
            path = requireContext().getExternalFilesDir("image").getAbsolutePath();
        }
        // The timestamp from TimeUtils keeps successive crops from reusing one file name.
        String fileName = "IMG_" + TimeUtils.unixTimeToBeijingTime2(System.currentTimeMillis()) + "_elnetroCropImage.jpg";
        File file = new File(path);
        // mkdirs creates any missing parent folders so the later write of the crop output has a
        // directory to land in.
        if (!file.exists()) {
            file.mkdirs();
        }
        return new File(path, fileName);
    }

    /**
     * Shows the picture chooser. Both callbacks store the picked path in croppedImagePath and then
     * start a crop.
     */
    public final void openAvatarChooser() {
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_UPDATE_ACTION", 1);
        ChoosePictureDialogFragment pictureDialog = ChoosePictureDialogFragment.withArguments(bundle);
        pictureDialog.setCallback(new ChoosePictureDialogFragment.PictureCallback() {
            // The timer value is ignored; this only runs the crop once the delay has passed.
            private void startCropDelayed(String path, Long time) throws Exception {
                startCrop(UserProfileFragment.this, null, path);
            }

            @Override
            public void onPicked(Uri uri, boolean isCrop) {
                // Resolves the picked URI to a file path. The crop starts only when that path is
                // non-empty and the file exists; otherwise a no_data toast is shown.
                setCroppedImagePath(UserProfileFragment.this, FileUtil.getPath(getContext(), uri));
                if (!TextUtils.isEmpty(getCroppedImagePath(UserProfileFragment.this))) {
                    File file = new File(getCroppedImagePath(UserProfileFragment.this));
                    if (file.exists()) {
                        // Passes the URI with a null path, so startCropActivity keeps the URI as
                        // given.
                        startCrop(UserProfileFragment.this, uri, null);
                    } else {
                        ToastUtils.toast(R.string.no_data, getContext());
                    }
                } else {
                    ToastUtils.toast(R.string.no_data, getContext());
                }
            }

            @Override
            public void onImagePathReady(String path) {
                setCroppedImagePath(UserProfileFragment.this, path);
                // After a switch to landscape the crop does not start right away but after the
                // timer below.
                if (isLandscapeFlag(UserProfileFragment.this)) {
                    // Cleared before scheduling, so later picks crop at once unless another switch
                    // to landscape sets it again. The subscription is added to the inherited
                    // CompositeDisposable, and errors from the timer are dropped.
                    setLandscapeFlag(UserProfileFragment.this, false);
                    // After a rotation to landscape, start the crop only after a short delay
                    getPresenter(UserProfileFragment.this).add(Observable.timer(1000L, TimeUnit.MILLISECONDS)
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(time -> startCropDelayed(path, time), throwable -> {}));
                } else {
                    startCrop(UserProfileFragment.this, null, path);
                }
            }
        });
        pictureDialog.show(getFragmentManager(), "ChoosePictureDialogFragment");
    }


    /**
     * Seeds the dialog with the nickname being edited, or with the session nickname when the local
     * one is empty. The dialog cannot be cancelled, and its result arrives in onComplete.
     */
    public final void openNicknameDialog() {
        String nickname = this.nickname;
        EditNameDialogFragment fragment = EditNameDialogFragment.newInstance(TextUtils.isEmpty(nickname) ? UserSessionManager.getInstance().getUserInfo().nickName : nickname);
        fragment.setCancelable(false);
        fragment.setCompleteListener(this);
        fragment.show(getFragmentManager(), "EditNameDialogFragment");
    }

    public final void openBirthdayDialog() {
        String myBirthday = this.birthday;
        // Picker type 3 marks a birthday pick, which onConfirm checks before it accepts a date.
        openBirthdayPicker(3, TextUtils.isEmpty(myBirthday) ? UserSessionManager.getInstance().getUserInfo().birthday : myBirthday);
    }

    public final void openHeightPicker() {
        // Type 1 is height; onResult applies the picked number with setHeightText.
        openNumberPicker(true, 1, this.height);
    }

    public final void openWeightPicker() {
        // Type 0 is weight; onResult applies the picked number with setWeightText.
        openNumberPicker(false, 0, this.weight);
    }

    public final void openBirthdayPicker(int pickerType, String birthday) {
        BaseDialogFragment dialogFragment = LoopDialogFragment.newInstance(pickerType, birthday);
        // Recorded so that the shared result callbacks know which value the next result belongs
        // to.
        this.pickerType = pickerType;
        dialogFragment.show(getFragmentManager(), "LoopDialogFragment");
    }

    /**
     * isHeight chooses only which session field serves as fallback; pickerType is what later
     * routes the result.
     */
    public final void openNumberPicker(boolean isHeight, int pickerType, int value) {
        int numberValue;
        // -1 is the unset marker, so the picker starts at the stored value; for example, weight -1
        // with a stored weight of 60 opens at 60.
        if (value != -1) {
            numberValue = value;
        } else {
            numberValue = isHeight ? UserSessionManager.getInstance().getUserInfo().height : UserSessionManager.getInstance().getUserInfo().weight;
        }
        this.pickerType = pickerType;
        BaseDialogFragment dialogFragment = LoopDialogFragment.newInstance(pickerType, numberValue);
        dialogFragment.show(getFragmentManager(), "LoopDialogFragment");
    }

    /**
     * getActivity is null once the fragment is detached, so the null check turns the call into a
     * no-op then.
     */
    private void finishActivityWithTransition() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
            // Called after finish so the closing activity plays the custom exit animation instead
            // of the default one.
            activity.overridePendingTransition(0, R.anim.v_fragment_exit);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Anything other than a successful UCrop result, including a cancelled crop, is ignored.
        if (requestCode == REQUEST_UCROP && Activity.RESULT_OK == resultCode) {
            if (null != data) {
                // The cropped file's URI is read from the result intent under this extra key.
                Uri resultUri = data.getParcelableExtra("com.livallsports.OutputUri");
                if (null != resultUri) {
                    // FileUtil may return null here; uploadAvatar then shows a failure toast and
                    // does nothing else.
                    String filePath = FileUtil.getPath(getContext(), resultUri);
                    uploadAvatar(filePath);
                }
            }
        }
    }

    /**
     * Uploads the cropped file along with the session token, the app version and the device id;
     * the result arrives in the StringCallback below.
     */
    public final void uploadAvatar(String imagePath) {
        if (imagePath == null) {
            toast(R.string.modify_fail);
            return;
        }
        File avatarFile = new File(imagePath);
        String tokenValue = UserSessionManager.getInstance().getToken();
        try {
            // The version lookup is the call that can throw NameNotFoundException, and it runs
            // before showLoadingDialog. If it fails, no upload is made.
            String version = AppVersionUtil.getVersionName(ElnetroApp.appContext);
            String deviceId = DeviceIdHelper.getDeviceId(ElnetroApp.appContext);
            // The dialog stays up until one of the callback paths calls hideLoading.
            showLoadingDialog();
            UserApiClient.getInstance().uploadUserIcon(avatarFile, avatarFile.getName(), tokenValue, version, deviceId,
                    new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Once the fragment is destroyed, the callback returns before deleting
                            // the file or hiding the dialog.
                            if (isContextLost(UserProfileFragment.this)) {
                                return;
                            }
                            Map<String, Object> params = new HashMap<>();
                            params.put("error", e.getMessage());
                            reportEvent(UserProfileFragment.this, "upload_avatar_fail", params);
                            showModifyFailToast(UserProfileFragment.this, R.string.modify_fail);
                            // The cropped copy is removed after a failed upload, so failed
                            // attempts leave no crop files behind.
                            deleteCachedFile(UserProfileFragment.this, imagePath);
                            hideLoading(UserProfileFragment.this);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if (isUploadAbandoned(UserProfileFragment.this)) {
                                return;
                            }
                            // The crop file is deleted once a response arrives, before it is
                            // parsed, so this happens whether the server accepted the image or
                            // not.
                            deleteCachedFile(UserProfileFragment.this, imagePath);
                            // Only text that starts with { and ends with } is parsed; anything
                            // else, such as an HTML error page, goes straight to the failure toast
                            // below.
                            if (!TextUtils.isEmpty(response) && response.startsWith("{") && response.endsWith("}")) {
                                try {
                                    JSONObject json = new JSONObject(response);
                                    // getInt throws JSONException if code is missing, and that
                                    // lands in the catch with the same failure toast.
                                    int code = json.getInt("code");
                                    if (code == 0) {
                                        String avatarUrl = json.getString("data");
                                        // Success needs code 0 and a non-empty data string. For
                                        // {"code":0,"data":"a.jpg"}, "a.jpg" is saved to the
                                        // session and the database and then shown.
                                        if (!TextUtils.isEmpty(avatarUrl)) {
                                            trackEventSafe(UserProfileFragment.this, "upload_avatar_success");
                                            saveAvatarUrl(UserProfileFragment.this, avatarUrl);
                                            applyAvatarUrl(UserProfileFragment.this, avatarUrl);
                                        } else {
                                            showAvatarFailToast(UserProfileFragment.this, R.string.modify_fail);
                                        }
                                    } else {
                                        showModifyFailToastOnCode(UserProfileFragment.this, R.string.modify_fail);
                                    }
                                    // Hides the dialog on both the code-0 and the non-zero path.
                                    hideLoading(UserProfileFragment.this);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    showModifyFailToastAndLog(UserProfileFragment.this, R.string.modify_fail);
                                    hideLoading(UserProfileFragment.this);
                                }
                                return;
                            }
                            showModifyFailToastNow(UserProfileFragment.this, R.string.modify_fail);
                            hideLoading(UserProfileFragment.this);
                        }
                    });
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            toast(R.string.modify_fail);
            // Does nothing unless a dialog from an earlier call is still open, since this call has
            // not shown one yet.
            dismissLoadingDialog();
        }
    }

    /**
     * Writes a new avatar URL to the in-memory session user and to the database row of the current
     * user id.
     */
    public final void saveAvatar(String avatarUrl) {
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        String userId = UserSessionManager.getInstance().getUserId();
        // With no user id there is no row to update, so nothing is saved.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // An empty URL leaves both the session and the database as they were.
        if (!TextUtils.isEmpty(avatarUrl)) {
            if (userInfo != null) {
                userInfo.avatar = avatarUrl;
            }
            DBManager.getInstance().updateUserAvatar(userId, avatarUrl);
        }
        // Only asks the JVM to collect garbage; when, or whether, it does so is up to the runtime.
        System.gc();
    }

    /**
     * Shows the new avatar, loading it from the given URL, and passes the same string to
     * UserStatusManager as its status message.
     */
    public final void applyAvatarPath(String path) {
        loadAvatar(path);
        UserStatusManager.getInstance().setStatusMessage(path);
    }

    /**
     * Tells subscribers on RxBus that the account changed, carrying the nickname currently held in
     * the fragment.
     */
    public final void postAccountUpdateEvent() {
        RxEvent rxEvent = new UpdateAccountEvent(nickname);
        rxEvent.code = 0;
        RxBus.getInstance().postObj(rxEvent);
    }

    /**
     * Handles a birthday pick from the picker. A result is taken only while the birthday picker
     * was the last one opened.
     */
    @Override
    public void onConfirm(String date) {
        if (!TextUtils.isEmpty(date) && pickerType == 3) {
            // A date without a hyphen is ignored: "1990-05-01" is stored, "19900501" is not.
            if (date.contains("-")) {
                setBirthdayText(date);
            }
        }
    }

    //确认修改资料
    public final void onSubmitProfile() {
        // With no edits there is nothing to send, so the screen just closes.
        if (!hasProfileChanged()) {
            finishActivityWithTransition();
        } else {
            submitProfile();
        }
    }

    /**
     * Sends every edited field in one update request; the local data changes only after the server
     * answers with code 0.
     */
    public final void submitProfile() {
        // With no login or no attached context nothing can be sent, so the screen closes and the
        // edits are dropped.
        if (!UserSessionManager.getInstance().isLoggedIn() || getContext() == null) {
            finishActivityWithTransition();
            return;
        }
        UserInfo currentUser = UserSessionManager.getInstance().getUserInfo();
        final String deviceId = DeviceIdHelper.getDeviceId(getContext());
       // Stays null if the version lookup fails; the request is still sent, with a null version.
       String appVersion = null;
        try {
            appVersion = AppVersionUtil.getVersionName(getContext());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
       showLoadingDialog();
        // The two empty-string arguments are sent as empty values. Nickname, birthday, weight,
        // height and gender come from the edit fields.
        UserApiClient.getInstance().updateUserInfo(nickname, "", birthday,
                weight, height, gender, "",
                UserSessionManager.getInstance().getToken(), appVersion, deviceId, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Both callbacks stop once the fragment is destroyed, before toasting or
                        // hiding the dialog.
                        if (isEditAbandoned(UserProfileFragment.this)) {
                            return;
                        }
                        Map<String, Object> params = new HashMap<>();
                        params.put("error", e.getMessage());
                        reportEventFailure(UserProfileFragment.this, "update_profile_fail", params);
                        showToastMessage(UserProfileFragment.this, getString(R.string.update_false));
                        hideLoading(UserProfileFragment.this);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (isEditCancelled(UserProfileFragment.this)) {
                            return;
                        }
                        // An empty body counts as a failure, and the dialog closes before the
                        // toast.
                        if (TextUtils.isEmpty(response)) {
                            hideLoading(UserProfileFragment.this);
                            showUpdateFailToast(UserProfileFragment.this, getString(R.string.update_false));
                            return;
                        }
                        // As with the avatar upload, only text shaped like a JSON object is
                        // parsed; anything else is reported as a failed update.
                        if (response.startsWith("{") && response.endsWith("}")) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                int code = jsonObject.getInt("code");
                                // Only code 0 changes local state; any other code leaves the
                                // database and session untouched so the user can try again.
                                if (code == 0) {
                                    showUpdateSuccessMessage(UserProfileFragment.this, getString(R.string.update_true));
                                    hideLoading(UserProfileFragment.this);
                                    trackEventSuccess(UserProfileFragment.this, "update_profile_success");
                                    // The database row is written first, then the session object
                                    // captured when submitProfile started, so both hold the
                                    // submitted values.
                                    DBManager.getInstance().updateUserProfile(String.valueOf(currentUser.userId), weight, height,
                                            gender, nickname, birthday);
                                    currentUser.weight = weight;
                                    currentUser.height = height;
                                    currentUser.gender = gender;
                                    currentUser.nickName = nickname;
                                    currentUser.birthday = birthday;
                                    // The event is posted after the session copy is updated, so
                                    // its subscribers see the new values.
                                    postAccountUpdate(UserProfileFragment.this);
                                    finishActivity(UserProfileFragment.this);
                                } else {
                                    hideLoading(UserProfileFragment.this);
                                    showUpdateFailMessage(UserProfileFragment.this, getString(R.string.update_false));
                                }
                            } catch (JSONException e) {
                                hideLoading(UserProfileFragment.this);
                                e.printStackTrace();
                                showUpdateErrorMessage(UserProfileFragment.this, getString(R.string.update_false));
                            }
                        } else {
                            hideLoading(UserProfileFragment.this);
                            showUpdateFailToast(UserProfileFragment.this, getString(R.string.update_false));
                        }

                    }
                });
    }

    @Override
    public void onWheelChanged(int leftIndex, int rightIndex) {

    }

    /**
     * Receives a wheel-picker value. The same string serves height or weight depending on
     * pickerType; other types, birthday included, do nothing here.
     */
    @Override
    public void onResult(String weightStr, boolean right, boolean center) {
        if (TextUtils.isEmpty(weightStr)) return;
        // Depends on the pickerType that openNumberPicker set before it showed the dialog.
        switch (pickerType) {
            case 0:
                // Only plain digits pass: "65" is applied, "65kg" and "-1" are ignored.
                if (weightStr.matches("[0-9]+")) {
                    // Integer.valueOf throws NumberFormatException for a digit string beyond int
                    // range.
                    setWeightText(Integer.valueOf(weightStr));
                }
                break;
            case 1:
                if (weightStr.matches("[0-9]+")) {
                    setHeightText(Integer.valueOf(weightStr));
                }
                break;
        }
    }

    @Override
    public void onComplete(String content) {
        if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(content.trim())) {
            // Empty or blank input is ignored. Otherwise the nickname is stored trimmed, so "  Ann "
            // becomes "Ann".
            setNicknameText(content.trim());
        }
    }

    /**
     * Only the switch to landscape is recorded. Returning to portrait leaves the flag set until
     * the chooser callback clears it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
        }
    }

    /**
     * Leaving with unsaved edits asks first; with no edits the screen closes at once.
     */
    public void handleBackPress() {
        if (hasProfileChanged()) {
            showExitDialog();
        } else {
            finishActivityWithTransition();
        }
    }

    /**
     * Compares the edit fields with the session user. With no session user it reports no change,
     * so leaving never asks.
     */
    public final boolean hasProfileChanged() {
        UserInfo currentUser = UserSessionManager.getInstance().getUserInfo();
        if (currentUser == null) {
            return false;
        } else {
            // Any single difference counts. For example, height 170 against a stored 168 returns
            // true even if all else matches.
            return gender != currentUser.gender || !nickname.equals(currentUser.nickName) ||
                    weight != currentUser.weight || height != currentUser.height || !birthday.equals(currentUser.birthday);
        }

    }



    /**
     * Asks whether to leave without saving. Confirm closes the activity and drops the edits;
     * cancel only closes the dialog.
     */
    public final void showExitDialog() {
        CommAlertDialog alertDialog = CommAlertDialog.withArguments(null);
        alertDialog.setMessage(getString(R.string.exit_edit_hint));
        // The dialog closes itself after either button, so the listener needs no dismiss call.
        alertDialog.setDismissOnAction(true);
        alertDialog.setNegativeText(getString(R.string.cancel));
        alertDialog.setPositiveText(getString(R.string.confirm));
        alertDialog.setListener(new CommAlertDialog.ButtonListener() {
            @Override
            public void onConfirm() {
                finishActivity(UserProfileFragment.this);
            }

            @Override
            public void onCancel2() {

            }
        });
       // Shown with the child fragment manager, which ties the dialog to this fragment rather than
       // to the activity.
       alertDialog.show(getChildFragmentManager(), "CommAlertDialog");
    }

    /**
     * Removes the cropped file after an upload attempt; the boolean result of File.delete is not
     * checked.
     */
    public final void deleteFile(String imagePath) {
        File file = new File(imagePath);
        file.delete();
    }


    //////////--------内部类供外部类安全访问简化代码-------------///////////////////


    public static boolean isContextLost(UserProfileFragment fragment) {
        // Each static helper from here on forwards to a member of the fragment it is given. The
        // anonymous callbacks above call them with UserProfileFragment.this. The is*Abandoned,
        // is*Cancelled and isContextLost helpers all read the same isDestroyed flag.
        return fragment.isDestroyed;
    }

    public static void reportEvent(UserProfileFragment fragment, String event, Map params) {
        fragment.trackEvent(event, params);
    }

    public static void showModifyFailToast(UserProfileFragment fragment, int modify_fail) {
        fragment.toast(modify_fail);
    }

    public static void deleteCachedFile(UserProfileFragment fragment, String imagePath) {
        fragment.deleteFile(imagePath);
    }

    public static void hideLoading(UserProfileFragment fragment) {
        fragment.dismissLoadingDialog();
    }

    public static boolean isUploadAbandoned(UserProfileFragment fragment) {
        return fragment.isDestroyed;
    }

    public static void trackEventSafe(UserProfileFragment fragment, String event) {
        fragment.trackEvent(event);
    }

    public static void saveAvatarUrl(UserProfileFragment fragment, String avatarUrl) {
        fragment.saveAvatar(avatarUrl);
    }

    public static void applyAvatarUrl(UserProfileFragment fragment, String avatarUrl) {
        fragment.applyAvatarPath(avatarUrl);
    }

    public static void showAvatarFailToast(UserProfileFragment fragment, int modify_fail) {
        fragment.toast(modify_fail);
    }

    public static void showModifyFailToastOnCode(UserProfileFragment fragment, int modify_fail) {
        fragment.toast(modify_fail);
    }

    public static void showModifyFailToastAndLog(UserProfileFragment fragment, int modify_fail) {
        fragment.toast(modify_fail);
    }

    public static void showModifyFailToastNow(UserProfileFragment fragment, int modify_fail) {
        fragment.toast(modify_fail);
    }

    public static boolean isEditAbandoned(UserProfileFragment fragment) {
        return fragment.isDestroyed;
    }

    public static void reportEventFailure(UserProfileFragment fragment, String event, Map params) {
        fragment.trackEvent(event, params);
    }

    public static void showToastMessage(UserProfileFragment fragment, String message) {
        fragment.toast(message);
    }

    public static boolean isEditCancelled(UserProfileFragment fragment) {
        return fragment.isDestroyed;
    }

    public static void showUpdateSuccessMessage(UserProfileFragment fragment, String message) {
        fragment.toast(message);
    }

    public static void trackEventSuccess(UserProfileFragment fragment, String event) {
        fragment.trackEvent(event);
    }

    public static void postAccountUpdate(UserProfileFragment fragment) {
        fragment.postAccountUpdateEvent();
    }

    public static void finishActivity(UserProfileFragment fragment) {
        fragment.finishActivityWithTransition();
    }

    public static void showUpdateFailMessage(UserProfileFragment fragment, String message) {
        fragment.toast(message);
    }

    public static void showUpdateErrorMessage(UserProfileFragment fragment, String message) {
        fragment.toast(message);
    }

    public static boolean isAvatarCancelled(UserProfileFragment fragment) {
        return fragment.isDestroyed;
    }

    public static CircleImageView getAvatarView(UserProfileFragment fragment) {
        return fragment.avatarImage;
    }

    public static boolean isAvatarAbandoned(UserProfileFragment fragment) {
        return fragment.isDestroyed;
    }

    public static CompositeDisposable getPresenter(UserProfileFragment fragment) {
        return fragment.compositeDisposable;
    }

    public static String getNickname(UserProfileFragment fragment) {
        return fragment.nickname;
    }

    public static String getBirthday(UserProfileFragment fragment) {
        return fragment.birthday;
    }

    public static int getHeightValue(UserProfileFragment fragment) {
        return fragment.height;
    }

    public static int getWeightValue(UserProfileFragment fragment) {
        return fragment.weight;
    }

    public static int getGender(UserProfileFragment fragment) {
        return fragment.gender;
    }

    public static String getCroppedImagePath(UserProfileFragment fragment) {
        return fragment.croppedImagePath;
    }

    public static void setLandscapeFlag(UserProfileFragment fragment, boolean isLandscape) {
        fragment.isLandscape = isLandscape;
    }

    public static boolean isLandscapeFlag(UserProfileFragment fragment) {
        return fragment.isLandscape;
    }

    public static void showUpdateFailToast(UserProfileFragment fragment, String message) {
        fragment.toast(message);
    }

    public static void startCrop(UserProfileFragment fragment, Uri imageUri, String path) {
        fragment.startCropActivity(imageUri, path);
    }

    public static void setCroppedImagePath(UserProfileFragment fragment, String filePath) {
        fragment.croppedImagePath = filePath;
    }
}
