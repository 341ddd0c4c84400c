/*
 * Swipe-to-refresh container with app colours and a 64dp pull distance. It relays refresh events
 * to a single load-more listener stored by setOnRefreshEvent. It stops intercepting once a drag
 * moves further sideways than the touch slop from where it went down, so horizontal gestures reach
 * its children. forceRefresh shows the spinner and, through reflection, sets the base class's
 * mNotify flag, falling back to calling the listener directly if that fails.
 */
package com.melvivan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melvivan.R;
import com.melvivan.module.adpater.BaseRecyclerViewAdapter;

import java.lang.reflect.Field;

public class CustomSwipeRefreshLayout extends SwipeRefreshLayout implements SwipeRefreshLayout.OnRefreshListener {
    public BaseRecyclerViewAdapter.OnLoadMoreListener refreshListener;
    public float downX;
    public int touchSlop;

    public CustomSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setColorSchemeColors(getResources().getColor(R.color.blue_046be1));
        setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.color_232323));
        float density = getResources().getDisplayMetrics().density;
        // Converts 64dp to pixels, rounding to the nearest pixel. For example, density 2.75 gives
        // 176 + 0.5 = 176.5, which the cast truncates to 176.
        setProgressViewEndTarget(true, (int)(64 * density + 0.5f));
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public void setBackgroundColorSchemeColor(int color) {
        setProgressBackgroundColorSchemeColor(color);
    }

    public void setSchemeColors(int... colors) {
        setColorSchemeColors(colors);
    }

    public void forceRefresh() {
        try {
            setRefreshing(true);
            // The private mNotify field of SwipeRefreshLayout is looked up by name. If the lookup
            // or the write throws, the catch calls the stored listener itself, so the refresh
            // still reaches it.
            Field mNotifyField = SwipeRefreshLayout.class.getDeclaredField("mNotify");
            mNotifyField.setAccessible(true);
            mNotifyField.set(this, true);
        } catch (Exception e) {
            e.printStackTrace();
            if (refreshListener != null) refreshListener.onRefresh();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float currentX = ev.getX();
                // Only the horizontal distance from the down point is checked. A vertical pull
                // still goes to the base class, while a sideways drag past the slop is left to the
                // children.
                float stepX = Math.abs(currentX - downX);
                if (stepX > touchSlop)
                    return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setOnRefreshEvent(BaseRecyclerViewAdapter.OnLoadMoreListener listener) {
        this.refreshListener = listener;
        // Registers this view as the base class's listener, so every pull-to-refresh comes back
        // through onRefresh to the stored listener.
        setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        if (refreshListener != null) refreshListener.onRefresh();
    }
}
