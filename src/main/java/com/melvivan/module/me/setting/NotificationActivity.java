/*
 * Shows the push notification switches held by a shared PushConfigManager and records each toggle.
 * initData creates the adapter, asks the manager to load the config from the server and observes
 * its live data, so the rows fill in when the data arrives. Each toggle goes to trackPushSwitch,
 * and onDestroy asks the manager to sync the config back to the server.
 */
package com.melvivan.module.me.setting;

import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.R;
import com.melvivan.model.PushItem;
import com.melvivan.module.adpater.PushConfigAdapter;
import com.melvivan.module.base.BaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.melvivan.engine.push.PushConfigManager;

/**
 * 推送设置
 */
public class NotificationActivity extends BaseActivity {
    public RecyclerView recyclerView;
    public PushConfigAdapter adapter;

    @Override
    public String getPageName0() {
        return "notification_settings_page";
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_notification;
    }

    @Override
    public boolean isSetupToolbar() {
        return true;
    }

    @Override
    public void backClick() {
        trackEvent("click_back");
        super.backClick();
    }

    @Override
    public void initView() {
        super.initView();
        setToolbarTitle(getString(R.string.notify_setting));
        setToolbarBackIcon(R.drawable.left_back_icon);
        recyclerView = findViewById(R.id.content_rv);
    }

    @Override
    public void initData() {
        recyclerView.setItemAnimator(null);
        adapter = new PushConfigAdapter();
        // Each toggle sends one event with the item's name and "on" or "off".
        adapter.setListener((pushItem, isOpen) -> trackPushSwitch(pushItem, isOpen));
        recyclerView.setAdapter(adapter);
        PushConfigManager.get().loadConfigFromServer();
        // Observed with this activity as lifecycle owner, so updates stop once it is destroyed;
        // null emissions are ignored by updatePushItems.
        PushConfigManager.get().getPushData().observe(this, pushItems -> updatePushItems(pushItems));
    }

    public final void updatePushItems(List<PushItem> pushItems) {
        if (pushItems != null)
            adapter.setItems(pushItems);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Syncing on destroy sends the state left after this screen's toggles back to the server.
        PushConfigManager.get().syncConfigToServer();
    }

    public final void trackPushSwitch(PushItem pushItem, boolean isSwitchOn) {
        Map<String, Object> params = new HashMap<>();
        params.put("name", pushItem.mItem.getName());
        params.put("status", isSwitchOn ? "on" : "off");
        trackEvent("switch_push_config", params);
    }
}
