/*
 * Fills each row of the helmet's video settings list, choosing the title, value text and switch
 * state from the row item's numeric type. Each bind reads the video info from the helmet device
 * held by DeviceManager, so a row shows whatever that model holds at bind time. Types 9 to 15 are
 * handled, and any other type leaves the row as the base holder set it. Stored values are hex
 * strings that are parsed into ints before display.
 */
package com.melvivan.module.device.mcpro.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.R;
import com.melvivan.model.DeviceFuncItem;
import com.melvivan.model.DeviceModel;
import com.melvivan.model.DeviceVideoInfo;

import unnamed.DeviceManager;

/**
 * 视频设置数据适配器
 */
public class VideoSettingsAdapter extends DeviceFuncAdapter{

    /**
     * Only forwards to DeviceFuncAdapter; all per-row work is done in bindItem.
     */
    public VideoSettingsAdapter(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
    }

    @Override
    public void bindItem(DeviceFuncViewHolder holder, DeviceFuncItem item) {
        // Stays null when no helmet device is present, and every case then still sets its title
        // but skips the value text and switch state.
        DeviceVideoInfo videoInfo = null;
        DeviceModel model = DeviceManager.getInstance().getHelmetDevice();
        if (model != null){
            videoInfo = model.mVideoInfo;
        }
        switch (item.type){
            case 9:
                if (videoInfo != null){
                    holder.valueText.setVisibility(View.VISIBLE);
                    // DeviceVideoInfo turns the raw resolution code into display text.
                    String resolution = DeviceVideoInfo.getVideoResolutionVal(videoInfo.videoResolution);
                    holder.valueText.setText(resolution);
                }
                holder.titleText.setText(R.string.video_resolution);
                break;
            case 10:
                // On switch rows the switch takes the arrow's place; the arrow is made INVISIBLE
                // rather than GONE, so it still occupies its space.
                holder.switchView.setVisibility(View.VISIBLE);
                holder.arrowView.setVisibility(View.INVISIBLE);
                holder.titleText.setText(R.string.video_tag);
                if (videoInfo != null) {
                    holder.valueText.setVisibility(View.VISIBLE);
                    String videoSign = videoInfo.videoSign;
                    if (videoSign != null){
                        // videoSign is a hex string, and only a value of exactly 1 checks the
                        // switch: "01" is on, while "00" or "02" is off.
                        int val = Integer.parseInt(videoSign, 16);
                        holder.switchView.setChecked(val == 0x01);
                    }
                }
                break;
            case 11:
                if (videoInfo != null){
                    holder.valueText.setVisibility(View.VISIBLE);
                    String videoDuration = videoInfo.videoDuration;
                    if (videoDuration != null){
                        // The duration is hex minutes: "0A" parses to 10 and shows "10" plus the
                        // minutes label, while 0 shows the keep_recording text instead of a
                        // number.
                        int val = Integer.parseInt(videoDuration, 16);
                        if (val == 0){
                            holder.valueText.setText(context.getString(R.string.keep_recording));
                        }else {
                            holder.valueText.setText(val + " " + context.getString(R.string.minutes));
                        }
                    }
                }
                holder.titleText.setText(R.string.elnetro_video_duration);
                break;
            case 12:
                holder.switchView.setVisibility(View.VISIBLE);
                holder.arrowView.setVisibility(View.INVISIBLE);
                if (videoInfo != null) {
                    holder.valueText.setVisibility(View.VISIBLE);
                    String cycleStorage = videoInfo.videoCycleStore;
                    if (cycleStorage != null){
                        // Same hex rule as the tag row: only a parsed value of 1 turns cyclic
                        // storage on.
                        int val = Integer.parseInt(cycleStorage, 16);
                        holder.switchView.setChecked(val == 0x01);
                    }
                }
                holder.titleText.setText(R.string.elnetro_cyclic_strorage);
                break;
            case 13:
                holder.switchView.setVisibility(View.VISIBLE);
                holder.arrowView.setVisibility(View.INVISIBLE);
                if (videoInfo != null) {
                    holder.valueText.setVisibility(View.VISIBLE);
                    String autoExposure = videoInfo.autoExposure;
                    if (autoExposure != null){
                        // Same hex rule again: auto exposure shows as on only for a parsed value
                        // of 1.
                        int val = Integer.parseInt(autoExposure, 16);
                        holder.switchView.setChecked(val == 0x01);
                    }
                }
                holder.titleText.setText(R.string.elnetro_auto_exposure);
                break;
            // The export and format rows are title-only, and nothing from videoInfo is shown on
            // them.
            case 14:
                holder.titleText.setText(R.string.elnetro_export_tutorial);
                break;
            case 15:
                holder.titleText.setText(R.string.elnetro_format);
                break;
        }
    }
    
}
