/*
 * Shows the comment thread of one post (tid) and handles posting, @-replies, copying, deleting and
 * retrying comments. Pages come from CommentManager and fill a CommentAdapter. New comments are
 * added locally with state 1 and queued in CommentManager, and state changes come back through its
 * comment event. That event is observed in initBar and updates or removes the item. The reply
 * target (replyNick, replyUserId, replyCommentId) is shared state: item clicks set it; it is
 * cleared when the @nick leaves the input or after sending; onStop saves it with the draft.
 * initBar uses the recyclerView found in bindViews.
 */
package com.melvivan.module.community;

import io.reactivex.Single;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.melvivan.R;
import com.melvivan.model.HttpResp;
import com.melvivan.module.adpater.BaseRecyclerViewAdapter;
import com.melvivan.module.community.activity.DetailActivity;
import com.melvivan.module.community.adpater.CommentAdapter;
import com.melvivan.module.community.data.CacheComment;
import com.melvivan.module.community.data.CommentItem;
import com.melvivan.module.community.http.topic.model.Comment;
import com.melvivan.module.me.LoginActivity;
import com.melvivan.rxbus.GenericSchedulersSingleTransformer;
import com.melvivan.widget.CustomSwipeRefreshLayout;
import com.melvivan.widget.KeyboardRelativeLayout;
import com.melvivan.widget.dialog.CommAlertDialog;
import com.melvivan.widget.dialog.CommentItemLongEventDialog;
import com.melvivan.widget.dialog.LoadingDialogFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.AndroidUtils;
import unnamed.AppLogger;
import unnamed.CommentManager;
import unnamed.UserSessionManager;

//评论Fragment
public class CommentFragment extends BaseLoadingFragment implements CommentAdapter.CommentActionListener, BaseRecyclerViewAdapter.OnLoadMoreListener, KeyboardRelativeLayout.KeyboardStateListener {
    public String replyNick;
    public String replyUserId;
    public String replyCommentId;
    public boolean refreshing;
    /**
     * Read from the arguments in beforeInit. It keys the fetch, new comments and the draft cache.
     */
    public String tid;
    /**
     * Compared with the current user's id in showItemMenu to allow deleting any comment.
     */
    public String postUserId;//帖子的发布者ID
    public final AppLogger logger = new AppLogger("CommentFragment");

    public CommentAdapter adapter;
    public RecyclerView recyclerView;
    public EditText inputEdit;
    public TextView sendView;
    public CustomSwipeRefreshLayout refreshLayout;
    public KeyboardRelativeLayout keyboardLayout;
    public LoadingDialogFragment loadingDialogFragment;//全局提示Dialog

    private void showLoadingDialog() {
        // Any earlier dialog is dismissed first, so only one loading dialog is tracked at a time.
        dismissLoadingDialog();
        loadingDialogFragment = LoadingDialogFragment.newInstance(null);
        loadingDialogFragment.show(getChildFragmentManager(), "LoadingDialogFragment");
    }

    private void dismissLoadingDialog() {
        if (loadingDialogFragment != null) {
            loadingDialogFragment.dismiss();
            loadingDialogFragment = null;
        }
    }

    /**
     * These argument keys must match the ones read in beforeInit.
     */
    public static CommentFragment newInstance(String tid, String authorId) {
        Bundle args = new Bundle();
        args.putString("params_tid", tid);
        args.putString("params_tid_user_id", authorId);
        CommentFragment fragment = new CommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createView(ViewGroup container) {
        return LayoutInflater.from(container.getContext()).inflate(R.layout.fragment_comment, container, false);
    }

    @Override
    public void bindViews(View view) {
        keyboardLayout = view.findViewById(R.id.comment_edt_rl);
        keyboardLayout.setKeyboardStateListener(this);
        refreshLayout = view.findViewById(R.id.refresh_srl);
        recyclerView = view.findViewById(R.id.comment_rcv);
        inputEdit = view.findViewById(R.id.comment_edt);
        inputEdit.addTextChangedListener(textWatcher);
        sendView = view.findViewById(R.id.comment_send_tv);
        // Send stays disabled until the text watcher sees non-empty input.
        sendView.setEnabled(false);
        sendView.setOnClickListener(this::onSendClick);
        refreshLayout.setOnRefreshEvent(this);
        refreshLayout.setBackgroundColorSchemeColor(getResources().getColor(R.color.white));
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.blue_41a5f6));
        //刷新控件的滑动冲突问题，这里强行禁止掉了刷新时的滑动
        recyclerView.setOnTouchListener(this::onListTouch);
        // The overlay consumes a touch only while the keyboard is shown; it hides the keyboard and
        // marks its state as 0.
        view.findViewById(R.id.overlay_view).setOnTouchListener(this::onOverlayTouch);
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Pull-to-refresh is enabled only when item 0 is fully visible. For example, once the list is
     * scrolled so item 3 is first, refresh is off. The cast relies on the LinearLayoutManager set
     * in initBar.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstComplete = layoutManager.findFirstCompletelyVisibleItemPosition();
            refreshLayout.setEnabled(firstComplete == 0);
        }
    };

    public final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int before1, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Editing the @nick out of the input drops the reply target, so the comment is then
            // sent as a top-level one.
            if (!TextUtils.isEmpty(replyNick)) {
                //如果已被"@"过了，但是@昵称不在编辑框
                if (!s.toString().contains(replyNick.trim())) {
                    clearReplyFields();
                }
            }
            // The length is untrimmed, so whitespace alone enables send; submitInput then ignores
            // it.
            if (s.length() > 0) {
                sendView.setEnabled(true);
            } else {
                sendView.setEnabled(false);
            }
        }
    };

    public final void onSendClick(View view) {
        submitInput();
    }

    public final void submitInput() {
        String editableText = inputEdit.getText().toString().trim();
        if (TextUtils.isEmpty(editableText)) {
            return;
        }
        if (!TextUtils.isEmpty(replyNick)) {
            //如果回复@
            String nickText = replyNick.trim();
            if (editableText.contains(nickText)) {
                int index = editableText.indexOf(nickText);
                if (index >= 0) {
                    int fullLen = editableText.length();
                    // Input that is only the nick, such as "@Ann" with index 0 + 4 >= 4, sends
                    // nothing and leaves the input as is.
                    if ((index + nickText.length()) >= fullLen) {
                        //只包含了 @xxx，不允许发送,点击没反应
                        return;
                    }
                    int restText = index + nickText.length();
                    editableText = editableText.substring(restText, fullLen);
                }
            }
        }
        // A logged-out user is sent to login with the input and reply fields kept as they are.
        if (!UserSessionManager.getInstance().isLoggedIn()) {
            LoginActivity.start(getActivity());
            return;
        }
        // The reply fields are cleared after sending. setText("") then fires the watcher, which
        // disables send.
        sendComment(editableText);
        //发送信息完成之后，清除掉关联字段
        clearReplyFields();
        //清除掉用户输入的内容
        inputEdit.setText("");
    }

    /**
     * Builds the comment from the session user and appends it to the list with state 1 before any
     * network result. It then enqueues the item; the outcome arrives later through
     * onCommentStateChanged. The login check is repeated here for direct callers.
     */
    public final void sendComment(String content) {
        if (!UserSessionManager.getInstance().isLoggedIn()) {
            LoginActivity.start(getActivity());
            return;
        }
        this.trackEvent("click_send_comment");
        Comment comment = new Comment();
        comment.setTid(tid);
        //回复时需要有昵称和ID
        if (!TextUtils.isEmpty(replyNick) && !TextUtils.isEmpty(replyCommentId) && !TextUtils.isEmpty(replyUserId)) {
            // Only the first "@" is removed and the trailing space stays, so "@Ann " becomes "Ann
            // ".
            comment.setReply_nick(replyNick.replaceFirst("@", ""));
            comment.setReply_cid(replyCommentId);
            comment.setReply_user_id(replyUserId);
        }
        comment.setContent(content);
        comment.setUser_id(UserSessionManager.getInstance().getUserId());
        comment.setAvatar(UserSessionManager.getInstance().getUserInfo().avatar);
        comment.setNick(UserSessionManager.getInstance().getUserInfo().nickName);
        //将评论添加到列表里
        CommentItem item = new CommentItem();
        item.mComment = comment;
        // The time comes from the manager's clock in seconds.
        item.createTime = CommentManager.getInstance().currentTimeSeconds();
        item.state = 1;
        adapter.addComment(item);
        //将消息上屏
        recyclerView.smoothScrollToPosition(adapter.getItemCount());
        //然后发送到队列
        CommentManager.getInstance().enqueue(item);
    }

    /**
     * Returning true consumes the event, so the list cannot be scrolled while refreshing is set.
     */
    public final boolean onListTouch(View view, MotionEvent event) {
        //刷新时，不允许滑动
        return refreshing;
    }

    public final boolean onOverlayTouch(View view, MotionEvent event) {
        //判断软键盘是否是显示状态
        if (keyboardLayout.isKeyboardShown()) {
            keyboardLayout.setKeyboardState(0);
            AndroidUtils.hideKeyboard(requireContext(), inputEdit);
            return true;
        }
        return false;
    }

    /**
     * States 0 and 2 redraw the item, 5 only closes the loading dialog, and 3 closes it and
     * removes the item. Any other state, including 1, is ignored.
     */
    public final void onCommentStateChanged(CommentItem item) {
        if (item == null) {
            return;
        }
        switch (item.state) {
            case 0:
            case 2:
                adapter.refreshComment(item);
                break;
            case 5:
                dismissLoadingDialog();
                break;
            case 3:
                dismissLoadingDialog();
                adapter.removeComment(item);
                break;
        }
    }

    public final void clearReplyFields() {
        replyNick = null;
        replyCommentId = null;
        replyUserId = null;
    }

    /**
     * Resets the flag that onRefresh and onListTouch read, and stops the spinner.
     */
    private void stopRefreshing() {
        refreshing = false;
        refreshLayout.setRefreshing(false);
    }

    /**
     * Fetches with the current tid, page and cursor. fullList true inserts the results at the top
     * (pull-to-refresh); false replaces the list (first load).
     */
    public final void loadComments(boolean fullList) {
        compositeDisposable.add(Single.fromObservable(CommentManager.getInstance().fetchComments(this.tid, page, this.cursor))
                .compose(new GenericSchedulersSingleTransformer<>())
                .subscribe(httpResp -> onCommentsLoaded(fullList, httpResp), this::onLoadError));
    }

    /**
     * The next load starts again from page 1 with no cursor.
     */
    public void resetPaging() {
        page = 1;
        cursor = null;
    }

    public final void onCommentsLoaded(boolean fullList, HttpResp resp) throws Exception {
        // Stopped before checking the result, so the spinner ends on every response.
        stopRefreshing();
        if (resp != null && resp.isSuccessful()) {
            List<Comment> list = (List<Comment>) resp.getData();
            if (list != null) {
                switchState(false);
                // A page of 20 or more counts as full. It sets load state 1, which onRefresh
                // requires. Fewer items, such as 7, set state 4, and later pulls just stop the
                // spinner.
                if (20 <= list.size()) {
                    incrementPage();
                    adapter.setLoadState(1);
                } else {
                    adapter.setLoadState(4);
                }
                bindComments(list, fullList);
                return;
            }
        }
        // A null response, a failure or null data gives state 4. showError then shows the content
        // container again.
        adapter.setLoadState(4);
        showError();
    }

    /**
     * A failed request sets load state 3, so onRefresh also refuses until a full page arrives.
     */
    private void onLoadError(Throwable throwable) throws Exception {
        stopRefreshing();
        adapter.setLoadState(3);
        showError();
    }

    /**
     * Inserting each item at 0 reverses the server order: [A, B, C] becomes [C, B, A]. With
     * reverseOrder the cursor becomes C's cid, the item now at position 0. An empty page keeps the
     * previous cursor.
     */
    public final void bindComments(List<Comment> list, boolean fullList) {
        List<CommentItem> itemList = new ArrayList<>(list.size());
        for (Comment comment : list) {
            CommentItem item = new CommentItem();
            item.state = 0;
            item.createTime = CommentManager.getInstance().currentTimeSeconds();
            item.mComment = comment;
            //每次循环中，将item添加到 0的位置
            itemList.add(0, item);
        }
        if (list.size() > 0) {
            if (reverseOrder) {
                cursor = list.get(list.size() - 1).getCid();
            } else {
                cursor = list.get(0).getCid();
            }
        }
        // Refreshed items go above the current ones and the view jumps to the top. A first load
        // replaces the list and jumps to the last item.
        if (fullList) {
            adapter.insertComments(itemList, 0);
            recyclerView.scrollToPosition(0);
        } else {
            adapter.setComments(itemList);
            recyclerView.scrollToPosition(adapter.getDataCount() - 1);
        }
    }

    @Override
    public void beforeInit() {
        Bundle bundle = getArguments();
        // Without arguments, tid stays null and restoreDraft and cacheDraft do nothing.
        if (bundle != null) {
            this.tid = bundle.getString("params_tid", null);
            this.postUserId = bundle.getString("params_tid_user_id",null);
        }
    }

    public final void restoreDraft() {
        if (TextUtils.isEmpty(tid)) {
            return;
        }
        CacheComment commentCache = CommentManager.getInstance().getCache(tid);
        if (commentCache != null) {
            // The text is set before the reply fields, so the watcher fired by setText checks the
            // earlier reply nick, not the restored one.
            inputEdit.setText(commentCache.content);
            replyUserId = commentCache.replyUserId;
            replyNick = commentCache.replyUserNick;
            replyCommentId = commentCache.replyCommentId;
        }
    }

    @Override
    public void initBar() {
        this.setToolbarBackgroundColor(R.color.white);
        this.setToolbarBackIcon(R.drawable.cm_icon_back);
        this.setToolbarTitleTextColor(R.color.color_333333);
        this.setToolbarBottomLineVisible(true);
        this.setToolbarTitle(getString(R.string.comment));
        // The adapter and layout manager are created here, so scrollListener's cast and the
        // adapter null check in onKeyboardStateChanged depend on initBar having run.
        adapter = new CommentAdapter(getContext(), recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        //禁用上滑加载
        adapter.setLoadMoreEnabled(false);
        adapter.setListener(this);
        // Observed with this fragment as lifecycle owner, so updates follow its lifecycle.
        CommentManager.getInstance()
                .getCommentEvent()
                .observe(this, this::onCommentStateChanged);
        //恢复草稿
        restoreDraft();
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // The first load shows the loading container, then replaces the list.
        reloadComments();
    }

    public void reloadComments() {
        switchState(true);
        loadComments(false);
    }

    @Override
    public void onLoadMore() {
        //这里禁用了上滑加载更多
    }

    @Override
    public void onRefresh() {
        // A refresh starts only when none is running, layout is not being computed and the last
        // page was full (load state 1). Otherwise the spinner is stopped at once.
        if (!refreshing && !recyclerView.isComputingLayout()) {
            if (1 == adapter.getLoadState()) {
                refreshing = true;
                loadComments(true);
                return;
            }
        }
        refreshLayout.setRefreshing(false);
    }

    @Override
    public String getPageName() {
        return "community_comment_page";
    }

    @Override
    public void onItemClick(int position, CommentItem commentItem) {
        //点击评论，在输入框插入"@昵称"
        logger.error("position= " + position);
        logger.error("commentItem= " + commentItem);
        this.trackEvent("click_reply_comment");
        // If a reply is already in progress, the first trimmed-nick characters are overwritten.
        // Example: "@Ann hi" with a click on Bob becomes "@Bob hi". Otherwise "@Bob " is inserted
        // at the start. That edit fires the watcher with the old nick and may clear the fields, so
        // they are assigned after the edit.
        Editable editable = inputEdit.getText();
        String authorNick = commentItem.mComment.getNick();
        authorNick = "@" + authorNick;
        String authorNickNoSpace = authorNick;
        authorNick = authorNick + " ";
        if (!TextUtils.isEmpty(replyNick)) {
            // This assumes the previous @nick sits at the very start of the text.
            editable.replace(0, replyNick.trim().length(), authorNickNoSpace);
        } else {
            inputEdit.setFocusable(true);
            int startIndex = 0;
            editable.insert(startIndex, authorNick);
        }
        replyNick = authorNick;
        replyUserId = commentItem.mComment.getUser_id();
        replyCommentId = commentItem.mComment.getCid();
        // Puts the cursor at the end so typing continues after the nick.
        inputEdit.setSelection(editable.length());
    }

    @Override
    public void onItemLongClick(final int position, final CommentItem item) {
        logger.error("onDeleteEvent ===" + item);
        this.trackEvent("long_click_comment");
        showItemMenu(position, item);
    }

    @Override
    public void onAvatarClick(int position, CommentItem item) {
        this.trackEvent("click_comment_avatar");
        // Opens the author's detail page with the session token and the comment's user id and
        // nickname.
        DetailActivity.startWithToken(getContext(),UserSessionManager.getInstance().getToken(),item.mComment.getUser_id(),item.mComment.getNick());
    }

    @Override
    public void onRetryClick(final int position, CommentItem item) {
        //点击重试
        item.state = 1;
        logger.error("uploadRetryEvent ==" + position);
        adapter.notifyItemChanged(position);
        //重新进入队列
        CommentManager.getInstance().enqueue(item);
    }

    @Override
    public void onKeyboardStateChanged(int keyboardState) {
        switch (keyboardState) {
            case 1:
                //软键盘显示
                logger.error("软键盘显示");
                // The null check covers keyboard events before initBar creates the adapter. When
                // the keyboard shows, the last data item is scrolled into view.
                if (adapter != null) {
                    int itemCount = adapter.getDataCount();
                    if (itemCount > 0) {
                        recyclerView.scrollToPosition(itemCount - 1);
                    }
                }
                break;
            case 0:
                //软键盘收起
                logger.error("软键盘收起");
                break;
        }
    }

    public final void showItemMenu(int position, CommentItem item) {
        String userId = UserSessionManager.getInstance().getUserId();
        logger.error("onDeleteEvent ===" + position + ": postUserId=" + postUserId + ": userId=" + userId);
        //长按弹窗，展示复制、删除操作
        final CommentItemLongEventDialog dialog = CommentItemLongEventDialog.newInstance(userId.equals(postUserId) || userId.equals(item.mComment.getUser_id()));
        dialog.setListener(new CommentItemLongEventDialog.ItemActionListener() {
            @Override
            public void onCopy() {
                CommentFragment.this.trackEvent("click_copy_comment");
                dialog.dismiss();
                //复制评论操作
                ClipboardManager cm = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the comment text as plain text, then shows a snackbar styled white with
                // dark text when its text view is found.
                if (cm != null) {
                    ClipData mClipData = ClipData.newPlainText("", item.mComment.getContent());
                    cm.setPrimaryClip(mClipData);
                }
                final Snackbar snackbar = Snackbar.make(inputEdit, R.string.copy_action, BaseTransientBottomBar.LENGTH_SHORT);
                View view = snackbar.getView();
                TextView tv = view.findViewById(com.google.android.material.R.id.snackbar_text);
                if (tv != null) {
                    view.setBackgroundColor(Color.parseColor("#ffffff"));
                    tv.setTextColor(Color.parseColor("#333333"));
                }
                snackbar.show();
            }

            @Override
            public void onDelete() {
                //自己删除自己的评论，或者楼主删除评论
                CommentFragment.this.trackEvent("click_delete_comment");
                dialog.dismiss();
                // The menu closes before the confirm dialog opens.
                showDeleteDialog(item);
            }
        });
        dialog.show(getChildFragmentManager(),"CommentItemLongEventDialog");
    }

    public final void showDeleteDialog(final CommentItem item) {
        CommAlertDialog commAlertDialog = CommAlertDialog.withArguments(null);
        commAlertDialog.setMessage(getString(R.string.del_comment));
        commAlertDialog.setPositiveText(getString(R.string.delete));
        commAlertDialog.setNegativeText(getString(R.string.cancel));
        commAlertDialog.setDismissOnAction(true);
        commAlertDialog.setListener(new CommAlertDialog.ButtonListener() {
            @Override
            public void onConfirm() {
                // The loading dialog stays until the manager reports state 5 or 3 for this item.
                showLoadingDialog();
                CommentManager.getInstance().submitComment(item);
            }

            @Override
            public void onCancel2() {

            }
        });
        commAlertDialog.show(getChildFragmentManager(), "DeleteDialog");
    }

    /**
     * Non-empty trimmed input is saved under tid with the reply fields. Empty input removes any
     * saved draft. Runs from onStop.
     */
    public final void cacheDraft() {
        if (TextUtils.isEmpty(tid)) {
            return;
        }
        String editableText = inputEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(editableText)) {
            CacheComment commentCache = new CacheComment();
            commentCache.content = editableText;
            commentCache.replyCommentId = replyCommentId;
            commentCache.replyUserId = replyUserId;
            commentCache.replyUserNick = replyNick;
            CommentManager.getInstance().putCache(tid, commentCache);
        } else {
            CommentManager.getInstance().removeCache(tid);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        cacheDraft();
    }

    @Override
    public void onDestroy() {
        // Listeners are detached and reset is called on the shared CommentManager before the base
        // teardown.
        recyclerView.removeOnScrollListener(scrollListener);
        CommentManager.getInstance().reset();
        inputEdit.removeTextChangedListener(textWatcher);
        super.onDestroy();
    }

    @Override
    public void backClick() {
        this.trackEvent("click_back");
        // The text is untrimmed here, so whitespace alone still asks for confirmation before
        // leaving.
        String editableText = inputEdit.getText().toString();
        if (TextUtils.isEmpty(editableText)) {
            super.backClick();
        } else {
            CommAlertDialog dialog = CommAlertDialog.withArguments(null);
            dialog.setMessage(getString(R.string.exit_edit_hint));
            dialog.setDismissOnAction(true);
            dialog.setNegativeText(getString(R.string.cancel));
            dialog.setPositiveText(getString(R.string.confirm));
            dialog.setListener(new CommAlertDialog.ButtonListener() {
                @Override
                public void onConfirm() {
                    CommentFragment.this.trackEvent("click_confirm_discard_comment");
                    // Calls the base backClick directly, so this override is not entered again.
                    CommentFragment.super.backClick();
                }

                @Override
                public void onCancel2() {
                    CommentFragment.this.trackEvent("click_cancel_discard_comment");
                }
            });
            dialog.show(getChildFragmentManager(), "CommAlertDialog");
        }
    }
}
