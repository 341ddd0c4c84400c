package com.melvivan.module.community.video.videotrimmer;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves room for the range bar's thumbs at both ends of the trimmer's timeline: space before the
 * first thumbnail and after the last one.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final int thumbnailsCount;

    public SpacingItemDecoration(int space, int thumbnailsCount) {
        this.space = space;
        this.thumbnailsCount = thumbnailsCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        int last = adapter == null ? thumbnailsCount - 1 : adapter.getItemCount() - 1;
        outRect.left = position == 0 ? space : 0;
        outRect.right = position == last ? space : 0;
    }
}
