/*
 * Drives a horizontally paging banner carousel in a RecyclerView, with a row of dot indicators
 * that marks the current page. init must run before setBannerList, because setBannerList calls the
 * adapter that init creates. setBannerList replaces the data, rebuilds the dots and starts timed
 * auto-scrolling when there are at least two items. With two or more items the adapter reports an
 * effectively endless count and maps each position back to a list index by modulo, so paging never
 * reaches an end. currentPosition is shared by the scroll listener, the auto-scroll task, the
 * indicators and click reporting.
 */
package com.melvivan.widget.banner;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.R;
import com.melvivan.entities.BannerBean;

import java.util.ArrayList;
import java.util.List;

import com.melvivan.application.GlideApp;
import unnamed.AndroidUtils;

/**
 * An {@link RecyclerView.OnScrollListener} implementation
 */
public class BannerDelegate extends RecyclerView.OnScrollListener{
	private Context context;
	private RecyclerView recyclerView;
	private BannerAdapter adapter;
	/**
	 * Created with the no-argument constructor, so it posts to the looper of the thread that
	 * builds the delegate; it runs autoScrollTask and is fully cleared when auto-scroll stops.
	 */
	private final Handler handler;

	private LinearLayout pointContainer;
	private ArrayList<View> pointViews;//轮播指示器

	/**
	 * Set while an autoScrollTask post is pending, so repeated start requests never queue a second
	 * repeating task.
	 */
	private boolean autoScrolling;
	private boolean autoPlayEnabled = true;
	private int intervalMillis = 5 * 1000;
	private List<BannerBean> bannerList;
	/**
	 * Raw adapter position, which can grow far past the list size; every reader reduces it modulo
	 * bannerList.size().
	 */
	private int currentPosition;

	private ItemClickListener itemClickListener;
	public interface ItemClickListener{
		void onItemClick(BannerBean banner, int realPosition);
	}

	public BannerDelegate(RecyclerView recyclerView, LinearLayout pointContainer, Context context) {
		this.context = context;
		this.recyclerView = recyclerView;
		this.pointContainer = pointContainer;
		handler = new Handler();
	}

	//初始化轮播指示器
	private void setupBanner() {
		pointContainer.removeAllViews();
		if (pointViews != null) {
			pointViews.clear();
		} else {
			pointViews = new ArrayList<>();
		}
		if(bannerList == null)return;
		if (bannerList.size() > 1) {
			// Starting at position size shows item 0 (size % size) and leaves a full cycle to
			// swipe back through; with 3 banners the list starts at position 3.
			currentPosition = bannerList.size();
			recyclerView.scrollToPosition(currentPosition);
			for (int i = 0; i < bannerList.size(); i++) {
				View view = createPointView(i);
				pointViews.add(view);
				pointContainer.addView(view);
			}
			// Dots and auto-scroll are set up only for two or more banners; a single banner stays
			// at position 0 with no dots.
			setAutoScroll(true);
		}else{
			currentPosition = 0;
		}
		updateIndicators();
	}

	//更新轮播指示器状态
	private void updateIndicators() {
		if(pointContainer != null && pointContainer.getChildCount() > 0){
			for(int index = 0; index < pointContainer.getChildCount(); index++){
				View view = pointContainer.getChildAt(index);
				// The child count is above zero only when dots were built for two or more banners,
				// so the modulo divisor is never zero here; with 3 banners and currentPosition 7,
				// dot 1 is highlighted.
				view.setBackgroundResource(index == currentPosition % bannerList.size() ? R.drawable.banner_indicator_point_selected : R.drawable.banner_indicator_point);
			}
		}
	}

	private int dp(int dp) {
		return AndroidUtils.dpToPxInt(context, dp);
	}

	private View createPointView(int index) {
		View view = new View(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
		view.setBackgroundResource(R.drawable.banner_indicator_point);
		if (index != 0) {
			// Only the dots after the first get a left gap, so the row has no leading space.
			params.leftMargin = dp(5);
		}
		view.setLayoutParams(params);
		return view;
	}

	//初始化轮播组件
	public void init() {
		// The cast in onScrollStateChanged relies on this LinearLayoutManager.
		recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
		//绑定适配器
		adapter = new BannerAdapter();
		recyclerView.setAdapter(adapter);
		//设置滚动监听
		recyclerView.addOnScrollListener(this);
		//设置按页吸附
		new PagerSnapHelper().attachToRecyclerView(recyclerView);
	}

	//重新挂上窗口时恢复滚动监听
	public void resume() {
		// Removed first, so the listener that init added is not added twice.
		recyclerView.removeOnScrollListener(this);
		recyclerView.addOnScrollListener(this);
	}

	//退出时反注册掉资源
	public void release() {
		// This removes only the scroll listener, which resume adds back; BannerView stops
		// auto-scroll separately before calling it.
		recyclerView.removeOnScrollListener(this);
	}


	//轮播滚动监听
	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		int firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
		int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
		// Takes the midpoint of the visible range; while pages 4 and 5 are both partly visible
		// this gives 4, and once snapped both ends are equal.
		int last = (firstVisibleItemPosition + lastVisibleItemPosition) / 2;
		if (currentPosition != last) {
			currentPosition = last;
			updateIndicators();
		}
	}

	public void setItemClickListener(ItemClickListener clickListener){
		this.itemClickListener = clickListener;
	}

	public void setBannerList(List<BannerBean> bannerData) {
		//如果使用了自动轮播，先停止
		setAutoScroll(false);
		if(bannerData == null){
			bannerList = new ArrayList<>();
		}else{
			bannerList = bannerData;
		}
		setupBanner();
		// Runs after setupBanner, so the list is redrawn with the new positions and dots already
		// in place.
		adapter.notifyDataSetChanged();
	}

	//设置自动轮播
	public synchronized void setAutoScroll(boolean autoScroll) {
		// The adapter count is Integer.MAX_VALUE for two or more banners and the real size
		// otherwise, so this test keeps a single banner from auto-scrolling.
		if (!autoScrolling && autoScroll
				&& recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() > 2) {
			handler.postDelayed(autoScrollTask, intervalMillis);
			autoScrolling = true;
		} else if (autoScrolling && !autoScroll) {
			// Passing null removes every pending callback and message on this handler, including
			// the queued autoScrollTask.
			handler.removeCallbacksAndMessages(null);
			autoScrolling = false;
		}
	}

	private Runnable autoScrollTask= new Runnable() {
		@Override
		public void run() {
			if (currentPosition == adapter.getItemCount()) {
				currentPosition = 0;
			}
			// Advances one page with a smooth scroll and posts itself again, so it repeats every
			// intervalMillis until setAutoScroll(false) clears the handler.
			recyclerView.smoothScrollToPosition(++currentPosition);
			handler.postDelayed(this, intervalMillis);
		}
	};

	private final class BannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		@Override
		public int getItemCount() {
			if(bannerList == null) return 0;
			if (bannerList.size() < 2) {
				return bannerList.size();
			} else {
				// An effectively endless count lets the user swipe in either direction from the
				// starting position without reaching an edge.
				return Integer.MAX_VALUE;
			}
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			BannerViewHolder viewHolder = (BannerViewHolder) holder;
			final BannerBean bannerBean = bannerList.get(position % bannerList.size());
			viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(itemClickListener != null){
						// Reports the shared currentPosition reduced by modulo, not the position
						// this holder was bound at.
						itemClickListener.onItemClick(bannerBean, currentPosition % bannerList.size());
					}
				}
			});

			if(bannerBean != null){
				String photoUrl = bannerBean.getPhotoUrl();
				if(!TextUtils.isEmpty(photoUrl)) {
					GlideApp.with(context).load(photoUrl).centerCrop().dontAnimate().placeholder(bannerBean.getDefaultResId()).into(((BannerViewHolder) holder).imageView);
				}else{
					((BannerViewHolder) holder).imageView.setImageResource(bannerBean.getDefaultResId());
				}
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(context).inflate(R.layout.item_banner, parent, false);
			return new BannerViewHolder(view);
		}


		BannerAdapter(){}
	}

	private static class BannerViewHolder extends RecyclerView.ViewHolder {
		ImageView imageView;

		BannerViewHolder(View itemView) {
			super(itemView);
			// The root view of item_banner must itself be an ImageView, or this cast throws.
			imageView = (ImageView) itemView;
		}
	}

}
