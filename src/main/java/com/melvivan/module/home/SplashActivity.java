/*
 * Runs the launch screen: it animates the logo, description and divider in a fixed chain, may show
 * a privacy dialog, and then opens HomeActivity, either directly or after a timed ad. onResume
 * posts message 1000 once, and each animation's end action starts the next one. The divider's end
 * sends message 2000, which leads to navigateNext, where the ad, if present, drives a countdown
 * through message 3000. Meanwhile initData may forward a push payload and finish early, or ask
 * SplashPresenter to load an ad, which comes back through setAdData or clearAdData. All timed
 * steps go through one Handler that onDestroy empties and sets to null.
 */
package com.melvivan.module.home;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.info.ImagePerfData;
import com.facebook.drawee.backends.pipeline.info.ImagePerfDataListener;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.melvivan.application.AppConfig;
import com.melvivan.engine.riding.RidingManager;
import com.melvivan.entities.AdRespData;
import com.melvivan.executor.TaskExecutor;
import com.melvivan.prefs.LaunchChecker;
import com.melvivan.prefs.PrivacySettings;
import com.melvivan.prefs.SharedPrefs;
import com.melvivan.module.base.BaseActivity;
import com.melvivan.module.home.mvp.SplashPresenter;
import com.melvivan.module.home.mvp.SplashView;
import com.melvivan.utils.AnimatorEndAdapter;
import com.melvivan.utils.AppUtils;
import com.melvivan.utils.DeviceInitializer;
import unnamed.GsonUtils;
import com.melvivan.utils.NetUtils;
import com.melvivan.widget.dialog.PrivacyAgreementDialogFragment;
import com.melvivan.R;
import com.lorvitia.umeng.shareauth.ShareAuthInitializer;
import com.lorvitia.umeng.shareauth.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the SplashView for SplashPresenter, so the presenter can push ad results into this
 * screen while it is attached.
 */
public class SplashActivity extends BaseActivity implements SplashView {
    private SplashPresenter presenter;
    private RelativeLayout rootLayout;
    private ImageView logoView;
    private View dividerLine;
    private ViewGroup.LayoutParams dividerLayoutParams;
    private int dividerWidth;
    private ImageView descriptionView;
    private boolean started;
    /**
     * Holds the ad chosen by the presenter; navigateNext reads it only when message 2000 arrives,
     * so an ad delivered after that point is never shown.
     */
    private AdRespData.AdData adData;
    private SimpleDraweeView adImageView;
    private TextView countdownView;
    /**
     * Seconds left on the ad countdown; each 3000 message shows the current value and then
     * decrements it.
     */
    private int countdownSeconds = 3;
    /**
     * privacyAccepted is the stored privacy flag, read in onCreate; when it is true, message 2000
     * shows the agreement dialog. hasNewVersion is set in initData from the saved version.
     */
    private boolean hasNewVersion, privacyAccepted;

    /**
     * Created without a Looper argument, so it uses the looper of the thread that builds the
     * activity, the UI thread. It carries message 1000 (start logo fade), 2000 (after the divider
     * animation) and 3000 (countdown tick).
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            handleMessage2(msg);
        }
    };

    /**
     * 检测版本号
     */
    private void checkVersionFormat(String lastV) {
        // Parts are compared one by one with 3.0.0, e.g. "2.9.0" and "2.10.5" are at most 3.0.0 and
        // are cleared, while "3.0.1" is kept. Strings with anything besides digits and dots are
        // never cleared.
        String lastVersion = lastV.replace(".", "");
        // Removing the dots before matching lets dotted numeric versions such as "2.9.0" pass as
        // pure digits. The default "0" used by isVersionUpdated also passes and compares below
        // 3.0.0, so a missing saved version leads to the clear.
        if (lastVersion.matches("[0-9]+") && Utils.compareVersion(lastV, "3.0.0") <= 0) {
            //版本号错误，清除
            RidingManager.getInstance().setLastVersion("");
        }
    }

    /**
     * Converts with the scaled-pixel unit, so the result follows the user's font scale as well as
     * screen density.
     */
    private float dpToPx(int dpValues) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, dpValues, getResources().getDisplayMetrics());
    }

    /**
     * Builds text like "Skip 3": the size span covers the whole text at 15 scaled units, and the
     * colour span covers only the digits, which start right after the label and its trailing
     * space.
     */
    private CharSequence buildCountdownText() {
        String skipString = getString(R.string.skip) + " ";
        final String timeString = String.valueOf(countdownSeconds);
        int length = (int) dpToPx(15);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(length);
        SpannableString spannableString = new SpannableString(skipString + timeString);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#5c70ba")), skipString.length(), skipString.length() + timeString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(absoluteSizeSpan, 0, skipString.length() + timeString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void handleMessage2(Message msg) {
        switch (msg.what) {
            case 1000:
                fadeInLogo();
                break;
            case 2000:
                // The dialog is shown only while the stored flag is true; otherwise the flow goes
                // straight on to the ad or home screen.
                if (!privacyAccepted) {
                    navigateNext();
                    return;
                }
                final PrivacyAgreementDialogFragment dialog = PrivacyAgreementDialogFragment.newInstance();
                dialog.setAgreementListener(new PrivacyAgreementDialogFragment.PrivacyAgreementListener() {
                    @Override
                    public void onAgree() {
                        // Agreeing stores false, so later launches skip the dialog at this step.
                        // Outside debug builds the share/auth setup then runs on the IO executor,
                        // off the UI thread.
                        PrivacySettings.getInstance().setAccepted(false);
                        dialog.dismiss();
                        if (!AppConfig.isDebug) {
                            TaskExecutor.getInstance().getIoExecutor().execute(new Runnable() {
                                @Override
                                public void run() {
                                    ShareAuthInitializer.init(SplashActivity.this.getApplicationContext());
                                }
                            });
                        }
                        navigateNext();
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling stores true and closes the splash without opening anything
                        // else, so the dialog appears again on the next launch.
                        PrivacySettings.getInstance().setAccepted(true);
                        SplashActivity.this.finish();
                    }
                });
                dialog.show(getSupportFragmentManager(), "PrivacyAgreementDialogFragment");
                break;
            case 3000:
                //更新倒计时时间
                if (countdownView != null) {
                    // The text is set before the decrement, so with the starting value of 3 the
                    // view shows 3, 2, 1 and 0, one second apart. The tick that shows 0 takes the
                    // value to -1 and opens HomeActivity, about 3.1 s after showAd posts the first
                    // tick.
                    countdownView.setText(buildCountdownText());
                }
                countdownSeconds--;
                if (countdownSeconds < 0) {
                    startPage(new Intent(SplashActivity.this, HomeActivity.class));
                    finish();
                } else {
                    handler.sendEmptyMessageDelayed(3000, 1000);
                }
                break;
        }
    }

    /**
     * Returns true only when a push payload was found and handed to HomeActivity, in which case
     * this activity is already finishing and initData skips the ad request.
     */
    private boolean handleLaunchIntent() {
        final Intent intent = getIntent();
        if (intent == null) {
            return false;
        }
        final Bundle extras = intent.getExtras();
        if (extras == null) {
            return false;
        }

        // Looks for the payload in "payload", then "extra", then "extraMap", using the first
        // non-empty one. "third_platform" defaults to false when absent.
        String extraYaluJson = extras.getString("payload");
        boolean isThirdPlatformMessage = extras.getBoolean("third_platform");
        if (TextUtils.isEmpty(extraYaluJson)) {
            extraYaluJson = extras.getString("extra");
            if (TextUtils.isEmpty(extraYaluJson)) {
                extraYaluJson = extras.getString("extraMap");
            }
        }
        if (TextUtils.isEmpty(extraYaluJson)) {
            // If none of those keys hold a payload, "messageInfo" marks a message whose fields
            // arrive as separate extras. Every non-empty string extra, including "messageInfo"
            // itself, is then packed into one JSON object; extras that are not strings return null
            // from getString and are left out.
            final String messageExtra = extras.getString("messageInfo");
            if (!TextUtils.isEmpty(messageExtra)) {
                // collect all non-empty string extras as the payload
                final Map<String, String> map = new HashMap<>();
                for (String key : extras.keySet()) {
                    String value = extras.getString(key);
                    if (!TextUtils.isEmpty(value)) {
                        map.put(key, value);
                    }
                }
                extraYaluJson = GsonUtils.toJson(map);
            }
        }

        if (!TextUtils.isEmpty(extraYaluJson)) {
            HomeActivity.startWithPushMessage(this, extraYaluJson, isThirdPlatformMessage);
            finish();
            return true;
        }
        return false;
    }

    /**
     * Reads the saved version, defaulting to "0" when none is stored, and reports whether the
     * installed version name is newer. Any failure while reading or comparing counts as not
     * updated.
     */
    private boolean isVersionUpdated() {
        String lastVersion = SharedPrefs.getString(getApplicationContext(), "KEY_LAST_VERSION", "0");
        checkVersionFormat(lastVersion);
        try {
            String currentVersion = AppUtils.getVersionName(getApplicationContext());
            return AppUtils.isVersionNewer(lastVersion, currentVersion);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 打开网页
     */
    private void openWebPage(String link) {
        // Delivers the ad link to HomeActivity under a dedicated action with the address in "url";
        // the caller finishes this activity afterwards.
        Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
        intent.setAction("jump_to_webview_page");
        intent.putExtra("url", link);
        startPage(intent);
    }

    /**
     * 广告点击事件
     */
    private void onAdClick(String link, View v) {
        // An ad without a link does nothing on click, so the countdown keeps running and still
        // leads to HomeActivity.
        if (AppUtils.isFastClick()) return;
        if (!TextUtils.isEmpty(link)) {
            // Stops the pending tick first so the countdown cannot start a second HomeActivity
            // after this one.
            handler.removeMessages(3000);
            openWebPage(link);
            finish();
        }
    }

    /**
     * 点击跳过
     */
    private void onSkipClick(View v) {
        handler.removeMessages(3000);
        startPage(new Intent(SplashActivity.this, HomeActivity.class));
        finish();
    }

    private void fadeInDescription() {
        descriptionView.animate()
                .alpha(1F)
                .scaleX(1F)
                .scaleY(1F)
                .setDuration(800)
                .start();
    }

    /**
     * Inflates the ad stub, wires clicks, loads the image and starts the countdown 100 ms later,
     * whether or not the image has loaded yet.
     */
    private void showAd() {
        String uri = adData.getPhotourl();
        Log.e("sws","uri =="+uri);
        final String link = adData.getLink();
        ViewStub viewStub = findView(R.id.ad_vs);
        View adLayout = viewStub.inflate();
        countdownView = adLayout.findViewById(R.id.countdown_time_tv);
        adImageView = adLayout.findViewById(R.id.ad_sdv);
        final TextView learnMoreView = adLayout.findViewById(R.id.learn_more_tv);

        adImageView.setOnClickListener(v -> onAdClick(link, v));
        countdownView.setOnClickListener(v -> onSkipClick(v));

        // Animations autoplay only when the URL ends in ".gif"; other images load as stills.
        boolean isGif = uri.endsWith(".gif");
        // The image is decoded no larger than 800x400 and in RGB_565, which uses 2 bytes per pixel
        // instead of 4 for ARGB_8888.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri))
                .setResizeOptions(new ResizeOptions(800, 400))
                .setImageDecodeOptions(ImageDecodeOptions.newBuilder()
                        .setBitmapConfig(Bitmap.Config.RGB_565)
                        .build())
                .build();
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request)
                .setAutoPlayAnimations(isGif)
                .setOldController(adImageView.getController())
                .setPerfDataListener(new ImagePerfDataListener() {
                    @Override
                    public void onImageLoadStatusUpdated(ImagePerfData imagePerfData, int status) {
                        // 3: image loaded successfully
                        if (status == 3) {
                            // The countdown view becomes visible and the learn-more text is hidden
                            // only once the image has loaded; ticks before that still update the
                            // hidden view.
                            if (countdownView.getVisibility() != View.VISIBLE) {
                                countdownView.setVisibility(View.VISIBLE);
                                learnMoreView.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onImageVisibilityUpdated(ImagePerfData imagePerfData, int status) {
                    }
                })
                .build();
        adImageView.setController(controller);
        handler.sendEmptyMessageDelayed(3000, 100);
    }

    /**
     * First step of the intro: a fade-in over 800 ms whose end action starts scaleLogo.
     */
    private void fadeInLogo() {
        logoView.animate()
                .alpha(1F)
                .setDuration(800)
                .withEndAction(() -> scaleLogo())
                .start();
    }

    private void navigateNext() {
        // An ad counts only if it has a non-empty photo URL; otherwise HomeActivity opens at once
        // and the splash finishes.
        if (adData != null && !TextUtils.isEmpty(adData.getPhotourl())) {
            showAd();
        } else {
            if (hasNewVersion) {
                startPage(new Intent(SplashActivity.this, HomeActivity.class));
            } else {
                startPage(new Intent(SplashActivity.this, HomeActivity.class));
            }
            finish();
        }
    }

    /**
     * Grows the divider from 0 to 175 dp over 500 ms by rewriting its layout width on every frame.
     */
    private void expandDivider() {
        dividerLayoutParams = dividerLine.getLayoutParams();
        final ValueAnimator valueAnimator = ValueAnimator.ofInt(0, dividerWidth);
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                dividerLayoutParams.width = (int) valueAnimator.getAnimatedValue();
                dividerLine.setLayoutParams(dividerLayoutParams);
                // Once the full width is reached, the update listener detaches itself, so no
                // further layout writes happen.
                if (dividerWidth == dividerLayoutParams.width) {
                    valueAnimator.removeUpdateListener(this);
                }
            }
        });
        valueAnimator.addListener(new AnimatorEndAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The handler is null after onDestroy, so an animation ending after destruction
                // sends nothing. The end listener removes itself so 2000 is sent only once per
                // run.
                if (null != handler) handler.sendEmptyMessage(2000);
                valueAnimator.removeListener(this);
            }
        });
        valueAnimator.start();
    }

    /**
     * Runs after the logo fade with a 300 ms delay and scales the logo from 0.7 to 1. Its start
     * action fades in the description in parallel, and its end action starts the divider.
     */
    private void scaleLogo() {
        logoView.animate()
                .scaleX(1F)
                .scaleY(1F)
                .setDuration(800)
                .setStartDelay(300)
                .withEndAction(null)
                .withStartAction(() -> fadeInDescription())
                .withEndAction(() -> expandDivider())
                .start();
    }

    @Override
    public void clearAdData() {
        this.adData = null;
    }

    /**
     * The ad is requested only when no push payload was forwarded, the network is up and
     * LaunchChecker allows it. The version check runs in every case.
     */
    @Override
    protected void initData() {
        super.initData();
        if (!handleLaunchIntent()) {
            if (NetUtils.isNetworkAvailable(getApplicationContext())) {
                if (LaunchChecker.canLaunch(getApplicationContext())) {
                    presenter.loadAd();
                }
            }
        }
        hasNewVersion = isVersionUpdated();
    }

    @Override
    protected void initView() {
        super.initView();
        // The presenter is created and attached here, so it exists before initData calls loadAd
        // and before onDestroy detaches it.
        presenter = new SplashPresenter();
        presenter.attachView(this);
        rootLayout = (RelativeLayout) findView(R.id.act_splash_root_ll);
        logoView = (ImageView) findView(R.id.act_splash_logo_iv);
        // The logo and description start at 0.7 scale and fully transparent; the intro animations
        // bring both to full size and opacity.
        logoView.setScaleX(0.7F);
        logoView.setScaleY(0.7F);
        logoView.setAlpha(0F);
        dividerWidth = AppUtils.dpToPx(getApplicationContext(), 175);
        dividerLine = (View) findView(R.id.act_splash_divide_line);
        descriptionView = (ImageView) findView(R.id.act_splash_des_iv);
        descriptionView.setScaleX(0.7F);
        descriptionView.setScaleY(0.7F);
        descriptionView.setAlpha(0F);
    }

    @Override
    public void setAdData(AdRespData.AdData adData) {
        // A null result is ignored, so an ad already set is kept; only clearAdData removes it.
        if (adData != null) {
            this.adData = adData;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the splash is started from the launcher on top of a task that already exists, it
        // closes itself right away, leaving the activity beneath it in that task on screen instead
        // of running a second intro.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        //设备初始化
        DeviceInitializer.init(getApplicationContext());

        // Read once here; message 2000 later decides from this value whether to show the agreement
        // dialog.
        privacyAccepted = PrivacySettings.getInstance().isAccepted();
    }

    @Override
    protected void onDestroy() {
        // Detaching first stops the presenter from calling back into this view while it is being
        // torn down.
        presenter.detachView();
        super.onDestroy();
        // The view references are set together in initView, so a non-null root means the logo and
        // description views exist too; their drawables are released.
        if (rootLayout != null) {
            rootLayout.setBackground(null);
            logoView.setImageDrawable(null);
            descriptionView.setImageDrawable(null);
        }
        if (handler != null) {
            // Removing every pending message stops queued intro, dialog or countdown steps from
            // running after destruction.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Guards against onResume running again, for example after the dialog or a pause, so the
        // intro sequence starts only once.
        if (started) return;
        started = true;
        handler.sendEmptyMessageDelayed(1000, 500);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }


}
