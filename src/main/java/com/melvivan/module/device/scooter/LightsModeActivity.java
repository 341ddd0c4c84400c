/*
 * Shows the eight ambient-light modes and reacts when a row is tapped. If the tapped mode is not
 * the scooter's current one, it asks ScManager to switch modes. If it already is, it opens the
 * color picker once that mode's color values are known. selectedMode carries the tapped index
 * across the asynchronous ScManager callbacks. The state observer calls setAtmosphereMode again
 * after a mode write or a color read succeeds, so one tap may pass through it two or three times.
 * Example: write the mode, store it, request colors, then launch the picker.
 */
package com.melvivan.module.device.scooter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.R;
import com.melvivan.entities.ScooterLights;
import com.melvivan.model.ScooterData;
import com.melvivan.module.base.BaseActivity;
import com.melvivan.widget.dialog.SLoadingDialogFragment;

import java.util.ArrayList;
import java.util.List;

import com.melvivan.utils.ToastUtils;

public class LightsModeActivity extends BaseActivity {

    /**
     * Row order comes from this list, but labels, the check icon and clicks use each entry's mode
     * index, not its row position.
     */
    public List<ScooterLights> lightModes;
    public LightsAdapter adapter;
    public RecyclerView modeList;
    /**
     * Labels are indexed by mode index, so this array needs at least as many entries as the
     * highest index plus one.
     */
    public String[] modeValues;
    /**
     * -1 means no row has been tapped yet. setAtmosphereMode writes it, and the state observer
     * reads it when a write or read result arrives.
     */
    public int selectedMode = -1;

    /**
     * Non-null only while a spinner is showing; hideLoading clears it.
     */
    public SLoadingDialogFragment loadingDialog;

    @Override
    public int attachLayoutRes() {
        return R.layout.fragment_light_mode;
    }

    /**
     * Builds one entry per mode in a fixed order. The capacity of 8 matches the eight entries
     * added.
     */
    public final void initLightModes() {
        lightModes = new ArrayList<>(8);
        ScooterLights dataModel = new ScooterLights();
        dataModel.mLightMode = ScooterLights.LightsMode.MONOCHROME_BREATHING;
        lightModes.add(dataModel);
        dataModel = new ScooterLights();
        dataModel.mLightMode = ScooterLights.LightsMode.MONOCHROME_RIPE;
        lightModes.add(dataModel);
        dataModel = new ScooterLights();
        dataModel.mLightMode = ScooterLights.LightsMode.MONOCHROME_METEOR;
        lightModes.add(dataModel);
        dataModel = new ScooterLights();
        dataModel.mLightMode = ScooterLights.LightsMode.MONOCHROME_BIDIRECTIONAL_FLOW;
        lightModes.add(dataModel);
        dataModel = new ScooterLights();
        dataModel.mLightMode = ScooterLights.LightsMode.TWO_COLOR_GRADUAL_BREATHING;
        lightModes.add(dataModel);
        dataModel = new ScooterLights();
        dataModel.mLightMode = ScooterLights.LightsMode.TWO_COLOR_GRADUAL_FLOWING;
        lightModes.add(dataModel);
        dataModel = new ScooterLights();
        dataModel.mLightMode = ScooterLights.LightsMode.COLOURFUL_BREATHING;
        lightModes.add(dataModel);
        dataModel = new ScooterLights();
        dataModel.mLightMode = ScooterLights.LightsMode.COLOURFUL_FLOWING;
        lightModes.add(dataModel);
    }

    @Override
    public String getPageName0() {
        return "ambient_light_mode_page";
    }


    @Override
    public void initData() {
        initLightModes();
        observeScooterState();
        // Labels must be loaded before the adapter is attached, because binding a row indexes into
        // modeValues. modeList comes from initView.
        modeValues = getResources().getStringArray(R.array.scooter_lights_val);
        adapter = new LightsAdapter();
        modeList.setAdapter(adapter);
    }

    @Override
    public void initView() {
        super.initView();
        setToolbarTitle(getString(R.string.atmosphere_light_mode));
        setToolbarBackIcon(R.drawable.left_back_icon);
        modeList = customFindViewById(R.id.light_mode_rv);
    }

    @Override
    public boolean isSetupToolbar() {
        return true;
    }

    /**
     * The observer is bound to this activity's lifecycle, so results only reach it while the
     * screen is active.
     */
    public final void observeScooterState() {
        final ScManager scManager = ScManager.getInstance();
        scManager.getStateData().observe(this, (Observer<ScManager.ScooterStateData>) state -> {
            // A null event or a null state is ignored.
            if (state == null || state.state == null) {
                return;
            }
            switch (state.state) {
                // Colors have arrived, so setAtmosphereMode runs again. The selected mode now
                // matches the current one and has colors, so it can reach the picker.
                case READ_COLOR_SUCCESS:
                    hideLoading();
                    setAtmosphereMode(selectedMode);
                    break;
                case WRITE_ATMOSPHERE_MODE_SUCCESS:
                    // Recording the new mode locally makes the next setAtmosphereMode call see a
                    // match and check colors instead of writing again. Example: tap row 3 while
                    // the mode is 1, the write succeeds, atmosphereMode becomes 3, and the call
                    // continues to the color check.
                    ScooterData scooterData = scManager.getScooter();
                    if (scooterData != null) {
                        scooterData.atmosphereMode = selectedMode;
                        setAtmosphereMode(selectedMode);
                    }
                    break;
                // On failure the spinner closes, but selectedMode keeps the tapped index.
                case WRITE_ATMOSPHERE_MODE_FAIL:
                    hideLoading();
                    ToastUtils.toast(getString(R.string.req_fail), getApplicationContext());
                    break;
            }
        });
    }

    /**
     * Stores the index first so that later observer callbacks can resume with it.
     */
    private void setAtmosphereMode(int index) {
        selectedMode = index;
        ScooterData scooterData = ScManager.getInstance().getScooter();
        if (scooterData == null)
            return;
        //1. 如果此时选中的灯光模式与当前模式不一致，则直接设置灯光模式，等待设置结果即可
        if (scooterData.atmosphereMode != index) {
            ScManager.getInstance().setAtmosphereMode(index);
            return;
        }
        //2. 如果此时选中的灯光模式于当前模式一致，则判断对应颜色值是否回去了，
        //如果没有获取到，则需要等待回调，如果已经获取到则需要直接跳转到颜色设置页面.
        boolean isColorValueLoaded = false;
        // Each index selects its color array on ScooterData. An index outside 0–7 leaves the flag
        // false, and nothing further happens.
        switch (index) {
            case 0:
                isColorValueLoaded = ensureColorsLoaded(index,scooterData.monochrome_breath);
                break;
            case 1:
                isColorValueLoaded = ensureColorsLoaded(index,scooterData.monochrome_ripe);
                break;
            case 2:
                isColorValueLoaded = ensureColorsLoaded(index,scooterData.monochrome_meteor);
                break;
            case 3:
                isColorValueLoaded = ensureColorsLoaded(index,scooterData.monochrome_flow);
                break;
            case 4:
                isColorValueLoaded = ensureColorsLoaded(index,scooterData.two_breath);
                break;
            case 5:
                isColorValueLoaded = ensureColorsLoaded(index,scooterData.two_flow);
                break;
            case 6:
                isColorValueLoaded = ensureColorsLoaded(index,scooterData.colorful_breath);
                break;
            case 7:
                isColorValueLoaded = ensureColorsLoaded(index,scooterData.colorful_flow);
                break;
        }
        //如果颜色已经读取，则直接跳转到颜色设置页面
        if(isColorValueLoaded){
            hideLoading();
            ColorPickerActivity.launch(this,index);
            // Refreshes the rows so the check icon follows the scooter's atmosphereMode.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 检测，如果颜色没获取到，则请求获取颜色
     * @param modeId 模式id
     * @param colors 颜色值
     * @return true 颜色已经获取到了，否则返回false
     */
    public final boolean ensureColorsLoaded(int modeId,String[] colors){
        // Only null counts as not loaded. Any array, even an empty one, counts as loaded.
        if (colors == null) {
            showLoading();
            requestAtmosphereMode(modeId);
            return false;
        }
        return true;
    }

    /**
     * Each call creates a new dialog and replaces the stored reference.
     */
    private void showLoading() {
        loadingDialog = SLoadingDialogFragment.newInstance();
        loadingDialog.show(getSupportFragmentManager(), "SLoadingDialogFragment");
    }

    /**
     * Clearing the reference makes repeated calls do nothing.
     */
    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 请求颜色模式详情，这里只需要设置对应的颜色模式即可
     */
    public final void requestAtmosphereMode(int modeIndex) {
        ScManager.getInstance().setColorMode(modeIndex);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets ScManager's shared state once this screen is destroyed.
        ScManager.getInstance().clearState();
    }

    public final class LightsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scooter_lights_mode, parent, false);
            return new LightViewHolder(convertView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ScooterLights scooterLights = lightModes.get(position);
            LightViewHolder viewHolder = (LightViewHolder) holder;
            // The mode index, not the adapter position, drives the label, the check mark and the
            // tap action.
            final int index = scooterLights.mLightMode.getIndex();
            viewHolder.nameText.setText(modeValues[index]);
            int size = lightModes.size();
            final int lastPosition = size - 1;
            View bottomLine = viewHolder.bottomLine;
            // The divider is hidden on the last row only.
            if (position == lastPosition) {
                bottomLine.setVisibility(View.GONE);
            } else {
                bottomLine.setVisibility(View.VISIBLE);
            }
            ScooterData scooterData = ScManager.getInstance().getScooter();
            // With no scooter data, the icon is left as it was inflated or recycled.
            if (scooterData != null) {
                if (index == scooterData.atmosphereMode) {
                    viewHolder.checkIcon.setImageResource(R.drawable.sc_check_finish_icon);
                } else {
                    viewHolder.checkIcon.setImageResource(R.drawable.arrow_right);
                }
            }
            // The listener captures this row's mode index.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setAtmosphereMode(index);
                }
            });
        }

        @Override
        public int getItemCount() {
            return lightModes.size();
        }
    }

    public static final class LightViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public ImageView checkIcon;
        public View bottomLine;

        public LightViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.item_scooter_lights_name_tv);
            bottomLine = itemView.findViewById(R.id.item_bottom_line);
            checkIcon = itemView.findViewById(R.id.item_scooter_selected_iv);
        }
    }
}
