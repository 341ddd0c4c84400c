/*
 * Shows a dialog that fetches an image verification code from the server, saves the decoded image
 * to a file and displays it, with buttons to close, refresh the image or confirm. bindViews wires
 * the buttons, creates the API client and starts the first load. loadImageCode sends the request
 * and maps the response through parseImageCodeResponse, which saves the image. showImageCode or
 * onImageCodeError then updates the views. The loading flag stops loads from overlapping,
 * disposable holds the one pending request, and imagePath tracks the saved file so it can be
 * deleted before the next save and after the view is destroyed.
 */
package com.melvivan.widget.dialog;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import android.content.pm.PackageManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melvivan.R;
import com.melvivan.api.retrofit.CommHttp;
import com.melvivan.api.retrofit.api.OtherHandleApi;
import com.melvivan.api.retrofit.model.ImageCodeBean;
import com.melvivan.api.retrofit.request.OtherRequest;
import com.melvivan.model.CommHttpResult;
import com.melvivan.model.HttpResp;
import com.melvivan.rxbus.GenericSchedulersSingleTransformer;

import java.io.File;

import unnamed.AppVersionUtil;
import unnamed.FileUtil;
import com.melvivan.utils.NetUtils;
import com.melvivan.utils.SafeOnClickListener;
import com.melvivan.utils.LanguageUtils;
import unnamed.SdkUtils;
import unnamed.AppExecutors;
import com.melvivan.utils.ToastUtils;

public class MachineVerificationDialogFragment extends CommAlertDialog {
  public ImageView imageView;
  public ProgressBar progressBar;
  //图形验证码请求
  public OtherHandleApi api;
  public String randomStr;
  public Disposable disposable;
  /**
   * Set at the start of loadImageCode and cleared by showImageCode or onImageCodeError; while it
   * is true, further load requests are ignored.
   */
  public boolean loading;
  /**
   * Path of the most recently saved verification image, or null once it has been deleted.
   */
  public String imagePath;

  @Override
  public int getLayoutRes() {
    return R.layout.dialog_machine_verify_layout;
  }

  @Override
  public void bindViews(View rootView) {
    TextView tvTitle = rootView.findViewById(R.id.machine_verify_title_tv);
    // For any non-Chinese locale the title is blanked rather than translated.
    if (!LanguageUtils.isChinese(requireContext())) tvTitle.setText("");

    ImageView updateImageView = rootView.findViewById(R.id.machine_verify_update_tv);
    EditText edit = rootView.findViewById(R.id.machine_verify_edt);
    imageView = rootView.findViewById(R.id.machine_verify_iv);
    TextView btnConfirm = rootView.findViewById(R.id.machine_verify_confirm_tv);
    progressBar = rootView.findViewById(R.id.machine_verify_loading_pb);
    View btnClose = rootView.findViewById(R.id.close_iv);
    btnClose.setOnClickListener(new SafeOnClickListener() {
      @Override
      public void onViewClick(View v) {
        dismiss();
      }
    });
    //提示文字使用 13dp 字号
    String hint = getString(R.string.machine_verify_hint);
    SpannableString span = new SpannableString(hint);
    // The span runs from 0 to the hint's full length, so the size applies to the whole hint
    // whatever its translation.
    span.setSpan(new AbsoluteSizeSpan(13, true), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    edit.setHint(span);
    btnConfirm.setOnClickListener(new SafeOnClickListener() {
      @Override
      public void onViewClick(View v) {
        String text = edit.getText().toString().trim();
        // Only blocks when there is no network and the user has typed something; with empty input,
        // or with a connection, the dialog simply closes.
        if (!NetUtils.isNetworkAvailable(requireContext()) && !TextUtils.isEmpty(text)) {
          //未联网
          ToastUtils.toast(R.string.net_is_not_open, requireContext());
          return;
        }
        dismiss();
      }
    });
    updateImageView.setOnClickListener(new SafeOnClickListener() {
      @Override
      public void onViewClick(View v) {
        // Shows the spinner and clears the old bitmap before reloading; if a load is already
        // running, loadImageCode returns early and the spinner stays until that load ends.
        progressBar.setVisibility(View.VISIBLE);
        imageView.setImageBitmap(null);
        loadImageCode();
      }
    });
    api = new OtherHandleApi(CommHttp.getHttpHostV4());
    // The first image is requested as soon as the views are bound.
    initImageCode();
  }

  /**
   * Nulls the field after disposing, so a later call does nothing and the next subscription starts
   * from a clear state.
   */
  private void disposeRequest() {
    if (disposable != null) {
      disposable.dispose();
      disposable = null;
    }
  }

  private void initImageCode() {
    //加载图形验证码
    loadImageCode();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // File deletion is handed to the AppExecutors executor, and the pending request is disposed
    // afterwards so no result arrives for views that are gone.
    AppExecutors.getInstance().getExecutor().execute(new Runnable() {
      @Override
      public void run() {
        deleteImageFile();
      }
    });
    disposeRequest();
  }

  /**
   * Does nothing when imagePath is null or empty; otherwise it deletes the file and clears the
   * path. Any exception is swallowed, and File.delete reports failure by returning false, not by
   * throwing.
   */
  public final void deleteImageFile() {
    if (!TextUtils.isEmpty(imagePath)) {
      try {
        File file = new File(imagePath);
        file.delete();
        imagePath = null;
      } catch (Exception e) {
      }
    }
  }

  /**
   * Deletes the previous image first, so only one saved file exists at a time. The success flag,
   * code and message are copied from the response. data holds the saved file's path only when the
   * call succeeded and carried an image, and stays null otherwise. An exception thrown here
   * reaches onImageCodeError through the Single.
   */
  public final CommHttpResult<String> parseImageCodeResponse(HttpResp<ImageCodeBean> resp) throws Exception {
    deleteImageFile();
    CommHttpResult<String> result = new CommHttpResult<>();
    result.success = resp.isSuccessful();
    result.errorCode = resp.getCode();
    result.errorMsg = resp.getMsg();
    if (resp.isSuccessful()) {
      ImageCodeBean imageCode = resp.getData();
      if (imageCode != null && imageCode.image != null) {
        byte[] bytes = imageCode.decodeImage();
        String path = FileUtil.saveImage(requireContext(), bytes);
        imagePath = path;
        result.data = path;
      }
    }
    return result;
  }

  /**
   * On success with a path, records the path and loads that file into imageView. On failure, shows
   * the server's message, or, when it is empty, a message resource looked up from the error code.
   */
  public final void showImageCode(CommHttpResult<String> result) throws Exception {
    loading = false;
    if (result.success) {
      progressBar.setVisibility(View.GONE);
      if (result.data != null) {
        imagePath = result.data;
        Glide.with(requireContext())
            .load(result.data)
            .g()
            .h().into(imageView);
      }
    } else {
      //图形验证码加载失败
      progressBar.setVisibility(View.GONE);
      if (!TextUtils.isEmpty(result.errorMsg)) {
        ToastUtils.toast(result.errorMsg, requireContext());
      } else {
        int errorRes = SdkUtils.getErrorMessageRes(result.errorCode);
        ToastUtils.toast(errorRes, requireContext());
      }
    }
  }

  /**
   * Request or parse failures only hide the spinner and allow a new load; no message is shown.
   */
  public final void onImageCodeError(Throwable throwable) throws Exception {
    progressBar.setVisibility(View.GONE);
    loading = false;
  }

  public final void loadImageCode() {
    if (loading) return;
    loading = true;
    OtherRequest request = api.getOtherRequest();
    // Disposes any earlier request before the new subscription replaces the field.
    disposeRequest();
    try {
      // The current time in milliseconds, as a string, is sent as randomStr, so each load carries
      // a fresh value.
      randomStr = String.valueOf(System.currentTimeMillis());
      request.withRandomStr(randomStr)
          .withLang(LanguageUtils.getLanguage(requireContext()))
          .withVersion(AppVersionUtil.getVersionName(requireContext()));
      disposable = Single.fromObservable(request.imageCode())
          .map(resp -> parseImageCodeResponse(resp))
          .compose(new GenericSchedulersSingleTransformer<CommHttpResult<String>>())
          .subscribe(result -> showImageCode(result), e -> onImageCodeError(e));
    } catch (PackageManager.NameNotFoundException e) {
      // 应用的包名有误
      e.printStackTrace();
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    setDimAmount(0.8f, 0.0f);
  }

  public interface VerifyCallback {
  }
}
