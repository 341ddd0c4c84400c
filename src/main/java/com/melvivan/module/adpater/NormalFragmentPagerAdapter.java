/*
 * Feeds a FragmentPagerAdapter its pages from a list that setFragments replaces as a whole.
 */
package com.melvivan.module.adpater;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/** Pages a fixed list of fragments, set once with setFragments. */
public class NormalFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();

    public NormalFragmentPagerAdapter(FragmentManager fm) {
        // The one-argument form asks for BEHAVIOR_SET_USER_VISIBLE_HINT, so visibility reaches the
        // fragments through setUserVisibleHint.
        this(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
    }

    public NormalFragmentPagerAdapter(FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    public void setFragments(List<Fragment> fragments) {
        // Keeps the caller's list itself, so later changes to it show in getCount and getItem;
        // notifyDataSetChanged tells the pager the count changed.
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
