/*
 * Builds the device info screen as a RecyclerView of LtsAdapter items, and handles taps on two of
 * them. Item 13 opens a help page in WebViewActivity, with the URL chosen by the app's language,
 * and item 8 starts the OTA update flow. While the toolbar is set up, a voice command is sent over
 * BleClient and a remote image is loaded into tipImageView.
 */
package com.melvivan.module.device.lts;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melvivan.R;
import com.melvivan.application.ElnetroApp;
import com.melvivan.model.LtsItem;
import com.melvivan.module.base.BaseFragment;
import com.melvivan.module.device.lts.adapter.LtsAdapter;
import com.melvivan.module.device.lts.ota.LtsOtaNewActivity;
import com.melvivan.module.html.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.BleClient;
import unnamed.DebugLog;
import com.melvivan.utils.LanguageUtils;
import unnamed.LtsAdapterListener;

public class DeviceInfoFragment extends BaseFragment {

    public ImageView tipImageView;

    @Override
    public int attachLayoutRes() {
        return R.layout.fragment_lts_info;
    }

    @Override
    public boolean isSetupToolbar() {
        return true;
    }

    @Override
    public String getPageName() {
        return "lts21_device_info_page";
    }

    @Override
    public void initBar() {
        super.initBar();
        // The command string is passed to BleClient unchanged.
        BleClient.getInstance().sendVoiceCommand("55aa8a000102");
        String url = "https://t.vendor.example/9ymlPC";
        // tipImageView is only assigned in initData, so this load depends on initData having run
        // before initBar.
        Glide.with(requireContext()).load(url).into(tipImageView);
    }

    @Override
    public void initData() {
        super.initData();
        setToolbarTitle(getString(R.string.elnetro_lts21));
        setToolbarBackIcon(R.drawable.left_back_icon);
        RecyclerView recyclerView = customFindViewById(R.id.frag_lts_rv);
        // The adapter gets its items before the listener, and it is attached to the RecyclerView
        // last, once both are in place.
        LtsAdapter adapter = new LtsAdapter(requireContext(), recyclerView);
        adapter.updateItems(buildItems());
        tipImageView = customFindViewById(R.id.frag_lts_tp_iv);
        adapter.setListener(new LtsAdapterListener() {
            @Override
            public void onConnectClick() {

            }

            @Override
            public void onFuncEvent(int which) {
                DebugLog.debug("onFuncEvent===" + which);
                // The codes 13 and 8 handled here are the same values used for two of the items
                // added in buildItems.
                if (which == 13) {
                    Intent intent = new Intent(requireContext(),
                            WebViewActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Chinese-language devices get the page with path segment cn/103; every other
                    // language gets en/104.
                    String url = LanguageUtils.isChinese(ElnetroApp.instance) ?
                            "https://h5.vendor.example/index.php/help/detail/riding/cn/103?background_black=0"
                            :
                            "https://h5.vendor.example/index.php/help/detail/riding/en/104?background_black=0";
                    intent.putExtra("KEY_START_FROM_WEB_VIEW", true);
                    intent.putExtra("url", url);
                    startActivity(intent);
                } else if (which == 8) {
                    // The false argument is passed through to the OTA activity's start helper
                    // unchanged.
                    LtsOtaNewActivity.startLTS21Ota(requireContext(), false);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private List<LtsItem> buildItems() {
        // The list is created with capacity 6, but only five items are added, in display order 9,
        // 10, 11, 13, 8.
        List<LtsItem> items = new ArrayList<>(6);
        items.add(new LtsItem(9));
        items.add(new LtsItem(10));
        items.add(new LtsItem(11));
        //使用教程
        items.add(new LtsItem(13));
        //固件更新
        items.add(new LtsItem(8));
        return items;
    }

    public static DeviceInfoFragment newInstance() {
        Bundle args = new Bundle();
        DeviceInfoFragment fragment = new DeviceInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
