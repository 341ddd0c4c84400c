/*
 * Fills the base content container with a layout that holds a RecyclerView and an empty-state
 * block. It hides the empty state when it binds the views and styles the toolbar white with a back
 * icon and a bottom line.
 */
package com.melvivan.module.community;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.R;

/**
 * 社区消息列表Fragment
 */
public class CommListFragment extends BaseLoadingFragment {
    public RecyclerView recyclerView;
    public RelativeLayout emptyContainer;
    public ImageView emptyIcon;
    public TextView emptyText;

    public CommListFragment() {
    }

    @Override
    public View createView(ViewGroup container) {
        // attachToRoot is false because the base initData adds the returned view itself.
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_cm_msg,container,false);
    }

    @Override
    public void bindViews(View view) {
        recyclerView = view.findViewById(R.id.frag_cm_rv);
        emptyContainer = view.findViewById(R.id.post_shield_data_empty_container_rl);
        emptyIcon = view.findViewById(R.id.post_shield_data_empty_iv);
        emptyText = view.findViewById(R.id.post_shield_data_empty_tv);
        // The empty block starts hidden until a caller decides the list has no data.
        setEmptyVisible(false);
    }
    public void setEmptyVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden block takes no layout space.
        emptyContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    @Override
    public String getPageName() {
        return "community_message_list_page";
    }

    @Override
    public void initBar() {
        this.setToolbarBackgroundColor(R.color.white);
        this.setToolbarBackIcon(R.drawable.cm_icon_back);
        this.setToolbarTitleTextColor(R.color.color_333333);
        this.setToolbarBottomLineVisible(true);
    }

    @Override
    public boolean isSetupToolbar() {
        return true;
    }
}
