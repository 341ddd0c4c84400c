/*
 * Lays out the slots of a publish screen from a list of PublishData: an item of type 0 shows the
 * add frame with no image, and any other type shows its url as a cropped image with a delete icon.
 * Taps on a row and on its delete icon are reported with the row position to the
 * OnPublishActionListener. The click handlers capture the position when bound, so a partial bind
 * with the "click_flag" payload rebinds just those two listeners with fresh positions and leaves
 * the loaded images alone.
 */
package com.melvivan.module.community.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.R;
import com.melvivan.module.community.data.PublishData;

import java.util.LinkedList;
import java.util.List;

import com.melvivan.application.GlideApp;

public class PublishAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public OnPublishActionListener listener;
    /**
     * The constructor keeps the caller's list itself, so changes made to it must be followed by a
     * notify call.
     */
    public LinkedList<PublishData> data;

    public PublishAdapter(Context context, LinkedList<PublishData> data) {
        this.data = data;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_cm_publish_layout, parent, false);
        return new PublishViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        PublishViewHolder viewHolder = (PublishViewHolder) holder;
        // LinkedList.get walks the list from its nearer end, so each bind costs time that grows
        // with the position.
        final PublishData item = data.get(position);
        if (position == 0) {
            viewHolder.spaceView.setVisibility(View.GONE);
        } else {
            viewHolder.spaceView.setVisibility(View.GONE);
        }
        if (item.type == 0) {
            // Clearing the Glide target cancels any load still pending for this recycled view, so
            // an earlier image cannot land in the add slot.
            GlideApp.with(context).clear(viewHolder.imageView);
            viewHolder.imageView.setImageDrawable(null);
            viewHolder.addFrame.setVisibility(View.VISIBLE);
            viewHolder.deleteIcon.setVisibility(View.GONE);
        } else {
            viewHolder.addFrame.setVisibility(View.GONE);
            viewHolder.deleteIcon.setImageResource(R.drawable.cm_fa_icon_del);
            viewHolder.deleteIcon.setVisibility(View.VISIBLE);
            // centerCrop with override(480, 480) decodes the image at 480 by 480 pixels, cropped
            // to fill.
            GlideApp.
                    with(context).load(item.url).
                    dontAnimate().centerCrop().override(480, 480).
                    into(viewHolder.imageView);
        }
        // These lambdas capture position as it is now; after items shift they report the old index
        // until the row is rebound.
        viewHolder.itemView.setOnClickListener(view -> dispatchItemClick(position, view));
        viewHolder.deleteIcon.setOnClickListener(view -> dispatchDeleteClick(position, view));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position, @NonNull List<Object> payloads) {
        int size = payloads.size();
        if (size > 0) {
            final PublishViewHolder viewHolder = (PublishViewHolder) holder;
            for (int i = 0; i < size; i++) {
                // Each payload is cast to String, so any other payload type throws
                // ClassCastException; strings other than "click_flag" do nothing.
                String payload = (String) payloads.get(i);
                if ("click_flag".equals(payload)) {
                    viewHolder.itemView.setOnClickListener(view -> dispatchItemClickFromPayload(position, view));
                    viewHolder.deleteIcon.setOnClickListener(view -> dispatchDelete(position, view));
                }
            }
        } else {
            // With no payloads the base method is called, which falls through to the full
            // two-argument bind.
            super.onBindViewHolder(holder, position, payloads);
        }
    }


    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        if (data == null) {
            return 0;
        }
        return data.size();
    }

    public final void dispatchDeleteClick(int position, View view) {
        if (listener != null) {
            listener.onDeleteClick(view, position);
        }
    }

    public final void dispatchItemClick(int position, View view) {
        if (listener != null) {
            listener.onItemClick(view, position);
        }
    }

    public void setListener(OnPublishActionListener listener) {
        this.listener = listener;
    }

    //from payload
    public final void dispatchDelete(int position, View view) {
        if (listener != null) {
            listener.onDeleteClick(view, position);
        }
    }

    private void dispatchItemClickFromPayload(int position, View view) {
        if (listener != null) {
            listener.onItemClick(view, position);
        }
    }


    public interface OnPublishActionListener {
        void onItemClick(View view, int position);

        void onDeleteClick(View view, int position);
    }

    public static class PublishViewHolder extends RecyclerView.ViewHolder {

        public Space spaceView;
        public FrameLayout addFrame;
        public ImageView imageView;
        public ImageView deleteIcon;

        public PublishViewHolder(@NonNull View itemView) {
            super(itemView);
            spaceView = itemView.findViewById(R.id.item_space);
            addFrame = itemView.findViewById(R.id.item_add_fl);
            imageView = itemView.findViewById(R.id.item_iv);
            deleteIcon = itemView.findViewById(R.id.item_des_iv);
        }
    }
}
