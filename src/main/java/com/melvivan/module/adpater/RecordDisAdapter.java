/*
 * Shows each RecordItemData in a RecordDisView row and turns on its drawing only under the
 * conditions checked at bind time, using the mode passed to the constructor. When a row's view
 * reports finished data through its DataCallback, the adapter forwards that data and the row
 * position to the OnRecordClickListener through dispatchClick. refreshItem rebinds a single row.
 */
package com.melvivan.module.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.R;
import com.melvivan.model.RecordItemData;
import com.melvivan.widget.RecordDisView;

import java.util.List;

import com.melvivan.module.event.CyclingMoonManager;

/**
 * 记录
 */
public class RecordDisAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Held by reference. Null is treated as an empty list by getItemCount.
     */
    public List<RecordItemData> records;
    public Context context;
    public OnRecordClickListener listener;
    public int mode;
    public RecordDisAdapter(List<RecordItemData> values,Context ct,int type){
        this.records=values;
        this.context=ct;
        this.mode=type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_dis_chat_view,parent,false);
        return new DisViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        RecordItemData data=records.get(position);
        DisViewHolder disViewHolder=(DisViewHolder)holder;
        // Drawing is enabled only for a positive distance, mode 1, and a start time within the Cycling-Moon
        // event the user joined. The flag is set both ways because holders are recycled.
        if(data.getTotalDis()>0f&&1==mode&&CyclingMoonManager.getInstance().isActivityRange(data.getStartTime())){
            disViewHolder.disView.setDrawFlag(true);
        }else {
            disViewHolder.disView.setDrawFlag(false);
        }
        disViewHolder.disView.setData(data);
        // A new callback is set on every bind so a recycled view reports the position of the row
        // it now shows.
        disViewHolder.disView.setDataCallback(new RecordDisView.DataCallback() {
            @Override
            public void onDataCallFinished(RecordItemData recordItemData) {
                dispatchClick(position,recordItemData);
            }
        });
    }

    @Override
    public int getItemCount() {
        if(records==null)
            return 0;
        return records.size();
    }
    public void refreshItem(int position){
        this.notifyItemChanged(position);
    }
    /**
     * Does nothing while no listener is set.
     */
    public final void dispatchClick(int position,RecordItemData data){
        if(listener!=null){
            listener.onRecordClick(data,position);
        }
    }
    public void setListener(OnRecordClickListener temp){
        this.listener=temp;
    }
    public static class DisViewHolder extends RecyclerView.ViewHolder{
        public RecordDisView disView;

        public DisViewHolder(View itemView) {
            super(itemView);
            disView=itemView.findViewById(R.id.item_dis_rdv);
        }
    }
    public interface OnRecordClickListener{
        void onRecordClick(RecordItemData data,int position);
    }
}
