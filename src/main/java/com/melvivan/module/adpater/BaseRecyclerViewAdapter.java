/*
 * Base list adapter that appends one load-more footer row after the rows a subclass supplies
 * through createItemViewHolder, bindItemViewHolder and getDataCount. The last position maps to
 * view type 10000, and its visibility follows loadState. The constructor registers scrollListener.
 * When scrolling stops at the bottom with data present and loadState not 1, it sets loadState to 1
 * and calls onLoadMore. Further loads wait until setLoadState moves the state off 1.
 */
package com.melvivan.module.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.melvivan.R;

public abstract class BaseRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //当前加载更多的状态
    public int loadState ;
    public Context context;
    public RecyclerView recyclerView;
    public OnLoadMoreListener loadMoreListener;
    public OnItemClickListener itemClickListener;

    public BaseRecyclerViewAdapter(Context context, RecyclerView recyclerView) {
        // Starts at 0, so the footer is hidden until a load begins. 0 hides it, 1 shows it, and
        // other values leave its visibility unchanged.
        this.loadState = 0;
        this.context = context;
        this.recyclerView = recyclerView;
        // scrollListener is a field initializer, so it is already built when the constructor body
        // runs. removeScrollListener detaches it.
        addScrollListener(recyclerView);
    }

    /**
     * 创建item
     */
    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    /**
     * 绑定item数据
     */
    public abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * 获取数据个数
     */
    public abstract int getDataCount();

    /**
     * 滚动监听
     */
    public void onListScrolled(RecyclerView recyclerView, int newState) {
    }

    private void addScrollListener(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * 设置加载更多监听器
     */
    public void setLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /**
     * @param state 给当前的FooterView设置状态
     */
    public void setLoadState(int state) {
        // Setting the same state does nothing. With no data there is no footer row, because
        // getItemCount is 0, so only the field changes. Otherwise the footer is redrawn at
        // getItemCount()-1; for example, 5 data rows put it at position 5.
        if (this.loadState == state) return;
        this.loadState = state;
        if (getDataCount()==0) return;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * 滚动监听
     */
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            if (loadMoreListener != null) {
                //1.当前非空
                //2.当前状态不在加载刷新中
                //3.滚动完成
                //4.已经滚动到了底部
                //5.没有在计算数据的布局
                if (getDataCount() != 0
                        && loadState != 1
                        && newState == RecyclerView.SCROLL_STATE_IDLE
                        && !ViewCompat.canScrollVertically(recyclerView, 1)
                        && !recyclerView.isComputingLayout()) {
                    // The state is set to 1 before the listener runs, so a second idle event at
                    // the bottom cannot start another load while this one is pending.
                    setLoadState(1);
                    loadMoreListener.onLoadMore();
                }
            }
            // Runs on every scroll-state change, whether or not a load was started.
            onListScrolled(recyclerView,newState);
        }
    };


    public void removeScrollListener() {
        this.recyclerView.removeOnScrollListener(scrollListener);
    }


    @Override
    public int getItemCount() {
        // An empty list shows zero rows with no footer. Otherwise one footer row is added; for
        // example, 3 data rows give 4 items.
        if(getDataCount()==0){
            return 0;
        }
        //刷新数据时候的最后的加载更多的item
        return getDataCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        //最后一项为加载更多的item
        if (getItemCount() - 1 == position) {
            // Non-footer rows get super's default type 0, so subclasses see viewType 0 in
            // createItemViewHolder.
            return 10000;
        }
        return super.getItemViewType(position);
    }

    /**
     * 当RecyclerView设置GridLayoutManager时,自动更新LoadMoreView的布局
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            final int spanCount = gridLayoutManager.getSpanCount();
            // Wraps the existing lookup so the footer spans every column. Other positions keep the
            // previous span size, or 1 when there was no lookup.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (position == getItemCount() - 1) {
                        return spanCount;
                    }
                    return spanSizeLookup == null ? 1 : spanSizeLookup.getSpanSize(position);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (10000 == viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_load_more, parent, false);
            // ViewHolder is abstract, so an empty anonymous subclass wraps the footer view, which
            // binds no data.
            return new RecyclerView.ViewHolder(view) {
            };
        } else {
            return createItemViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        // The position check also sends the last row here, which is the footer position whenever
        // data exists.
        if (10000 == itemViewType || position == getItemCount() - 1) {
            //0 隐藏加载更多，1 加载中显示
            switch (loadState) {
                case 0:
                    holder.itemView.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.itemView.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        } else {
            bindItemViewHolder(holder, position);
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnLoadMoreListener {
        /**
         * Only onLoadMore is called from this class.
         */
        void onRefresh();

        void onLoadMore();
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);

        void onItemLongClick(View v, int position);
    }


    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Staggered grids have no span lookup, so the footer is made full-span through its layout
        // params when it is attached.
        if (holder.getLayoutPosition() == getItemCount() - 1) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                p.setFullSpan(true);
            }
        }
    }
}
