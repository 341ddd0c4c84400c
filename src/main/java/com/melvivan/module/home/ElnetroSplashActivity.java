/*
 * Runs the launch splash screen: a chain of logo, description and divider animations plays while
 * an ad may load, then the page moves on to HomeActivity. A push payload in the intent skips
 * everything and is forwarded to HomeActivity at once; otherwise SplashHelper is started and
 * reports back through the AdListener callbacks, which fill adData. All timed steps go through the
 * main-thread handler: the fade starts 500 ms after the first onResume, the divider's end posts
 * WHAT_ANI_END, and that shows the privacy dialog or calls goNextPage. goNextPage shows the ad
 * with a per-second skip countdown when an ad with a photo URL was loaded. finish() only takes
 * effect after exitPage has set the finished flag.
 */
package com.melvivan.module.home;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.ui.common.ImageLoadStatus;
import com.facebook.fresco.ui.common.ImagePerfData;
import com.facebook.fresco.ui.common.ImagePerfDataListener;
import com.facebook.fresco.ui.common.VisibilityState;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.melvivan.R;
import com.melvivan.application.ElnetroApp;
import com.melvivan.entities.AdRespData;
import com.melvivan.module.base.BaseActivity;
import com.melvivan.widget.dialog.PrivacyAgreementDialogFragment;

import java.util.HashMap;
import java.util.Map;

import unnamed.AdListener;
import unnamed.AliCloudInitializer;
import unnamed.AnalyticsManager;
import unnamed.AnimatorEndAdapter;
import unnamed.AndroidUtils;
import com.melvivan.application.AppConfig;
import unnamed.AppPrefs;
import unnamed.AppState;
import unnamed.CrashReportInitializer;
import unnamed.DebugLog;
import unnamed.GsonUtils;
import unnamed.ImageRequestFactory;
import com.lorvitia.umeng.shareauth.Utils;
import com.melvivan.utils.NetUtils;
import unnamed.PreferenceUtils;
import unnamed.SplashHelper;
import unnamed.AppExecutors;
import unnamed.WeatherCache;

public class ElnetroSplashActivity extends BaseActivity implements AdListener {

    /**
     * Message codes sent to the handler and dispatched by handleSplashMessage: fade start, end of
     * the animation chain, and one countdown tick.
     */
    private static final int WHAT_FADE_IMG = 1000;
    private static final int WHAT_ANI_END = 2000;
    private static final int WHAT_COUNT_DOWN = 3000;

    public ImageView logoView, desView;
    public View divideLine;
    public int logoWidth;
    public ViewGroup.LayoutParams logoLayoutParams;

    public RelativeLayout rootLayout;

    public TextView countdownView;
    public SimpleDraweeView adImageView;
    public SplashHelper splashHelper;
    public AdRespData.AdData adData;
    /**
     * Drives the ad countdown: each WHAT_COUNT_DOWN tick shows the current value and then
     * decrements it. From 3, the label reads 3, 2, 1 and 0, and the tick after 0 brings it to -1
     * and opens HomeActivity, about 3.1 s after showAd.
     */
    public int countdownSeconds = 3;//倒计时秒数
    /**
     * Gate read by finish(): only exitPage sets it, and finish() clears it again before calling
     * super.finish().
     */
    public boolean finished;
    /**
     * Makes sure the animation chain is scheduled only once, even though onResume can run many
     * times.
     */
    public boolean hasStarted;
    /**
     * Read when the animations end, to choose between the privacy dialog and goNextPage.
     */
    public boolean needPrivacyAgreement;

    /**
     * 版本是否升级了
     */
    public boolean isVersionUpgraded;

    /**
     * Handler on the main looper, so every delayed step touches views on the UI thread. onDestroy
     * sets it to null, so code that runs late must check it first, as the divider listener does.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            handleSplashMessage(msg);
        }
    };

    @Override
    public void beforeInit() {
        super.beforeInit();
        //如果不是task的根activity且是从点击应用图标启动的，则要立即关闭当前的页面
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                // exitPage goes through the finished gate, so the page really closes. initData
                // then returns early because isFinishing() is true.
                exitPage();
                return;
            }
        }

        ImageRequestFactory.init(getApplicationContext());
        // Cached here and read only when the animation chain ends.
        needPrivacyAgreement = AppState.getInstance().needsPrivacyAgreement();
    }

    @Override
    public boolean consumeStatusBarInsets() {
        return false;
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_splash;
    }

    @Override
    public boolean isHandleClipData() {
        return false;
    }

    @Override
    public String getPageName0() {
        return "splash_page";
    }

    @Override
    public void initView() {
        super.initView();
        splashHelper = new SplashHelper();
        splashHelper.attach(this);
        rootLayout = customFindViewById(R.id.act_splash_root_ll);
        logoView = customFindViewById(R.id.act_splash_logo_iv);
        if (AppConfig.isLiteBuild) {
            logoView.setImageResource(R.drawable.splash_elnetro_s_logo);
        }
        // Logo and description start at 70% scale and fully transparent; animateLogo and fadeInDes
        // bring them to full scale and opacity.
        logoView.setScaleX(0.7f);
        logoView.setScaleY(0.7f);
        logoView.setAlpha(0f);
        // Target width in pixels for the divider expansion: 175 dp, which is 350 px at density 2.
        logoWidth = AndroidUtils.dpToPxInt(getApplicationContext(), 175);
        divideLine = customFindViewById(R.id.act_splash_divide_line);

        desView = customFindViewById(R.id.act_splash_des_iv);
        if (AppConfig.isLiteBuild) {
            desView.setVisibility(View.GONE);
            divideLine.setVisibility(View.GONE);
        }
        desView.setScaleX(0.7f);
        desView.setScaleY(0.7f);
        desView.setAlpha(0f);
    }

    @Override
    public void initData() {
        if (isFinishing() || isDestroyed()) return;
        super.initData();

        // handleIntentPayload is evaluated first, so it always runs. When it forwards a payload,
        // it has already started HomeActivity and exited, and no ad is loaded. Otherwise an ad
        // load starts only when the network is available and ads are enabled.
        if (!handleIntentPayload()
                && NetUtils.isNetworkAvailable(getApplicationContext())
                && AppPrefs.isAdEnabled(getApplicationContext())) {
            splashHelper.startLoad();
        }
        // Also clears the old weather cache as a side effect; the flag is read in goNextPage.
        isVersionUpgraded = isVersionUpgraded();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!hasStarted) {
            hasStarted = true;
            // The 500 ms delay lets the first frame show before the logo fade begins.
            handler.sendEmptyMessageDelayed(WHAT_FADE_IMG, 500);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the ad helper first, while the activity is still alive.
        splashHelper.release();
        super.onDestroy();
        // rootLayout is the marker that initView ran, so the three view fields are only touched
        // after they were assigned.
        if (rootLayout != null) {
            rootLayout.setBackground(null);
            logoView.setImageDrawable(null);
            desView.setImageDrawable(null);
        }
        if (handler != null) {
            // Drops pending fade, animation-end and countdown messages, so none of them can start
            // HomeActivity after destruction.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public final void handleSplashMessage(Message msg) {
        switch (msg.what) {
            case WHAT_FADE_IMG:
                fadeInLogo();
                break;
            case WHAT_ANI_END:
                // If the user agrees, crash reporting is set up, the Ali cloud channel is started
                // (non-lite builds only), analytics is started on a worker thread, and the flow
                // continues to goNextPage. If the user cancels, the refusal is recorded and the
                // page exits.
                if (needPrivacyAgreement) {
                    //隐私政策是否同意
                    PrivacyAgreementDialogFragment agreementDialog = PrivacyAgreementDialogFragment.newInstance();
                    agreementDialog.setListener(new PrivacyAgreementDialogFragment.AgreementListener() {
                        @Override
                        public void onAgree() {
                            //同意用户协议
                            CrashReportInitializer.initCrashReport(ElnetroApp.appContext);
                            AppState.getInstance().setPrivacyRejected(false);
                            agreementDialog.dismiss();
                            if (!AppConfig.isLiteBuild) {
                                //初始化阿里云通道
                                try {
                                    DebugLog.debug("initAliCloudChannel====>");
                                    AliCloudInitializer.getInstance().init(getApplication(), AppConfig.aliCloudAppKey);
                                } catch (Exception e) {
                                    DebugLog.debug("initAliCloudChannel failed====>" + e);
                                }
                            }
                            // Analytics setup is handed to the work executor, so it does not hold
                            // up the move to the next page.
                            AppExecutors.getInstance().getWorkExecutor().execute(this::initAnalytics);
                            goNextPage();
                        }

                        private void initAnalytics() {
                            AnalyticsManager.INSTANCE.initialize(getApplicationContext());
                        }

                        @Override
                        public void onCancel() {
                            AppState.getInstance().setPrivacyRejected(true);
                            exitPage();
                        }
                    });
                    agreementDialog.show(getSupportFragmentManager(), "PrivacyAgreementDialogFragment");
                } else {
                    goNextPage();
                }
                break;
            case WHAT_COUNT_DOWN:
                // countdownView exists only after showAd has inflated the ad layout.
                if (countdownView != null) {
                    countdownView.setText(buildSkipText());
                }
                countdownSeconds--;
                // The label is set before the decrement, so the value 0 is shown for one second
                // before this branch opens HomeActivity.
                if (countdownSeconds < 0) {
                    startActivityWithAnim(new Intent(this, HomeActivity.class));
                    exitPage();
                    return;
                }
                handler.sendEmptyMessageDelayed(WHAT_COUNT_DOWN, 1000);
                break;
        }
    }

    /**
     * 跳过时的提示文字
     */
    public final CharSequence buildSkipText() {
        String skip = getString(R.string.skip) + " ";
        String time = skip + countdownSeconds;
        AbsoluteSizeSpan skipSpan = new AbsoluteSizeSpan((int) spToPx(15));
        SpannableString spannableString = new SpannableString(time);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#5c70ba")), skip.length(), skip.length() + String.valueOf(countdownSeconds).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(skipSpan, 0, skip.length() + String.valueOf(countdownSeconds).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * sp转像素
     */
    public final float spToPx(int sp) {
        // Converts through the display metrics, so the user's font scale affects the resulting
        // pixel size.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, (float) sp, getResources().getDisplayMetrics());
    }

    @Override
    public void onAdLoaded(AdRespData.AdData adData) {
        // A null result keeps any ad that was already received.
        if (adData != null) this.adData = adData;
    }

    @Override
    public void onAdClosed() {
        // With adData cleared, goNextPage goes straight to HomeActivity.
        adData = null;
    }

    public final void onAdClick(String url, View view) {
        // Repeated taps and ads without a link are ignored. Removing the countdown stops it from
        // also opening HomeActivity after the web page.
        if (!AndroidUtils.isDoubleClick() && !TextUtils.isEmpty(url)) {
            handler.removeMessages(WHAT_COUNT_DOWN);
            jumpToWebPage(url);
            exitPage();
        }
    }

    /**
     * 如果推送打开参数不为空
     */
    public final boolean handleIntentPayload() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                String payload = extras.getString("payload");
                boolean isThiredPlatform = extras.getBoolean("third_platform");
                //目前需要解析别的平台也传递的key
                if (TextUtils.isEmpty(payload)) {
                    payload = extras.getString("extra");
                    if (TextUtils.isEmpty(payload)) {
                        payload = extras.getString("extraMap");
                    }
                }

                //带有messageInfo时，将所有extras合并为json
                if (TextUtils.isEmpty(payload) && !TextUtils.isEmpty(extras.getString("messageInfo"))) {
                    Map<String, String> map = new HashMap<>();
                    for (String key : extras.keySet()) {
                        String value = extras.getString(key);
                        if (!TextUtils.isEmpty(value)) {
                            map.put(key, value);
                        }
                    }
                    payload = GsonUtils.toJson(map);
                }

                if (!TextUtils.isEmpty(payload)) {
                    HomeActivity.start(this, payload, isThiredPlatform);
                    exitPage();
                    return true;
                }
            }
        }
        return false;
    }

    public final boolean isVersionUpgraded() {
        //获取上次保存的版本名
        String lastVersionName = PreferenceUtils.getString(getApplicationContext(), "KEY_LAST_VERSION", "0");
        clearOldVersionCache(lastVersionName);
        try {
            String currVersionName = AndroidUtils.getAppVersionName(getApplicationContext());
            // Any failure while reading or comparing version names counts as "not upgraded".
            return AndroidUtils.isVersionLess(lastVersionName, currVersionName);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return false;
    }

    /**
     * 跳转到h5页面
     */
    public final void jumpToWebPage(String url) {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.setAction("jump_to_webview_page");
        intent.putExtra("url", url);
        startActivityWithAnim(intent);
    }

    public final void onSkipClick(View view) {
        // Cancels the pending tick so the countdown cannot start HomeActivity a second time.
        handler.removeMessages(WHAT_COUNT_DOWN);
        startActivityWithAnim(new Intent(this, HomeActivity.class));
        exitPage();
    }

    /**
     * Accessors used by the anonymous listeners in expandDivider and showAd.
     */
    private TextView getCountdownView() {
        return countdownView;
    }

    private View getDivideLine() {
        return divideLine;
    }

    private int getLogoWidth() {
        return logoWidth;
    }

    private Handler getHandler() {
        return handler;
    }

    private ViewGroup.LayoutParams getLogoLayoutParams() {
        return logoLayoutParams;
    }

    /**
     * 上次版本小于等于3.0.0时清除缓存
     */
    public final void clearOldVersionCache(String lastVersionName) {
        // Components are compared one by one with 3.0.0: "3.0.0" and "2.10.5" are cleared, "3.0.1"
        // is kept. A name with other characters, such as "3.0.0-beta", fails the pattern and
        // is kept.
        String number = lastVersionName.replace(".", "");
        if (number.matches("[0-9]+") && Utils.compareVersion(lastVersionName, "3.0.0") <= 0) {
            WeatherCache.getInstance().clearCache("");
        }
    }

    @Override
    public void finish() {
        DebugLog.debug("finish============>" + this + "; finished=" + finished);
        if (finished) {
            finished = false;
            super.finish();
        }
    }

    private void exitPage() {
        DebugLog.debug("exitPage============>" + this);
        finished = true;
        finish();
    }

    public final void fadeInLogo() {
        // First step of the chain: an 800 ms fade, whose end starts the scale-up.
        logoView.animate().alpha(1f).setDuration(800).withEndAction(this::animateLogo).start();
    }

    /**
     * 做扩张动画
     */
    public final void animateLogo() {
        // After a 300 ms delay, the logo scales to full size over 800 ms; the description fades in
        // as it starts, and the divider expands when it ends.
        logoView.animate().scaleX(1f).scaleY(1f).setDuration(800).setStartDelay(300).
                withEndAction(null).withStartAction(this::fadeInDes).withEndAction(this::expandDivider).start();
    }

    /**
     * 渐显des
     */
    public final void fadeInDes() {
        desView.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(800).start();
    }

    /**
     * 线条扩展
     */
    public final void expandDivider() {
        // The params object is kept in a field so every update writes the same instance. The width
        // goes from 0 to logoWidth in 500 ms, for example 0 to 350 px at density 2.
        logoLayoutParams = divideLine.getLayoutParams();
        ValueAnimator animator = ValueAnimator.ofInt(0, logoWidth);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                getLogoLayoutParams().width = (int) animation.getAnimatedValue();
                getDivideLine().setLayoutParams(getLogoLayoutParams());
                // Once the final width is reached, the listener detaches itself.
                if (getLogoWidth() == getLogoLayoutParams().width) {
                    animator.removeUpdateListener(this);
                }
            }
        });
        animator.addListener(new AnimatorEndAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The handler is null after onDestroy; in that case the WHAT_ANI_END step is
                // skipped.
                if (getHandler() != null) {
                    getHandler().sendEmptyMessage(WHAT_ANI_END);
                }
                animator.removeListener(this);
            }
        });
        animator.start();
    }

    /**
     * 有广告则展示广告，否则进入首页
     */
    public final void goNextPage() {
        // An ad is shown only when one was loaded and has a non-empty photo URL; otherwise the
        // page opens HomeActivity and exits.
        if (adData != null && !TextUtils.isEmpty(adData.getPhotourl())) {
            showAd();
            return;
        }
        if (isVersionUpgraded) {
            startActivityWithAnim(new Intent(this, HomeActivity.class));
        } else {
            startActivityWithAnim(new Intent(this, HomeActivity.class));
        }
        exitPage();
    }

    /**
     * 展示广告
     */
    public final void showAd() {
        // Inflates the ad ViewStub, wires ad taps to onAdClick and countdown taps to onSkipClick,
        // and loads the image resized to 800x400 with RGB_565 decoding. GIF URLs, detected by file
        // suffix, play automatically. The countdown starts 100 ms later whether or not the image
        // loads; its label becomes visible, and "learn more" is hidden, only on a successful load.
        String photoUrl = adData.getPhotourl(), link = adData.getLink();
        View adLayout = ((ViewStub) customFindViewById(R.id.ad_vs)).inflate();
        countdownView = adLayout.findViewById(R.id.countdown_time_tv);
        adImageView = adLayout.findViewById(R.id.ad_sdv);
        TextView learnMoreView = adLayout.findViewById(R.id.learn_more_tv);
        adImageView.setOnClickListener(v -> onAdClick(link, v));
        countdownView.setOnClickListener(v -> onSkipClick(v));
        boolean isGif = photoUrl.endsWith(".gif");
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(photoUrl)).
                setResizeOptions(new ResizeOptions(800, 400)).setImageDecodeOptions(ImageDecodeOptions.newBuilder().setBitmapConfig(Bitmap.Config.RGB_565).build()).build();
        //设置图片加载控制器和监听效果
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).setAutoPlayAnimations(isGif).setOldController(adImageView.getController()).setPerfDataListener(new ImagePerfDataListener() {

            @Override
            public void onImageVisibilityUpdated(ImagePerfData perfData, VisibilityState visibilityState) {
            }

            //加载成功的时候，显示倒计时
            @Override
            public void onImageLoadStatusUpdated(ImagePerfData imagePerfData, ImageLoadStatus imageLoadStatus) {
                // The visibility check makes repeated SUCCESS updates do nothing.
                if (imageLoadStatus == ImageLoadStatus.SUCCESS && getCountdownView().getVisibility() != View.VISIBLE) {
                    getCountdownView().setVisibility(View.VISIBLE);
                    learnMoreView.setVisibility(View.GONE);
                }
            }
        }).build();
        adImageView.setController(controller);
        handler.sendEmptyMessageDelayed(WHAT_COUNT_DOWN, 100);
    }
}
