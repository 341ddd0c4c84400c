/*
 * Shows a three-page first-run guide in a ViewPager with a row of dot indicators, saves the
 * current app version name under "KEY_LAST_VERSION", and sends clicks on the last page to the home
 * screen or to an in-app privacy page. initViewPager and initDots use the views looked up in
 * initView, so initView must have run before initData. The activity is the one click listener for
 * the launch button, the privacy text and every dot, and onClick tells them apart by view id. Page
 * swipes and dot taps both pass through setCurrentPage, which keeps exactly one dot enabled.
 */
package com.melvivan.module.loading;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.melvivan.R;
import com.melvivan.module.adpater.GuideViewPageAdapter;
import com.melvivan.module.base.BaseActivity;
import com.melvivan.module.home.HomeActivity;
import com.melvivan.module.html.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AndroidUtils;
import com.melvivan.utils.NetUtils;
import com.melvivan.utils.LanguageUtils;
import unnamed.PreferenceUtils;

/**
 * 新手引导页
 */
public class LoadingGuideActivity extends BaseActivity {
    private final String tag = "LoadingGuideActivity";

    private ViewPager viewPager; // 引导页容器
    private TextView launchButton; // 立即体验进入按钮

    private GuideViewPageAdapter adapter;
    private List<View> pageViews;
    /**
     * One dot per guide layout, taken from dotContainer's children; the enabled state marks the
     * page on screen.
     */
    private ImageView[] dotViews;
    private LinearLayout dotContainer;
    /**
     * Index of the dot that is currently enabled; reset to 0 in initDots.
     */
    private int currentPosition;
    //所有的 引导页
    private final static int[] guideLayouts = {R.layout.demo_percent_fir,
            R.layout.demo_percent_sec, R.layout.demo_percent_thr};

    @Override
    public boolean isHandleClipData() {
        return false;
    }

    @Override
    public String getPageName0() {
        return "onboarding_page";
    }

    @Override
    public void initData() {
        super.initData();
        try {
            // Written on every visit to this screen; if the version name cannot be read the error
            // is only logged and the guide still builds.
            PreferenceUtils.putString(getApplicationContext(), "KEY_LAST_VERSION", AndroidUtils.getAppVersionName(getApplicationContext()));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        initViewPager();
        initDots();
    }

    @Override
    public void initView() {
        super.initView();
        viewPager = customFindViewById(R.id.vp_guide);
        dotContainer = customFindViewById(R.id.loading_dot_ll);
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_loading_guide;
    }

    @Override
    public void onClick(View v) {
        // This branch must be checked before the final else, because the launch button's tag is
        // the String "launch" and the Integer cast there would throw.
        if (v.getId() == R.id.launch_ride) {

            Intent intent = new Intent(this, HomeActivity.class);
            startActivityWithAnim(intent);
            finish();
        } else if (v.getId() == R.id.privacy_tv) {
            // The privacy page is opened only with a network connection; offline, a toast is shown
            // and the screen stays.
            boolean connected = NetUtils.isNetworkAvailable(getApplicationContext());
            if (connected) {
                // 在应用内网页中查看隐私协议
                Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);

                String privacyPolicyUrl = "";
                // A Chinese locale gets the Chinese privacy page and any other locale gets the
                // introduction page; both branches set KEY_START_FROM_WEB_VIEW to true.
                if (LanguageUtils.isChinese(LoadingGuideActivity.this)) {
                    privacyPolicyUrl = "https://resources.app-vendor.example/app/Privacy_policy/privacy_cn.html";

                    intent.putExtra("KEY_START_FROM_WEB_VIEW", true);
                } else {
                    intent.putExtra("KEY_START_FROM_WEB_VIEW", true);
                    privacyPolicyUrl = "https://resources.app-vendor.example/html/introduction.html";
                }

                intent.putExtra("url", privacyPolicyUrl);
                startActivityWithAnim(intent);
            } else {
                toast(getString(R.string.net_is_not_open));
            }
        } else {
            // Dot tap: the dot is updated first and then the pager moves. The resulting
            // onPageSelected calls setCurrentPage with the same index, which returns early because
            // currentPosition already matches.
            setCurrentPage((Integer) v.getTag());
            viewPager.setCurrentItem((Integer) v.getTag());
        }
    }


    /**
     * 初始化 viewPager
     */
    private void initViewPager() {
        pageViews = new ArrayList<>();
        View view;
        for (int i = 0; i < guideLayouts.length; i++) {
            // Pages are inflated once with no parent and kept in pageViews for the adapter.
            view = LayoutInflater.from(this).inflate(
                    guideLayouts[i], null);
            // Only the last layout is expected to hold the launch button; its privacy text is
            // optional and checked for null below.
            if (i == guideLayouts.length - 1) {
                //最后一个中间有个点击，直接进首页
                launchButton = view.findViewById(R.id.launch_ride);
                launchButton.setOnClickListener(this);
                launchButton.setTag("launch");
                TextView privatePolicyTV = view.findViewById(R.id.privacy_tv);
                if (privatePolicyTV != null) {
                    privatePolicyTV.setOnClickListener(this);
                }
            }
            pageViews.add(view);
        }
        adapter = new GuideViewPageAdapter(pageViews);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new PageChangeListener());
        Log.d(tag, "initViewPager: " + pageViews);
    }

    /**
     * 初始化dot
     */
    private void initDots() {
        // The dot count comes from guideLayouts.length, so dotContainer needs at least that many
        // ImageView children, in page order.
        dotViews = new ImageView[guideLayouts.length];
        for (int i = 0; i < dotViews.length; i++) {
            dotViews[i] = (ImageView) dotContainer.getChildAt(i);
            dotViews[i].setEnabled(false);
            dotViews[i].setTag(i);
            dotViews[i].setOnClickListener(this);
        }
        currentPosition = 0;
        dotViews[currentPosition].setEnabled(true);
    }

    /**
     * 设置当前页面的圆点
     */
    private void setCurrentPage(int position) {
        // A repeated position is ignored. For example, moving from 0 to 2 enables dot 2, disables
        // dot 0 and stores 2.
        if (position < 0 || position > guideLayouts.length ||
                currentPosition == position) {
            return;
        }
        dotViews[position].setEnabled(true);
        dotViews[currentPosition].setEnabled(false);

        currentPosition = position;
    }

    /**
     * Only page selection matters here; the scroll callbacks are left empty.
     */
    final class PageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrollStateChanged(int state) {

        }

        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        public void onPageSelected(int position) {
            setCurrentPage(position);
        }
    }
}
