/*
 * Shows a post with several photos as a horizontally paged list, with a page indicator and a
 * preview count, replacing the single image of PostItemDetailViewHolder. The initViews override
 * runs during the base constructor, and the constructor then gives the list a shared
 * RecycledViewPool. bindPhotos creates a CarouselAdapter and snap helper once. It restores the
 * page last viewed for the post from photoTracer, keyed by tid, points both the indicator and the
 * count at that page, and scrolls the list there.
 */
package com.melvivan.module.community.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.R;
import com.melvivan.module.community.adpater.CarouselAdapter;
import com.melvivan.module.community.data.HttpImageSizeEnum;
import com.melvivan.module.community.data.PostModel;
import com.melvivan.widget.PageIndicatorView;
import com.melvivan.widget.PicturePreviewTextView;

public class PostPhotoGroupViewHolder extends PostItemDetailViewHolder {
    public RecyclerView photoList;
    public PageIndicatorView indicatorView;
    public PicturePreviewTextView previewCountView;

    public FrameLayout contentContainer;

    public PostPhotoGroupViewHolder(View itemView, RecyclerView.RecycledViewPool pool) {
        super(itemView);
        // photoList is set by initViews during super(), and it keeps that value because the field
        // has no initializer. The shared pool lets photo rows be reused across post items.
        if (photoList != null) {
            photoList.setRecycledViewPool(pool);
        }
    }

    @Override
    public void initViews() {
        photoList = itemView.findViewById(R.id.item_post_photo_rv);
        contentContainer = itemView.findViewById(R.id.item_group_content_fl);
        // Removing the item animator and nested scrolling keeps page changes instant and stops the
        // inner list from scrolling the outer feed.
        photoList.setItemAnimator(null);
        photoList.setNestedScrollingEnabled(false);

        indicatorView = itemView.findViewById(R.id.item_carousel_indicator);
        previewCountView = itemView.findViewById(R.id.pic_preview_count_tv);
    }

    public void bindPhotos(Context context, HttpImageSizeEnum httpImageSizeEnum, int spanCount, int pageSource, PostModel postModel, ArrayMap<String, Integer> photoTracer) {
        RecyclerView.Adapter adapter = photoList.getAdapter();
        // The adapter and snap helper are created together only once, because attaching a second
        // SnapHelper to the same list throws IllegalStateException.
        if (adapter == null) {
            adapter = new CarouselAdapter(context, spanCount, httpImageSizeEnum);
            PagerSnapHelper snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(photoList);
            photoList.setAdapter(adapter);
        }
        if (postModel.mContentData != null && postModel.mContentData.size() > 0) {
            // A null tracer or a missing tid starts at page 0. For example, a tracer holding 2 for
            // the post's tid opens on the third photo.
            Integer position = 0;
            if (photoTracer != null) {
                position = photoTracer.get(postModel.mPost.getTid());
                if (position == null) {
                    position = 0;
                }
            }

            // The preview count and the indicator get the same count and start page, so they stay
            // in step.
            previewCountView.setup(postModel.mContentData.size(), position, photoList);
            indicatorView.setup(postModel.mContentData.size(), position, photoList);
            ((CarouselAdapter) adapter).setItemsWithOptions(postModel.mContentData, pageSource,postModel.mPost.isFromDb);
            // The adapter is assumed to be a CarouselAdapter. With no content it is cleared, while
            // the indicator and count keep their previous setup.
            photoList.scrollToPosition(position);
        } else {
            ((CarouselAdapter) adapter).setItems(null);
        }
    }

}
