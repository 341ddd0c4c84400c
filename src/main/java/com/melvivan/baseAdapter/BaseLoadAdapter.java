/*
 * A RecyclerView adapter that appends a footer row after the data rows a subclass supplies through
 * getDataCount, onCreateItemViewHolder and onBindItemViewHolder. The constructor hooks a scroll
 * listener on the given list and a data observer on the adapter itself. Stopping at the bottom
 * calls loadMore. That call reaches the listener, whose result comes back through setLoadState,
 * which rebinds the footer. Footer presence is recomputed from getDataCount on every call, so the
 * subclass must notify each data change.
 */
package com.melvivan.baseAdapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list of data rows followed by one load-more footer row (only while there is data). Load
 * state: 1 ready to load more, 2 loading, 3 the last load failed (a new scroll to the end tries
 * again), 4 nothing more to load. Scrolling to the end in state 1 or 3 sets 2 and asks the
 * listener for the next page; the caller sets the state its result gives.
 */
public abstract class BaseLoadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Data view types from getDataItemViewType must differ from 10000, or a data row would be
     * built and bound as the footer.
     */
    public static final int TYPE_FOOTER = 10000;

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public Context context;
    public RecyclerView recyclerView;
    /**
     * Starts at 1 so that the first stop at the bottom can ask for a page.
     */
    private int loadState = 1;
    private boolean loadMoreEnabled = true;
    /**
     * When false, there is no footer row, but loading still works.
     */
    private boolean footerEnabled = true;
    private OnLoadMoreListener loadMoreListener;

    public BaseLoadAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
        // Fires only once scrolling comes to rest, and only when canScrollVertically(rv, 1)
        // reports that no more content lies below.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                // loadMore can call notifyItemChanged, which RecyclerView rejects while it is
                // computing a layout. That is why the isComputingLayout check matters.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(rv, 1)
                        && !rv.isComputingLayout()) {
                    loadMore();
                }
            }
        });
        // Only removals are watched, because that is the case where the footer can vanish without
        // a notification of its own.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                // The footer leaves unannounced with the last data row, so an emptied list is redrawn whole.
                if (footerEnabled && getDataCount() == 0) {
                    notifyDataSetChanged();
                }
            }
        });
    }

    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * Drives the footer's presence, the item count and the loadMore gate. It must match what the
     * subclass has notified.
     */
    public abstract int getDataCount();

    public int getDataItemViewType(int position) {
        return 0;
    }

    /** Asks the listener for the next page when one may be loaded. */
    public void loadMore() {
        // A request in flight (2) or the end of the data (4) blocks a new request, and so does an
        // empty list. Example: state 3 with 20 rows asks again.
        if (loadMoreEnabled && loadMoreListener != null && getDataCount() > 0 && (loadState == 1 || loadState == 3)) {
            // Set before the listener runs. A scroll event raised during the listener then finds
            // state 2 and does not ask a second time.
            setLoadState(2);
            loadMoreListener.onLoadMore();
        }
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public int getLoadState() {
        return loadState;
    }

    public void setLoadState(int state) {
        // An unchanged state returns early, so the footer is not rebound.
        if (loadState == state) {
            return;
        }
        loadState = state;
        // Without a footer, only the field changes. The footer reads loadState when it is next
        // bound.
        if (hasFooter()) {
            // The footer is always the last position.
            notifyItemChanged(getItemCount() - 1);
        }
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    public void setFooterEnabled(boolean enabled) {
        this.footerEnabled = enabled;
    }

    private boolean hasFooter() {
        return footerEnabled && getDataCount() > 0;
    }

    @Override
    public int getItemCount() {
        // Example: 20 data rows give 21 items. With 0 rows there are 0 items, because no footer
        // appears.
        return getDataCount() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return hasFooter() && position == getItemCount() - 1 ? TYPE_FOOTER : getDataItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            FrameLayout footer = new FrameLayout(parent.getContext());
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            footer.addView(new ProgressBar(parent.getContext()), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The view type is recomputed from the position, so the footer is recognised by where it
        // sits, not by its holder.
        if (getItemViewType(position) == TYPE_FOOTER) {
            // The spinner shows only in state 2. In states 1, 3 and 4 the footer row is GONE and
            // shows nothing.
            holder.itemView.setVisibility(loadState == 2 ? View.VISIBLE : View.GONE);
        } else {
            // Data positions pass through unchanged, because the footer only follows the data
            // rows.
            onBindItemViewHolder(holder, position);
        }
    }

    /** In a grid the footer takes the whole row. */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView rv) {
        // The layout manager must be set before the adapter is attached. Otherwise the grid check
        // fails, and the footer takes a single cell.
        RecyclerView.LayoutManager manager = rv.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) manager;
            // The previous lookup is kept so data rows keep their spans. Example: with 3 spans the
            // footer takes 3, and data rows keep what the old lookup gives, 1 by default.
            GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == TYPE_FOOTER ? grid.getSpanCount() : lookup.getSpanSize(position);
                }
            });
        }
    }
}
