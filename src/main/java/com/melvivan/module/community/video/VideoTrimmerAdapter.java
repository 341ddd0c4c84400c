/*
 * Shows a list of VideoPicPart thumbnails in a RecyclerView, loading each from its local file path
 * with Glide at a fixed pixel size. The owner sets that size with setSize, supplies frames through
 * replaceItems and redraws a single slot with refreshItem. Holders read the width when they are
 * created, so setSize has to come before the first views are built.
 */
package com.melvivan.module.community.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.R;
import com.melvivan.module.community.video.videotrimmer.VideoPicPart;

import java.util.ArrayList;
import java.util.List;

import com.melvivan.application.GlideApp;

public class VideoTrimmerAdapter extends RecyclerView.Adapter {
    public LayoutInflater inflater;
    public Context context;
    public int width;
    public int height;

    /**
     * Backing list, replaced in place by replaceItems; getItems returns this same list, so changes
     * made through it only show after a notify call.
     */
    public List<VideoPicPart> items = new ArrayList<>();

    public VideoTrimmerAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public List<VideoPicPart> getItems() {
        return items;
    }

    public void refreshItem(int position) {
        // Out-of-range positions are dropped silently instead of reaching notifyItemChanged.
        if (position >= 0 && position < items.size()) {
            notifyItemChanged(position);
        }
    }

    public void replaceItems(List<VideoPicPart> items) {
        // A null or empty list is ignored, so this method cannot clear the adapter.
        if (items != null && items.size() > 0) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever builds ThumbnailHolder.
        ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
        GlideApp.with(context)
                .load("file://" + items.get(position).path)
                .override(width, height)
                .into(thumbnailHolder.imageView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThumbnailHolder(inflater.inflate(R.layout.video_item, parent, false));
    }

    public final class ThumbnailHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ThumbnailHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.id_image);

            // The cast assumes the image sits inside a FrameLayout in video_item; width comes from
            // the outer adapter at construction, so a later setSize does not resize holders
            // already built.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            params.width = width;
            imageView.setLayoutParams(params);
        }
    }
}
