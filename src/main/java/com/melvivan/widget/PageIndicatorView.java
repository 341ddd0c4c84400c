/*
 * Row of dot indicators for a paged RecyclerView: the selected dot is scaled to 1.2x and given a
 * selected background, and pages can auto-advance. setup builds one dot per page and stores the
 * RecyclerView. Once attached, a scroll listener works out the page from the visible items
 * whenever scrolling stops and tells listeners registered by tag. Auto-play posts a page advance
 * to a handler, first after 2 s and then every 5 s. It pauses while a finger is down on the list,
 * when the window becomes GONE, and on detach. The scheduled flag keeps the advance from being
 * queued twice.
 */
package com.melvivan.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.R;

import java.util.Map;

import unnamed.AndroidUtils;

public class PageIndicatorView extends LinearLayout{

    public int currentIndex;//当前页面索引
    public int pageCount;
    public RecyclerView recyclerView;
    public boolean autoPlay;
    /**
     * True once an advance has been queued and until cancelAutoPlay runs. scheduleAutoPlay posts
     * nothing while it is set, and cancelAutoPlay removes the callback only when it is set.
     */
    public boolean scheduled;
    public boolean detached;

    public Runnable autoPlayRunnable;
    public Handler handler;
    public RecyclerView.SimpleOnItemTouchListener touchListener;
    /**
     * Keyed by tag, so adding a second listener under the same tag replaces the first.
     */
    public final ArrayMap<String,PageChangeListener> listeners = new ArrayMap<>();

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setup(int pageCount, int currentIndex, RecyclerView recyclerView){
        setupInternal(pageCount,currentIndex,recyclerView,false);
    }

    public void setAutoPlay(boolean autoPlay){
        this.autoPlay = autoPlay;
    }

    public void setupInternal(int pageCount, int currentIndex, RecyclerView recyclerView,
                               boolean autoPlay){
        // A setup with zero or one page is ignored, which keeps the previous dots and state.
        if(pageCount > 1) {
            removeAllViews();
            this.pageCount = pageCount;
            this.recyclerView = recyclerView;
            for (int i = 0; i < pageCount; i++) {
                addView(createDot(i));
            }
            this.currentIndex = currentIndex;
            updateDots(false);
            // A running auto-play is stopped when the new setup turns it off.
            if(!autoPlay)
                cancelAutoPlay();
            // autoPlay is cleared here and set again only by setupAutoPlay after it registers the
            // touch listener. setup passes false, so it always leaves auto-play off.
            this.autoPlay = false;
            if(autoPlay)
                setupAutoPlay();
        }
    }

    public final View createDot(int position) {
        View view = new View(getContext());
        LinearLayout.LayoutParams params = new LayoutParams(dpToPx(4),dpToPx(4));
        view.setBackgroundResource(R.drawable.carousel_indicator_point);
        // 除第一个元素外，都设置左边距
        if (position != 0) params.leftMargin = dpToPx(3.5f);
        view.setLayoutParams(params);
        return view;
    }

    public final int dpToPx(float value) {
        return AndroidUtils.dpToPx(getContext(), value);
    }

    public void setCurrentIndex(int index) {
        this.currentIndex = index;
        updateDots(true); // 更新点状Indicator
    }

    // 更新点状Indicator，缩放动画
    public final void updateDots(boolean animate) {
        int childCount = getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                final View child = getChildAt(i);
                // The index is taken modulo pageCount, so an index past the last page still
                // selects a dot. For example, with 5 pages index 7 selects dot 2, while a negative
                // index selects none.
                boolean selected = i == (currentIndex % pageCount);
                float scale = child.getScaleX();
                if (selected) {
                    // 仅缩放一次
                    if (animate) {
                        // The animation starts only from the default scale of 1, so a dot that is
                        // already enlarged or growing is not animated again.
                        if (scale == 1) { // default
                            animateScale(child, 1.2f, 1.2f);
                        }
                    } else {
                        setScale(child, 1.2f);
                    }
                } else if (scale > 1) { // 已放大，需缩小回去
                    if (animate) {
                        animateScale(child, 1f, 1f);
                    } else {
                        setScale(child, 1f);
                    }
                }
                // 修改背景图
                child.setBackgroundResource(selected ? R.drawable.carousel_indicator_point_selected :
                        R.drawable.carousel_indicator_point);
            }
        }
    }

    public final void setScale(View view, float scale) {
        view.setScaleX(scale);
        view.setScaleY(scale);
    }

    // 缩放动画
    public final void animateScale(View view, float x, float y) {
        view.animate().setDuration(50).scaleX(x).scaleY(y)
                .setInterpolator(new AccelerateInterpolator())
                .start();
    }

    public final void setupAutoPlay() {
        if(pageCount > 1) {
            // Handler() binds to the looper of the thread that first calls this. The same handler
            // both posts and removes the advance.
            if (handler == null)
                handler = new Handler();
            if (this.touchListener == null) {
                this.touchListener = new RecyclerView.SimpleOnItemTouchListener() {
                    @Override
                    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                        // A finger down on the list pauses auto-play, and lifting or cancelling
                        // reschedules it with the 2 s first delay. The superclass returns false,
                        // so the list is never intercepted and scrolls normally.
                        switch (e.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                cancelAutoPlay();
                                break;
                            case MotionEvent.ACTION_CANCEL:
                            case MotionEvent.ACTION_UP:
                                scheduleAutoPlay();
                                break;
                        }
                        return super.onInterceptTouchEvent(rv, e);
                    }
                };
            }

            // Removing before adding keeps the listener registered only once, however many times
            // this runs.
            recyclerView.removeOnItemTouchListener(touchListener);
            recyclerView.addOnItemTouchListener(touchListener);
            setAutoPlay(true);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.detached = false;
        // Re-registers the touch listener that onDetachedFromWindow removes. Nothing here posts an
        // advance.
        if (autoPlay && touchListener != null && recyclerView != null) {
            recyclerView.removeOnItemTouchListener(touchListener);
            recyclerView.addOnItemTouchListener(touchListener);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if(touchListener != null)
            recyclerView.removeOnItemTouchListener(touchListener);
        this.detached = true;
        // Detaching also cancels any queued advance and removes the scroll listener.
        // attachScrollListener has to be called again after the view is reattached.
        cancelAutoPlay();
        detachScrollListener();
        super.onDetachedFromWindow();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (autoPlay) {
            // Only GONE pauses. Any other visibility calls scheduleAutoPlay, which does nothing
            // while an advance is already queued.
            if (visibility == GONE) {
                cancelAutoPlay();
            } else {
                scheduleAutoPlay();
            }
        }
    }

    public void scheduleAutoPlay() {
        if (!autoPlay) {
            return;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // Returns early when there is no adapter, the adapter has one item or fewer, there is one
        // page or fewer, or an advance is already pending.
        if (adapter == null || ((adapter.getItemCount() <= 1)
                || (pageCount <= 1) || scheduled)) {
            return;
        }

        scheduled = true;
        if (handler != null) {
            createAutoPlayRunnable();
            handler.postDelayed(autoPlayRunnable, 2000L);
        }
    }

    public final void createAutoPlayRunnable() {
        if (autoPlayRunnable == null) {
            // Created once on first need, so the same instance is both posted and removed by
            // cancelAutoPlay.
            this.autoPlayRunnable = this::advancePage;
        }
    }

    public void cancelAutoPlay() {
        if (scheduled) {
            scheduled = false;
            if (handler != null) {
                handler.removeCallbacks(autoPlayRunnable);
            }
        }
    }

    public final void advancePage() {
        // Returns without reposting when the view is detached, no RecyclerView is set, or the
        // index is negative, which ends the advance loop.
        if (detached || recyclerView == null || currentIndex < 0) {
            return;
        }

        // Wraps from the last page back to 0: with 4 pages, index 3 goes to 0 and index 1 goes to
        // 2. The index is set before scrolling so the dots change at once, and each advance queues
        // the next one 5 s later.
        int nextPage = (currentIndex == pageCount - 1) ? 0 : currentIndex + 1;
        currentIndex = nextPage;
        recyclerView.smoothScrollToPosition(nextPage);
        updateDots(true);
        if (handler != null) {
            handler.postDelayed(autoPlayRunnable, 5000L);
        }
    }

    public void attachScrollListener(){
        if(recyclerView != null)
            recyclerView.addOnScrollListener(scrollListener);

    }

    public void detachScrollListener(){
        if(recyclerView != null)
            recyclerView.removeOnScrollListener(scrollListener);
    }

    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            switch (newState){
                case RecyclerView.SCROLL_STATE_IDLE:// 空闲
                    int firstVisibleItemPosition = ((LinearLayoutManager)
                            recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = ((LinearLayoutManager)
                            recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    // The page is the midpoint of the first and last visible positions, rounded
                    // down. Items 2 and 3 visible together give 2, and a lone item 4 gives 4. With
                    // nothing visible both positions are -1, giving -1, after which advancePage
                    // returns without acting. The layout manager must be a LinearLayoutManager, or
                    // the casts throw.
                    int position = (firstVisibleItemPosition + lastVisibleItemPosition) / 2;
                    if (currentIndex != position) {
                        currentIndex = position;
                        updateDots(true);
                        // Listeners hear only about a page that differs from currentIndex, and
                        // each receives its own tag together with the new position.
                        if(listeners.size() > 0){
                            for(Map.Entry<String,PageChangeListener> entry:listeners.entrySet()){
                                String key = entry.getKey();
                                PageChangeListener listener = entry.getValue();
                                listener.onPageChanged(key,position);
                            }
                        }
                    }
                    break;
            }
        }
    };

    public interface PageChangeListener{
        void onPageChanged(String tag,int position);
    }

    public void addListener(String tag,PageChangeListener listener){
        listeners.put(tag,listener);
    }

    public void removeListener(String tag){
        listeners.remove(tag);
    }
}
