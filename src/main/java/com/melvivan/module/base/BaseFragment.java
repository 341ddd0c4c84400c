/*
 * Base fragment that wraps its context in the stored language and keeps one root view for as long
 * as the instance lives. It runs one-time setup — the toolbar, then initView (which calls
 * initData), then initBar — either in onViewCreated or, when isInitOnResume() is true, in
 * onResume. After setup, onLazyLoad fires once when the fragment is visible to the user, guarded
 * by isLazyLoaded. isUserVisible holds the last reported visibility. setUserVisibleHint, onResume
 * and onPause update it through setVisibleToUser, which reports page start and end to analytics
 * only on a change. Subscriptions are disposed in onDestroy.
 */
package com.melvivan.module.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.melvivan.R;
import com.melvivan.widget.dialog.LoadingDialogFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import unnamed.AndroidUtils;
import unnamed.AnalyticsManager;
import com.melvivan.utils.LanguageUtils;
import unnamed.LocaleContextWrapper;
import unnamed.PermissionHelper;
import com.melvivan.utils.ToastUtils;

public abstract class BaseFragment extends Fragment {
    /**
     * Set in onDestroy and never cleared.
     */
    public boolean isDestroyed;
    /**
     * Set only by onLazyLoad. An override of onLazyLoad that skips super leaves this false, so the
     * lazy load runs again on later visibility.
     */
    public boolean isLazyLoaded;
    /**
     * Marks one-time setup as done. Because rootView is reused, setup is not repeated when the
     * view is recreated.
     */
    public boolean isInitialized;
    /**
     * The last visibility reported to analytics. setVisibleToUser ignores calls that repeat it.
     */
    public boolean isUserVisible;
    public Disposable subscription;
    /**
     * Disposed in onDestroy, not onDestroyView, so it outlives view recreation.
     */
    public CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Inflated once and cached across onDestroyView and onCreateView for as long as this instance
     * lives.
     */
    public View rootView;
    public LoadingDialogFragment loadingDialog;
    public RelativeLayout toolbarRl;
    public ImageView backIv;
    public TextView titleTv;
    public View bottomLine;
    public ImageView rightIv;
    public TextView subTitleTv;

    public abstract int attachLayoutRes();

    public abstract String getPageName();

    @Override
    public void onAttach(Context context) {
        // The language is read from the unwrapped context, before this fragment has one of its
        // own.
        final Locale targetLocale = LocaleContextWrapper.toLocale(LanguageUtils.getLanguage(context));
        super.onAttach(
                LocaleContextWrapper.wrap(
                        context,
                        targetLocale,
                        false
                )
        );
        // Runs before any view exists.
        beforeInit();
    }

    public void beforeInit() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A later onCreateView reuses the cached view instead of inflating again.
        if (rootView == null) {
            rootView = inflater.inflate(attachLayoutRes(), container, false);
        }
        // A reused view may still be attached to its old parent. Detaching it prevents the "child
        // already has a parent" error when the framework adds it again.
        ViewParent parent = rootView.getParent();
        if (parent instanceof ViewGroup)
            ((ViewGroup) parent).removeView(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When setup is deferred to onResume, this method does nothing beyond super.
        if (isInitOnResume()) {
            return;
        }
        if (!isInitialized) {
            setupToolbar();
            initView(savedInstanceState);
            initBar();
            isInitialized = true;
            // getUserVisibleHint() defaults to true, so a fragment not managed by a legacy pager
            // lazy-loads right after setup.
            if (getUserVisibleHint()) {
                if (!isLazyLoaded) {
                    onLazyLoad();
                }
                setVisibleToUser(true);
            }
        }

    }

    /**
     * 数据初始化
     */
    public void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // In the deferred path, setup runs on the first resume, initView receives a null bundle,
        // and onLazyLoad runs whatever the visibility hint says.
        if (isInitOnResume()) {
            if (!isInitialized) {
                setupToolbar();
                initView(null);
                initBar();
                isInitialized = true;
                if (!isLazyLoaded) {
                    onLazyLoad();
                }
            }
        }

        // setVisibleToUser drops repeats, so a resume right after setUserVisibleHint(true) reports
        // page start only once.
        if (getUserVisibleHint()) {
            setVisibleToUser(true);
        }
        MobclickAgent.onResume(getContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Every pause reports the page as hidden.
        setVisibleToUser(false);
        MobclickAgent.onPause(getContext());
    }

    @Override
    public void onDestroy() {
        isDestroyed = true;
        AndroidUtils.disposeQuietly(subscription);
        AndroidUtils.disposeQuietly(compositeDisposable);
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The hint can arrive before the view exists. In that case it is only stored, and
        // onViewCreated reads it back through getUserVisibleHint().
        super.setUserVisibleHint(isVisibleToUser);
        if (isInitOnResume()) {
            return;
        }
        // Example: swiping a pager onto a page that is already set up gives a true hint with
        // isLazyLoaded still false, so onLazyLoad runs once.
        if (isVisibleToUser && isInitialized && !isLazyLoaded) {
            onLazyLoad();
        }
        if (isInitialized) {
            setVisibleToUser(isVisibleToUser);
        }
    }

    public void onLazyLoad() {
        // Subclasses load their data here and must call super so that the flag is set.
        isLazyLoaded = true;
    }

    public boolean isInitOnResume() {
        return false;
    }

    public void setVisibleToUser(boolean isVisibleToUser) {
        // Example: false then true reports page start, and a second true does nothing.
        if (isVisibleToUser == isUserVisible) {
            return;
        }
        isUserVisible = isVisibleToUser;
        if (isVisibleToUser) {
            AnalyticsManager.INSTANCE.onPageStart(getPageName());
        } else {
            AnalyticsManager.INSTANCE.onPageEnd(getPageName());
        }
    }

    public boolean hasPermission(String permission) {
        // requireContext() throws when the fragment is not attached, as do the other permission
        // and toast helpers.
        return ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * A null or empty array counts as granted. Unlike the activity version, storage permissions on
     * API 29 and above are checked normally.
     */
    public boolean hasPermissions(String[] permissions) {
        if (permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(requireContext(), permission) != PackageManager.PERMISSION_GRANTED) return false;
            }
        }
        return true;
    }

    public void requestPermission(String[] permissions) {
        if (permissions != null) {
            PermissionHelper.requestPermissions(this, permissions, null);
        }
    }

    /**
     * 是否需要标题栏
     */
    public boolean isSetupToolbar() {
        return false;
    }

    /**
     * 初始化标题栏
     */
    public void initBar() {
    }

    /**
     * 初始化view,已调用一次initview后，将调用initBar()
     */
    public void initView(Bundle savedInstanceState) {
        // The default calls initData, so an override that skips super also skips initData.
        initData();
    }

    /**
     * 重写 findviewbyid, 必须设置toolbar，不然 find不到 toolbar控件
     */
    public <T extends View> T customFindViewById(int id) {
        // Searches only the cached rootView, so it works only after onCreateView has run.
        return rootView.findViewById(id);
    }

    /**
     * 初始化toolbar
     */
    public final void setupToolbar() {
        // When isSetupToolbar() is true, the layout must contain top_bar_left_iv and
        // top_bar_right_iv, because their listeners are set without a null check.
        if (isSetupToolbar()) {
            toolbarRl = customFindViewById(R.id.top_bar_rl);
            backIv = customFindViewById(R.id.top_bar_left_iv);
            backIv.setOnClickListener(this::onToolbarBackClick);
            titleTv = customFindViewById(R.id.top_bar_title_tv);
            bottomLine = customFindViewById(R.id.top_bar_bottom_line);
            rightIv = customFindViewById(R.id.top_bar_right_iv);
            rightIv.setOnClickListener(this::onToolbarRightClick);
            subTitleTv = customFindViewById(R.id.top_bar_subtitle_tv);
        }
    }

    public final void onToolbarBackClick(View v) {
        backClick();
    }

    public final void onToolbarRightClick(View v) {
        toolbarRightIvClick();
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
        if (AndroidUtils.isDoubleClick()) return;
        // Finishes the hosting activity rather than popping this fragment.
        requireActivity().finish();
    }

    /**
     * 显示等待框
     */
    public void showLoadingDialog2(boolean cancelable, @Nullable String msg) {
        // Any dialog already showing is dismissed first, so at most one is tracked in
        // loadingDialog.
        dismissLoadingDialog2();
        loadingDialog = LoadingDialogFragment.newInstance(null);
        loadingDialog.setMessage(msg);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.show(getChildFragmentManager(), "LoadingDialogFragment");
    }


    /**
     * 显示等待框
     */
    public void showLoadingDialog3(boolean cancelable) {
        dismissLoadingDialog2();
        loadingDialog = LoadingDialogFragment.newInstance(null);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.show(getChildFragmentManager(), "LoadingDialogFragment");
    }

    /**
     * 关闭等待框
     */
    public void dismissLoadingDialog2() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }


    /**
     * 设置标题
     */
    public void setToolbarTitle(String title) {
        if (titleTv != null) titleTv.setText(title);
    }

    /**
     * 设置标题栏背景颜色
     */
    public void setToolbarBackgroundColor(int resId) {
        // resId is a colour resource id, not a colour value.
        if (toolbarRl != null) toolbarRl.setBackgroundColor(getResources().getColor(resId));
    }

    /**
     * 设置返回按钮icon
     */
    public void setToolbarBackIcon(int resId) {
        if (backIv != null) backIv.setImageResource(resId);
    }

    /**
     * 设置右边action
     */
    public void setToolbarRightActionIv(int resId) {
        if (rightIv != null) rightIv.setImageResource(resId);
    }

    /**
     * 获取右边button
     *
     * @return
     */
    public ImageView getToolbarRightIv() {
        return rightIv;
    }

    /**
     * 设置标题颜色
     */
    public void setToolbarTitleTextColor(int colorId) {
        if (titleTv != null) titleTv.setTextColor(getResources().getColor(colorId));
    }

    /**
     * 设置子标题
     *
     * @param title
     */
    public void setSubTitleText(String title) {
        if (subTitleTv != null) subTitleTv.setText(title);
    }

    /**
     * 设置子标题颜色
     *
     * @param colorId
     */
    public void setSubTitleTextColor(int colorId) {
        if (subTitleTv != null) subTitleTv.setTextColor(getResources().getColor(colorId));
    }

    /**
     * 设置标题栏是否可见
     */
    public void setToolbarVisible(boolean visible) {
        if (toolbarRl != null) toolbarRl.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置标题栏底部线
     */
    public void setToolbarBottomLineVisible(boolean visible) {
        if (bottomLine != null) bottomLine.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void startActivityForResultWithAnim(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    public void startActivityWithAnim(Intent intent) {
        startActivity(intent);
    }

    public void toast(String msg) {
        ToastUtils.toast(msg, requireContext());
    }

    public void toast(int id) {
        ToastUtils.toast(id, requireContext());
    }

    public void trackEvent(String eventId, Map<String, Object> paramsMap) {
        // Same key format as the activity, e.g. "home_share_track".
        String fullKey = getPageName() + "_" + eventId + "_track";
        AnalyticsManager.INSTANCE.logEventObject(requireContext(), fullKey, paramsMap);
    }

    public void trackEvent(String eventId) {
        String fullKey = getPageName() + "_" + eventId + "_track";
        Map<String, Object> values = new HashMap<>();
        // This placeholder entry means the parameter map is never empty.
        values.put("defaultClick", "defaultClick");
        AnalyticsManager.INSTANCE.logEventObject(requireContext(), fullKey, values);
    }

    
}
