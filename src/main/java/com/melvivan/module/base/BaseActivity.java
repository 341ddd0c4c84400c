/*
 * Base activity that sets up each screen in a fixed order in onCreate. It applies the stored
 * language, sets the navigation bar colour, registers with ActivityStack, lays content out edge to
 * edge, inflates attachLayoutRes(), installs a back callback, optionally makes the status bar
 * transparent, takes a permission snapshot, finds the optional toolbar views, and finally runs the
 * initView and initData hooks. Subclasses change behaviour mainly by overriding boolean hooks such
 * as isSetupToolbar, isTransparentStatusBar, isKeepDefaultFontScale and
 * shouldHideKeyboardClickEdtOutsideBounds. The hadPermissions field is re-checked in onResume and
 * after permission results, and onHasPermissionsChanged reports the new state. onResume and
 * onPause report page start and end to analytics under getPageName0().
 */
package com.melvivan.module.base;

import io.reactivex.disposables.Disposable;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;

import com.google.android.material.snackbar.Snackbar;
import com.melvivan.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import unnamed.ActivityStack;
import unnamed.AndroidUtils;
import unnamed.AnalyticsManager;
import io.reactivex.disposables.Disposable;
import unnamed.ImmersiveUtils;
import com.melvivan.utils.LanguageUtils;
import unnamed.LocaleContextWrapper;
import unnamed.PermissionHelper;
import unnamed.SdkCompatHelper;
import unnamed.StatusBarUtils;
import com.melvivan.utils.ToastUtils;

public abstract class BaseActivity extends BaseSwipeActivity implements View.OnClickListener {
    /**
     * onRequestPermissionsResult handles only results that carry this request code. Results with
     * any other code are only passed to super.
     */
    public static final int PERMISSION_REQUEST = 1222;
    /**
     * Used as the analytics page key in onResume and onPause, and as the prefix of every
     * trackEvent key.
     */
    public abstract String getPageName0();

    private RelativeLayout mToolbarRl;
    private ImageView mBackIv;
    private TextView mTitleTv;
    private View mBottomLine;
    private ImageView mRightIv;
    private TextView mSubTitleTv;
    /**
     * Set in onDestroy and never cleared. Code that finishes asynchronously can check it before
     * touching views.
     */
    protected boolean isFinished;
    protected boolean isTriggerExitAnim;
    /**
     * Disposed quietly in onDestroy, so a subscription stored here is cut off when the activity is
     * destroyed.
     */
    protected Disposable mSubscription;
    /**
     * Captured once in onCreate from getPermissionsToRequest(). A null value means there is
     * nothing to request, and hasPermissions() then returns true.
     */
    private String[] permissions; //权限组
    /**
     * A null value selects the default permissions_denied string. onCreate resets this to null
     * before setupToolbar and initView, so a custom message must be set from initView or later.
     */
    private String permissionDeniedMessage;
    /**
     * Last known result of hasPermissions(). onResume compares against it so that
     * onHasPermissionsChanged fires only when the state flips.
     */
    private boolean hadPermissions;

    /**
     * 获取布局id
     *
     * @return
     */
    public abstract int attachLayoutRes();

    /**
     * 初始化view, 已调用一次initview后，将调用initBar()
     */
    public void initView(Bundle savedInstanceState) {
        // The bundle is dropped here. The no-argument initView then calls initBar, so a subclass
        // that overrides either form must call super for initBar to keep running.
        initView();
    }

    public void initView() {
        initBar();
    }

    /**
     * 请求权限时，权限被拒绝后弹出的提示信息
     *
     * @return
     */
    private String getPermissionDeniedMessage() {
        // Falls back to the permissions_denied resource while no custom message is set.
        return this.permissionDeniedMessage == null ? getString(R.string.permissions_denied) :
                this.permissionDeniedMessage;
    }

    /**
     * 数据初始化
     */
    public void initData() {
    }

    /**
     * 用当前设置的语言包装 base context
     */
    @Override
    public void attachBaseContext(Context newBase) {
        // The language is read from newBase because this activity's own resources are not usable
        // before attachBaseContext. Wrapping here makes every resource lookup on this activity
        // follow the stored language.
        final Locale targetLocale = LocaleContextWrapper.toLocale(LanguageUtils.getLanguage(newBase));
        super.attachBaseContext(
                LocaleContextWrapper.wrap(
                        newBase,
                        targetLocale,
                        false
                )
        );
    }

    /**
     * The order matters. The language is applied before super.onCreate. The layout must be set
     * before the inset handling and before setupToolbar, which looks its views up in the inflated
     * content. initView and initData run last, so subclass code sees the toolbar fields already
     * filled.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // 立即应用使用的语言
        switchLanguage(LanguageUtils.getLanguage(this));
        super.onCreate(savedInstanceState);
        beforeInit();
        setNavBarColor();
        ActivityStack.getInstance().addActivity(this);
        // Devices at API 27 or lower get the extra compatibility step from SdkCompatHelper.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            SdkCompatHelper.applyLegacyFix(this);
        }
        // Content now draws behind the system bars. The next call decides whether the status bar
        // inset is consumed, based on consumeStatusBarInsets().
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        // BaseViewBindingActivity overrides setContentView(int) to inflate its binding, so there
        // the id returned here is ignored.
        setContentView(attachLayoutRes());
        ImmersiveUtils.setStatusBarInsets(this, consumeStatusBarInsets());
        // The callback is bound to this activity's lifecycle and is removed automatically when the
        // activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // 优先给子类消费
                if (handleBackPressed()) {
                    return;
                }
                // 不消费，走默认
                setEnabled(false);
                getOnBackPressedDispatcher().onBackPressed();
            }
        });
        // When this hook is true, consumeStatusBarInsets() returns false by default, so content
        // also extends under the status bar.
        if (isTransparentStatusBar()) {
            initStatusBar();
        }
        permissions = getPermissionsToRequest();
        // This is the baseline that onResume compares against to detect a permission change.
        hadPermissions = hasPermissions();
        setPermissionDeniedMessage(null);
        // Must follow setContentView, because the toolbar views are found in the inflated layout.
        setupToolbar();
        initView(savedInstanceState);
        initData();
    }


    /**
     * Runs after super.onCreate but before the layout is set, so no views exist yet.
     */
    public void beforeInit() {
    }

    /**
     * 默认：非透明状态栏时消费掉 statusbar
     */
    public boolean consumeStatusBarInsets() {
        // Example of the default: with a transparent status bar the inset is not consumed and
        // content draws under it; otherwise the inset is consumed.
        return !isTransparentStatusBar();
    }

    /**
     * Return true to consume a back press. Returning false lets the default handling run once.
     */
    public boolean handleBackPressed() {
        return false;
    }

    @Override
    public void onDestroy() {
        isFinished = true;
        ActivityStack.getInstance().removeActivity(this);
        // Disposed before super.onDestroy, while the activity still exists.
        AndroidUtils.disposeQuietly(mSubscription);
        super.onDestroy();
    }

    /**
     * 绑定语言， attbaseContext 后必须要调用一次 applylanguage
     *
     * @param language
     */
    public void switchLanguage(String language) {
        // 应用语言设置
        LanguageUtils.switchLanguage(language, getResources(), this);
    }

    /**
     * 初始化toolbar
     */
    private void setupToolbar() {
        // When this returns false, every toolbar field stays null and all toolbar setters do
        // nothing, because each one null-checks.
        if (isSetupToolbar()) {
            mToolbarRl = customFindViewById(R.id.top_bar_rl);
            mBackIv = customFindViewById(R.id.top_bar_left_iv);
            // When isSetupToolbar() is true, the layout must contain top_bar_left_iv and
            // top_bar_right_iv, because their click listeners are set without a null check.
            mBackIv.setOnClickListener(view -> backClick());
            mTitleTv = customFindViewById(R.id.top_bar_title_tv);
            mBottomLine = customFindViewById(R.id.top_bar_bottom_line);
            mRightIv = customFindViewById(R.id.top_bar_right_iv);
            mRightIv.setOnClickListener(view -> toolbarRightIvClick());
            mSubTitleTv = customFindViewById(R.id.top_bar_subtitle_tv);
        }
    }

    /**
     * 是否需要toolbar，默认不需要
     */
    public boolean isSetupToolbar() {
        return false;
    }

    /**
     * 默认右侧按钮点击事件
     */
    public void toolbarRightIvClick() {
    }

    /**
     * 返回键事件
     */
    public void backClick() {
        // A tap for which AndroidUtils.isDoubleClick() returns true leaves the activity open.
        if (AndroidUtils.isDoubleClick()) return;
        finish();
    }

    /**
     * 是否应该隐藏键盘，当点击event不在edittext裁剪层时
     *
     * @return true-隐藏软键盘， false-不隐藏软键盘
     */
    public boolean shouldHideKeyboardClickEdtOutsideBounds() {
        // With the default false, dispatchTouchEvent goes straight to the normal dispatch.
        return false;
    }

    /**
     * 底部分割线显示隐藏
     *
     * @param show
     */
    public void showToolbarBottomLine(boolean show) {
        if (mBottomLine != null) {
            mBottomLine.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setNavBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The navigation bar colour is only set on API 29 and above. Older versions keep the
            // theme's colour.
            getWindow().setNavigationBarColor(getNavBarColor());
        }
    }

    public int getNavBarColor() {
        return getResources().getColor(R.color.color_black);
    }

    /**
     * 设置状态栏颜色
     *
     * @param colorId
     */
    public void setStatusBarColor(int colorId) {
        // colorId is a colour resource id, resolved to a colour value here before it is handed to
        // StatusBarUtils.
        StatusBarUtils.setColor(
                this,
                getResources().getColor(colorId)
        );
    }

    public View getSnackBarContainer() {
        // Permission-denied Snackbars attach here. Override this to anchor them to another view.
        return getWindow().getDecorView();
    }

    public boolean isKeepDefaultFontScale() {
        return false; // 默认：支持系统字体大小缩放
    }

    @Override
    public Resources getResources() {
        // This runs on every getResources() call, including the framework's own calls. When the
        // hook is on and fontScale is not 1.0, the configuration is replaced with defaults. For
        // example, a system scale of 1.3 makes text render at 1.0 instead.
        Resources res = super.getResources();
        if (isKeepDefaultFontScale()) {
            Configuration config = res.getConfiguration();
            if (config.fontScale != 1.0f) {
                Configuration newConfig = new Configuration();
                newConfig.setToDefaults();
                // updateConfiguration changes this Resources object in place, so the reset holds
                // for later lookups until the system configuration changes again.
                res.updateConfiguration(newConfig, res.getDisplayMetrics());
            }
        }
        return res;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // A configuration change can bring back the system font scale. Calling getResources()
        // re-applies the reset before the super handler sees the change.
        if (isKeepDefaultFontScale() && newConfig.fontScale != 1.0f) {
            // getResources() 会把字体缩放重置为默认值
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 重写 findviewbyid, 必须设置toolbar，不然 find不到 toolbar控件
     */
    public <T extends View> T customFindViewById(int id) {
        // This is a plain lookup in the activity's content, so toolbar views exist only if the
        // inflated layout includes them.
        return super.findViewById(id);
    }

    /* 初始化状态栏*/
    private void initStatusBar() {
        // The status bar is transparent and the layout flags let content extend under it. Together
        // with consumeStatusBarInsets() returning false, content reaches the top edge.
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    public boolean isTransparentStatusBar() {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        /**
         * 点击空白处自动隐藏软键盘
         */
        if (shouldHideKeyboardClickEdtOutsideBounds()) {
            // Only ACTION_DOWN checks the focused view, and that event still goes through the full
            // normal dispatch.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                View v = getCurrentFocus();
                if (v != null && isShouldHideKeyboard(v, ev)) {
                    InputMethodManager im = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                    if (im != null) {
                        im.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
                return super.dispatchTouchEvent(ev);
            }
            // Other actions are given to the window and fall back to onTouchEvent. Activity does
            // the same by default, except that it also calls onUserInteraction on ACTION_DOWN,
            // which is handled above.
            if (getWindow().superDispatchTouchEvent(ev)) {
                return true;
            }
            return onTouchEvent(ev);
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    // Return whether the touch is outside the focused EditText.
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Returns false when focus is not on an EditText, so the keyboard stays open.
        if ((v instanceof EditText)) {
            int[] l = {
                    0,
                    0
            };
            // The EditText's position is taken in window coordinates, which matches the raw event
            // position the activity receives. Example: a field at (40,300) sized 200x50 spans x 41
            // to 239 and y 301 to 349 exclusive. A tap at (100,320) keeps the keyboard, while a
            // tap at (100,400) or exactly on an edge hides it.
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            boolean flag = event.getX() > (float)left && event.getX() < (float)right && event.getY() > (float)top && event.getY() < (float)bottom;
            return !flag;
        }
        return false;
    }

    /**
     * 结束activity
     */
    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Left empty so that subclasses registering this activity as a click listener override only
     * what they need.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * 获取需要请求的权限组
     */
    public String[] getPermissionsToRequest() {
        // The default null requests nothing, and hasPermissions() then reports true.
        return null;
    }

    /**
     * 是否已获取全部权限
     *
     * @return
     */
    public boolean hasPermissions(String[] permissions) {
        // A null or empty array counts as fully granted. The loop returns false at the first
        // permission that is missing.
        if (permissions != null) {
            for (String permission : permissions) {
                if (!hasPermissions(permission)) return false;
            }
        }
        return true;
    }

    /**
     * 获取权限
     *
     * @return
     */
    public boolean hasPermissions(String permission) {
        // On API 29 and above, storage read and write are reported as granted without any check.
        // For example, READ_EXTERNAL_STORAGE on that level returns true even if it was never
        // granted. A null permission also counts as granted.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) && (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission) ||
                Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission))) {
            return true;
        }
        return permission == null || ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 获取权限
     *
     * @return
     */
    public boolean hasPermissions() {
        // Uses the array captured in onCreate; getPermissionsToRequest() is not called again.
        return hasPermissions(permissions);
    }


    /**
     * 权限改变时回调
     *
     * @param hasPermissions
     */
    public void onHasPermissionsChanged(boolean hasPermissions) {

    }

    /**
     * 初始化标题栏
     */
    public void initBar() {

    }

    /**
     * 设置标题
     */
    public void setToolbarTitle(String title) {
        if (mTitleTv != null) mTitleTv.setText(title);
    }

    /**
     * 设置标题
     */
    public void setToolbarTitle(int resId) {
        // Resolves the string resource, then applies the same null-checked set.
        setToolbarTitle(getString(resId));
    }

    /**
     * 设置标题栏背景颜色
     */
    public void setToolbarBackgroundColor(int resId) {
        // resId is a colour resource id, not a colour value.
        if (mToolbarRl != null) mToolbarRl.setBackgroundColor(getResources().getColor(resId));
    }

    /**
     * 设置返回按钮icon
     */
    public void setToolbarBackIcon(int resId) {
        if (mBackIv != null) mBackIv.setImageResource(resId);
    }

    /**
     * 设置右边action
     */
    public void setToolbarRightActionIv(int resId) {
        if (mRightIv != null) mRightIv.setImageResource(resId);
    }


    /**
     * 获取标题栏
     *
     * @return
     */
    public RelativeLayout getToolbarRl() {
        // Returns null unless isSetupToolbar() returned true in onCreate. The same holds for the
        // other toolbar getters.
        return mToolbarRl;
    }

    /**
     * 获取标题
     *
     * @return
     */
    public TextView getToolbarTitleTv() {
        return mTitleTv;
    }

    /**
     * 设置标题颜色
     */
    public void setToolbarTitleTextColor(int colorId) {
        if (mTitleTv != null) mTitleTv.setTextColor(getResources().getColor(colorId));
    }

    /**
     * 获取子标题
     *
     * @return
     */
    public TextView getSubTitleTv() {
        return mSubTitleTv;
    }

    /**
     * 获取右边button
     *
     * @return
     */
    public ImageView getToolbarRightIv() {
        return mRightIv;
    }

    /**
     * 设置子标题
     *
     * @param title
     */
    public void setSubTitleText(String title) {
        if (mSubTitleTv != null) mSubTitleTv.setText(title);
    }

    /**
     * 设置子标题颜色
     *
     * @param colorId
     */
    public void setSubTitleTextColor(int colorId) {
        if (mSubTitleTv != null) mSubTitleTv.setTextColor(getResources().getColor(colorId));
    }

    /**
     * 请求权限
     *
     * @param permissions
     */
    public void requestPermission(String[] permissions) {
        if (permissions != null) {
            // A null array is ignored, so requestPermissions() does nothing when
            // getPermissionsToRequest() returned null.
            PermissionHelper.requestPermissions(this, permissions, null);
        }
    }

    /**
     * 请求 getPermissionsToRequest() 返回的权限组
     */
    public void requestPermissions() {
        // The "grant" Snackbar action calls this, so it re-requests the set captured in onCreate.
        requestPermission(permissions);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A single denied result shows a Snackbar and returns, leaving hadPermissions unchanged.
        // The action offered depends on the rationale state of the denied permission: "grant"
        // requests again, otherwise it opens this app's system settings page.
        if (requestCode == PERMISSION_REQUEST) {
            // An interrupted request delivers empty results and is treated as a cancellation.
            if (grantResults.length == 0) return;
            for (int i = 0; i < grantResults.length; i++) {
                int grantResult = grantResults[i];
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    // The rationale check is true when the user denied earlier but can still be
                    // asked. It is false after a permanent denial, which leads to the settings
                    // branch instead.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        Snackbar.make(getSnackBarContainer(), getPermissionDeniedMessage(),
                                Snackbar.LENGTH_LONG).setAction(R.string.action_grant, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestPermissions();
                            }
                        }).setActionTextColor(ContextCompat.getColor(getApplicationContext(), R.color.blue_046be1)).show();
                    } else {
                        Snackbar.make(getSnackBarContainer(), getPermissionDeniedMessage(),
                                Snackbar.LENGTH_LONG).setAction(R.string.action_settings, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // The "package:" URI with this app's name makes the settings
                                // action open this app's own details page.
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        }).setActionTextColor(ContextCompat.getColor(getApplicationContext(), R.color.blue_046be1)).show();
                    }
                    // Only the first denied permission produces a Snackbar, and the remaining
                    // results are not inspected.
                    return;
                }
            }
            // Reached only when every result was granted. For example, [GRANTED, GRANTED] sets the
            // flag and reports true.
            hadPermissions = true;
            onHasPermissionsChanged(true);
        }
    }

    /**
     * 设置权限未被允许后，弹出的提示信息
     *
     * @param message
     */
    public void setPermissionDeniedMessage(String message) {
        // Passing null restores the default message.
        this.permissionDeniedMessage = message;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        AnalyticsManager.INSTANCE.onPageEnd(getPageName0());
        ActivityStack.getInstance().pauseActivity(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ActivityStack.getInstance().resumeActivity(this);
        MobclickAgent.onResume(this);
        AnalyticsManager.INSTANCE.onPageStart(getPageName0());
        // 检测权限变化
        boolean hadPermissions = hasPermissions();
        // Example: the user grants a permission in system settings and returns. The state goes
        // from false to true, and onHasPermissionsChanged(true) fires once.
        if (hadPermissions != this.hadPermissions) {
            this.hadPermissions = hadPermissions;
            onHasPermissionsChanged(hadPermissions);
        }
    }

    public void toast(String msg) {
        ToastUtils.toast(msg, this);
    }

    public void toast(int id) {
        ToastUtils.toast(id, this);
    }

    public void trackEvent(String eventId, Map<String, Object> paramsMap) {
        // The key is page name, event id and "_track", joined by underscores. For page "home" and
        // event "share", the key is "home_share_track".
        String fullKey = getPageName0() + "_" + eventId + "_track";
        AnalyticsManager.INSTANCE.logEventObject(this, fullKey, paramsMap);
    }

    public void trackEvent(String eventId) {
        String fullKey = getPageName0() + "_" + eventId + "_track";
        Map<String, Object> values = new HashMap<>();
        // This single placeholder entry means an event logged without parameters still sends a
        // non-empty map.
        values.put("defaultClick", "defaultClick");
        AnalyticsManager.INSTANCE.logEventObject(this, fullKey, values);
    }

    /**
     * 设置是否剪切板检测处理，默认true
     */
    public boolean isHandleClipData() {
        return true;
    }

    public void startAct(Intent intent) {
        startActivity(intent);
    }

    public void startActivityForResultWithAnim(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    public void startActivityWithAnim(Intent intent) {
        startActivity(intent);
    }
}
