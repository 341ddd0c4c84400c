/*
 * Base for paged lists of Fans records tied to one user id. It reads the uid from the arguments,
 * builds the adapter and request objects in initBar, and fetches the first page on lazy load. Each
 * request fills the shared pageRequest with page, uid, listType, a page size of 20, the cursor and
 * the session token, and only then asks the subclass for createRequest and subscribes. Results
 * either replace or extend the adapter's list, advance the page after a full page, and set the
 * adapter's load state. The load-more callback repeats the request in append mode.
 */
package com.melvivan.module.community;

import io.reactivex.Observable;
import io.reactivex.Single;
import android.os.BaseBundle;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.melvivan.model.HttpResp;
import com.melvivan.module.community.activity.DetailActivity;
import com.melvivan.module.community.adpater.UserContextListAdapter;
import com.melvivan.module.community.http.user.model.Fans;
import com.melvivan.rxbus.GenericSchedulersSingleTransformer;

import java.util.List;

import unnamed.ApiBuilder;
import unnamed.ApiConfig;
import unnamed.ApiServiceBuilder;
import unnamed.FollowApi;
import unnamed.PostRequest2;
import unnamed.UserSessionManager;

public abstract class UserContextListFragment extends CommListFragment implements UserContextListAdapter.OnFansActionListener {

    public PostRequest2 userApi;
    public String uid;
    public int listType;
    public UserContextListAdapter adapter;
    /**
     * Holds the query parameters; requestPage sets them just before createRequest, so a subclass
     * that reads them sees this call's page and cursor.
     */
    public FollowApi pageRequest;
    @Override
    public void beforeInit() {
        BaseBundle args = getArguments();
        if (args != null) {
            // A missing uid argument gives an empty string; with no arguments at all, uid stays
            // null.
            uid = args.getString("args_uid", "");
        }
    }

    @Override
    public void initBar() {
        super.initBar();
        // listType is read here, so it must be set before initBar runs; a value of 1 turns on the
        // adapter's boolean flag.
        adapter = new UserContextListAdapter(getContext(), recyclerView, listType == 1);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Load-more appends the next page to the current list.
        adapter.setLoadMoreListener(this::reloadFirstPage);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);

        pageRequest = new ApiServiceBuilder(ApiConfig.getDefault()).build();
        userApi = new ApiBuilder(ApiConfig.getDefault()).createPostRequest();

        // Stays in the true state until a response arrives; both onPageLoaded and onLoadError
        // switch it back to false.
        switchState(true);
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // The first load replaces the adapter contents instead of appending.
        requestPage(false);
    }

    private void reloadFirstPage() {
        requestPage(true);
    }

    private void requestPage(boolean append) {
        pageRequest
                .setPage(page).setUserId(uid)
                .setListType(listType)
                .setPageSize(20)
                .setCursor(cursor)
                .setToken(UserSessionManager.getInstance().getToken());
        // Called only after pageRequest is filled, so the request matches the current page and
        // cursor.
        Observable<HttpResp<List<Fans>>> request = createRequest();
        // Single.fromObservable expects exactly one emission; none or several become an error that
        // goes to onLoadError. Adding the subscription to compositeDisposable lets it be disposed
        // together with the others.
        compositeDisposable.add(Single.fromObservable(request)
                .compose(new GenericSchedulersSingleTransformer<>())
                .subscribe(resp -> onPageLoaded(append, resp), this::onLoadError));
    }

    /**
     * There are three outcomes: items, null or empty data, and failure. For example, 20 items
     * update the list, advance the page and set state 1, while 7 items update the list, keep the
     * page and set state 4.
     */
    private void onPageLoaded(boolean append, HttpResp<List<Fans>> resp) throws Exception {
        switchState(false);
        if (null != resp && resp.isSuccessful()) {
            List<Fans> fans = resp.getData();
            if(fans != null && !fans.isEmpty()){
                showFans(fans, append);
                if(20 <= fans.size()){
                    incrementPage();
                    adapter.setLoadState(1);
                } else {
                    adapter.setLoadState(4);
                }
            } else if(!append){
                onEmptyList();
                adapter.setLoadState(4);
            } else {
                adapter.setLoadState(4);
            }
        } else {
            // On a null or unsuccessful response, page and cursor are left as they were, so the
            // next request asks for the same page.
            adapter.setLoadState(3);
        }
    }

    /**
     * Hook called only when a non-append load returns no items; it does nothing by default.
     */
    public void onEmptyList() {
    }

    private void onLoadError(Throwable throwable) throws Exception {
        switchState(false);
        adapter.setLoadState(3);
    }

    /**
     * The cursor becomes the fid of the last item when reverseOrder is set, otherwise of the first
     * item. For example, fids 50, 49, 48 with reverseOrder give cursor 48. An empty list leaves
     * the cursor unchanged.
     */
    public final void showFans(List<Fans> fans, boolean append) {
        if(fans.size() > 0) {
            if(reverseOrder) {
                cursor = fans.get(fans.size() - 1).getFid();
            } else {
                cursor = fans.get(0).getFid();
            }
        }
        if(append){
            adapter.appendFans(fans);
        } else {
            adapter.setFans(fans);
        }
    }

    public abstract Observable<HttpResp<List<Fans>>> createRequest();

    @Override
    public void onFansRemove(Fans fans) {

    }

    @Override
    public void onFansClick(Fans fans) {

    }

    @Override
    public void backClick() {
        // Inside DetailActivity this list is a page shown over the base content, so back pops it
        // there instead of using the default handling.
        FragmentActivity activity = getActivity();
        if(activity instanceof DetailActivity){
            ((DetailActivity) activity).popDetailFragment();
        } else {
            super.backClick();
        }

    }
}
