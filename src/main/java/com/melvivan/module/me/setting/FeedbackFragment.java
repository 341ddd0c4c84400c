/*
 * Runs the feedback form: an email field, a required message, one optional image and an optional
 * uploaded run-info log, all sent through AppApi.sendFeedback. initData finds the views and sets
 * the starting state, and initBar uses those views, so initData must run first. A picked image
 * goes from setImageAsync to saveImage on a worker thread, then to showImagePreview on the UI
 * thread. On submit, a checked log box first uploads the log through UploadLogViewModel and passes
 * its URL on; otherwise submitFeedbackRequest is called with an empty URL. imagePath, email and
 * submitEnabled are shared between the watchers, the worker thread and the submit path.
 */
package com.melvivan.module.me.setting;

import io.reactivex.Single;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.melvivan.R;
import com.melvivan.module.base.BaseFragment;
import com.melvivan.module.device.pikalite.manager.PikaLogController;
import com.melvivan.module.me.LoginActivity;
import com.melvivan.module.me.viewmodel.UploadLogViewModel;
import com.melvivan.rxbus.GenericSchedulersSingleTransformer;
import com.melvivan.widget.dialog.ChoosePictureDialogFragment;
import com.melvivan.widget.dialog.CommAlertDialog;
import com.melvivan.widget.dialog.LoadingDialogFragment;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AndroidUtils;
import unnamed.AppApi;
import unnamed.AppLogger;
import unnamed.AppVersionUtil;
import unnamed.BitmapUtils;
import unnamed.FileUtil;
import com.zhy.http.okhttp.callback.StringCallback;
import com.melvivan.utils.LanguageUtils;
import unnamed.OkioKt;
import unnamed.SdkUtils;
import com.melvivan.utils.ToastUtils;
import unnamed.UserSessionManager;

/**
 * 设置-》帮助反馈==》意见箱
 */
public class FeedbackFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Email field; accountWatcher copies its text into email and isEmailValid after every change.
     */
    public EditText accountEdt;
    public EditText infoEdt;
    /**
     * Clear button for the account field: a click empties accountEdt, and accountWatcher shows it
     * only while that field has text.
     */
    public ImageView deleteImageIv;
    public ImageView addImageIv;
    /**
     * Preview of the attached image; a click removes the image and deletes its file.
     */
    public ImageView showImageIv;
    public CheckBox uploadLogCheckBox;
    public TextView submitButton;
    public TextView deviceInfoTv;
    /**
     * Worker thread and its handler, made in initBar and torn down in onDestroy; they run
     * saveImage and the 15-second loading-dialog fallback.
     */
    public HandlerThread handlerThread;
    public Handler handler;
    public LoadingDialogFragment loadingDialogFragment;
    public UploadLogViewModel uploadLogViewModel;

    /**
     * True once the message field holds at least one character; drives setSubmitEnabled.
     */
    public boolean contentNotEmpty;
    /**
     * Absolute path of the image file to upload, or null or empty when none is attached; the file
     * is deleted when it is replaced, removed or the fragment is destroyed.
     */
    public String imagePath;
    public AppLogger logger = new AppLogger("FeedbackActivity");
    /**
     * Set by the host before the view is built; showUploadLogDialog does nothing while this is
     * false.
     */
    public boolean uploadLogEnabled = false;

    /**
     * Back arrow closes the whole host activity, not just this fragment.
     */
    private void initTopBar() {
        ImageView imgView = customFindViewById(R.id.top_bar_left_iv);
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackEvent("click_back");
                getActivity().finish();
            }
        });
        imgView.setImageResource(R.drawable.left_back_icon);
        TextView title = customFindViewById(R.id.top_bar_title_tv);
        title.setText(getString(R.string.fq_feedback));
    }

    /**
     * 设置输入框的hint信息文案
     */
    private void setHints() {
        SpannableString mailHintSp = new SpannableString(getString(R.string.setup_feedback_mail_hint_msg));
        SpannableString contentHintSp = new SpannableString(getString(R.string.setup_feedback_content_hint_msg));
        //AbsoluteSizeSpan:设置绝对大小（文本字体），单位dip
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(13, true);
        // One 13dip span covers the full length of each hint, so hint text is 13dip whatever text
        // size the field uses.
        mailHintSp.setSpan(absoluteSizeSpan, 0, mailHintSp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentHintSp.setSpan(absoluteSizeSpan, 0, contentHintSp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        accountEdt.setHint(new SpannedString(mailHintSp));
        infoEdt.setHint(new SpannableString(contentHintSp));
    }

    /**
     * Run through submitButton.post in initData, so the prompt comes up after the view is attached
     * rather than during setup.
     */
    private void postShowUploadLogDialog() {
        showUploadLogDialog();
    }

    /**
     * A null bundle leaves the fragment with no arguments set.
     */
    public static FeedbackFragment newInstance(Bundle bundle) {
        FeedbackFragment fragment = new FeedbackFragment();
        if (bundle != null)
            fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Camera results are saved in place; gallery picks are saved as a new scaled copy.
     */
    private void showChoosePictureDialog() {
        ChoosePictureDialogFragment choiceDialog = ChoosePictureDialogFragment.withArguments(null);
        choiceDialog.setCallback(new ChoosePictureDialogFragment.PictureCallback() {
            @Override
            public void onImagePathReady(String path) {
                logger.error("takePicture ==" + path);
                // compress=false: saveImage rewrites the scaled bitmap over this same camera file.
                setImageAsync(path, false);
            }

            @Override
            public void onPicked(final Uri uri, boolean fromCamera) {
                // The picked URI must resolve to a file path that exists; otherwise the no_data
                // toast is shown.
                String albumPicPath = FileUtil.getPath(getContext(), uri);
                logger.error("album ==" + albumPicPath);
                logger.error("uri ==" + uri);
                if (!TextUtils.isEmpty(albumPicPath) && new File(albumPicPath).exists()) {
                    // On Android 10 and later the content is read through the ContentResolver and
                    // copied into a temp file, and that copy is used instead of the resolved path.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        compositeDisposable.add(Single.fromCallable(() -> {
                                    File file = FileUtil.createTempFile(requireContext(), "pic");
                                    InputStream in = requireActivity().getContentResolver().openInputStream(uri);
                                    // A null stream throws here, which lands in the error consumer
                                    // and shows the no_data toast.
                                    Objects.requireNonNull(in);
                                    boolean success = FileUtil.writeToFile(OkioKt.buffer(OkioKt.source(in)), file);
                                    if (success) {
                                        return file.getAbsolutePath();
                                    }
                                    // An empty result means the copy failed, and the subscriber
                                    // then attaches nothing.
                                    return "";
                                }).compose(new GenericSchedulersSingleTransformer<String>())
                                .subscribe(path -> {
                                    logger.error("album Q ==" + new File(path).exists());
                                    if (!TextUtils.isEmpty(path))
                                        setImageAsync(path, true);
                                }, throwable -> {
                                    logger.error("album Q copy failed ==" + throwable.getMessage());
                                    ToastUtils.toast(R.string.no_data, getContext());
                                }));
                    } else {
                        // Before Android 10 the resolved path is used directly and saved as a
                        // compressed copy.
                        setImageAsync(albumPicPath, true);
                    }

                } else {
                    ToastUtils.toast(R.string.no_data, getContext());
                }
            }
        });
        choiceDialog.show(getChildFragmentManager(), "ChoosePictureDialogFragment");
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_feedback;
    }

    @Override
    public void onClick(View v) {
        // Submit button id, clear-account button, add-image button, and preview (which removes the
        // image).
        if (v.getId() == R.id.setup_feedack_submit_btn) {
            trackEvent("click_submit_feedback");
            submitFeedback();
        } else if (v.getId() == R.id.feedback_edit_del_iv) {
            trackEvent("click_clear_feedback_account");
            accountEdt.setText("");
        } else if (v.getId() == R.id.add_image_iv) {
            trackEvent("click_add_feedback_image");
            showChoosePictureDialog();

        } else if (v.getId() == R.id.show_feedback_iv) {
            trackEvent("click_delete_feedback_image");
            showImageIv.setImageBitmap(null);
            showImageIv.setVisibility(View.GONE);
            // The file is deleted before imagePath is cleared, because deleteImageFile reads
            // imagePath.
            deleteImageFile();
            imagePath = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Deletes the attached image file so no upload copy is left behind.
        deleteImageFile();
        accountEdt.removeTextChangedListener(accountWatcher);
        infoEdt.removeTextChangedListener(infoWatcher);
        if (handler != null) {
            // Drops any queued saveImage work and the pending 15-second dialog dismissal.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (handlerThread != null) {
            // quitSafely lets messages already due finish before the looper stops.
            handlerThread.quitSafely();
            handlerThread = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Mirrors the submit button's enabled state; it starts false to match the disabled button set
     * in initData.
     */
    public boolean submitEnabled;
    public String email;
    public boolean isEmailValid;

    @Override
    public String getPageName() {
        return "user_feedback_page";
    }

    private void updateEmailState(String email) {
        isEmailValid = !TextUtils.isEmpty(email) && AndroidUtils.isEmail(email);
        this.email = email;
    }

    @Override
    public void initBar() {
        // The handler has to exist before an image can be picked, because setImageAsync posts to
        // it.
        initHandler();
        showImageIv.setOnClickListener(this);
        addImageIv.setOnClickListener(this);
        deleteImageIv.setOnClickListener(this);
        // The submit button gets its own listener, which does the same as the submit branch in
        // onClick.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackEvent("click_submit_feedback");
                submitFeedback();
            }
        });
        accountEdt.addTextChangedListener(accountWatcher);
        infoEdt.addTextChangedListener(infoWatcher);
    }

    public final TextWatcher accountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {//account
                deleteImageIv.setVisibility(View.VISIBLE);
            } else {
                deleteImageIv.setVisibility(View.GONE);
            }
            updateEmailState(s.toString());
        }
    };

    public final TextWatcher infoWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Example: typing "a" enables submit, deleting back to "" disables it, and further
            // typing does nothing more because setSubmitEnabled returns early on no change.
            contentNotEmpty = s.length() >= 1;
            if (contentNotEmpty) {//content
                setSubmitEnabled(true);
            } else {
                setSubmitEnabled(false);
            }
        }
    };

    @Override
    public void initData() {
        // Finds every view that initBar and the other methods later use.
        submitButton = customFindViewById(R.id.setup_feedack_submit_btn);
        accountEdt = customFindViewById(R.id.feedback_account_edt);
        infoEdt = customFindViewById(R.id.setup_feedback_info_et);
        deleteImageIv = customFindViewById(R.id.feedback_edit_del_iv);
        deleteImageIv.setVisibility(View.GONE);
        addImageIv = customFindViewById(R.id.add_image_iv);
        showImageIv = customFindViewById(R.id.show_feedback_iv);
        uploadLogCheckBox = customFindViewById(R.id.cb_upload_log);
        deviceInfoTv = customFindViewById(R.id.setup_feedback_device_info_tv);

        // The button starts disabled and grey until infoWatcher sees text.
        submitButton.setEnabled(false);
        submitButton.setTextColor(getResources().getColor(R.color.color_919191));
        setHints();
        initTopBar();
        String deviceName = android.os.Build.MODEL;
        // Falls back to "Android" when the device model is empty.
        if (TextUtils.isEmpty(deviceName))
            deviceName = "Android";
        // The device-info label format takes model, OS release and app version, in that order.
        Object[] args = new Object[3];
        args[0] = deviceName;
        args[1] = Build.VERSION.RELEASE;
        // If the version lookup throws, the label is never set, and submitFeedbackRequest then
        // appends nothing to the message.
        try {
            args[2] = AppVersionUtil.getVersionName(getContext().getApplicationContext());
            String deviceInfo = String.format(getResources().getString(R.string.setup_feedback_device_label), args);
            deviceInfoTv.setText(deviceInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        submitButton.post(this::postShowUploadLogDialog);

        // Scoped to this fragment, so the view model lives as long as the fragment does.
        uploadLogViewModel = new ViewModelProvider(this).get(UploadLogViewModel.class);
    }

    private void initHandler() {
        handlerThread = new HandlerThread("HandlerThread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    public final void setImageAsync(final String imgPath, final boolean compress) {
        // Image decoding and file writing happen on the worker thread, not the UI thread.
        handler.post(() -> saveImage(imgPath, compress));
    }

    public final void saveImage(String imgPath, boolean compress) {
        // Deletes the previous image's file first, because imagePath is about to be overwritten.
        deleteImageFile();
        imagePath = compress ? null : imgPath;
        String savePath;
        // Compressed: decode a scaled bitmap and save it to the new location that saveBitmap
        // returns. Uncompressed: overwrite the source file with the scaled bitmap.
        if (compress) {
            Bitmap bitmap = BitmapUtils.decodeFileScaled(imgPath);
            savePath = FileUtil.saveBitmap(bitmap);
        } else {
            FileUtil.saveBitmap(BitmapUtils.decodeFileScaled(imgPath), imgPath);
            savePath = imgPath;
        }
        imagePath = savePath;
        // The saved file is decoded again for the preview; nothing is shown if decoding returns
        // null.
        Bitmap bitmap = BitmapUtils.decodeFileScaled(imagePath);
        if (bitmap != null) {
            Activity activity = getActivity();
            // The preview is skipped if the fragment is no longer attached to an activity.
            if (activity != null)
                activity.runOnUiThread(() -> showImagePreview(bitmap));

        }
    }

    /**
     * 展示上传的图片
     */
    public final void showImagePreview(final Bitmap bitmap) {
        // Clears the old bitmap before setting the new one.
        showImageIv.setImageBitmap(null);
        showImageIv.setImageBitmap(bitmap);
        showImageIv.setVisibility(View.VISIBLE);
    }

    public final void deleteImageFile() {
        if (!TextUtils.isEmpty(imagePath)) {
            File f = new File(imagePath);
            if (f.exists()) {
                f.delete();
            }
        }
    }

    /**
     * Cannot be cancelled by the user, so it stays until dismissLoadingDialog runs or the
     * 15-second fallback fires.
     */
    private void showLoadingDialog() {
        loadingDialogFragment = LoadingDialogFragment.newInstance(null);
        loadingDialogFragment.setCancelable(false);
        loadingDialogFragment.show(getFragmentManager(), "LoadingDialogFragment");
    }

    private void dismissLoadingDialog() {
        // Null-safe and idempotent, so the response handlers and the fallback timer may both call
        // it.
        if (loadingDialogFragment != null) {
            loadingDialogFragment.dismiss();
            loadingDialogFragment = null;
        }
    }

    /**
     * An empty URL means the log upload failed. The feedback is still sent, just without a log
     * link.
     */
    public final void onUploadLogFinished(String logUrl) {
        dismissLoadingDialog();
        if (TextUtils.isEmpty(logUrl)) {
            Log.d("FeedbackActivity", "上传日志失败");
        }
        submitFeedbackRequest(logUrl);
    }

    public void setUploadLogEnabled(boolean value) {
        this.uploadLogEnabled = value;
    }

    public final void showUploadLogDialog() {
        if (!this.uploadLogEnabled)
            return;
        // Confirming ticks and shows the log checkbox; cancelling leaves it untouched.
        CommAlertDialog dialog = CommAlertDialog.newInstanceFocusable(true);
        dialog.setMessage(getString(R.string.upload_log_tips));
        dialog.setNegativeText(getString(R.string.cancel));
        dialog.setPositiveText(getString(R.string.yes));
        dialog.setListener(new CommAlertDialog.ButtonListener() {
            @Override
            public void onConfirm() {
                uploadLogCheckBox.setChecked(true);
                uploadLogCheckBox.setVisibility(View.VISIBLE);
                dialog.dismiss();
            }

            @Override
            public void onCancel2() {
                dialog.dismiss();
            }
        });
        dialog.show(getChildFragmentManager(), "showUploadLogDialog");
    }

    public final void setSubmitEnabled(boolean enabled) {
        // Returns early when the state is unchanged, which avoids resetting the colour on every
        // keystroke.
        if (submitEnabled == enabled)
            return;
        if (enabled) {
            submitButton.setEnabled(true);
            submitButton.setTextColor(getResources().getColor(R.color.blue_046be1));
        } else {
            submitButton.setEnabled(false);
            submitButton.setTextColor(getResources().getColor(R.color.color_919191));
        }
        submitEnabled = enabled;
    }

    public final void submitWithoutLog() {
        submitFeedbackRequest("");
    }

    /**
     * Shows the loading dialog, builds the request fields and sends them; the callbacks close the
     * dialog or the activity.
     */
    public final void submitFeedbackRequest(String logUrl) {
        try {
            showLoadingDialog();
            // 15秒后兜底关闭加载框
            if (handler != null) {
                // Queued on the worker handler and switched back to the UI thread; if onDestroy
                // has already cleared the handler's queue, the task is dropped.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requireActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                            }
                        });
                    }
                }, 15 * 1000);
            }
            String osVersion = Build.VERSION.RELEASE;
            // Example: the message " crash " plus the device label becomes "crash\n" followed by
            // the label.
            String content = infoEdt.getText().toString().trim();
            if (deviceInfoTv != null) {
                CharSequence deviceInfo = deviceInfoTv.getText();
                if (!TextUtils.isEmpty(deviceInfo)) {
                    content = content + "\n" + deviceInfo;
                }
            }
            String fileName = "";
            File file = null;
            // With no attached image, both the file name and the file are left empty.
            if (!TextUtils.isEmpty(imagePath)) {
                file = new File(imagePath);
                fileName = file.getName();
            }
            String versionName = AppVersionUtil.getVersionName(getContext().getApplicationContext());
            String appLanguage = LanguageUtils.getLanguage(getContext().getApplicationContext());
            String userEmail = "";
            // Sends the email text as typed, or "" when the field is empty.
            if (!TextUtils.isEmpty(email)) {
                userEmail = email;
            }
            AppApi.getInstance().sendFeedback(osVersion, content, fileName, file, logUrl, userEmail, versionName, appLanguage, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    logger.error("onError ==" + e.getMessage());
                    // Once the fragment is destroyed, the callbacks stop touching the UI.
                    if (isDestroyed)
                        return;
                    dismissLoadingDialog();
                    toast(getString(R.string.submit_fail));
                }

                @Override
                public void onResponse(String response, int id) {
                    logger.error("onResponse ==" + response);
                    if (isDestroyed)
                        return;
                    // Only a body that starts with "{" and ends with "}" is parsed; anything else
                    // counts as a failure.
                    if (!TextUtils.isEmpty(response) && response.startsWith("{") && response.endsWith("}")) {
                        try {
                            JSONObject json = new JSONObject(response);
                            int code = json.getInt("code");
                            // Code 0 means success: the activity is finished directly. Any other
                            // code is tracked and mapped through SdkUtils.getErrorMessageRes to a
                            // message.
                            if (code == 0) {
                                trackEvent("submit_feedback_success");
                                toast(getString(R.string.submit_success));
                                getActivity().finish();
                            } else {
                                Map<String, Object> params = new HashMap<>();
                                params.put("code", code);
                                trackEvent("submit_feedback_fail", params);
                                dismissLoadingDialog();
                                int msgId = SdkUtils.getErrorMessageRes(code);
                                toast(getString(msgId));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dismissLoadingDialog();
                            toast(getString(R.string.submit_fail));
                        }
                    } else {
                        dismissLoadingDialog();
                        toast(getString(R.string.submit_fail));
                    }
                }
            });

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    private UserSessionManager getSessionManager() {
        return UserSessionManager.getInstance();
    }

    /**
     * When the log box is checked, the user must be logged in: a logged-out user is sent to
     * LoginActivity and nothing is submitted.
     */
    public final void submitFeedback() {
        if (uploadLogCheckBox.isChecked()) {
            UserSessionManager userSession = getSessionManager();
            if (!userSession.isLoggedIn()) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
                return;
            }
            // The run-info log is finished before its file is handed to the upload.
            PikaLogController.Companion.getInstance().finishRunInfoLog();
            showLoadingDialog();
            uploadLogViewModel.uploadLog(PikaLogController.Companion.getInstance().getRunInfoLogFile(), false)
                    .observe(FeedbackFragment.this, new Observer<String>() {
                        @Override
                        public void onChanged(String url) {
                            onUploadLogFinished(url);
                        }
                    });
        } else {
            submitWithoutLog();
        }
    }
}
