package com.melvivan.module.device.mcpro;

import com.melvivan.R;
import com.melvivan.module.base.BaseFragment;

/** The MC1 video recording settings page of DeviceCommActivity (fragment_record_video_settings). */
public class RecordVideoSettingsFragment extends BaseFragment {

    public static RecordVideoSettingsFragment newInstance() {
        return new RecordVideoSettingsFragment();
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.fragment_record_video_settings;
    }

    @Override
    public String getPageName() {
        return "record_video_settings_page";
    }
}
