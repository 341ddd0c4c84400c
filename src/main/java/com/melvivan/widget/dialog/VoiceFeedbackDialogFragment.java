/*
 * Offers a short list of voice-feedback choices whose rows depend on an integer mode. newInstance
 * stores the mode in the arguments, and onCreate reads it back. bindViews then fills the title and
 * rows from string arrays and unit strings for that mode. A tap on a row saves the choice into
 * SportSettings for modes 0 to 2, reports it to the optional listener, and closes the dialog.
 */
package com.melvivan.widget.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melvivan.R;

import unnamed.PreferenceUtils;
import unnamed.SportSettings;

public class VoiceFeedbackDialogFragment extends CommAlertDialog implements View.OnClickListener {
    /**
     * Modes 3 and 4 also exist. They show three distance or duration rows from separate arrays,
     * but applyOption stores nothing for them.
     */
    public int mode; // 1-距离，0-模式，2-时间

    public TextView titleView, item1View, item2View, item3View, item4View;

    /**
     * Holds the array loaded for the current mode, and applyOption indexes it by row position. It
     * stays null in mode 0.
     */
    public String[] intervals;

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_voice_over_alert;
    }

    @Override
    public void bindViews(View rootView) {
        titleView = rootView.findViewById(R.id.dialog_voice_title_tv);
        item1View = rootView.findViewById(R.id.item1_tv);
        item2View = rootView.findViewById(R.id.item2_tv);
        item3View = rootView.findViewById(R.id.item3_tv);
        item4View = rootView.findViewById(R.id.item4_tv);
        View split2 = rootView.findViewById(R.id.split2);
        View split3 = rootView.findViewById(R.id.split3);
        item1View.setOnClickListener(this);
        item2View.setOnClickListener(this);
        item3View.setOnClickListener(this);
        item4View.setOnClickListener(this);

        // The mile preference changes only the unit label in mode 1. The interval values come from
        // the same array either way.
        boolean mile = PreferenceUtils.getBoolean(getContext(), "keyMeasureUnitMile", Boolean.FALSE);
        switch (mode){
            case 1:
                titleView.setText(getString(R.string.play_distance));
                intervals = getResources().getStringArray(R.array.voice_over_dis_interval);
                String unit = getString(mile? R.string.unit_km_mile : R.string.unit_km);
                // Each row shows the array value, a carriage return and the unit, and the listener
                // later receives this combined text. Modes 1 and 2 need at least four array
                // entries and modes 3 and 4 at least three, or the index access throws.
                String interval = intervals[0] + "\r" + unit;
                item1View.setText(interval);
                interval = intervals[1] + "\r" + unit;
                item2View.setText(interval);
                interval = intervals[2] + "\r" + unit;
                item3View.setText(interval);
                interval = intervals[3] + "\r" + unit;
                item4View.setText(interval);
                break;
            case 2:
                titleView.setText(getString(R.string.play_time));
                intervals = getResources().getStringArray(R.array.voice_over_duration_interval);
                unit = getString(R.string.minute);
                interval = intervals[0] + "\r" + unit;
                item1View.setText(interval);
                interval = intervals[1] + "\r" + unit;
                item2View.setText(interval);
                interval = intervals[2] + "\r" + unit;
                item3View.setText(interval);
                interval = intervals[3] + "\r" + unit;
                item4View.setText(interval);
                break;
            case 3:
                titleView.setText(getString(R.string.play_distance));
                intervals = getResources().getStringArray(R.array.lq_voice_over_dis_interval);
                unit = getString(R.string.unit_km);
                interval = intervals[0] + "\r" + unit;
                item1View.setText(interval);
                interval = intervals[1] + "\r" + unit;
                item2View.setText(interval);
                interval = intervals[2] + "\r" + unit;
                item3View.setText(interval);
                item4View.setVisibility(View.GONE);
                break;
            case 4:
                titleView.setText(getString(R.string.play_time));
                intervals = getResources().getStringArray(R.array.lq_voice_over_duration_interval);
                unit = getString(R.string.minute);
                interval = intervals[0] + "\r" + unit;
                item1View.setText(interval);
                interval = intervals[1] + "\r" + unit;
                item2View.setText(interval);
                interval = intervals[2] + "\r" + unit;
                item3View.setText(interval);
                item4View.setVisibility(View.GONE);
                break;
            // Mode 0 keeps two rows: item1 sets the playing mode to true in applyOption, and item2
            // sets it to false.
            case 0:
                titleView.setText(getString(R.string.voice_over_mode));
                split2.setVisibility(View.GONE);
                split3.setVisibility(View.GONE);
                item3View.setVisibility(View.GONE);
                item4View.setVisibility(View.GONE);
                item1View.setText(getString(R.string.time));
                item2View.setText(getString(R.string.distance));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each row applies its setting before notifying, so a listener that reads SportSettings
        // already sees the new value for modes 0 to 2.
        if (id == R.id.item1_tv){
            applyOption(0);
            if (optionListener!=null){
                optionListener.onOptionSelected(0, mode, item1View.getText().toString());
            }
        }else if (id == R.id.item2_tv){
            applyOption(1);
            if (optionListener != null)
                optionListener.onOptionSelected(1, mode, item2View.getText().toString());
        }else if (id == R.id.item3_tv){
            applyOption(2);
            if (optionListener!=null){
                optionListener.onOptionSelected(2, mode, item3View.getText().toString());
            }
        }else if (id == R.id.item4_tv){
            applyOption(3);
            if (optionListener!=null){
                optionListener.onOptionSelected(3, mode, item4View.getText().toString());
            }
        }
        // Any click dismisses, including one that matches none of the row ids.
        dismiss();
    }

    /**
     * position is the zero-based row, mode is the dialog's mode, and feedback is the row's
     * displayed text, unit included.
     */
    public interface OptionSelectedListener{
        void onOptionSelected(int position, int mode, String feedback);
    }

    public static VoiceFeedbackDialogFragment newInstance(int mode) {
        VoiceFeedbackDialogFragment fragment = new VoiceFeedbackDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_MODE", mode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, mode keeps its default 0, the two-row mode. getInt also returns 0
        // when the key is absent.
        if (bundle != null) mode = bundle.getInt("KEY_MODE");
    }

    /**
     * Modes 3 and 4, and any other value, fall through the switch without saving anything.
     */
    private void applyOption(int position){
        switch (mode){
            case 0: // 语音播报模式
                if (position == 0)
                    SportSettings.getInstance().setVoiceFeedbackPlayingMode(true);
                else if (position == 1)
                    SportSettings.getInstance().setVoiceFeedbackPlayingMode(false);
                break;
            case 1: // 骑行距离播报
                // Stores the raw array value without the unit, for example intervals[2] when the
                // third row is tapped. The bounds check also guards against a null array.
                if (intervals!=null && position>=0 && position<intervals.length){
                    SportSettings.getInstance().setDistanceInterval(intervals[position]);
                }
                break;
            case 2:
                if (intervals!=null&&position>=0&&position<intervals.length){
                    SportSettings.getInstance().setDurationInterval(intervals[position]);
                }
                break;
        }
    }

    public OptionSelectedListener optionListener;

    /**
     * Stores into optionListener; there is no other setter.
     */
    public void setOptionSelectedListener(OptionSelectedListener listener) {
        this.optionListener = listener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared together with the view, so a listener set earlier is not called for any later
        // view of the same fragment.
        optionListener = null;
    }
}
