/*
 * Keeps its own list of DeviceFuncItem rows, inflates one item_device_comm_layout per row, and
 * fills each row through bindItem, which subclasses override for their own row types. The current
 * values are read from DeviceManager's helmet model at bind time, so calling notifyDataSetChanged
 * brings the switches up to date. A click is translated back to the item's type and passed to
 * whichever listener was set last.
 */
package com.melvivan.module.device.mcpro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.R;
import com.melvivan.model.DeviceFuncItem;
import com.melvivan.model.DeviceModel;
import com.melvivan.utils.SafeOnClickListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceManager;
import unnamed.FuncItemClickListener;

/**
 * A list of device function rows (item_device_comm_layout). bindItem fills a row by its type (here
 * the MC1 main rows; subclasses override it); a tapped row reports its type to the listener.
 */
public class DeviceFuncAdapter extends RecyclerView.Adapter<DeviceFuncViewHolder> {
    public final Context context;
    public final RecyclerView recyclerView;
    /**
     * The adapter owns this list; setData replaces its contents and never keeps the caller's list.
     */
    public final List<DeviceFuncItem> data = new ArrayList<>();
    public OnDeviceFuncItemClick itemClickListener;

    public DeviceFuncAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
    }

    /**
     * The MC1 main rows: 1 light settings, 2 video settings, 3 LTS function, 5 auto startup and
     * 6 auto shutdown (switches from the helmet's MC1 settings), 23 device info, 24 intercom.
     */
    public void bindItem(DeviceFuncViewHolder holder, DeviceFuncItem item) {
        DeviceModel model = DeviceManager.getInstance().getHelmetDevice();
        // A switch can show as on only while the helmet is connected and its MC1 settings have
        // arrived.
        boolean conn = model != null && model.isConn && model.mMC1AllSettings != null;
        // Every visibility is reset on each bind, because a recycled holder still carries the
        // state of the row it last showed.
        holder.valueText.setVisibility(View.GONE);
        holder.switchView.setVisibility(View.GONE);
        holder.arrowView.setVisibility(View.VISIBLE);
        holder.redDotView.setVisibility(item.showRedDot ? View.VISIBLE : View.GONE);
        switch (item.type) {
            case 1:
                holder.titleText.setText(R.string.device_light);
                break;
            case 2:
                holder.titleText.setText(R.string.video_resolution);
                break;
            case 3:
                holder.titleText.setText(R.string.elnetro_lts21_answer);
                break;
            case 5:
            case 6:
                holder.titleText.setText(item.type == 5 ? "Auto power on" : "Auto power off");
                // INVISIBLE rather than GONE keeps the arrow's space, so the switch rows line up
                // with the others.
                holder.arrowView.setVisibility(View.INVISIBLE);
                holder.switchView.setVisibility(View.VISIBLE);
                // The && short-circuits, so model is read only when conn is true. For example,
                // autoStartup 1 shows checked, while 0, or being disconnected, shows unchecked.
                holder.switchView.setChecked(conn && (item.type == 5
                        ? model.mMC1AllSettings.autoStartup : model.mMC1AllSettings.autoShutdown) != 0);
                break;
            case 23:
                holder.titleText.setText(R.string.device_info);
                break;
            case 24:
                holder.titleText.setText(R.string.bluetooth_intercom);
                break;
            // Other types set no title and keep only the visibilities reset above.
            default:
                break;
        }
    }

    /** The items are copied into the adapter's own list and every row is rebound. */
    public void setData(List<DeviceFuncItem> items) {
        // Clearing and then adding copies the items into the list; a null list throws from addAll.
        data.clear();
        data.addAll(items);
        notifyDataSetChanged();
    }

    public List<DeviceFuncItem> getData() {
        // Returns the live list rather than a copy, so changes made through it need a notify call
        // to be shown.
        return data;
    }

    public void setOnItemClickListener(OnDeviceFuncItemClick listener) {
        this.itemClickListener = listener;
    }

    /** A tapped row's type is passed to listener.onProgress. */
    public void setFuncItemClickListener(FuncItemClickListener listener) {
        // The method reference adapts a FuncItemClickListener to OnDeviceFuncItemClick, and null
        // removes the listener.
        setOnItemClickListener(listener == null ? null : listener::onProgress);
    }

    @NonNull
    @Override
    public DeviceFuncViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_comm_layout, parent, false);
        DeviceFuncViewHolder holder = new DeviceFuncViewHolder(view);
        // The click listener is set once per holder; the position is looked up at click time, so
        // it stays right after rows are moved or rebound.
        holder.itemView.setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onViewClick(View v) {
                int pos = recyclerView.getChildAdapterPosition(holder.itemView);
                // NO_POSITION means the row is no longer bound to an item, for example while it is
                // being removed, so the tap is ignored.
                if (pos == RecyclerView.NO_POSITION || itemClickListener == null) return;
                // The listener receives the row's type, not its position, so callers do not depend
                // on the order of the rows.
                itemClickListener.onFuncItemClick(data.get(pos).type);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceFuncViewHolder holder, int position) {
        bindItem(holder, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
