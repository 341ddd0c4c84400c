package com.melvivan.module.community;

/**
 * Differs from its base class only in list type 2 and page name.
 */
public class RecentFragment extends BaseListCommunityFragment {

    public static RecentFragment newInstance() {
        return new RecentFragment();
    }

    @Override
    public int getListType() {
        return 2;
    }

    @Override
    public String getPageName() {
        return "community_recent_page";
    }
}
