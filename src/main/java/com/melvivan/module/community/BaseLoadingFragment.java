/*
 * Shows a loading container or a content container from one shared layout, and lets a subclass
 * build and wire the content view. initData finds both containers, empties the content container,
 * then calls createView and bindViews in that order. switchState depends on initData having run,
 * because both container fields stay null until then. The paging fields (page, cursor,
 * reverseOrder) are kept here for subclasses to read and update between loads.
 */
package com.melvivan.module.community;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melvivan.R;
import com.melvivan.module.base.PermissionFragment;

import java.util.concurrent.TimeUnit;

import unnamed.TimedRateLimiter;

public abstract class BaseLoadingFragment extends PermissionFragment {

    public TimedRateLimiter<Integer> throttle;
    public FrameLayout contentContainer;
    public FrameLayout loadingContainer;
    public int page;
    public String cursor;
    public boolean reverseOrder;
    public boolean loading;

    public BaseLoadingFragment() {
        throttle = new TimedRateLimiter<>(5, TimeUnit.SECONDS);
        loading = true;
        page = 1;
        // With reverseOrder true by default, incrementPage does nothing, so page stays at 1.
        reverseOrder = true;
    }

    public abstract View createView(ViewGroup container);

    public abstract void bindViews(View view);

    public void incrementPage() {
        // Page advances only when reverseOrder is false. Otherwise only a subclass's cursor
        // changes between loads.
        if (!reverseOrder) {
            page++;
        }
    }

    public void showError() {
        switchState(false);
    }

    /**
     * The field write is conditional, but visibility is always reapplied, so repeating the current
     * state still resets both containers.
     */
    public void switchState(boolean loading) {
        if (this.loading != loading) {
            this.loading = loading;
        }
        if (loading) {
            loadingContainer.setVisibility(View.VISIBLE);
            contentContainer.setVisibility(View.GONE);
        } else {
            loadingContainer.setVisibility(View.GONE);
            contentContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.fragment_loading;
    }

    @Override
    public void initData() {
        contentContainer = customFindViewById(R.id.fragment_container);
        loadingContainer = customFindViewById(R.id.frag_loading_container);
        // Clearing first keeps a repeated initData from stacking a second content view.
        contentContainer.removeAllViews();
        View view = createView(contentContainer);
        contentContainer.addView(view);
        bindViews(view);
    }

    @Override
    public boolean isSetupToolbar() {
        return true;
    }
}
