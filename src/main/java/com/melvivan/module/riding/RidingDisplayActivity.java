/*
 * Hosts the live riding screen: an intent extra chooses between a map fragment (Google or Gaode
 * depending on AppConfig.isOverseaVersion) and RidingDisplayFragment, and another extra can keep
 * the screen on. A top bar offers back and camera icons; while the display fragment reports itself
 * locked, their taps are ignored. Opening the camera asks for permission when needed and remembers
 * the request in pendingCamera until the permission result arrives. The first resume of each
 * instance may show a best-practice dialog, which is shown at most once per stored preference, and
 * a moderate memory-trim signal closes the screen.
 */
package com.melvivan.module.riding;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvivan.R;
import com.melvivan.module.base.BaseActivity;
import com.melvivan.module.camera.CameraActivity;
import com.melvivan.module.riding.map.GaodeMapWrapperFragment;
import com.melvivan.module.riding.map.GoogleMapWrapperFragment;

import com.melvivan.application.AppConfig;
import unnamed.DialogHelper;
import unnamed.PreferenceUtils;

public class RidingDisplayActivity extends BaseActivity implements View.OnClickListener {
    public ImageView rightIv;
    public ImageView leftIv;
    public boolean isMapMode;
    public RidingDisplayFragment displayFragment;
    public boolean isResume;
    /**
     * Set when the camera was requested without permission, so the permission callback knows to
     * open it.
     */
    public boolean pendingCamera;

    public static void start4(Context context, boolean isLoadMap) {
        Intent intent = new Intent(context, RidingDisplayActivity.class);
        intent.putExtra("LOAD_MAP_FRAGMENT_KEY", isLoadMap);
        context.startActivity(intent);
    }

    /**
     * Same as start4 but can also ask the screen to stay on while this activity is shown.
     */
    public static void startWithScreenOn(Context context, boolean isLoadMap,boolean keepScreenOn) {
        Intent intent = new Intent(context, RidingDisplayActivity.class);
        intent.putExtra("LOAD_MAP_FRAGMENT_KEY", isLoadMap);
        intent.putExtra("KEY_SCREEN_ON",keepScreenOn);
        context.startActivity(intent);
    }

    /**
     * Relies on initTopBar having assigned both icons, so initView must have run first.
     */
    private void initEvent() {
        rightIv.setOnClickListener(this);
        leftIv.setOnClickListener(this);
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_riding_display;
    }

    @Override
    public void initData() {
        super.initData();
        initEvent();
    }

    @Override
    public void initView() {
        super.initView();
        isTriggerExitAnim = true;
        initFragment();
        initTopBar();
    }

    public final void initTopBar() {
        leftIv = (ImageView) customFindViewById(R.id.top_bar_left_iv);
        leftIv.setImageResource(R.drawable.left_back_icon);
        TextView titleTv = (TextView) customFindViewById(R.id.top_bar_title_tv);
        titleTv.setText(getString(R.string.riding));

        rightIv = (ImageView) customFindViewById(R.id.top_bar_right_iv);
        rightIv.setImageResource(R.drawable.camera_icon);
    }

    @Override
    public void onClick(View v) {
        // In map mode taps always pass; otherwise a locked display fragment blocks both icons.
        if (!isMapMode && (null != displayFragment && displayFragment.isLocked())) return;
        int viewId = v.getId();
        if (viewId == R.id.top_bar_right_iv) {
            openCamera();
        } else if (viewId == R.id.top_bar_left_iv) {
            onBackClick();
        }
    }

    public final void onBackClick() {
        finish();
    }

    @Override
    public void onHasPermissionsChanged(boolean hasPermission) {
        // Opens the camera only for a pending request and clears the flag whatever the outcome, so
        // a later permission change does not start it.
        if (hasPermission && pendingCamera) {
            Intent startCam = new Intent(this, CameraActivity.class);
            startAct(startCam);
        }
        pendingCamera = false;
    }

    public final void openCamera() {
        if (hasPermissions(Manifest.permission.CAMERA)) {
            Intent startCam = new Intent(this, CameraActivity.class);
            startAct(startCam);
        } else {
            pendingCamera = true;
            requestPermission(new String[]{Manifest.permission.CAMERA});
        }
    }

    /**
     * 全屏模式下，顶部返回按钮和相机按钮的显示和隐藏
     */
    public void setTopBarHidden(boolean isHidden) {
        if (isHidden) {
            animateLeftIcon(0f);
        } else {
            animateLeftIcon(1f);
        }
    }

    public final void animateLeftIcon(float alpha) {
        leftIv.animate()
                .alpha(alpha)
                .setDuration(200)
                .withStartAction(() -> {
                    // Starting the right icon's fade as the left one starts keeps both icons
                    // fading together over the same 200 ms.
                    setRightIconAlpha(alpha);
                })
                .start();
    }

    public final void keepScreenOn() {
        Window window = getWindow();
        if (window != null) {
            // The flag keeps the display awake only while this window is visible.
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public final void setRightIconAlpha(float alpha) {
        rightIv.animate()
                .alpha(alpha)
                .setDuration(200)
                .start();
    }

    public final void initFragment() {
        Intent intent = getIntent();
        BaseMapFragment targetFragment;
        // Defaults to the plain display when the intent or extra is absent.
        isMapMode = false;
        if (null != intent) {
            isMapMode = intent.getBooleanExtra("LOAD_MAP_FRAGMENT_KEY", false);
            boolean keepScreenOn = intent.getBooleanExtra("KEY_SCREEN_ON",false);
            if(keepScreenOn){
                keepScreenOn();
            }
        }
        if (isMapMode) {
            //地图模式，加载地图fragment
            targetFragment = AppConfig.isOverseaVersion ? GoogleMapWrapperFragment.newInstance(null) : GaodeMapWrapperFragment.newInstance(null);
            String tag = "MapFragment";
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.act_riding_display_container, targetFragment, tag)
                    .commit();
        } else {
            // Kept in a field so onClick can ask it whether it is locked; in map mode it stays
            // null.
            displayFragment = RidingDisplayFragment.newInstance(null);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.act_riding_display_container, displayFragment, "RidingDisplayFragment")
                    .commit();
        }
    }

    @Override
    public int getNavBarColor() {
        return getResources().getColor(R.color.color_black);
    }

    @Override
    public String getPageName0() {
        return "riding_display_page";
    }

    @Override
    public void onResume() {
        super.onResume();
        // isResume limits the hint check to the first resume of this instance.
        if (!isResume) {
            isResume = true;
            showBestPracticeHint();
        }
    }

    public final void showBestPracticeHint() {
        // The preference is cleared before showing, so the hint appears only once even if the
        // dialog is dismissed.
        if (PreferenceUtils.getBoolean(getApplicationContext(), "riding_best_practice", true)) {
            PreferenceUtils.putBoolean(getApplicationContext(), "riding_best_practice", false);
            String msg = getString(R.string.best_practice_location_hint) + "\n\n" +
                    getString(R.string.best_practice_battery_hint) + "\n\n" +
                    getString(R.string.best_practice_sm_hint) + "\n\n" +
                    getString(R.string.best_practice_hw_hint) + "\n\n" +
                    getString(R.string.best_practice_xm_hint) + "\n\n" +
                    getString(R.string.best_practice_other_hint);
            DialogHelper.showMessage(this, msg, getString(R.string.best_practice), false);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the exact moderate level closes the screen; other trim levels keep it open.
        if (android.content.ComponentCallbacks2.TRIM_MEMORY_MODERATE == level) {
            finish();
        }
    }
}
