package com.melvivan.module.device.mcpro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.R;
import com.melvivan.model.DeviceFuncItem;
import com.melvivan.utils.SafeOnClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of device function rows (item_device_comm_layout). Subclasses fill a row by its type in
 * bindFuncItem; a tapped row reports its type to the OnDeviceFuncItemClick listener.
 */
public abstract class DeviceFuncAdapter extends RecyclerView.Adapter<DeviceFuncViewHolder> {
    public final Context context;
    public final RecyclerView recyclerView;
    public final List<DeviceFuncItem> data = new ArrayList<>();
    public OnDeviceFuncItemClick itemClickListener;

    public DeviceFuncAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
    }

    public abstract void bindFuncItem(DeviceFuncViewHolder holder, DeviceFuncItem item);

    /** The items are copied into the adapter's own list and every row is rebound. */
    public void setData(List<DeviceFuncItem> items) {
        data.clear();
        data.addAll(items);
        notifyDataSetChanged();
    }

    public List<DeviceFuncItem> getData() {
        return data;
    }

    public void setOnItemClickListener(OnDeviceFuncItemClick listener) {
        this.itemClickListener = listener;
    }

    @NonNull
    @Override
    public DeviceFuncViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_comm_layout, parent, false);
        DeviceFuncViewHolder holder = new DeviceFuncViewHolder(view);
        holder.itemView.setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onViewClick(View v) {
                int pos = recyclerView.getChildAdapterPosition(holder.itemView);
                if (pos == RecyclerView.NO_POSITION || itemClickListener == null) return;
                itemClickListener.onFuncItemClick(data.get(pos).type);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceFuncViewHolder holder, int position) {
        bindFuncItem(holder, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
