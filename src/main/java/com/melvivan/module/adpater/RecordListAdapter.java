/*
 * Binds ride records to rows of a RecyclerView on top of BaseRecyclerViewAdapter, which gets the
 * row count from getDataCount, new rows from createItemViewHolder and filled rows from
 * bindItemViewHolder. Each bind sets an activity-type icon, an event flag, an upload marker, the
 * text fields and a thumbnail loaded through ImageLoader. The event flag comes either from a
 * server label or from the night-time check in CyclingMoonManager. Clicks and long clicks go to
 * the inherited itemClickListener with the bound position. The items list is held by reference, so
 * the caller and the adapter share it.
 */
package com.melvivan.module.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.R;
import com.melvivan.api.retrofit.model.RecordLabel;
import com.melvivan.entities.ActivityType;
import com.melvivan.model.RecordListItem;
import com.melvivan.widget.CustomFontTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.melvivan.module.event.CyclingMoonManager;
import com.melvivan.engine.imageloader.ImageLoader;
import com.melvivan.engine.riding.RecordLabelManager;
import com.melvivan.utils.SafeOnClickListener;

public class RecordListAdapter extends BaseRecyclerViewAdapter {
    /**
     * Never null after construction: a null argument is replaced by an empty list, otherwise the
     * caller's list is kept as is.
     */
    public List<RecordListItem> items;

    public RecordListAdapter(Context context, RecyclerView rv, List<RecordListItem> items) {
        super(context, rv);
        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items = items;
        }
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only RecordViewHolder rows are filled; any other holder type passed in is left as it is.
        if (holder instanceof RecordViewHolder) {
            // Listeners are set again on every bind because rows are recycled, and each one
            // captures the position this bind was given.
            holder.itemView.setOnClickListener(new SafeOnClickListener() {
                @Override
                public void onViewClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position);
                    }
                }
            });
            holder.itemView.setOnLongClickListener(v -> onItemLongClick(position, v));

            RecordListItem item = items.get(position);
            RecordViewHolder viewHolder = (RecordViewHolder) holder;
            // Maps the numeric activity_type to an icon; an unknown type clears the icon so a
            // recycled row does not keep the previous record's one.
            if (item.activity_type == ActivityType.ride.getType()) {
                viewHolder.typeImage.setImageResource(R.drawable.elnetro_icon_bike_type);
            } else if (item.activity_type == ActivityType.eBikeRide.getType()) {
                viewHolder.typeImage.setImageResource(R.drawable.elnetro_icon_ebicycle_type);
            } else if (item.activity_type == ActivityType.eScooter.getType()) {
                viewHolder.typeImage.setImageResource(R.drawable.elnetro_icon_scooter_type);
            } else if (item.activity_type == ActivityType.motorcycleRide.getType()) {
                viewHolder.typeImage.setImageResource(R.drawable.elnetro_icon_emotuo_type);
            } else {
                viewHolder.typeImage.setImageDrawable(null);
            }
            // The flag is reset first because a recycled row may still show a moon or label icon,
            // and each branch below can only turn it on.
            viewHolder.eventFlagImage.setImageDrawable(null);
            viewHolder.eventFlagImage.setVisibility(View.GONE);
            // An empty label falls back to the moon check; a non-empty label is looked up in the
            // label map, and nothing is shown if the map or the entry is missing.
            if (TextUtils.isEmpty(item.label)) {
                boolean pathInvalid = item.pathInvalid == 1;
                CyclingMoonManager eventBus = CyclingMoonManager.getInstance();
                boolean startNight = eventBus.isNightTime(item.startDate);
                // The end time is the start plus the duration in milliseconds, and the 1000L keeps
                // the product in long; for example, 3600 seconds adds 3,600,000 to startDate.
                boolean endNight = eventBus.isNightTime(item.startDate + (item.totalSeconds * 1000L));
                // Moon flag when both the start and the end time are at night
                if (startNight && endNight && pathInvalid) {
                    viewHolder.eventFlagImage.setImageResource(R.drawable.record_moon);
                    viewHolder.eventFlagImage.setVisibility(View.VISIBLE);
                }
            } else {
                HashMap<String, RecordLabel> labelMap = RecordLabelManager.get().getLabelMap();
                if (labelMap != null) {
                    RecordLabel label = labelMap.get(item.label);
                    if (label != null) {
                        viewHolder.eventFlagImage.setVisibility(View.VISIBLE);
                        // The flag is made visible before its icon loads, and ImageLoader then
                        // draws into it.
                        ImageLoader.getInstance().loadImage(label.icon, viewHolder.eventFlagImage, context);
                    }
                }
            }
            // Only upload == 1 counts as uploaded; any other value shows both the not-uploaded
            // icon and text.
            if (item.upload == 1) {
                viewHolder.notUploadImage.setVisibility(View.GONE);
                viewHolder.notUploadText.setVisibility(View.GONE);
            } else {
                viewHolder.notUploadImage.setVisibility(View.VISIBLE);
                viewHolder.notUploadText.setVisibility(View.VISIBLE);
            }
            viewHolder.distanceValueText.setText(item.distance);
            viewHolder.startTimeText.setText(item.startTime);
            viewHolder.recordNameText.setText(item.recordName);
            // isMile only picks the unit string; the distance text is shown as given, with no
            // conversion here.
            if (item.isMile) {
                viewHolder.unitText.setText(context.getString(R.string.unit_km_mile));
            } else {
                viewHolder.unitText.setText(context.getString(R.string.unit_km));
            }
            viewHolder.ridingTimeText.setText(item.ridingTime);
            viewHolder.ridingSpeedText.setText(item.ridingAvgSpeed);

            // record_default_cover is passed along with the thumbnail URL as the default cover
            // resource.
            ImageLoader.getInstance().loadImage(item.thumbURL, viewHolder.thumbImage, context, R.drawable.record_default_cover);
        }
    }

    /**
     * Forwards a long click to the listener and returns false, so Android treats the long click as
     * not consumed.
     */
    public final boolean onItemLongClick(int pos, View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemLongClick(v, pos);
        }
        return false;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself.
        return new RecordViewHolder(LayoutInflater.from(context).inflate(R.layout.item_record_list, parent, false));
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onListScrolled(RecyclerView recyclerView, int dy) {
        if (context instanceof FragmentActivity) {
            if (((FragmentActivity) context).isDestroyed()) {
                return;
            }
        }
    }

    /**
     * Holds the row's views, looked up once by id so that binding does not search the layout
     * again.
     */
    public static class RecordViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbImage;
        public TextView startTimeText;
        public CustomFontTextView distanceValueText;
        public TextView unitText;
        public TextView recordNameText;
        public TextView ridingTimeText;
        public TextView ridingSpeedText;
        public TextView notUploadText;
        public ImageView notUploadImage;
        public ImageView eventFlagImage;
        public ImageView typeImage;

        public RecordViewHolder(View itemView) {
            super(itemView);
            thumbImage = itemView.findViewById(R.id.item_history_record_new_iv);
            startTimeText = itemView.findViewById(R.id.item_history_record_new_title);
            distanceValueText = itemView.findViewById(R.id.item_history_record_new_dis_value);
            unitText = itemView.findViewById(R.id.item_history_record_new_dis);
            recordNameText = itemView.findViewById(R.id.item_history_record_new_time);
            ridingTimeText = itemView.findViewById(R.id.item_record_list_riding_time_tv);
            ridingSpeedText = itemView.findViewById(R.id.item_record_list_riding_speed_tv);
            notUploadImage = itemView.findViewById(R.id.not_upload_iv);
            notUploadText = itemView.findViewById(R.id.not_upload_tv);
            eventFlagImage = itemView.findViewById(R.id.item_event_flag_iv);
            typeImage = itemView.findViewById(R.id.item_history_record_type_iv);
        }
    }
}
