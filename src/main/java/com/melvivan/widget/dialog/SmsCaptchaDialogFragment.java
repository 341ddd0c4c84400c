/*
 * Hosts a web page in a dialog for an SMS captcha and turns the page's callback into a
 * SmsCaptchaResult. onViewCreated builds the page URL from the web host, language and session
 * token, embeds a CommWebViewFragment, and prepares a script. When the web fragment reports
 * onFinished, that script passes token, language, device type and app version to the page. The
 * page answers through webViewCallback.onCaptchaCallback, which parses the "res" object and hands
 * it to resultListener, or dismisses when none is set. Every other bridge method in the handler
 * does nothing.
 */
package com.melvivan.widget.dialog;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.melvivan.R;
import com.melvivan.entities.SmsCaptchaResult;
import com.melvivan.module.html.CommWebViewFragment;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppVersionUtil;
import unnamed.GsonUtils;
import com.melvivan.utils.SafeOnClickListener;
import unnamed.UserSessionManager;
import unnamed.JsBridgeHandler;
import unnamed.DebugLog;
import com.melvivan.utils.LanguageUtils;
import unnamed.ApiHosts;

/**
 * Sms Captcha
 * */
public class SmsCaptchaDialogFragment extends BaseDialogFragment implements CommWebViewFragment.CommWebViewListener {

  /**
   * Child fragment added in onViewCreated. It is null after onDestroy, which onFinished checks
   * before running the script.
   */
  public CommWebViewFragment webFragment;

  /**
   * Set with setResultListener. When null, a parsed captcha result only closes the dialog.
   */
  public CaptchaResultListener resultListener;

  /**
   * Holds the JavaScript built by buildJsBridgeScript, not a page address. It is null if the
   * version lookup failed.
   */
  public String captchaUrl;

  public static SmsCaptchaDialogFragment newInstance() {
    return new SmsCaptchaDialogFragment();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(DialogFragment.STYLE_NO_FRAME, R.style.NormalDialogStyle);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.dialog_sms_captcha_layout, container, false);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    webFragment = null;
    resultListener = null;
  }

  @Override
  public void onStart() {
    super.onStart();
    setDialogSize(0f, 0);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    Bundle args = new Bundle();
    // Example: host H, language L and token T give the page address H/L/T.
    String baseUrl = ApiHosts.getWebHost();
    String token = UserSessionManager.getInstance().getToken();
    String lang = LanguageUtils.getLanguage(requireContext());
    // Built before the web fragment is added, so it is ready whenever onFinished fires.
    captchaUrl = buildJsBridgeScript();
    args.putString("url", baseUrl + "/" + lang + "/" + token);
    webFragment = CommWebViewFragment.newInstance(args);
    // Registering this dialog routes onFinished and onUrlLoaded here, and the handler routes page
    // calls to webViewCallback.
    webFragment.setListener(SmsCaptchaDialogFragment.this);
    webFragment.setJsHandler(webViewCallback);
    // Replaces whatever is in the dialog's container with the page fragment; commit runs
    // asynchronously.
    getChildFragmentManager().beginTransaction()
            .replace(R.id.dialog_sms_captcha_fl, webFragment)
            .commit();

    view.findViewById(R.id.dialog_sms_captcha_close_iv).setOnClickListener(new SafeOnClickListener() {
      @Override
      public void onViewClick(View view) {
        dismiss();
      }
    });
  }

  @Override
  public void onFinished() {
    // Runs the prepared script once the page reports it has finished loading, giving the page the
    // app fields it needs.
    if (webFragment != null) {
      // 设备类型，用户信息，语言
      webFragment.runScript(captchaUrl);
    }
  }

  @Override
  public void onUrlLoaded(String url) {

  }

  public void setResultListener(CaptchaResultListener resultListener) {
    this.resultListener = resultListener;
  }

  public interface CaptchaResultListener{
    /**
     * Sms captcha回调
     * */
    void onCaptchaResult(SmsCaptchaResult result);
  }

  /**
   * Only onCaptchaCallback acts on page calls; all the other bridge methods are empty.
   */
  public final JsBridgeHandler webViewCallback = new JsBridgeHandler() {
    @Override
    public void onCaptchaCallback(String params) {
      // Input that is not a JSON object is ignored. If "res" is missing or JSON null the method
      // returns early. If "res" is not an object, the JSONException is printed and the dialog
      // stays open.
      if (GsonUtils.isJsonObject(params)) {
        try {
          JSONObject jRoot = new JSONObject(params);
          if (jRoot.isNull("res")) return;
          SmsCaptchaResult captchaResult = GsonUtils.fromJson2(jRoot.getJSONObject("res").toString(), SmsCaptchaResult.class);
          DebugLog.debug("smsCaptchaResult =" + captchaResult);
          // With a listener, closing the dialog is left to it; without one the dialog dismisses
          // itself here.
          if (resultListener != null) {
            resultListener.onCaptchaResult(captchaResult);
          } else {
            dismiss();
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }

    @Override
    public void showToolsbar() {

    }

    @Override
    public void goTalk(String url) {

    }

    @Override
    public void goLogin() {

    }

    @Override
    public void hideToolsbar() {

    }

    @Override
    public void msgBox(String content) {

    }

    @Override
    public void showTitle() {

    }

    @Override
    public void removeButton(String url) {

    }

    @Override
    public void addButton(String url) {

    }

    @Override
    public void gotoRide(String url) {

    }

    @Override
    public void fetchInvitation() {

    }

    @Override
    public void requestGps() {

    }

    @Override
    public void getCadence() {

    }

    @Override
    public void wxpay(String url) {

    }

    @Override
    public void alipay(String url) {

    }

    @Override
    public void backClickRestore() {

    }

    @Override
    public void backClickChange(String title) {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void appOutsideJump(String action) {

    }

    @Override
    public void closeWebView() {

    }

    @Override
    public void countDown(String seconds) {

    }

    @Override
    public void downloadFile(String url) {

    }

    @Override
    public void getUserInfo() {

    }

    @Override
    public void goFeedback() {

    }

    @Override
    public void goRidingByRoadbook(String content) {

    }

    @Override
    public void hideShareBtn() {

    }

    @Override
    public void jumpApp(String content) {

    }

    @Override
    public void openSystemBrowser(String url) {

    }

    @Override
    public void openWebView(String url) {

    }

    @Override
    public void phoneCall(String phoneNumber) {

    }

    @Override
    public void playVideo(String url) {

    }

    @Override
    public void scan() {

    }

    @Override
    public void share(String params) {

    }

    @Override
    public void shareInvitationAction() {

    }

    @Override
    public void showMsg(String params) {

    }

    @Override
    public void showProgress(String params) {

    }

    @Override
    public void showShareBtn(String shareJson) {

    }
  };

  /**
   * 构建js脚本，即填写app必需字段
   *
   * @return 脚本
   */
  private String buildJsBridgeScript() {
    // Produces a guarded call that runs jsBridgeLoad only if the page defines it. Example: token
    // T, language L, device D and version V give
    // jsBridgeLoad({token:'T',lang:'L',device:'D',version:'V'}). If the version name lookup
    // throws, null is returned.
    String token = UserSessionManager.getInstance().getToken();
    String lang = LanguageUtils.getLanguage(requireContext());
    String device = String.valueOf(ApiHosts.deviceType);
    String jsonStr = null;
    try {
      jsonStr = "typeof jsBridgeLoad === 'function' && jsBridgeLoad({"
              + "token:'" + token
              + "',lang:'" + lang
              + "',device:'" + device
              + "',version:'" + AppVersionUtil.getVersionName(requireContext()) + "'});";
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return jsonStr;
  }
}
