/*
 * Hosts the banner layout and forwards data, click listeners and lifecycle events to a
 * BannerDelegate built in the constructor, so setData and setBannerItemClickListener can be called
 * at any time after construction. It pauses auto-scroll while a finger is down or the window lacks
 * focus, and resumes it on finger lift, cancel, attach and focus gain. During each move it decides
 * whether the parent may take over the gesture.
 */
package com.melvivan.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.R;
import com.melvivan.entities.BannerBean;

import java.util.List;

/**
 * <p>自定义轮播组件</p>
 */
public class BannerView extends FrameLayout {
	private int downX;
	private int downY;
	private BannerDelegate delegate;

	public BannerView(Context context) {
		this(context, null);
	}

	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	//初始化轮播组件
	private void initView() {
		final View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_banner, this, false);
		RecyclerView rcv = view.findViewById(R.id.layout_banner_rcv);
		LinearLayout layout = view.findViewById(R.id.layout_banner_point_container);

		// Clears any earlier children so the frame holds only the inflated banner layout.
		removeAllViews();//移除上次残留的资源，释放
		addView(view);//添加一个

		delegate = new BannerDelegate(rcv, layout, getContext());
		delegate.init();
	}

	//处理组件滑动事件拦截
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if(delegate != null) {
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN://按下手指
					downX = (int) ev.getX();
					downY = (int) ev.getY();
					//停止父类view滑动事件拦截
					getParent().requestDisallowInterceptTouchEvent(true);
					//暂停轮播
					delegate.setAutoScroll(false);
					break;
				case MotionEvent.ACTION_MOVE://移动事件
					int moveX = (int) ev.getX();
					int moveY = (int) ev.getY();
					int dx = moveX - downX;
					int dy = moveY - downY;
					// A move counts as horizontal when its horizontal distance is more than half
					// the vertical one; dx 30 and dy 50 give 60 > 50, so the banner keeps the
					// gesture.
					if (Math.abs(dx) * 2 > Math.abs(dy)) {//横向滑动，阻止父类view拦截
						getParent().requestDisallowInterceptTouchEvent(true);
					} else {//开启父类view滑动事件拦截
						getParent().requestDisallowInterceptTouchEvent(false);
					}
					//暂停轮播
					delegate.setAutoScroll(false);
					break;
				case MotionEvent.ACTION_CANCEL://取消
					delegate.setAutoScroll(true);
					break;
				case MotionEvent.ACTION_UP://抬起手指
					//恢复轮播
					delegate.setAutoScroll(true);
					break;
				default:
					break;
			}
		}
		// The event is always passed on, so the RecyclerView still receives it and scrolls.
		return super.dispatchTouchEvent(ev);
	}


	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if(delegate != null){
			//恢复滚动监听
			delegate.resume();
			// The delegate skips this start when there are fewer than two banners or auto-scroll
			// is already running.
			delegate.setAutoScroll(true);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(delegate != null){
			// Auto-scroll is stopped before the listener is removed, so no queued page change runs
			// while detached.
			delegate.setAutoScroll(false);
			//移除滚动监听
			delegate.release();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		if (delegate != null) {
			delegate.setAutoScroll(hasWindowFocus);
		}
	}

	public void setBannerItemClickListener(BannerDelegate.ItemClickListener clickListener){
		delegate.setItemClickListener(clickListener);
	}

	public void setData(List<BannerBean> data){
		delegate.setBannerList(data);
	}
}
