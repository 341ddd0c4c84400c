/*
 * Swaps the pull-to-refresh layout's RecyclerView for a DynamicExoRecyclerView through the
 * parent's creation hook, and returns it under that type.
 */
package com.melvivan.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.melvivan.module.community.view.DynamicExoRecyclerView;

/**
 * The community feed's pull-to-refresh list, whose RecyclerView plays the videos of its posts.
 */
public class CommonExoSwipeRefreshLayout extends CommonSwipeRefreshLayout {

    public CommonExoSwipeRefreshLayout(Context context) {
        super(context);
    }

    public CommonExoSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called from the parent constructor, before any field of this class is set.
     */
    @Override
    protected DynamicExoRecyclerView createRecyclerView(Context context) {
        return new DynamicExoRecyclerView(context);
    }

    /**
     * The cast holds because createRecyclerView above created the parent's list.
     */
    @Override
    public DynamicExoRecyclerView getRecyclerView() {
        return (DynamicExoRecyclerView) super.getRecyclerView();
    }
}
