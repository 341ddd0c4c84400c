/*
 * Shows a 1-based "page/count" label for a RecyclerView carousel and keeps it in step through a
 * scroll listener on that RecyclerView. setup stores the count and the RecyclerView, shows the
 * starting page and attaches. attach and detach add and remove the same listener instance, and
 * each time scrolling comes to rest the listener works out the page from the visible items.
 */
package com.melvivan.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The "page/count" label over a post's picture carousel: set up with the count, the page shown
 * and the carousel, it follows the carousel's page while attached.
 */
public class PicturePreviewTextView extends AppCompatTextView {
    private int pageCount;
    private RecyclerView recyclerView;
    /**
     * Reacts only when scrolling stops, so the label changes once per settle rather than on every
     * frame. Other layout managers are ignored.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE && rv.getLayoutManager() instanceof LinearLayoutManager) {
                LinearLayoutManager manager = (LinearLayoutManager) rv.getLayoutManager();
                // Takes the middle of the first and last visible positions: with items 2 and 3
                // visible, (2 + 3) / 2 = 2 and the label reads page 3. With nothing visible both
                // are -1, and showPage clamps that to page 1.
                showPage((manager.findFirstVisibleItemPosition() + manager.findLastVisibleItemPosition()) / 2);
            }
        }
    };

    public PicturePreviewTextView(Context context) {
        super(context);
    }

    public PicturePreviewTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PicturePreviewTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setup(int pageCount, int currentIndex, RecyclerView recyclerView) {
        // Takes the listener off any earlier RecyclerView before the field is replaced.
        detach();
        this.pageCount = pageCount;
        this.recyclerView = recyclerView;
        setVisibility(pageCount > 1 ? VISIBLE : GONE);
        showPage(currentIndex);
        attach();
    }

    public void attach() {
        if (recyclerView != null) {
            // Removing before adding keeps repeated attach calls from registering the listener
            // twice.
            recyclerView.removeOnScrollListener(scrollListener);
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    public void detach() {
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
    }

    private void showPage(int index) {
        setText((Math.max(0, index) + 1) + "/" + pageCount);
    }
}
