/*
 * Displays the helmet light options in a RecyclerView, one row per LightProject, with a check icon
 * on the selected row and a divider under every row except the last. Each row's text comes from
 * getProjectLabel, which turns the project's name code into a string resource. The labels for
 * codes "101" and "104" also depend on the bh51Series and bh51Flag fields. A row tap hands the
 * view, the bound position and that label to the OnItemClickListener. Selection is kept only as an
 * index: setSelectedPosition stores it and redraws, while updateSelectedPosition only stores it.
 */
package com.melvivan.module.adpater;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.R;
import com.melvivan.model.LightProject;

import java.util.ArrayList;
import java.util.List;

public class HelmetLightAdapter extends RecyclerView.Adapter<HelmetLightAdapter.HelmetLightViewHolder> {
    /**
     * Adapter-owned list of rows. The constructor and setItems copy entries into it, so later
     * changes to the caller's list do not reach the adapter.
     */
    public List<LightProject> items;
    /**
     * -1 matches no position, so no check icon is shown until a selection is set.
     */
    public int selectedPosition;//选中条目位置
    public OnItemClickListener listener;
    /**
     * 是否是bh51的系列
     */
    public boolean bh51Series;
    /**
     * Together with bh51Series this picks the labels for codes "101" and "104". Changing either
     * does not redraw, so a new label appears only on the next bind.
     */
    public boolean bh51Flag;
    public Context context;
    public LayoutInflater inflater;

    public HelmetLightAdapter(Context ct,List<LightProject> values) {
        items = new ArrayList<>();
        selectedPosition = -1;//初始时为没有选中任何项
        this.context = ct;
        if (values != null && values.size() > 0) {
            items.addAll(values);
        }
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public HelmetLightViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_helmet_light, parent, false);
        return new HelmetLightViewHolder(view);
    }

    /**
     * The icon and divider visibility is set on both branches because recycled holders keep
     * whatever an earlier row set.
     */
    @Override
    public void onBindViewHolder(@NonNull HelmetLightViewHolder holder, int position) {
        LightProject lightProject = items.get(position);
        if (selectedPosition == position) {
            holder.iconView.setVisibility(View.VISIBLE);
        } else {
            holder.iconView.setVisibility(View.GONE);
        }
        String currentLabel = getProjectLabel(lightProject.getName());
        holder.nameView.setText(currentLabel);
        //分割线
        int lastIndex = items.size() - 1;
        if (position!=lastIndex){
            holder.dividerView.setVisibility(View.VISIBLE);
        }else {
            holder.dividerView.setVisibility(View.GONE);
        }
        // The listener gets the position and label captured at this bind, so later changes to
        // items reach it only after the row is rebound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onItemClick(v,position,currentLabel);
                }
            }
        });
    }
    /**
     * Codes outside the switch keep the default "unknow" label. Example: with bh51Series true and
     * bh51Flag false, "101" yields light_project_104 and "104" yields light_project_flow. With
     * both false, "101" yields light_project_101 and "104" yields light_project_104.
     */
    public final String getProjectLabel(String project) {
        String label = "unknow";
        switch (project) {
            case "2":
                label = context.getResources().getString(R.string.light_project_1);
                break;
            case "1":
                label = context.getResources().getString(R.string.light_project_2);
                break;
            case "3":
                label = context.getResources().getString(R.string.light_project_3);
                break;
            case "4":
                label = context.getResources().getString(R.string.light_project_4);
                break;
            case "5":
                label = context.getResources().getString(R.string.light_project_5);
                break;
            case "101":
                if (bh51Series && !bh51Flag) {
                    label = context.getResources().getString(R.string.light_project_104);
                } else {
                    label = context.getResources().getString(R.string.light_project_101);
                }
                break;
            case "102":
                label = context.getResources().getString(R.string.light_project_102);
                break;
            case "103":
                label = context.getResources().getString(R.string.light_project_103);
                break;
            case "104":
                if (bh51Series || bh51Flag) {
                    label = context.getResources().getString(R.string.light_project_flow);
                } else {
                    label = context.getResources().getString(R.string.light_project_104);
                }
                break;
            case "6":
                label = context.getResources().getString(R.string.light_always_on);
                break;
        }
        return label;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setBh51Series(boolean bh51Series) {
        this.bh51Series = bh51Series;
        Log.e("HelmetLightAdapter","setBH51Series =="+bh51Series);
    }

    /**
     * With no items there is nothing to redraw, so the index is only stored.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        if (items.size()>0){
            this.notifyDataSetChanged();
        }
    }

    public void setBh51Flag(boolean bh51Flag) {
        this.bh51Flag = bh51Flag;
    }

    /**
     * Stores the index without notifying, so the caller must refresh the list for the check icon
     * to move.
     */
    public void updateSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Null or empty input is ignored and the current rows stay, so this cannot be used to empty
     * the list.
     */
    public void setItems(List<LightProject> values){
        if (values!=null&&values.size()>0){
            items.clear();
            items.addAll(values);
            this.notifyDataSetChanged();
        }
    }
    public static class HelmetLightViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView iconView;
        public View dividerView;

        public HelmetLightViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.menu_light_listview_items);
            iconView = itemView.findViewById(R.id.menu_light_listview_items_icon);
            dividerView = itemView.findViewById(R.id.split_line);
        }
    }
    public interface OnItemClickListener {
        void onItemClick(View v, int position, String label);
    }
}
