/*
 * Shows the comments for one post in a CommentFragment built from the tid and post-owner id extras
 * that start puts on the intent. Back presses go to the fragment's backClick rather than closing
 * the activity directly. A new intent delivered to the running activity swaps the fragment's ids,
 * resets paging and reloads the comments in place.
 */
package com.melvivan.module.community.activity;

import android.content.Context;
import android.content.Intent;

import com.melvivan.R;
import com.melvivan.module.base.BaseActivity;
import com.melvivan.module.community.CommentFragment;

public class CommentActivity extends BaseActivity{

    public CommentFragment commentFragment;

    /**
     * These extra keys must match the ones read in initView and onNewIntent.
     */
    public static void start(Context context, String tid, String tidUserId){
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("key_tid", tid);
        intent.putExtra("key_tid_user_id", tidUserId);
        context.startActivity(intent);
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_comment;
    }

    @Override
    public int getNavBarColor() {
        return getResources().getColor(R.color.white);
    }

    @Override
    public String getPageName0() {
        return "community_comment_page";
    }

    /**
     * While the fragment exists, it alone decides what back does, and the activity reports the key
     * as handled.
     */
    @Override
    public boolean handleBackPressed() {
        if(commentFragment != null){
            commentFragment.backClick();
            return true;
        } else return super.handleBackPressed();

    }

    @Override
    public void initView() {
        setStatusBarColor(R.color.white);
        final Intent intent = getIntent();
        commentFragment = CommentFragment.newInstance(
                intent.getStringExtra("key_tid")
                , intent.getStringExtra("key_tid_user_id"));
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.act_comment_container, commentFragment, "CommentFragment")
                .commit();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest ids, so a later initView reads them
        // instead of the first launch's.
        setIntent(intent);
        if(commentFragment != null){
            commentFragment.tid = intent.getStringExtra("key_tid");
            commentFragment.postUserId = intent.getStringExtra("key_tid_user_id");
            // Paging is reset before the reload so the new post's comments do not continue from
            // the previous post's paging state.
            commentFragment.resetPaging();
            commentFragment.reloadComments();
        }
    }
}
