/*
 * Renders each FuncItemData as one text row and turns a tap into a callback carrying that item's
 * hex code. The row click handler is attached once per created view holder and looks up the
 * current position through the owning RecyclerView, so it stays correct as holders are reused. The
 * mode field is set by the owning dialog and is passed through unchanged with every click. After
 * clearItemClickListener, taps are ignored.
 */
package com.melvivan.module.device.lts.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.R;
import com.melvivan.model.FuncItemData;

import java.util.List;

import com.melvivan.utils.SafeOnClickListener;

/****
 * @description lts选项适配器
 *
 */
public class LtsFuncAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<FuncItemData> items;
    public final RecyclerView recyclerView;
    public OnItemClickListener itemClickListener;
    public int mode;

    /**
     * hexVal and the third argument come from the tapped FuncItemData, while mode is the value
     * last given to setMode.
     */
    public interface OnItemClickListener { void onItemClick(String hexVal,int mode,int type); }

    public static final class ItemViewHolder extends RecyclerView.ViewHolder{
        public TextView textView;
        public ItemViewHolder(View itemView) {
            super(itemView);
            // The root of the inflated row layout must be a TextView, or this cast throws
            // ClassCastException.
            textView = (TextView)itemView;
        }
    }

    public LtsFuncAdapter(RecyclerView recyclerView, List<FuncItemData> items) {
        this.recyclerView = recyclerView;
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lts_func_layout, parent, false);
        RecyclerView.ViewHolder holder = new ItemViewHolder(itemView);
        itemView.setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onViewClick(View v) {
                // The position is resolved at click time rather than captured at creation, because
                // one holder is bound to different items as the list scrolls.
                int pos = recyclerView.getChildAdapterPosition(v);
                // NO_POSITION is returned when the view is no longer tied to an adapter position,
                // for example during a removal or layout change, so such a tap is dropped.
                if(pos == RecyclerView.NO_POSITION) return;
                if (itemClickListener != null) {
                    FuncItemData data = items.get(pos);
                    itemClickListener.onItemClick(data.hexVal,mode, data.commandType);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FuncItemData data = items.get(position);
        ItemViewHolder viewHolder = (ItemViewHolder)holder;
        viewHolder.textView.setText(data.name);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void clearItemClickListener(){
        this.itemClickListener = null;
    }

    public void setItemClickListener(OnItemClickListener onItemClickListener){ this.itemClickListener = onItemClickListener;}

    public void setMode(int mode) {
        this.mode = mode;
    }
}
