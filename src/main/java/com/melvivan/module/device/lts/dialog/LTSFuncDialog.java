/*
 * Shows a full-screen list of options for one device setting, chosen by an integer type passed in
 * the arguments bundle. newInstance stores the type and readArguments restores it. initViews maps
 * the type to a fixed list of label and hex-code pairs and binds them to a RecyclerView through
 * LtsFuncAdapter. The caller's click listener is held in a field and handed to the adapter only
 * when initViews builds it, so setItemClickListener has to be called before the views are
 * initialized. A type with no matching case closes the dialog at once, and no adapter is created.
 */
package com.melvivan.module.device.lts.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.R;
import com.melvivan.model.FuncItemData;
import com.melvivan.widget.dialog.BaseCommDialogFragment;

import java.util.ArrayList;
import java.util.List;

import com.melvivan.application.AppConfig;

/***
 * @description lts的功能列表dialog
 *
 */
public class LTSFuncDialog extends BaseCommDialogFragment{
    /**
     * Setting selector read from the arguments. It picks the option list and is passed to the
     * adapter as its mode, so click callbacks report which setting the choice belongs to.
     */
    public int type;
    public LtsFuncAdapter adapter;
    /**
     * Held until initViews copies it into the adapter. Replacing it afterwards does not update an
     * adapter that already exists.
     */
    public LtsFuncAdapter.OnItemClickListener itemClickListener;

    /**
     * The type is kept in the arguments bundle as well as the field, so it is available again from
     * the arguments when the fragment is recreated.
     */
    public static LTSFuncDialog newInstance(int type){
        Bundle args = new Bundle();
        args.putInt("type",type);
        LTSFuncDialog dialog = new LTSFuncDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_lts_func_layout;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public boolean isCancelableOnTouch() {
        return true;
    }

    @Override
    public void readArguments(Bundle args) {
        super.readArguments(args);
        // getInt returns 0 when the key is missing. Since 0 matches no case in initViews, such a
        // dialog dismisses itself.
        type = args.getInt("type");
    }

    @Override
    public void setupViews() {

    }

    @Override
    public void initViews(View container) {
        // Each case pairs a visible label with the hex code the listener later receives. The list
        // capacities are only initial sizes and do not limit how many entries are added.
        List<FuncItemData> funcItems ;
        switch (type){
            // language settings
            case 15:
                funcItems = new ArrayList<>(3);
                funcItems.add(new FuncItemData("中文","01"));
                funcItems.add(new FuncItemData(getString(R.string.english), "00"));
                funcItems.add(new FuncItemData(getString(R.string.elnetro_lts_concise_mode), "02"));
                break;
            // senses mode
            case 3:
                funcItems = new ArrayList<>(4);
                funcItems.add(new FuncItemData(getString(R.string.elnetro_lts21_senses_m_mode), "01"));
                funcItems.add(new FuncItemData(getString(R.string.elnetro_lts21_senses_s_mode), "02"));
                funcItems.add(new FuncItemData(getString(R.string.elnetro_lts21_senses_g_mode), "03"));
                funcItems.add(new FuncItemData(getString(R.string.elnetro_lts21_senses_b_mode), "04"));
                break;
            // auto answer
            case 4:
                funcItems = new ArrayList<>(4);
                funcItems.add(new FuncItemData(getString(R.string.close), "00"));
                funcItems.add(new FuncItemData("10s" + getString(R.string.elnetro_lts21_auto_answer),"01"));
                break;
            // auto shutdown
            case 5:
                funcItems = new ArrayList<>(5);
                funcItems.add(new FuncItemData(getString(R.string.close), "00"));
                String text = 3 + " " + getString(R.string.minute) + getString(R.string.shutdown);
                funcItems.add(new FuncItemData(text, "03"));
                break;
            // sound effect
            case 16:
                funcItems = new ArrayList<>(5);
                funcItems.add(new FuncItemData(getString(R.string.elnetro_original_effect), "00"));
                funcItems.add(new FuncItemData(getString(R.string.elnetro_classical_effect), "01"));
                funcItems.add(new FuncItemData(getString(R.string.lviall_popularity_effect), "02"));
                funcItems.add(new FuncItemData(getString(R.string.elnetro_human_effect), "03"));
                funcItems.add(new FuncItemData(getString(R.string.elnetro_rock_effect), "04"));
                break;
            // timed power off
            case 17:
                funcItems = new ArrayList<>(4);
                // Only the first four array entries get a code. Entries at index 4 and beyond fall
                // through the inner switch and are not shown, and a shorter array simply gives
                // fewer options.
                String[] airplaneArray = getResources().getStringArray(R.array.mn_timed_shutdown_settings);
                for(int i=0;i<airplaneArray.length;i++){
                    String item = airplaneArray[i];
                    switch (i){
                        case 0:
                            funcItems.add(new FuncItemData(item, "0105"));
                            break;
                        case 1:
                            funcItems.add(new FuncItemData(item, "010F"));
                            break;
                        case 2:
                            funcItems.add(new FuncItemData(item, "011E"));
                            break;
                        case 3:
                            funcItems.add(new FuncItemData(item, "000F"));
                            break;
                    }
                }
                break;
            // recording duration
            case 18:
                funcItems = new ArrayList<>(4);
                funcItems.add(new FuncItemData(getString(R.string.keep_recording), "00"));
                funcItems.add(new FuncItemData("1 "+getString(R.string.minutes), "01"));
                funcItems.add(new FuncItemData("2 "+getString(R.string.minutes), "02"));
                funcItems.add(new FuncItemData("3 "+getString(R.string.minutes), "03"));
                break;
            // video resolution
            case 19:
                funcItems = new ArrayList<>(2);
                funcItems.add(new FuncItemData("1080P 30Hz","01"));
                funcItems.add(new FuncItemData("720P 30Hz","02"));
                break;
            // notification language
            case 2:
                funcItems = new ArrayList<>(6);
                // The extra entry is added only when AppConfig.isOverseaVersion is true, so the
                // list has three options in that build and two otherwise. Positions shift between
                // builds, but each item carries its own code, so the reported value stays correct.
                if(AppConfig.isOverseaVersion){
                    funcItems.add(new FuncItemData("中文","02"));
                }
                funcItems.add(new FuncItemData(getString(R.string.english), "01"));
                funcItems.add(new FuncItemData(getString(R.string.elnetro_lts_concise_mode), "FF"));
                break;
            // Returning here skips adapter creation, which is why onDestroy checks adapter for
            // null.
            default:
                dismiss();
                return;
        }

        RecyclerView recyclerView = (RecyclerView) findView(container,R.id.dialog_lts_func_rv);
        // The adapter keeps the RecyclerView so it can turn a clicked row view back into its
        // adapter position.
        adapter = new LtsFuncAdapter(recyclerView,funcItems);
        adapter.setMode(type);
        adapter.setItemClickListener(this.itemClickListener);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the listener drops the adapter's reference to the caller when the dialog is
        // destroyed. adapter is null if initViews never ran or took the default branch.
        if(adapter != null){
            adapter.clearItemClickListener();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        setDialogSize(1f,0f);
    }

    public void setItemClickListener(LtsFuncAdapter.OnItemClickListener listener){
        this.itemClickListener = listener;
    }

}
