/*
 * Base for managers that record pending per-post changes in two lists, one for the enabled state
 * and one for the disabled state, and send them through a queue of PostPoolData. Subclasses create
 * uploadList and drive the upload. This class supplies list lookups, per-user counts and disposal
 * of running requests.
 */
package com.melvivan.module.community.manager;

import com.melvivan.module.community.data.PostModel;
import com.melvivan.module.community.http.topic.model.Post;

import io.reactivex.disposables.CompositeDisposable;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class FeedAction {
    //用户已启用的列表
    protected LinkedList<PostModel> mEnabledList;
    //用户禁用列表
    protected LinkedList<PostModel> mDisabledList;

    protected CompositeDisposable mCompositeDisposable;

    protected AtomicBoolean isUploading;

    protected LinkedList<PostPoolData> uploadList;

    {
        mEnabledList = new LinkedList<>();
        mDisabledList = new LinkedList<>();
        isUploading = new AtomicBoolean(false);
    }

    public boolean isEnabled(PostModel item){
        return mEnabledList.contains(item);
    }

    public boolean isDisabled(PostModel item){
        return mDisabledList.contains(item);
    }

    public int getEnabledSize(String uid){
        return calculate(uid,mEnabledList);
    }

    public int getDisabledSize(String uid){
        return calculate(uid,mDisabledList);
    }



    /**
     * Counts entries whose post user_id equals uid; for example, pending posts by users a, b, a
     * give 2 for "a".
     */
    private int calculate(String uid,List<PostModel> list){
        int size = 0;
        int posi = 0;
        while (posi < list.size()){
            PostModel item = list.get(posi);
            Post mPost = item.mPost;
            if(mPost.getUser_id().equals(uid)){
                size ++;
            }
            posi ++;
        }
        return size;
    }

    protected void initCompositeCompose(){
        // A disposed CompositeDisposable disposes anything later added to it, so a new one is
        // made.
        if(mCompositeDisposable == null || mCompositeDisposable.isDisposed()){
            mCompositeDisposable = new CompositeDisposable();
        }
    }


    protected void dispose(){
        if(mCompositeDisposable != null && !mCompositeDisposable.isDisposed()){
            mCompositeDisposable.dispose();
        }
        mCompositeDisposable = null;
    }

    /**
     * Cancels any running request and clears the flag; the pending lists are kept for the next
     * upload.
     */
    public void release(){
        dispose();
        isUploading.set(false);
    }


}
