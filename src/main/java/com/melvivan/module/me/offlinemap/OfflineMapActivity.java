/*
 * Shows offline map regions as an expandable list of province groups, and lets the user type a
 * city name to jump to that city's group. initData wires the views, creates the map manager with
 * this activity as its listener, starts a background HandlerThread and posts buildGroups to it.
 * buildGroups fills groupList, records which group each city name belongs to, and then posts
 * adapter setup back through mainHandler. Download and remove callbacks from the manager refresh
 * the adapter. onDestroy drops pending work, stops the thread, and clears the list and index while
 * holding the lock that buildGroups also uses.
 */
package com.melvivan.module.me.offlinemap;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvivan.R;
import com.melvivan.module.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppLogger;
import com.melvivan.map.gaode.offlinemap.OfflineMapCityWrapper;
import com.melvivan.map.gaode.offlinemap.OfflineMapManagerWrapper;
import com.melvivan.module.adpater.OfflineMapAdapter;
import com.melvivan.map.gaode.offlinemap.OfflineMapProvinceWrapper;

public class OfflineMapActivity extends BaseActivity
        implements OfflineMapManagerWrapper.OfflineMapDownloadListenerWrapper, ExpandableListView.OnGroupExpandListener, ExpandableListView.OnGroupClickListener, ExpandableListView.OnGroupCollapseListener {
    public ImageView deleteImage;
    public AutoCompleteTextView searchEdit;
    public ExpandableListView cityListView;
    /**
     * Created in initMapManager with this activity as its download listener. buildGroups reads its
     * province list, the adapter receives it, and onDestroy destroys it.
     */
    public OfflineMapManagerWrapper mapManager;

    public InputMethodManager inputMethodManager;
    /**
     * Created in the constructor. initAdapter uses it to run UI setup after buildGroups, which
     * runs on the background thread. onDestroy sets it to null, and initAdapter then does nothing.
     */
    public Handler mainHandler;
    public HandlerThread backgroundThread;
    /**
     * Bound to backgroundThread's looper, so work posted here runs off the UI thread.
     */
    public Handler backgroundHandler;

    /**
     * Slots 0 to 2 hold the merged single-city groups, and later slots hold multi-city provinces
     * in the manager's order. The adapter is given this same list instance.
     */
    public List<OfflineMapProvinceWrapper> groupList;
    public OfflineMapAdapter expandAdapter;

    /**
     * Maps each city name to its group position and is built lazily by putCityIndexes. If a name
     * appears in more than one group, the later group wins because HashMap.put overwrites.
     */
    public Map<String, Integer> cityGroupIndex;
    public AppLogger logger = new AppLogger("OfflineMapActivity");

    public OfflineMapActivity() {
        mainHandler = new Handler();
        groupList = new ArrayList<>();
    }

    @Override
    public void initData() {
        // initEvent uses deleteImage and searchEdit, so those views must already be bound.
        // initMapManager must run before buildGroups, which reads mapManager.
        initEvent();
        initMapManager();
        initBackgroundThread();
        // Must follow initBackgroundThread, because backgroundHandler is null before that call.
        loadGroupsAsync();
    }

    private void initEvent() {
        deleteImage.setOnClickListener(this);
        searchEdit.addTextChangedListener(searchWatcher);
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideKeyboard(v);
                }
            }
        });
    }

    public final void initMapManager() {
        mapManager = new OfflineMapManagerWrapper(getApplicationContext(), this);
    }

    private void initBackgroundThread() {
        backgroundThread = new HandlerThread("OfflineMap", android.os.Process.THREAD_PRIORITY_BACKGROUND);
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
    }

    private void loadGroupsAsync() {
        backgroundHandler.post(new Runnable() {
            @Override
            public void run() {
                // Skips the build when the inherited isFinished flag is set.
                if (isFinished) return;
                buildGroups();
            }
        });
    }

    public final void initAdapter() {
        Handler handler = mainHandler;
        // Null after onDestroy, so a build that finishes late creates no adapter.
        if (handler == null) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // View and adapter setup has to run on the UI thread, which is why it is posted to
                // mainHandler rather than done on the background thread.
                expandAdapter = new OfflineMapAdapter(getApplicationContext(), groupList, mapManager, getSupportFragmentManager());
                cityListView.setAdapter(expandAdapter);
                cityListView.setOnGroupClickListener(OfflineMapActivity.this);
                cityListView.setOnGroupExpandListener(OfflineMapActivity.this);
                cityListView.setOnGroupCollapseListener(OfflineMapActivity.this);
                expandAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Indexes group i's cities under i. It runs after every slot is filled, so all indexes match
     * the final positions.
     */
    public final void indexCityGroups() {
        if (groupList != null && groupList.size() > 0) {
            for (int i = 0; i < groupList.size(); i++) {
                OfflineMapProvinceWrapper groupItem = groupList.get(i);
                putCityIndexes(groupItem.getCityList(), i);
            }
        }
    }

    /**
     * For example, if group 3 holds cities A and B, the map gains A→3 and B→3. A null or empty
     * city list adds nothing, but the map is still created.
     */
    public final void putCityIndexes(ArrayList<OfflineMapCityWrapper> cityItems, int groupIndex) {
        if (cityGroupIndex == null) {
            cityGroupIndex = new HashMap<>();
        }
        if (cityItems != null && cityItems.size() > 0) {
            for (OfflineMapCityWrapper item : cityItems) {
                cityGroupIndex.put(item.getCity(), groupIndex);
            }
        }
    }

    public final void collapseGroupIfExpanded() {
        if (cityListView.isGroupExpanded(expandedGroup)) {
            cityListView.collapseGroup(expandedGroup);
        }
    }

    public TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            int len = s.length();
            // Empty text only hides the clear button. A non-empty search shows the button and then
            // looks for an exact city match.
            if (len <= 0) {
                deleteImage.setVisibility(View.GONE);
            } else {
                deleteImage.setVisibility(View.VISIBLE);
                String searchText = s.toString();
                if (cityGroupIndex != null && cityGroupIndex.size() > 0) {
                    // Only an exact full-name match is found. A partial name returns null and the
                    // list is left unchanged.
                    Integer groupIndex = cityGroupIndex.get(searchText);
                    if (groupIndex != null) {
                        // Clearing focus triggers the focus listener set in initEvent, which hides
                        // the keyboard.
                        searchEdit.clearFocus();
                        // Collapses the group recorded in expandedGroup before opening the matched
                        // one. For example, with group 2 open and a match in group 5, group 2
                        // closes, group 5 opens and the list scrolls toward position 5.
                        collapseGroupIfExpanded();
                        cityListView.expandGroup(groupIndex);
                        cityListView.smoothScrollToPosition(groupIndex);
                    }
                }
            }
        }
    };

    /**
     * Runs on the background thread. It is synchronized on this, as is the cleanup block in
     * onDestroy, so the two never overlap.
     */
    public final synchronized void buildGroups() {
        // onDestroy sets groupList to null, so a build that starts after teardown returns here.
        if (groupList == null) return;
        ArrayList<OfflineMapProvinceWrapper> provinceItems = mapManager.getOfflineMapProvinceList();
        final String region_dong = getString(R.string.special_city_region);
        final String region_gang = getString(R.string.special_city);
        final String region_taiwan = getString(R.string.special_city_bao);

        //预留前三个位置，用于放置特殊处理的分组
        groupList.add(null);
        groupList.add(null);
        groupList.add(null);

        ArrayList<OfflineMapCityWrapper> gangList = new ArrayList<>();
        ArrayList<OfflineMapCityWrapper> aoList = new ArrayList<>();
        ArrayList<OfflineMapCityWrapper> baoList = new ArrayList<>();

        for (int i = 0; i < provinceItems.size(); i++) {
            OfflineMapProvinceWrapper item = provinceItems.get(i);

            //把只有一个市的省份的城市放到特殊处理列表中
            if (item.getCityList().size() == 1) {
                String provinceCode = item.getProvinceCode();
                if (provinceCode.contains("810000")) {//香港
                    aoList.addAll(item.getCityList());
                } else if (provinceCode.contains("820000")) {//澳门
                    aoList.addAll(item.getCityList());
                } else if (provinceCode.contains("100000")) {
                    baoList.addAll(item.getCityList());
                } else {
                    gangList.addAll(item.getCityList());
                }

            } else {
                // Provinces with more than one city stay as their own groups, starting at index 3.
                groupList.add(item);
            }
        }

        OfflineMapProvinceWrapper gangProvinceItem = new OfflineMapProvinceWrapper();
        gangProvinceItem.setProvinceName(region_gang);
        gangProvinceItem.setCityList(gangList);
        // Fills the reserved slots: gangList goes to index 1, aoList to 2 and baoList to 0. Each
        // group is created even when its city list is empty.
        groupList.set(1, gangProvinceItem);

        OfflineMapProvinceWrapper aoProvinceItem = new OfflineMapProvinceWrapper();
        aoProvinceItem.setProvinceName(region_dong);
        aoProvinceItem.setCityList(aoList);
        groupList.set(2, aoProvinceItem);

        OfflineMapProvinceWrapper baoProvinceItem = new OfflineMapProvinceWrapper();
        baoProvinceItem.setProvinceName(region_taiwan);
        baoProvinceItem.setCityList(baoList);
        groupList.set(0, baoProvinceItem);

        indexCityGroups();

        // Posts adapter creation to the main thread. It is called last so the adapter sees the
        // complete list.
        initAdapter();
    }

    /**
     * -1 means no group is tracked as expanded. onGroupExpand and onGroupCollapse keep this value
     * current.
     */
    public int expandedGroup = -1;

    @Override
    public void onGroupExpand(int groupPosition) {
        logger.error("onGroupExpand ===" + groupPosition);
        expandedGroup = groupPosition;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning false leaves expand and collapse to the list's default handling.
        return false;
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        // Resets only when the tracked group closes. Collapsing some other group leaves the
        // tracked value as it is.
        if (expandedGroup == groupPosition) {
            expandedGroup = -1;
        }
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_offline_map;
    }

    @Override
    public void initBar() {
        ImageView backImage = customFindViewById(R.id.top_bar_left_iv);
        backImage.setOnClickListener(this);
        backImage.setImageResource(R.drawable.left_back_icon);
        TextView pageTitle = customFindViewById(R.id.top_bar_title_tv);
        pageTitle.setText(getString(R.string.offline_map));
    }

    @Override
    public void initView() {
        super.initView();
        isTriggerExitAnim = true;
        deleteImage = customFindViewById(R.id.act_offline_map_del_iv);
        searchEdit = customFindViewById(R.id.act_offline_map_search_edt);
        deleteImage.setVisibility(View.GONE);
        initHint();
        cityListView = customFindViewById(R.id.act_offline_map_elv);
    }

    public final void initHint() {
        SpannableString s = new SpannableString(getString(R.string.input_city));
        // Passing true makes the size 13 dip, applied to the whole hint.
        AbsoluteSizeSpan textSize = new AbsoluteSizeSpan(13, true);
        s.setSpan(textSize, 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        searchEdit.setHint(s);
    }

    public void hideKeyboard(View v) {
        int softInputMode = getWindow().getAttributes().softInputMode;
        // Returns early when the window's soft input mode already equals SOFT_INPUT_STATE_HIDDEN,
        // or when there is no view to take a window token from.
        if (softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN || v == null) {
            return;
        }
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // Replaces the window's whole soft input mode with SOFT_INPUT_ADJUST_RESIZE before hiding
        // the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        IBinder windowToken = v.getWindowToken();
        inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
    }

    @Override
    public String getPageName0() {
        return "offline_map_page";
    }

    @Override
    public void onDownload(int status, int completeCode, String cityName) {
        logger.error("onDownload ===i=" + status + ";i1==" + completeCode + "; s ==" + cityName);
        // On status 101 it shows the network-off toast and pauses the manager. The adapter is
        // refreshed after every callback.
        if (status == 101) {
            toast(getString(R.string.net_is_not_open));
            mapManager.pause();
        }

        expandAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCheckUpdate(boolean hasNew, String name) {
        logger.error("onCheckUpdate ===b=" + hasNew + "; s ==" + name);
    }

    @Override
    public void onRemove(boolean success, String name, String description) {
        logger.error("onRemove ===b=" + success + "; s ==" + name + "; s1 ==" + description);
        expandAdapter.notifyDataSetChanged();
    }

    /**
     * Handles both the top-bar back icon and the clear button, which were each registered with
     * this activity.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_bar_left_iv) {
            onBackPressed();
        } else if (id == R.id.act_offline_map_del_iv) {
            // Emptying the text calls afterTextChanged with length 0, which hides the clear
            // button.
            searchEdit.setText("");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapManager != null) {
            mapManager.destroy();
        }

        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }

        // Pending posts are removed before the thread quits. quitSafely still lets messages that
        // are already due finish.
        if (backgroundHandler != null) {
            backgroundHandler.removeCallbacksAndMessages(null);
            backgroundHandler = null;
        }

        if (backgroundThread != null) {
            backgroundThread.quitSafely();
            backgroundThread = null;
        }

        searchEdit.removeTextChangedListener(searchWatcher);
        // Waits for a running buildGroups to finish before clearing. Once groupList is null, any
        // later build returns at its first check.
        synchronized (this) {
            groupList.clear();
            groupList = null;
            if (cityGroupIndex != null) {
                cityGroupIndex.clear();
                cityGroupIndex = null;
            }
        }
    }
}
