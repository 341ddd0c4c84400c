/*
 * Shows a list of countries and regions, loaded off the main thread, and scrolls to the one whose
 * zone matches the "COUNTRY_CODE" intent extra. initView creates the background HandlerThread and
 * finds the views, and initData then uses both, so initView must run first. The worker thread
 * fills countries and posts showCountries back to the main thread, which builds the adapter. The
 * letter side bar and the list stay in step both ways: touching a letter scrolls the list, and
 * scrolling the list highlights a letter. onDestroy removes the scroll listener, drops pending
 * work and stops the thread.
 */
package com.melvivan.module.me;

import android.os.BaseBundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.R;
import com.melvivan.entities.CountryBean;
import com.melvivan.module.adpater.NationalAreaAdapter;
import com.melvivan.module.base.BaseActivity;
import com.melvivan.widget.ContactSideBar;

import java.util.ArrayList;

import unnamed.AppLogger;
import unnamed.CountryListHelper;

/**
 * 国家区域
 */
public class NationalAreaActivity extends BaseActivity{
    /**
     * Stays null until showCountries runs; the scroll and letter handlers check it and do nothing
     * before then.
     */
    public NationalAreaAdapter adapter;
    public RecyclerView recyclerView;
    public ContactSideBar sideBar;
    public String currentLetter;
    /**
     * Written on the background thread by loadCountries, then read on the main thread by
     * showCountries after it is posted.
     */
    public ArrayList<CountryBean> countries;

    // 后台线程及其Handler
    public Handler handler;
    /**
     * Created in startBackgroundThread and set back to null in onDestroy, so handler is non-null
     * only between those two calls.
     */
    public HandlerThread handlerThread;

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_national_area;
    }

    @Override
    public void initBar() {
        ImageView ivLeft = customFindViewById(R.id.top_bar_left_iv);
        ivLeft.setImageResource(R.drawable.left_back_icon);
        TextView tvTitle = customFindViewById(R.id.top_bar_title_tv);
        tvTitle.setText(getString(R.string.country_region));

        ivLeft.setOnClickListener(v -> onBackClick(v));
    }

    @Override
    public String getPageName0() {
        return "country_region_page";
    }

    @Override
    public void initData() {
        // The layout manager must be a LinearLayoutManager, because onScrolled casts to that type
        // to find the first visible row.
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // 在后台线程加载国家数据
        if (handler != null) {
            // The handler exists only if initView has already started the thread; otherwise no
            // data is ever loaded.
            handler.post(this::loadCountriesInBackground);
        }
        // The listeners are registered while adapter is still null, so they return early until the
        // list is shown.
        initEvent();
    }

    @Override
    public void initView() {
        super.initView();
        isTriggerExitAnim = true;

        // This has to come before initData, which posts the load to this handler.
        startBackgroundThread();

        recyclerView = customFindViewById(R.id.activity_national_area_rv);
        sideBar = customFindViewById(R.id.sidebar_contact);
        sideBar.setChooseLight(false);
    }

    /**
     * 初始化后台线程
     */
    private void startBackgroundThread() {
        handlerThread = new HandlerThread("NationalAreaActivity");
        handlerThread.start();
        // 绑定子线程Looper
        handler = new Handler(handlerThread.getLooper());
    }

    private void onBackClick(View v) {
        finish();
    }

    public AppLogger logger = new AppLogger("NationalAreaActivity");

    /**
     * 后台加载国家数据
     */
    public final void loadCountriesInBackground() {
        // 避免Activity销毁后执行
        if (isFinished) return;

        // 子线程执行耗时的数据加载
        loadCountries();
    }

    /**
     * Runs on the HandlerThread. A null or empty result posts nothing, so the list stays unbound
     * and adapter stays null.
     */
    private void loadCountries() {
        countries = CountryListHelper.getCountryList(this);
        if (countries != null && countries.size() > 0) {
            // 切换到主线程更新UI
            runOnUiThread(this::showCountries);
        }
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        // 字母索引触摸监听
        sideBar.setOnTouchingLetterChangedListener(letter -> scrollToLetter(letter));

        // 列表滚动监听
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * 列表滚动时同步侧边栏选中的字母
     */
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView rcyView, int dx, int dy) {
            // 存活状态检查
            if (isFinished || adapter == null) {
                return;
            }

            // Reads the initial of the first visible row: for example, pinyin initials "zg" give
            // the letter "Z".
            LinearLayoutManager layoutManager = (LinearLayoutManager) rcyView.getLayoutManager();
            int position = layoutManager.findFirstVisibleItemPosition();
            String pinyin = CountryListHelper.getPinyinInitials(adapter.getCountries().get(position).getRule());
            String flag = pinyin.substring(0, 1).toUpperCase();
            logger.error("position = " + position + "flag = " + flag);

            // 选中侧边栏中对应的字母
            if (!flag.equals(currentLetter)) {
                // Searches ContactSideBar.letters in order. If no entry matches, the current
                // highlight is left as it is.
                for (int j = 0, size = ContactSideBar.letters.length; j < size; j++) {
                    if (flag.equals(ContactSideBar.letters[j])) {
                        sideBar.setChoosedPosition(j);
                        sideBar.invalidate();
                        break;
                    }
                }
            }
        }
    };

    /**
     * 查找国家索引
     */
    public final int findCountryIndex(ArrayList<CountryBean> countries) {
        // The default is 0 (the first row). It stays 0 when there are no extras or no zone equals
        // the code, and the first match wins.
        int position = 0;
        int all = countries.size();
        BaseBundle bundle = getIntent().getExtras();
        String code;
        if (bundle != null) {
            code = bundle.getString("COUNTRY_CODE");
            logger.error("code = " + code);
            for (int i = 0; i < all; i++) {
                // A null code never equals a zone, so it also leaves the position at 0.
                if (countries.get(i).getZone().equals(code)) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }

    /**
     * 展示国家列表并定位到所选国家
     */
    public final void showCountries() {
        if (isFinished) return; // 避免销毁后执行

        // Runs on the main thread. It can arrive after destruction has begun, which is why
        // isFinished is checked first.
        int position = findCountryIndex(countries);
        adapter = new NationalAreaAdapter(this, countries, position);
        recyclerView.setAdapter(adapter);
        // 全量刷新
        adapter.notifyDataSetChanged();

        // Row 0 is already at the top, so only a later row causes a scroll.
        if (position > 0 && position < countries.size()) {
            recyclerView.scrollToPosition(position);
        }
    }

    /**
     * 滚动列表到对应字母
     */
    public final void scrollToLetter(String letter) {
        // Scans from the top and stops at the first row whose initial equals the touched letter. A
        // letter with no countries causes no scroll.
        if (adapter != null) {
            int itemCount = adapter.getItemCount();
            for (int i = 0; i < itemCount; i++) {
                String pinyin = CountryListHelper.getPinyinInitials(adapter.getCountries().get(i).getRule());
                String firstLetter = pinyin.substring(0, 1).toUpperCase();
                if (letter.equals(firstLetter)) {
                    recyclerView.scrollToPosition(i);
                    break;
                }
            }
        }
    }

    /**
     * Activity销毁时释放资源（Handler/线程/监听器）
     */
    @Override
    public void onDestroy() {
        // Pending callbacks are cleared before the thread quits, so a queued load never starts. A
        // load that is already running can still post showCountries, and that method checks
        // isFinished.
        super.onDestroy();
        // 移除滚动监听器
        recyclerView.removeOnScrollListener(scrollListener);

        if (handler != null) {
            // 移除所有Handler消息/回调
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (handlerThread != null) {
            // 安全终止线程
            handlerThread.quitSafely();
            handlerThread = null;
        }
    }
}
