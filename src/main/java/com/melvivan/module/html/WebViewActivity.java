/*
 * Shows a web page in a fragment and connects it to a JavaScript bridge, top-bar buttons and a
 * share flow. initView reads the intent flags. initBar wires the buttons. initData rewrites the
 * URL and attaches the fragment, and the WebView itself is only picked up when the window gains
 * focus. Bridge callbacks from the page fill the share fields, set the title, override the back
 * button or open other screens. The right button then opens a share dialog, and the chosen item
 * may be stamped with a distance poster before it goes to the system, community or third-party
 * sharing. Login and logout rebuild the bridge init script, and login also reloads the page.
 */
package com.melvivan.module.html;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.melvivan.R;
import com.melvivan.application.ElnetroApp;
import com.melvivan.model.ShareBean;
import com.melvivan.model.UserInfo;
import com.melvivan.module.base.BaseActivity;
import com.melvivan.module.community.activity.PublishActivity;
import com.melvivan.module.community.data.PublishData;
import com.melvivan.module.me.LoginActivity;
import com.melvivan.module.riding.HistoryRecordActivity;
import com.melvivan.module.thirdplatform.ThirdPlatformActivity;
import com.melvivan.rxbus.RxBus;
import com.melvivan.rxbus.event.RidingEvent;
import com.melvivan.widget.dialog.SelectedItemDialogFragment;
import com.melvivan.widget.dialog.ShareDialogFragment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AndroidUtils;
import com.melvivan.application.AppConfig;
import unnamed.AppLogger;
import unnamed.AppVersionUtil;
import unnamed.ApiHosts;
import unnamed.ColoredAlertDialogBuilder;
import unnamed.FileUtil;
import unnamed.ImageRequestFactory;
import unnamed.JsBridgeHandler;
import com.melvivan.utils.LanguageUtils;
import com.melvivan.utils.PermissionUtils;
import unnamed.PreferenceUtils;
import unnamed.ShareHelper;
import com.melvivan.utils.ToastUtils;
import unnamed.UrlUtils;
import unnamed.UserSessionManager;
import unnamed.UserStatusManager;

/**
 * 新webView
 */
public class WebViewActivity extends BaseActivity implements CommWebViewFragment.CommWebViewListener, UserStatusManager.StatusListener, ShareDialogFragment.ShareItemListener {
    public AppLogger logger = new AppLogger("WebViewActivity");
    /**
     * After initData runs this holds the rewritten URL, including the /lang/token suffix for
     * internal pages. handleBack and isNewUrl compare against that rewritten value.
     */
    public String webUrl;//展示的客户端的url
    //用于回调webView中内容
    public WebView webView;

    /**
     * Init script evaluated by onFinished on every internal page load. It is rebuilt on login and
     * logout, and it is null if buildJsCommand could not read the app version.
     */
    public String jsCommand = "";

    //title
    public TextView titleTextView;
    /**
     * Stack of page titles: onUrlLoaded pushes one, and handleBack pops one when the page
     * navigates back.
     */
    public ArrayList<String> titleHistory = new ArrayList<>();

    /**
     * Filled from the showShareBtn "commonShare" payload and kept across hideShareBtn, which
     * clears only the image fields.
     */
    public String shareText;//分享文字内容
    public String shareImage;//分享图片地址
    public String shareImageLink;//分享图片网络地址
    /**
     * Local file that onRightBarClick shares. It is set by the async image downloads, so it stays
     * empty until a download succeeds.
     */
    public String shareFilePath;//分享图片的路径
    public String shareLink;//分享链接

    /**
     * Right top-bar button; its click either opens the action selector or the share dialog,
     * depending on showActionMenu.
     */
    public ImageView rightMenuView;

    //分享骑行
    public double distance;
    /**
     * Read from the "rideMoonStatus" bridge payload together with distance.
     */
    public double nextStageRemain;
    public String distanceText;//行程距离
    public String teamName;

    /**
     * Distance number drawn on the poster; buildShareImage appends "km" to it and skips the line
     * when it is empty.
     */
    public String rideDistanceText;//距离
    /**
     * When true, onShareItemSelected draws the poster onto the chosen image before sharing it.
     */
    public boolean withPoster;//是否带水印

    /**
     * Created in loadWebViewFragment; it supplies the WebView, back navigation and the current and
     * target URLs.
     */
    public CommWebViewFragment webViewFragment;

    public ImageView copyLinkView;//复制链接

    /**
     * While true, handleBack calls the page's backClickMethod instead of navigating. The page sets
     * it through backClickChange and clears it through backClickRestore.
     */
    public boolean backClickChanged;
    public String backClickMethod;
    /**
     * Set when the page was opened by the bridge's openWebView; it stops initData from appending
     * language and token a second time.
     */
    public boolean startFromWebView;

    /**
     * 是否显示actionmenu
     */
    public boolean showActionMenu;

    /**
     * 是否强制关闭webview
     */
    public boolean forceExit;

    /**
     * Confirm handler for dialogs raised by showMsg. It dismisses first, then invokes the bridge's
     * stored callback so the page learns the message was acknowledged; nothing is sent if the
     * WebView has not been captured yet.
     */
    public final void onDialogConfirm(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (jsBridge != null && webView != null) {
            jsBridge.callJsFunction(webView, jsBridge.getCallbackMethod());
        }
    }

    /**
     * Single-button dialog whose title is the message text; confirming goes through
     * onDialogConfirm.
     */
    public final void showDialogMessage(String msg) {
        new ColoredAlertDialogBuilder(this)
                .setTitle(msg)
                .setPositiveButton(R.string.confirm, (dialog, which) -> WebViewActivity.this.onDialogConfirm(dialog, which))
                .show();
    }

    public final void onLeftBarClick(View view) {
        handleBack();
    }

    /**
     * Always returns true, so the system back key never closes the activity directly; handleBack
     * decides instead.
     */
    @Override
    public boolean handleBackPressed() {
        handleBack();
        return true;
    }

    /**
     * Copies webUrl as initData rewrote it, so for internal pages the copied text includes the
     * appended language and token segments. The + "" turns a null URL into the text "null" rather
     * than throwing.
     */
    public final void onCopyLinkClick(View view) {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        //创建ClipData对象
        ClipData clipData = ClipData.newPlainText("label", webUrl + "");
        //添加ClipData对象到剪切板中
        clipboardManager.setPrimaryClip(clipData);
        ToastUtils.toast(this, R.string.copy_completed);
    }

    /**
     * Checks run in this order: the action-menu mode short-circuits to the selector; otherwise
     * login, then the storage permission, then a prepared file. Only when all three hold does the
     * share dialog open; with no downloaded file the click does nothing.
     */
    public final void onRightBarClick(View view) {
        if (showActionMenu) {
            showShareSelector();
            return;
        }
        boolean isLogin = UserSessionManager.getInstance().isLoggedIn();
        if (!isLogin) {
            LoginActivity.start(WebViewActivity.this);
        } else {
            boolean isHas = hasPermissions();
            if (!isHas) {
                requestPermissions();
            } else {
                if (!TextUtils.isEmpty(shareFilePath)) {
                    showShareDialogWithFile(shareText, shareLink, shareFilePath, false, false, true);
                }
            }
        }
    }

    /**
     * Called by the share dialog with the chosen target. If withPoster is set, the image in
     * bean.filePath is decoded, drawn over and saved to a temp file first; the result is then
     * dispatched by shareType.
     */
    @Override
    public void onShareItemSelected(ShareBean bean) {
        logger.error("onItemClick==" + bean);
        int shareType = bean.shareType;

        boolean buildImageSuccess = true;
        if (withPoster) {
            // The asset stream is opened before the bitmap is decoded, so a missing poster asset
            // aborts the whole share quietly.
            InputStream is = null;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A Canvas can only draw on a mutable bitmap. The same options object is also reused
            // to decode the poster panel in buildShareImage.
            options.inMutable = true;
            String path;
            if (LanguageUtils.isChinese(getApplicationContext())) {
                path = "image/total_dis_title_cn.png";
            } else {
                path = "image/total_dis_title_en.png";
            }
            try {
                is = this.getAssets().open(path);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            Bitmap bitmap;
            try {
                // Decodes the selected capture; the Canvas is built on it, so all drawing lands in
                // this bitmap.
                bitmap = BitmapFactory.decodeFile(bean.filePath, options);
                Canvas canvas = new Canvas(bitmap);
                // buildShareImage returns true on failure, namely when the poster panel cannot be
                // decoded, and in that case nothing is shared.
                if (buildShareImage(shareType, options, is, bitmap, canvas)) {
                    return;
                }
            } finally {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // If no temp file can be made, bean.filePath keeps the original capture and
            // buildImageSuccess stays true, so the undrawn original is shared.
            File imageFile = FileUtil.createTempFile(getApplicationContext());
            if (imageFile != null) {
                bean.filePath = imageFile.getAbsolutePath();
                // A failed save flips buildImageSuccess and stops the share below.
                buildImageSuccess = FileUtil.saveBitmap(bitmap, imageFile.getAbsolutePath());
            }
        }
        if (!buildImageSuccess) {
            return;
        }
        // shareType 0 uses ShareHelper, sending the file when one is set and text only otherwise;
        // 3 opens the publish screen; every other value is passed to ThirdPlatformActivity.
        if (shareType == 0) {
            if (!TextUtils.isEmpty(bean.filePath)) {
                ShareHelper.shareFile(getApplicationContext(), bean.filePath, bean.shareText, bean.linkUrl, null);
            } else {
                String shareText = bean.shareText;
                if (!TextUtils.isEmpty(shareText)) {
                    ShareHelper.shareText(getApplicationContext(), shareText, null);
                }
            }
        } else if (shareType == 3) {
            if (!TextUtils.isEmpty(bean.filePath)) {
                // The publish screen receives one item of type 1 whose url is the local file path;
                // without a file nothing happens.
                ArrayList<PublishData> list = new ArrayList<>(1);
                PublishData data = new PublishData();
                data.type = 1;
                data.text = bean.shareText;
                data.url = bean.filePath;
                list.add(data);
                PublishActivity.startFromShare(this, list, true);
            }
        } else {
            // Any other shareType is forwarded unchanged as SHARE_TYPE, with the app name as
            // title.
            Intent intent = new Intent(this, ThirdPlatformActivity.class);
            intent.setAction("share");
            intent.putExtra("SHARE_TYPE", shareType);
            intent.putExtra("CONTENT_IMG_LOCAL_URL", bean.filePath);
            intent.putExtra("TITLE", getString(R.string.app_name));
            intent.putExtra("CONTENT_LINK", bean.linkUrl);
            intent.putExtra("CONTENT_TEXT", bean.shareText);
            WebViewActivity.this.startActivity(intent);
        }
    }

    /**
     * Draws onto the capture in place and returns true only when the panel asset cannot be
     * decoded. Layout: the panel is centred, the logo and QR icon sit in the corners unless type
     * is 3, and the distance and tagline are horizontally centred around the panel.
     */
    public final boolean buildShareImage(int type, BitmapFactory.Options options, InputStream is, Bitmap bitmap, Canvas canvas) {
        int captureW = bitmap.getWidth();
        int captureH = bitmap.getHeight();
        Bitmap totalDis = BitmapFactory.decodeStream(is, null, options);
        if (totalDis == null) {
            return true;
        }
        //画骑行距离面板
        int totalW = totalDis.getWidth();
        int totalH = totalDis.getHeight();
        // Centres the panel. For example, a 1080x1920 capture with a 600x400 panel gives left 240
        // and top 760.
        int totalLeft = (captureW - totalW) / 2;
        int totalTop = (captureH - totalH) / 2;
        canvas.drawBitmap(totalDis, totalLeft, totalTop, null);
        // Type 3, the community publish path, gets no logo or QR icon. The logo goes top-left and
        // the QR icon bottom-right, each 20dp from the side and 18dp from the top or bottom edge.
        if (type != 3) {
            //画logo
            Bitmap qrCode = BitmapFactory.decodeResource(getResources(), R.drawable.cycling_moon_qrcode_icon);
            float qrLeft = captureW - qrCode.getWidth() - AndroidUtils.dpToPxInt(getApplicationContext(), 20);
            float qrTop = captureH - qrCode.getHeight() - AndroidUtils.dpToPxInt(getApplicationContext(), 18);
            Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.share_logo_white);
            float logoLeft = AndroidUtils.dpToPxInt(getApplicationContext(), 20);
            canvas.drawBitmap(logo, logoLeft, AndroidUtils.dpToPxInt(getApplicationContext(), 18), null);
            canvas.drawBitmap(qrCode, qrLeft, qrTop, null);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);

        // The distance line is skipped when no distance text was provided.
        if (!TextUtils.isEmpty(rideDistanceText)) {
            String distanceUnit = "km";
            String distance = rideDistanceText + distanceUnit;
            //大标题
            int titleSize = 75;
            // Text size is in raw pixels, not dp, so on-screen size depends on the capture
            // resolution.
            paint.setTextSize(titleSize);
            Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/LTE53511.subset.ttf");
            paint.setTypeface(typeFace);
            paint.setFakeBoldText(true);
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            int margin = 10;
            // ascent is negative, so descent - ascent is the full line height. For example, ascent
            // -70 and descent 18 give 88.
            int fontHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
            int totalBoundH = totalDis.getHeight();
            float baseX = (captureW - paint.measureText(distance)) / 2;
            float baseY = (totalTop + totalBoundH / 2 + fontHeight + AndroidUtils.dpToPxInt(getApplicationContext(), margin));
            canvas.drawText(distance, baseX, baseY, paint);
        }

        String sCharsBoldCN = "一起来登月~";
        String sCharsBoldEN = "Let us act now!";
        String desc;
        if (LanguageUtils.isChinese(getApplicationContext())) {
            desc = sCharsBoldCN;
        } else {
            desc = sCharsBoldEN;
        }
        // Bold was only for the distance, so it is reset before drawing the tagline.
        paint.setFakeBoldText(false);
        //小标题
        int descSize = 50;
        paint.setTextSize(descSize);
        int mtop = 35;
        float baseX = (captureW - paint.measureText(desc)) / 2;
        // The tagline baseline sits 35dp below the panel's bottom edge: totalTop + totalH.
        float baseY = totalTop + totalH + AndroidUtils.dpToPxInt(getApplicationContext(), mtop);
        canvas.drawText(desc, baseX, baseY, paint);
        return false;
    }

    /**
     * Opens the fragment's target URL outside the app; it is triggered from the action selector.
     */
    public final void openSelectedUrl() {
        if (webViewFragment != null) {
            String url = webViewFragment.getTargetUrl();
            if (!TextUtils.isEmpty(url)) {
                openInBrowser(url.trim());
            }
        }
    }

    /**
     * Reads the URL, builds the JS init script and, for internal URLs not opened from another web
     * view, appends /lang/token. For example, with lang en and token abc, a URL ending /page
     * becomes /page/en/abc. With no URL the activity simply finishes.
     */
    @Override
    public void initData() {
        super.initData();
        webUrl = getUrlFromIntent();
        if (!TextUtils.isEmpty(webUrl)) {
            String originalUrl = webUrl;
            String url = "";
            String token = UserSessionManager.getInstance().getToken();
            String loc = LanguageUtils.getLanguage(getApplicationContext());
            jsCommand = buildJsCommand();
            //不是从webView打开时、在url后面拼接语言和token值
            if (!startFromWebView && UrlUtils.isInternalUrl(webUrl)) {
                url = "/" + loc + "/" + token;
                webUrl = webUrl + url;
            }
            logger.error("mWebViewURl==" + originalUrl);
            // Registers for login and logout so onLogin and logout can refresh the script;
            // onDestroy removes it.
            UserStatusManager.getInstance().addListener(WebViewActivity.this);
            // For one specific host, tested on the URL before rewriting, the page is handed to an
            // external handler and the activity closes instead of loading the fragment.
            if (originalUrl.contains("https://j.youzan.com")
                    || originalUrl.contains("http://j.youzan.com")) {
                openInBrowser(webUrl);
                finish();
                return;
            }
            loadWebViewFragment();
        } else {
            finish();
        }
    }

    /**
     * Builds a script that calls the page's jsBridgeLoad with token, language, device type and app
     * version. The typeof guard makes it a no-op on pages without that function. If the version
     * lookup throws, null is returned.
     */
    public final String buildJsCommand() {
        String command = null;
        String token = UserSessionManager.getInstance().getToken();
        String loc = LanguageUtils.getLanguage(getApplicationContext());
        String clientType = String.valueOf(ApiHosts.deviceType);
        try {
            command = "typeof jsBridgeLoad === 'function' && jsBridgeLoad({token:'" + token + "',lang:'"
                    + loc + "',device:'" + clientType + "',version:'" + AppVersionUtil.getVersionName(getApplicationContext()) + "'});";
            logger.error("command==jsBridgeLoad lang:" + loc + ",device:" + clientType);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return command;
    }

    /**
     * The fragment gets the URL in its arguments under "url", this activity as listener for titles
     * and load-finished events, and the bridge. replace() drops any fragment already in the
     * container.
     */
    public final void loadWebViewFragment() {
        final Bundle params = new Bundle();
        params.putString("url", webUrl);
        webViewFragment = CommWebViewFragment.newInstance(params);
        webViewFragment.setListener(this);
        webViewFragment.setJsHandler(jsBridge);
        getSupportFragmentManager().beginTransaction().replace(R.id.act_web_view_content_fl, webViewFragment, "CommWebViewFragment").commit();
    }

    public final String getUrlFromIntent() {
        Intent intent = getIntent();
        return intent != null ? intent.getStringExtra("url") : null;
    }

    /**
     * The bridge object the page calls into. It is a field initializer, so it exists before
     * initData hands it to the fragment. Many handlers only log.
     */
    public final JsBridgeHandler jsBridge = new JsBridgeHandler() {
        @Override
        public void openWebView(String params) {
            logger.info("openWebView--" + params);
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(params);
                String url = jsonObject.getString("url");
                Intent intent = new Intent(WebViewActivity.this,
                        WebViewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("KEY_START_FROM_WEB_VIEW", true);
                WebViewActivity.this.startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void jumpApp(String params) {
            logger.info("params =" + params);
            if (!TextUtils.isEmpty(params)) {
                try {
                    JSONObject object = new JSONObject(params);
                    if (object.has("appPage")) {
                        String appPage = object.getString("appPage");
                        switch (appPage) {
                            case "rideSumary":
                                HistoryRecordActivity.launch(WebViewActivity.this, 1);
                                break;
                            default:
                                break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void fetchInvitation() {
            String invitation = getInvitation();
            if (!TextUtils.isEmpty(invitation)) {
                String param = "'{\"invitation\":\""+invitation+"\"}'";
                logger.error("==" + getCallbackMethod() + "; ==" + param);
                sendToJs(webView, param);
            }
        }

        @Override
        public void shareInvitationAction() {
            String params = getParams();
            logger.error("shareInvitationAction ==" + params);
            if (!TextUtils.isEmpty(params)) {
                try {
                    JSONObject object = new JSONObject(params);
                    String title = object.getString("title");
                    String teamName = object.getString("teamName");
                    String invitationCode = object.getString("invitationCode");
                    String signUrl = object.getString("signUrl");
                    if (TextUtils.isEmpty(signUrl)) {
                        signUrl = "https://www.vendor.example";
                    }

                    String path;
                    // Chooses by AppConfig.isEnglish, unlike onShareItemSelected, which asks
                    // LanguageUtils.
                    if (AppConfig.isEnglish) {
                        path = "image/cycling_event_share_bg_en.png";
                    } else {
                        path = "image/cycling_event_share_bg_cn.png";
                    }
                    InputStream is = WebViewActivity.this.getAssets().open(path);
                    File pf = new File(WebViewActivity.this.getExternalFilesDir("image").getAbsolutePath());
                    if (!pf.exists()) {
                        pf.mkdirs();
                    }
                    String shareFilePath = pf.getPath() + File.separator + "CyclingEventShare.jpg";
                    File imgFile = new File(shareFilePath);
                    if (imgFile.exists()) {
                        imgFile.delete();
                    }
                    // The dialog opens only if the copy succeeded.
                    if (FileUtil.copyStreamToFile(is, shareFilePath)) {
                        String formatStr = WebViewActivity.this.getString(R.string.invitation_text);
                        String userName = UserSessionManager.getInstance().getUserInfo().nickName;
                        String shareText = String.format(formatStr, userName, invitationCode);
                        Bundle bundle = new Bundle();
                        bundle.putString("KEY_SHARE_FILE_PATH", shareFilePath);
                        bundle.putString("KEY_SHARE_TEXT", shareText);
                        bundle.putString("KEY_SHARE_LINK_URL", signUrl);
                        bundle.putBoolean("KEY_SAVE_PIC_TO_LOCAL", false);
                        bundle.putBoolean("share_to_system", false);
                        ShareDialogFragment.newInstanceFromBundle(bundle).show(getSupportFragmentManager(), "ShareCyclingEvent");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        public void removeButton(String params) {
            logger.info("removeButton" + params);
        }

        @Override
        public void showToolsbar() {
            logger.info("showToolsbar");
        }

        @Override
        public void hideToolsbar() {
            logger.info("hideToolsbar");
        }

        @Override
        public void addButton(String params) {
            logger.info("addButton" + params);
        }

        @Override
        public void wxpay(String params) {
            logger.info("weChatPay");
        }

        @Override
        public void alipay(String params) {
            logger.info("alipay");
        }

        @Override
        public void showMsg(String params) {
            logger.info("showMsg" + params);
            if (!TextUtils.isEmpty(params)) {
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    if (jsonObject.isNull("msg")) {
                        return;
                    }
                    String msg = jsonObject.getString("msg");
                    if (!TextUtils.isEmpty(msg)) {
                        if (AppVersionUtil.isForeground()) {
                            WebViewActivity.this.showDialogMessage(msg);
                        } else {
                            WebViewActivity.this.runOnUiThread(() -> showMessageDialog(msg));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        public final void showMessageDialog(String msg) {
            WebViewActivity.this.showDialogMessage(msg);
        }

        @Override
        public void msgBox(String params) {
            logger.info("msgBox" + params);
        }

        @Override
        public void getUserInfo() {
            logger.error("getUserInfo");
            WebViewActivity.this.sendUserInfoToJs();
        }

        @Override
        public void goLogin() {
            logger.info("goLogin");
            LoginActivity.start(WebViewActivity.this);
        }

        @Override
        public void goTalk(String params) {
            logger.info("goTalk" + params);
        }

        @Override
        public void requestGps() {
            logger.info("getGPS");
        }

        @Override
        public void share(String params) {
            logger.info("share" + params);
            shareFromJsData(params);
        }

        @Override
        public void closeWebView() {
            logger.info("closeWebView");
            WebViewActivity.this.finish();
        }

        @Override
        public void showProgress(String params) {
            logger.info("showProgress");
        }

        @Override
        public void hideProgress() {
            logger.info("hideProgress");
        }

        @Override
        public void countDown(String params) {
            logger.info("countDown" + params);
        }

        @Override
        public void phoneCall(String params) {
            logger.info("phoneCall" + params);
        }

        @Override
        public void goFeedback() {
            logger.info("goFeedback");
        }

        @Override
        public void scan() {
            logger.info("scan");
        }

        @Override
        public void getCadence() {
            logger.info("getCadence");
        }

        @Override
        public void backClickChange(String params) {
            logger.info("backClickChange" + params);
            backClickChanged = true;
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(params);
                String clickMethod = jsonObject.getString("clickMethod");
                backClickMethod = clickMethod;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void backClickRestore() {
            logger.info("backClickRestore");
            backClickChanged = false;
        }

        @Override
        public void goRidingByRoadbook(String params) {
            logger.info("goRidingByRoadbook");
        }

        @Override
        public void showTitle() {
            String params = getParams();
            logger.error("showTitle=" + params);
            if (!TextUtils.isEmpty(params)) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(params);
                    String title = jsonObject.getString("title");
                    WebViewActivity.this.onUrlLoaded(title);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void appOutsideJump(String params) {
            if (!TextUtils.isEmpty(params)) {
                try {
                    JSONObject object = new JSONObject(params);
                    final String type = object.optString("type");
                    if (!TextUtils.isEmpty(type)) {
                        if ("web".equals(type)) {
                            String url = object.optString("url");
                            if (!TextUtils.isEmpty(url)) {
                                openInBrowser(url);
                            }
                        } else if ("app".equals(type)) {
                            String androidUrl = object.optString("androidUrl");
                            if (!TextUtils.isEmpty(androidUrl)) {
                                Intent launchIntent = getPackageManager().getLaunchIntentForPackage(androidUrl);
                                if (launchIntent != null) {
                                    final ActivityInfo activityInfo = launchIntent.resolveActivityInfo(getPackageManager(), 0);
                                    if (activityInfo != null) {
                                        startActivity(launchIntent);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void openSystemBrowser(String params) {
            try {
                String url = new JSONObject(params).getString("url");
                openInBrowser(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void gotoRide(String params) {
            RidingEvent event = new RidingEvent();
            event.code = 300;
            RxBus.getInstance().postObj(event);
        }

        @Override
        public void downloadFile(String params) {
            try {
                JSONObject object = new JSONObject(params);
                String fileUrl = object.getString("fileUrl");
                String saveName = object.getString("saveName");
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(fileUrl));
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, saveName);
                DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                downloadManager.enqueue(request);
                ToastUtils.toast(getString(R.string.download_to_path) + Environment.DIRECTORY_DOWNLOADS, WebViewActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void playVideo(String params) {
            if (!TextUtils.isEmpty(params)) {
                try {
                    JSONObject object = new JSONObject(params);
                    String videoUrl = object.getString("video_url");
                    if (!TextUtils.isEmpty(videoUrl)) {
                        openInBrowser(videoUrl.trim());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void showShareBtn(String params) {
            logger.info("showShareBtn" + params);
            if (webViewFragment != null) {
                String url = webViewFragment.getCurrentUrl();
                if (!TextUtils.isEmpty(url) && url.contains("team_detail")) {
                    WebViewActivity.this.setResult(RESULT_OK);
                }
            }
            if (!TextUtils.isEmpty(params)) {
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    if (!jsonObject.has("type")) {
                        return;
                    }

                    String shareType = jsonObject.getString("type");
                    switch (shareType) {
                        case "commonShare":
                            if (jsonObject.has("shareText")) {
                                shareText = jsonObject.getString("shareText");
                            }
                            if (jsonObject.has("shareLink")) {
                                shareLink = jsonObject.getString("shareLink");
                            }
                            if (jsonObject.has("shareImage")) {
                                shareImage = jsonObject.getString("shareImage");
                                enableRightButton();
                            }
                            //如果是网络地址、先下载默认存到文件路径中、作为分享的路径
                            if (jsonObject.has("shareImageLink")) {
                                shareImageLink = jsonObject.getString("shareImageLink");
                                if (ImageRequestFactory.isExternalStorageReady()) {
                                    if (!TextUtils.isEmpty(shareImageLink)) {
                                        boolean isHas = PermissionUtils.isGranted(WebViewActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE");
                                        if (!isHas) {
                                            WebViewActivity.this.requestPermission(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
                                        } else {
                                            ImageRequestFactory.load(Uri.parse(shareImageLink), getApplicationContext(), new ImageRequestFactory.Callback() {
                                                @Override
                                                public void onSuccess(String path) {
                                                    // isFinished is checked both in the callback and
                                                    // again on the UI thread, so a download finishing
                                                    // after the activity closes touches no views.
                                                    if (isFinished) return;
                                                    logger.error("onSuccess ==" + path);
                                                    shareFilePath = path;
                                                    WebViewActivity.this.runOnUiThread(() -> {
                                                        if (isFinished) return;
                                                        enableRightButton();
                                                    });
                                                }

                                                @Override
                                                public void onFail(String errInfo) {
                                                    if (isFinished) return;
                                                    logger.error("onFail ==" + errInfo);
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                            break;
                        case "teamShare":
                            teamName = jsonObject.getString("teamName");
                            distanceText = jsonObject.getString("distance");
                            WebViewActivity.this.enableRightButton();
                            break;
                        case "rideMoonStatus":
                            // getDouble throws if either key is absent, and the catch then leaves
                            // the buttons as they were.
                            distance = jsonObject.getDouble("distace");
                            nextStageRemain = jsonObject.getDouble("nextStageRemain");
                            logger.error("mDistance =" + distance);
                            logger.error("mNextStageRemain =" + nextStageRemain);
                            WebViewActivity.this.enableRightButton();
                            break;
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                WebViewActivity.this.enableRightButton();
            }
        }

        @Override
        public void hideShareBtn() {
            logger.info("hideShareBtn");
            if (rightMenuView != null) {
                rightMenuView.setEnabled(false);
                setShareButtonsVisibility(View.GONE);
            }
            clearShareFields();
        }

    };

    private void clearShareFields() {
        shareImage = null;
        shareImageLink = null;
        shareFilePath = null;
    }

    @Override
    public void initView() {
        final Intent intent = getIntent();
        if (intent != null) {
            startFromWebView = intent.getBooleanExtra("KEY_START_FROM_WEB_VIEW", false);
            showActionMenu = intent.getBooleanExtra("KEY_SHOW_ACTION_MENU", true);
            forceExit = intent.getBooleanExtra("KEY_FORCE_EXIT", false);
        }
        super.initView();
        isTriggerExitAnim = true;
    }

    @Override
    public void initBar() {
        ImageView barLeft = customFindViewById(R.id.top_bar_left_iv);
        barLeft.setOnClickListener(view ->
                WebViewActivity.this.onLeftBarClick(view));

        rightMenuView = customFindViewById(R.id.top_bar_right_iv);
        rightMenuView.setImageResource(R.drawable.right_menu_icon);
        copyLinkView = customFindViewById(R.id.top_bar_right_second_btn);
        copyLinkView.setVisibility(View.VISIBLE);
        copyLinkView.setImageResource(R.drawable.icon_copy_link);
        copyLinkView.setOnClickListener(view ->
                WebViewActivity.this.onCopyLinkClick(view));
        rightMenuView.setOnClickListener(view ->
                WebViewActivity.this.onRightBarClick(view));


        if (!showActionMenu) {
            setShareButtonsVisibility(View.GONE);
            rightMenuView.setImageResource(R.drawable.icon_map_share);
        }

        barLeft.setImageResource(R.drawable.left_back_icon);

        titleTextView = customFindViewById(R.id.top_bar_title_tv);
    }

    /**
     * Action selector whose listener opens the fragment's target URL externally.
     */
    public final void showShareSelector() {
        SelectedItemDialogFragment shareItemDialog = SelectedItemDialogFragment.newInstance(null);
        shareItemDialog.setAlbumListener(() -> WebViewActivity.this.openSelectedUrl());
        shareItemDialog.show(getSupportFragmentManager(), "SelectedItemDialogFragment");
    }

    /**
     * Bundle keys must match what ShareDialogFragment reads. Local saving is always disabled here,
     * while the other three flags come from the caller.
     */
    public final void showShareDialogWithFile(String shareText, String shareLink, String shareFilePath,
                                         boolean shareToCommunity, boolean processSys, boolean shareToSystem) {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_SHARE_LINK_URL", shareLink);
        bundle.putString("KEY_SHARE_FILE_PATH", shareFilePath);
        bundle.putString("KEY_SHARE_TEXT", shareText);
        bundle.putBoolean("KEY_SAVE_PIC_TO_LOCAL", false);
        bundle.putBoolean("share_to_system", shareToSystem);
        bundle.putBoolean("key_process_share_sys", processSys);
        bundle.putBoolean("KEY_SHARE_COMMUNITY", shareToCommunity);
        ShareDialogFragment.newInstanceFromBundle(bundle).show(getSupportFragmentManager(), "ShareCyclingEvent");
    }

    /**
     * Uses a plain ACTION_VIEW intent, so any app that handles the scheme may open it. When no app
     * can handle it, the error is only logged.
     */
    public final void openInBrowser(String url) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            this.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            logger.error("ActivityNotFoundException ==" + ex.getMessage());
        }
    }

    /**
     * 给js发送用户信息
     */
    public final void sendUserInfoToJs() {
        String params = "undefined";
        String callback = jsBridge.getCallbackMethod();
        if (!TextUtils.isEmpty(callback)) {
            logger.error("callback=" + callback);
            boolean isLoginS = UserSessionManager.getInstance().isLoggedIn();
            if (isLoginS) {
                UserInfo user = UserSessionManager.getInstance().getUserInfo();
                String email = PreferenceUtils.getString(ElnetroApp.appContext, "KeyLoginInitMail", "");
                if (!TextUtils.isEmpty(email)) {
                    params = "'{\"nick\":\"" + user.nickName + "\",\"livallID\":\"" + user.userId + "\",\"email\":\"" + email + "\"}'";
                } else {
                    params = "'{\"nick\":\"" + user.nickName + "\",\"livallID\":\"" + user.userId + "\"}'";
                }
            }
            logger.error("callback=" + params);
            jsBridge.sendToJs(webView, params);
        }
    }

    /**
     * All four keys must be present, or nothing happens. The thumbnail is downloaded first; its
     * local path becomes shareFilePath and the dialog opens on the UI thread. title is read but
     * not used.
     */
    public final void shareFromJsData(String params) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(params);
            String thumb_url = jsonObject.getString("thumb_url");
            String title = jsonObject.getString("title");
            final String content = jsonObject.getString("content");
            final String contentUrl = jsonObject.getString("content_url");
            ToastUtils.toast(WebViewActivity.this, R.string.sharing);
            ImageRequestFactory.load(Uri.parse(thumb_url), getApplicationContext(), new ImageRequestFactory.Callback() {
                @Override
                public void onSuccess(String filePath) {
                    if (isFinished) return;
                    shareFilePath = filePath;
                    WebViewActivity.this.runOnUiThread(() -> {
                        if (isFinished) return;
                        shareWithFile(content, contentUrl);
                    });
                }

                public final void shareWithFile(String content, String contentUrl) {
                    showShareDialogWithFile(content, contentUrl, shareFilePath, false, false, true);
                }

                @Override
                public void onFail(String errInfo) {
                    if (isFinished) return;
                    logger.error("onFail ==" + errInfo);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理返回键
     */
    public final void handleBack() {
        if (webView == null || forceExit) {
            finish();
            return;
        }

        if (backClickChanged) {
            String url = "javascript:" + backClickMethod + "()";
            logger.info("运行js中的back:" + url);
            // Posted to the WebView so the javascript: URL is loaded on its thread. For example, a
            // clickMethod of goBack loads javascript:goBack().
            WebViewActivity.this.webView.post(() -> loadUrl(url));
        } else {
            String paramsUrl = webView.getUrl();
            if (TextUtils.equals(webUrl, paramsUrl) || isNewUrl(paramsUrl)) {
                finish();
            } else {
                boolean canGoBack = webViewFragment.canWebViewGoBack();
                if (canGoBack) {
                    webViewFragment.goBackIfPossible();
                    // Pops the current page's title and shows the one below it; if the stack
                    // empties, the title text is left unchanged.
                    if (titleHistory != null && titleHistory.size() != 0) {
                        titleHistory.remove(titleHistory.size() - 1);
                        if (titleHistory.size() > 0) {
                            titleTextView.setText(titleHistory.get(titleHistory.size() - 1));
                        }
                    }
                } else {
                    finish();
                }
            }
        }
    }

    /**
     * True only when the start URL is internal and the current URL is not, meaning the user has
     * left the internal site; back then closes instead of walking its history.
     */
    public final boolean isNewUrl(String paramsUrl) {
        if (TextUtils.isEmpty(webUrl) || TextUtils.isEmpty(paramsUrl)) {
            return false;
        }
        boolean webUrlAgree = UrlUtils.isInternalUrl(webUrl);
        if (!webUrlAgree) {
            return false;
        }
        return !UrlUtils.isInternalUrl(paramsUrl);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            webView = webViewFragment.getWebView2();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("WebViewActivity", "onCreate");
    }

    /**
     * Unregisters before the base teardown so login events no longer reach a destroyed activity.
     */
    @Override
    public void onDestroy() {
        titleHistory.clear();
        UserStatusManager.getInstance().removeListener(WebViewActivity.this);
        super.onDestroy();
        Log.d("WebViewActivity", "onDestroy");
    }

    /**
     * Guarded for the case where initBar has not run; it shows the copy-link button together with
     * the right button.
     */
    public final void enableRightButton() {
        View rightMenu = rightMenuView;
        if (rightMenu != null) {
            rightMenu.setEnabled(true);
            setShareButtonsVisibility(View.VISIBLE);
        }
    }

    /**
     * Assumes initBar has assigned both views.
     */
    public final void setShareButtonsVisibility(int visibility) {
        rightMenuView.setVisibility(visibility);
        copyLinkView.setVisibility(visibility);
    }

    @Override
    public String getPageName0() {
        return "webview_page";
    }

    /**
     * Empty titles are neither shown nor pushed, so the stack only holds pages that reported a
     * title.
     */
    @Override
    public void onUrlLoaded(String title) {
        logger.error("setTitle ==" + title + "; ==" + Thread.currentThread().getName());
        if (!TextUtils.isEmpty(title)) {
            titleTextView.setText(title);
            if (titleHistory != null) {
                titleHistory.add(title);
            }
        }
    }

    /**
     * Injects the init script after every finished load, but only on internal URLs, so external
     * pages never receive the token.
     */
    @Override
    public void onFinished() {
        logger.error("onLoadFinished ==" + Thread.currentThread().getName());
        if (webView != null) {
            String currentUrl = webView.getUrl();
            if (!TextUtils.isEmpty(currentUrl) && UrlUtils.isInternalUrl(currentUrl)) {
                evaluateJs(jsCommand);
            }
        }
    }

    /**
     * Runs script by loading a javascript: URL rather than calling evaluateJavascript. A null
     * command produces the text javascript:null.
     */
    public final void evaluateJs(String jsCommand) {
        if (webView != null) {
            String script = "javascript:" + jsCommand;
            webView.loadUrl(script);
        }
    }

    /**
     * The order matters: the callback gets the new user first, the script is rebuilt with the new
     * token, and then the reload, whose onFinished injects the fresh script.
     */
    @Override
    public void onLogin() {
        sendUserInfoToJs();
        jsCommand = buildJsCommand();
        reloadWebViewAfterLogin();
    }

    /**
     * The script is rebuilt without reloading, so the new state reaches the page only on its next
     * load.
     */
    @Override
    public void logout() {
        jsCommand = buildJsCommand();
    }

    /**
     * 登录成功后、刷新webview
     */
    public final void reloadWebViewAfterLogin() {
        WebView webV = webView;
        if (webV == null && webViewFragment != null) {
            webV = webViewFragment.getWebView2();
            webView = webV;
        }
        if (webV == null) {
            logger.error("reloadWebViewAfterLogin mWebView == null");
            return;
        }

        webV.post(() -> {
            reloadWebView();
        });
    }

    /**
     * Reloads the current URL, or webUrl when the WebView has none. reload() is used only if both
     * are empty.
     */
    public final void reloadWebView() {
        final String oldUrl = webView.getUrl();
        final String url = TextUtils.isEmpty(oldUrl) ? webUrl : oldUrl;
        if (TextUtils.isEmpty(url)) {
            logger.error("login success, reload webview by reload()");
            webView.reload();
        } else {
            logger.error("login success, reload webview url=" + url);
            webView.loadUrl(url);
        }
    }

    /**
     * 调用js方法
     */
    public final void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public String[] getPermissionsToRequest() {
        return new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_web_view;
    }

    @Override
    public void addMenuProvider(MenuProvider provider, LifecycleOwner owner, Lifecycle.State state) {
        // 不添加任何菜单
    }

}
