/*
 * Serves a fixed list of already built views to a ViewPager: each page's key object is the view
 * itself, so isViewFromObject compares by identity and destroyItem only detaches the view, which
 * stays in the list and is added again when paged back.
 */
package com.melvivan.module.adpater;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/** Pages the guide's inflated views. */
public class GuideViewPageAdapter extends PagerAdapter {
    private final List<View> views;

    public GuideViewPageAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A view that already has a parent makes addView throw, so each view must be detached
        // before its page is shown.
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
