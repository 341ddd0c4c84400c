/*
 * Lists the user's post messages a page at a time, paging by page number and by a cursor taken
 * from each loaded page. initBar builds the adapter, its click listener and the FollowApi request
 * object; onLazyLoad and the adapter's load-more callback call requestMessages; onMessagesLoaded
 * updates the cursor, the adapter data and its load state. page, cursor, reverseOrder and
 * compositeDisposable are inherited and shared across requests.
 */
package com.melvivan.module.community;

import io.reactivex.Single;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.melvivan.R;
import com.melvivan.model.HttpResp;
import com.melvivan.module.community.activity.DetailActivity;
import com.melvivan.module.community.activity.MessageActivity;
import com.melvivan.module.community.adpater.PostMessageAdapter;
import com.melvivan.module.community.http.user.model.UserPostMessage;
import com.melvivan.rxbus.GenericSchedulersSingleTransformer;

import java.util.List;

import unnamed.ApiConfig;
import unnamed.ApiServiceBuilder;
import unnamed.FollowApi;
import unnamed.MessageStore;
import unnamed.UserSessionManager;

/**
 * @Package: com.melvivan.module.community
 * @Description: 用于展示消息
 */
public class PostMessageFragment extends CommListFragment {
    // 消息接口
    public FollowApi messageRequest;
    //消息列表的适配器
    public PostMessageAdapter adapter;

    public static PostMessageFragment newInstance(){
        return new PostMessageFragment();
    }

    @Override
    public void onDestroy() {
        // Clears the MessageStore singleton as this screen is destroyed.
        MessageStore.getInstance().clear();
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return "community_post_message_list_page";
    }

    @Override
    public void initBar() {
        super.initBar();
        setToolbarTitle(getString(R.string.message));
        adapter = new PostMessageAdapter(getContext(),recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The load listener requests the next page, which is appended to the adapter's data.
        adapter.setLoadMoreListener(() -> {
            requestMessages(false);
        });
        recyclerView.setAdapter(adapter);
        adapter.setListener(new PostMessageAdapter.OnMessageActionListener() {
            @Override
            public void onUserClick(String tid, String post_id) {
                trackEvent("click_message_user_avatar");
                DetailActivity.startWithToken(getContext(), UserSessionManager.getInstance().getToken(), tid, post_id);
            }

            @Override
            public void onPostClick(String tid) {
                trackEvent("click_message_cover");
                // A cover tap opens the post only when hosted by MessageActivity; other hosts
                // ignore it.
                FragmentActivity activity = getActivity();
                if(activity instanceof MessageActivity) {
                    ((MessageActivity) activity).showFragment(UserSessionManager.getInstance().getToken(), tid);
                }
            }
        });
        //初始化消息网络接口请求
        messageRequest = new ApiServiceBuilder(ApiConfig.getDefault()).build();
        //显示首次加载状态
        switchState(true);
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        //加载数据
        requestMessages(false);
    }

    private void requestMessages(boolean isRefresh) {
        // The page size 20 must match the threshold in onMessagesLoaded, which treats a full page
        // as possibly followed by more.
        final int limit = 20;
        messageRequest.setPage(page)
                .setPageSize(limit)
                .setCursor(cursor)
                .setToken(UserSessionManager.getInstance().getToken());
        // The request uses page and cursor as they are now; they advance only in onMessagesLoaded.
        compositeDisposable.add(Single.fromObservable(messageRequest.fetchMessages())
                .compose(new GenericSchedulersSingleTransformer<>())
                .subscribe(resp -> onMessagesLoaded(isRefresh, resp), e -> onMessagesError(e)));
    }

    private void onMessagesLoaded(boolean isRefresh, HttpResp resp) throws Exception {
        switchState(false);
        if(resp != null && resp.isSuccessful()) {
            List<UserPostMessage> userPostMessages = (List<UserPostMessage>) resp.getData();
            if(userPostMessages != null && userPostMessages.size() > 0) {
                // The cursor takes the mid of the first message, or of the last when reverseOrder
                // is set.
                if(!reverseOrder) {
                    cursor = userPostMessages.get(0).getMid();
                } else {
                    cursor = userPostMessages.get(userPostMessages.size() - 1).getMid();
                }
                final PostMessageAdapter mAdapter = adapter;
                if(isRefresh) {
                    mAdapter.setMessages(userPostMessages);
                } else {
                    mAdapter.appendMessages(userPostMessages);
                }
                // Example: 20 messages set load state 1 and increment page; 7 messages fall
                // through to state 4, and an empty list also gives state 4 while leaving cursor
                // and adapter unchanged.
                if(userPostMessages.size() >= 20) {
                    adapter.setLoadState(1);
                    incrementPage();
                    return;
                }
            }
            adapter.setLoadState(4);
        } else {
            // A null or unsuccessful response sets state 3, the same as onMessagesError.
            adapter.setLoadState(3);
        }
    }

    private void onMessagesError(Throwable e) throws Exception {
        adapter.setLoadState(3);
        switchState(false);
    }
}
