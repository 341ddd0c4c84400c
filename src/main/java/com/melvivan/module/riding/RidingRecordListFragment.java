/*
 * Lists the user's riding records in a paged RecyclerView with swipe-to-refresh, driven by a
 * RecordListPresenter that reports back through the RecordListView callbacks. initData only finds
 * the views. initBar subscribes to RidingEvent, creates the presenter, gives it the same records
 * list the adapter shows, and wires the list. A refresh clears the list and reloads from offset
 * zero. Load-more asks for the next local batch or, once the presenter marks local storage
 * exhausted, the server. The isLoading flag blocks overlapping loads until finishRefresh clears
 * it. Tapping a record opens its track, downloading it first when needed, and a long press offers
 * deletion.
 */
package com.melvivan.module.riding;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.R;
import com.melvivan.application.ElnetroApp;
import com.melvivan.model.RecordListItem;
import com.melvivan.module.adpater.BaseRecyclerViewAdapter;
import com.melvivan.module.adpater.RecordListAdapter;
import com.melvivan.module.base.BaseFragment;
import com.melvivan.rxbus.RxBus;
import com.melvivan.rxbus.event.RidingEvent;
import com.melvivan.widget.CustomSwipeRefreshLayout;
import com.melvivan.widget.dialog.BaseDialogFragment;
import com.melvivan.widget.dialog.CommAlertDialog;
import com.melvivan.widget.dialog.LoadingDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AppLogger;
import com.melvivan.engine.riding.RecordLabelManager;
import com.melvivan.utils.NetUtils;
import unnamed.RecordListPresenter;
import unnamed.RecordListView;
import unnamed.RecordManager;
import unnamed.RidingStatisticsManager;
import unnamed.UserSessionManager;

public class RidingRecordListFragment extends BaseFragment implements BaseRecyclerViewAdapter.OnItemClickListener, RecordListView,
        BaseRecyclerViewAdapter.OnLoadMoreListener, BaseDialogFragment.OnCancelListener {
    public AppLogger logger = new AppLogger("RidingRecordListFragment");
    public CustomSwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public TextView emptyView;
    public RecordListAdapter adapter;
    /**
     * The same list instance is shared with the presenter and the adapter, so it is cleared in
     * place rather than replaced. It becomes null in onDestroy.
     */
    public List<RecordListItem> records;
    /**
     * True from the start of a refresh or load-more until finishRefresh or an early exit clears
     * it. While true, new loads are refused and touches on the list are consumed.
     */
    public boolean isLoading;
    /**
     * The last tapped record; onActivityResult writes a renamed title back into this item.
     */
    public RecordListItem selectItem;

    /**
     * Record count when a load started; onDataLoaded compares the returned item count with it to
     * decide whether to redraw.
     */
    public int lastCount;

    public RecordListPresenter presenter;

    public LoadingDialogFragment loadingDialog;


    /**
     * Swipe refresh is enabled only while the first item is fully visible, so dragging down
     * mid-list scrolls instead of refreshing. An empty viewport yields -1 and disables it. The
     * cast relies on the LinearLayoutManager set in setupRecyclerView.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            int firstItemIndex = ((LinearLayoutManager)layoutManager).findFirstCompletelyVisibleItemPosition();
            refreshLayout.setEnabled(firstItemIndex == 0);
        }
    };

    /**
     * Lets the first refresh skip the network check, so stored records can load offline. onRefresh
     * sets it to false.
     */
    public boolean isFirstLoad = true;


    public static RidingRecordListFragment newInstance(Bundle bundle) {
        RidingRecordListFragment fragment = new RidingRecordListFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.fragment_riding_record_list;
    }

    @Override
    public void initData() {
        // Only view lookups happen here; presenter, data and adapter are created in initBar.
        refreshLayout = (CustomSwipeRefreshLayout) customFindViewById(R.id.frag_riding_record_list_sfl);
        recyclerView = (RecyclerView) customFindViewById(R.id.frag_riding_record_list_rv);
        emptyView = (TextView) customFindViewById(R.id.not_riding_data_tv);

    }

    @Override
    public String getPageName() {
        return "riding_record_list_page";
    }

    @Override
    public void initBar() {
        subscribeRxBus();
        // The presenter, records and adapter must exist before the list gets its refresh and
        // load-more listeners, because those callbacks use all three.
        presenter = new RecordListPresenter(ElnetroApp.appContext);
        presenter.attachView(this);
        records = new ArrayList<>();
        presenter.setRecords(records);
        setupRecyclerView();
        //监听
        if (RecordLabelManager.get().getLabelMap() == null) {
            RecordLabelManager.get().getRecordLabelData().observe(this, data -> {
                refreshOnMapChange(data);
            });
        }
    }

    public final void refreshOnMapChange(HashMap data) {
        // Redraws only when labels arrived and there are rows to show them on.
        if (data != null && records.size() > 0) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onRefresh() {
        logger.error("onRefresh ========");
        trackEvent("refresh_record_list");
        // Later refreshes without a network show a toast and stop the spinner without touching the
        // list.
        if (!isFirstLoad && !NetUtils.isNetworkAvailable(ElnetroApp.appContext)) {
            toast(R.string.net_is_not_open);
            refreshLayout.setRefreshing(false);
            return;
        }
        //如果当前正在载入，不响应事件
        if (isLoading || recyclerView.isComputingLayout()) {
            refreshLayout.setRefreshing(false);
            return;
        }
        isLoading = true;
        // Clearing the list and resetting the exhausted flag restarts paging from local offset 0.
        // lastCount is then 0.
        records.clear();
        adapter.notifyDataSetChanged();
        presenter.setDbExhausted(false);
        final String userId = UserSessionManager.getInstance().getUserId();
        lastCount = records.size();
        isFirstLoad = false;
        presenter.loadRecordsAsync(userId, records.size());
    }

    @Override
    public void onLoadMore() {
        // A load is already running; the footer is only reset, and the running load still ends
        // through finishRefresh.
        if (isLoading) {
            adapter.setLoadState(0);
            return;
        }
        trackEvent("load_more_records");
        isLoading = true;
        // Every early exit below clears isLoading itself, since no presenter callback will come to
        // do it.
        if (records == null) {
            isLoading = false;
            adapter.setLoadState(0);
            return;
        }
        //判断用户是否已经登陆了，如果没有，则不进行操作
        if (UserSessionManager.getInstance().getUserId().equals("00000")) {
            isLoading = false;
            adapter.setLoadState(0);
            return;
        }
        lastCount = records.size();
        // Local records are read first, using the shown count as offset: with 20 rows, the next
        // batch starts at 20. Once the presenter reports local storage exhausted, further pages
        // come from the server.
        boolean dbExhausted = presenter.isDbExhausted();
        if (dbExhausted) {
            presenter.loadFromServer();
        } else {
            final String userId = UserSessionManager.getInstance().getUserId();
            final int localNum = records.size();
            presenter.loadRecordsAsync(userId, localNum);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        logger.error("onItemClick ===" + position);
        // Ignores positions past the data, such as a footer row whose index equals records.size().
        if (records == null || records.size() <= 0) return;
        if (position >= records.size()) {
            return;
        }
        trackEvent("click_record_detail");
        selectItem = records.get(position);
        logger.error("onItemClick ===" + selectItem);
        // A pointFlag of -1 means the track must be downloaded first, and onDownloadSuccess then
        // opens it. Otherwise pathId is parsed as an integer and the track opens at once.
        if (selectItem.pointFlag == -1) {
            showLoadingDialog();
            presenter.downloadRecord(selectItem.pathId, selectItem.serverId);
        } else {
            openTrack(Integer.valueOf(selectItem.pathId));
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 matches openTrack. The returned name goes into selectItem, the record
        // tapped before the track page opened.
        if (100 == requestCode && Activity.RESULT_OK == resultCode && data != null) {
            String name = data.getStringExtra("KEY_UPDATE_RECORD_NAME");
            selectItem.recordName = name;
            adapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDownloadSuccess(long pathId) {
        dismissLoadingDialog();
        openTrack(pathId);
    }

    /**
     * 打开历史轨迹
     */
    public final void openTrack(long pathId) {
        Intent intent = new Intent(getContext(), RidingTrackActivity.class);
        intent.putExtra("KEY_HISTORY_TRACK_RECORD_ID", pathId);
        startActivityForResultWithAnim(intent,100);
    }

    public void dismissLoadingDialog() {
        BaseDialogFragment dialogFragment = null;
        // Keeps the reference after dismissing, so a later call dismisses the same dialog again.
        if (loadingDialog != null && loadingDialog instanceof BaseDialogFragment) {
            dialogFragment = loadingDialog;
        }
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }
    }


    @Override
    public void onDownloadFailed() {
        dismissLoadingDialog();
        toast(R.string.download_fail);
    }

    @Override
    public void onDataLoaded(List<RecordListItem> items) {
        if (isDestroyed) return;
        if (items != null && items.size() > 0 && lastCount != items.size()) {
            logger.error("dataFinishedLoading ====" + lastCount + "; items size=" + items.size());
            adapter.notifyDataSetChanged();
        }else {
            logger.error("dataFinishedLoading ====" + "数据没有变化");
        }
        updateEmptyView();
        finishRefresh();
    }

    public final void updateEmptyView(){
        if(records!=null && records.size()>0){
            emptyView.setVisibility(View.GONE);
        }else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onDeleteResult(boolean state, RecordListItem item) {
        dismissLoadingDialog();
        if (state) {
            records.remove(item);
            adapter.notifyDataSetChanged();
            RidingStatisticsManager.getInstance().saveAndPost();
        }
    }

    /**
     * Returning true consumes the touch, so the list cannot be scrolled or tapped while a load is
     * running.
     */
    public final boolean onTouchList(View v, MotionEvent event) {
        return isLoading;
    }

    private void subscribeRxBus() {
        // Events are handled on the main thread. The error handler is empty, so an error ends the
        // stream without any message.
        subscription = RxBus.getInstance().toObservable(RidingEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        event -> onRidingEvent(event),
                        e -> {
                        });
    }

    /**
     * For each shown record, pathId is parsed and used as a long key into thumbUrls, so record
     * "12" looks up key 12L. A non-empty URL marks the row uploaded and sets its thumbnail.
     */
    public final void onRidingEvent(RidingEvent event) throws Exception {
        if (event.code == 200) {//上传成功
            if(isDestroyed){
                return;
            }
            RecordManager.UploadResult result = event.result;
            HashMap<Long, String> values = result.thumbUrls;
            if (records != null && records.size() > 0) {
                for (RecordListItem item : records) {
                    Integer pathId = Integer.valueOf(item.pathId);
                    String thumbnail = values.get((long) pathId);
                    if (!TextUtils.isEmpty(thumbnail)) {
                        //服务器保存，数据已上传
                        item.upload = 1;
                        item.thumbURL = thumbnail;
                    }
                }
                adapter.notifyDataSetChanged();
            }
            // When gpxDone is above zero, reloadHistory shows the toolbar's right icon, but only
            // when the host is a HistoryRecordActivity.
            if(result.gpxDone>0){
                reloadHistory();
            }
        }
    }

    public final void reloadHistory(){
        FragmentActivity activity = getActivity();
        if(activity instanceof HistoryRecordActivity){
            ((HistoryRecordActivity)activity).showToolbarRightIcon();
        }
    }


    /**
     * 初始化
     * <p>
     */
    private void setupRecyclerView() {
        adapter = new RecordListAdapter(getActivity(), recyclerView, records);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout.setOnRefreshEvent(this);
        adapter.setItemClickListener(this);
        adapter.setLoadMoreListener(this);
        recyclerView.setAdapter(adapter);
        // Runs after the adapter and listeners are set, so the first refresh finds everything in
        // place.
        refreshLayout.forceRefresh();
        recyclerView.setOnTouchListener(this::onTouchList);
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Central end point of a load: it stops the spinner, resets the footer and allows the next
     * load.
     */
    public final void finishRefresh() {
        refreshLayout.setRefreshing(false);
        adapter.setLoadState(0);
        isLoading = false;
    }




    @Override
    public void onItemLongClick(View view, int position) {
        logger.error("onItemLongClick ===" + position);
        // Skips -1 and out-of-range positions, which happen for a row being removed or a footer
        // row.
        if(records!=null && position!=-1 && position<records.size()) {
            showDeleteDialog(records.get(position));
        }
    }


    @Override
    public void onCancel() {
        // Cancelling the loading dialog shown for a record download stops the presenter's
        // downloads.
        presenter.cancelDownloads();
    }

    public void showLoadingDialog() {
        // Each call creates a new dialog and replaces the stored reference. It can be cancelled,
        // which leads to onCancel.
        loadingDialog = LoadingDialogFragment.newInstance(null);
        loadingDialog.setCancelListener(this);
        loadingDialog.setCancelable(true);
        loadingDialog.show(getFragmentManager(), "LoadingDialogFragment");
    }

    /**
     * Confirming closes this dialog, shows the loading dialog and asks the presenter to delete;
     * the result arrives in onDeleteResult.
     */
    public final void showDeleteDialog(final RecordListItem item) {
        final CommAlertDialog dialog = CommAlertDialog.withArguments(null);
        dialog.setNegativeText(getString(R.string.cancel));
        dialog.setPositiveText(getString(R.string.confirm));
        dialog.setMessage(getString(R.string.del_record_hint));
        dialog.setListener(new CommAlertDialog.ButtonListener() {
            @Override
            public void onConfirm() {
                trackEvent("delete_record");
                dialog.dismiss();
                showLoadingDialog();
                presenter.deleteRecord(item);
            }

            @Override
            public void onCancel2() {
                dialog.dismiss();

            }
        });
        dialog.show(getChildFragmentManager(), "DeleteRecordDialog");
    }

    @Override
    public void onDestroy() {
        // After this, records is null. onLoadMore and onItemClick check for null, and onDataLoaded
        // and onRidingEvent check isDestroyed.
        super.onDestroy();
        recyclerView.removeOnScrollListener(scrollListener);
        adapter.removeScrollListener();
        presenter.detachView();
        records.clear();
        records = null;

    }



}
