/*
 * Shows an ad banner as a horizontally swiping list with a page indicator, one ad per page. The
 * constructor attaches a PagerSnapHelper so each swipe settles on a single page. bindData creates
 * a PostAdAdapter the first time and reuses it on later binds, handing it the ads and giving the
 * indicator the ad count. bindData also stores the PostDetailAdapter that onAttached and
 * onDetached register and unregister with, and onPause and onResume stop and restart the
 * indicator's auto play.
 */
package com.melvivan.module.community.viewholder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.R;
import com.melvivan.module.community.adpater.PostAdAdapter;
import com.melvivan.module.community.adpater.PostDetailAdapter;
import com.melvivan.module.community.http.topic.model.PostAdData;
import com.melvivan.widget.HorizontalRecyclerView;
import com.melvivan.widget.PageIndicatorView;

import java.util.List;

public class PostHeaderBannerViewHolder extends RecyclerView.ViewHolder implements PostDetailAdapter.AttachableHolder {
    public HorizontalRecyclerView bannerRecyclerView;
    public final PageIndicatorView indicatorView;
    /**
     * Assigned only by bindData, so an attach or detach before the first bind skips registration.
     */
    public PostDetailAdapter adapter;

    public PostHeaderBannerViewHolder(View itemView) {
        super(itemView);
        bannerRecyclerView = itemView.findViewById(R.id.ad_rcv);
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(bannerRecyclerView);

        indicatorView = itemView.findViewById(R.id.item_ad_indicator);
    }

    public void bindData(Context context, final PostDetailAdapter adapter, List<PostAdData> adData) {
        this.adapter = adapter;
        // Stays 0 when adData is null, so the indicator is set up with no pages.
        int count = 0;
        RecyclerView.Adapter recyclerAdapter = bannerRecyclerView.getAdapter();
        // The adapter is created only once per holder, so a rebind only swaps the ad list.
        if (recyclerAdapter == null) {
            recyclerAdapter = new PostAdAdapter(context);
            bannerRecyclerView.setAdapter(recyclerAdapter);
        }
        // If some other adapter type is already set on the view, neither the ads nor the indicator
        // are updated.
        if (recyclerAdapter instanceof PostAdAdapter) {
            if (adData != null) {
                count = adData.size();
            }

            ((PostAdAdapter) recyclerAdapter).setAds(adData);
            // Every bind restarts the indicator on page 0; for example, three ads give three pages
            // with the first one selected.
            indicatorView.setupInternal(count, 0, bannerRecyclerView, true);
        }
    }

    public void onAttached(RecyclerView.ViewHolder holder) {
        if(adapter!=null){
            adapter.addHolder(this);
        }
    }

    public void onDetached(RecyclerView.ViewHolder holder) {
        if(adapter!=null){
            adapter.removeHolder(this);
        }
    }

    @Override
    public void onPause() {
        if (indicatorView != null) {
            indicatorView.cancelAutoPlay();
        }
    }

    @Override
    public void onResume() {
        if (indicatorView != null) {
            indicatorView.scheduleAutoPlay();
        }
    }
}
