/*
 * Shows a grid of share backgrounds split into section titles and image tiles. An item with type 0
 * becomes a full-width title row, and any other type becomes a one-column image tile once
 * setupSpanSizeLookup is applied to the grid. setItems replaces the list, addItems appends to it,
 * and a tap on an image tile goes to the OnBgClickListener with its item and position.
 */
package com.melvivan.module.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.R;
import com.melvivan.model.ShareBgItem;

import java.util.List;

import com.melvivan.application.GlideApp;

public class ShareAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Null until setItems receives a non-empty list; addItems then appends into that same list
     * object.
     */
    public List<ShareBgItem> items;
    public Context context;
    public OnBgClickListener listener;

    public ShareAlbumAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * View type 2 means title (item type 0) and 1 means image (any other type);
     * onCreateViewHolder, onBindViewHolder and the span lookup all depend on these two values.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position).type != 0) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Requires setItems to have run first, since this.items is read directly; new rows are
     * announced as a range, so adding 4 items to 10 notifies positions 10 to 13.
     */
    public void addItems(List<ShareBgItem> items) {
        if (items != null && items.size() > 0) {
            int start = this.items.size();
            this.items.addAll(items);
            notifyItemRangeInserted(start, items.size());
        }
    }

    public void setupSpanSizeLookup(GridLayoutManager linearLayoutManager) {
        final int spanCount = linearLayoutManager.getSpanCount();
        linearLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A title takes every span so it fills its row; with a span count of 3, images sit
                // three to a row between titles.
                if (getItemViewType(position) == 2) {
                    return spanCount;
                } else {
                    return 1;
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2) {
            return new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_track_share_title, parent, false));
        }
        return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_track_show_image, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ShareBgItem item = items.get(position);
        // 是标题
        if (getItemViewType(position) == 2 && holder instanceof TitleViewHolder) {
            ((TextView) holder.itemView).setText(item.title);
        } else if (getItemViewType(position) == 1 && holder instanceof ImageViewHolder) {
            ((ImageViewHolder) holder).itemView.setOnClickListener(v -> onItemClick(item, position, v));
            // Types 1 and 3 show a bundled drawable, type 2 loads imageUri through Glide
            // center-cropped to 480 by 480 with hardware bitmaps disallowed, and other types set
            // no image.
            switch (item.type) {
                case 1:
                case 3:
                    ((ImageViewHolder) holder).imageView.setImageResource(item.resId);
                    break;
                case 2:
                    GlideApp.with(context)
                            .load(item.imageUri)
                            .disallowHardwareConfig()
                            .centerCrop()
                            .override(480, 480)
                            .into(((ImageViewHolder) holder).imageView);
                    break;
            }
        }
    }


    public final void onItemClick(ShareBgItem bg, int position, View v) {
        if(listener!=null) listener.onBgClick(bg, position);
    }

    /**
     * A null or empty list is ignored and the current list stays; otherwise the list is kept by
     * reference and every row is redrawn.
     */
    public void setItems(List<ShareBgItem> items) {
        if (items != null && items.size() > 0) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    public void setListener(OnBgClickListener listener) {
        this.listener = listener;
    }

    public interface OnBgClickListener {
        void onBgClick(ShareBgItem item, int position);
    }

    public static final class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.row_track_share_iv);
        }

    }

    /**
     * Has no fields because the title layout's root view is itself the TextView that
     * onBindViewHolder casts and fills.
     */
    public static final class TitleViewHolder extends RecyclerView.ViewHolder {
        public TitleViewHolder(View itemView) {
            super(itemView);
        }
    }
}
