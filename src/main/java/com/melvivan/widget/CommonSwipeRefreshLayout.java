/*
 * Wraps a SwipeRefreshLayout around a full-size RecyclerView that it creates itself. It forwards
 * each refresh to one PullRefreshListener, whether a user pull or startRefresh began it.
 */
package com.melvivan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A pull-to-refresh list: the layout holds its own RecyclerView and tells the pull listener when
 * the user pulls.
 */
public class CommonSwipeRefreshLayout extends SwipeRefreshLayout {

    public interface PullRefreshListener {
        void onPullRefresh();
    }

    private final RecyclerView recyclerView;
    private PullRefreshListener pullListener;

    public CommonSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public CommonSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A hook so subclasses can supply their own RecyclerView. It runs inside this constructor,
        // before any subclass fields are initialised.
        recyclerView = createRecyclerView(context);
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected RecyclerView createRecyclerView(Context context) {
        return new RecyclerView(context);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setPullRefreshEvent(PullRefreshListener listener) {
        pullListener = listener;
        // SwipeRefreshLayout calls this listener only on a user pull; passing null clears it.
        setOnRefreshListener(listener == null ? null : listener::onPullRefresh);
    }

    /** Shows the spinner as a pull does, and runs the refresh. */
    public void startRefresh() {
        // setRefreshing(true) shows the spinner without calling the refresh listener, hence the
        // direct call below.
        setRefreshing(true);
        if (pullListener != null) {
            pullListener.onPullRefresh();
        }
    }

    public void stopRefresh() {
        setRefreshing(false);
    }

    /**
     * Same as stopRefresh: both only hide the spinner.
     */
    public void finishRefresh() {
        setRefreshing(false);
    }
}
