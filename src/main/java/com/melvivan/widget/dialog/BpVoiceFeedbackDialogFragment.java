/*
 * Plugs into CommAlertDialog through getLayoutRes and bindViews, which supply the layout and then
 * fill it. bindViews loads the resource array into items and attaches an adapter that reads that
 * list. On a row tap, the adapter reports the row to a
 * VoiceFeedbackDialogFragment.OptionSelectedListener and closes the dialog, whether or not a
 * listener is set.
 */
package com.melvivan.widget.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.HeartRateFeedbackTimer;

/**
 * Single-choice list built from a string array. The highlighted row comes from
 * HeartRateFeedbackTimer's period.
 */
public class BpVoiceFeedbackDialogFragment extends CommAlertDialog {
    private final List<String> items = new ArrayList<>();
    private VoiceFeedbackDialogFragment.OptionSelectedListener optionListener;

    public void setOptionSelectedListener(VoiceFeedbackDialogFragment.OptionSelectedListener optionListener) {
        this.optionListener = optionListener;
    }

    public static BpVoiceFeedbackDialogFragment newInstance() {
        Bundle args = new Bundle();
        BpVoiceFeedbackDialogFragment fragment = new BpVoiceFeedbackDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_bp_layout;
    }

    @Override
    public void bindViews(View rootView) {
        TextView titleTv = rootView.findViewById(R.id.dialog_bp_title_tv);
        titleTv.setText(getString(R.string.play_distance));
        RecyclerView bpRv = rootView.findViewById(R.id.dialog_bp_rv);
        String[] bps = getResources().getStringArray(R.array.voice_feedback_heatrate_range);
        // Rows keep the array's order, so a row position equals its array index. Both the
        // highlight check and the callback rely on that.
        items.addAll(Arrays.asList(bps));

        ItemsAdapter adapter = new ItemsAdapter();
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        // Divider lines between rows are drawn in a fixed grey.
        itemDecoration.setDrawable(new ColorDrawable(Color.parseColor("#c6c6c6")));
        bpRv.addItemDecoration(itemDecoration);
        bpRv.setAdapter(adapter);
    }


    public class ItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.row_bp_layout, parent, false);
            return new ItemViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TextView tv = (TextView) holder.itemView;
            String item = items.get(position);
            tv.setText(item);
            // The timer's period is compared as a row index. For example, a period of 2 selects
            // the third row. Both branches set the state explicitly because recycled row views
            // keep their old selected state.
            if (position == HeartRateFeedbackTimer.getInstance().getPeriod()){
                tv.setSelected(true);
            }else {
                tv.setSelected(false);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (optionListener != null) {
                        // The row position goes into both index arguments. For example, tapping
                        // the third row sends (2, 2, its text).
                        optionListener.onOptionSelected(position, position, item);
                    }
                    dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Holds no fields. onBindViewHolder casts itemView to TextView, so the root of row_bp_layout
     * has to be a TextView.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
