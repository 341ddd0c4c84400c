/*
 * Wraps the "post_publish_event" bus channel. LikeManager and FollowManager broadcast changed
 * posts on it, and uploadLikeAndFollowState starts the like and follow uploads when connected.
 */
package com.melvivan.module.community.manager;

import androidx.lifecycle.LiveData;

import com.melvivan.broadcast.NetworkStatus;
import com.melvivan.livedatabus.BusLiveData;
import com.melvivan.livedatabus.LiveDataBus;
import com.melvivan.module.community.data.PostModel;

import unnamed.FollowUploader;

public class PostManager {
    private final BusLiveData<PostModel> mPostData;


    private static final class Holder{
        static final PostManager sInstance = new PostManager();
    }

    private PostManager(){
        mPostData = LiveDataBus.getInstance().with("post_publish_event");
    }

    public static PostManager getInstance(){
        return Holder.sInstance;
    }

    public void setValue(PostModel model){
        mPostData.setValue(model);
    }

    /**
     * As with LiveData, this can be called from any thread. The value reaches observers later on
     * the main thread, and only the last of several quick posts may be delivered.
     */
    public void postValue(PostModel model){
        mPostData.postValue(model);
    }

    public LiveData<PostModel> getPostData(){
        return mPostData;
    }


    /**
     * Without a network nothing is sent, and both managers keep their pending changes. Follows are
     * queued by FollowUploader, the copy the screens toggle.
     */
    public void uploadLikeAndFollowState(){
        boolean networkAvailable = NetworkStatus.getInstance().isConnected();
        if(networkAvailable){
            LikeManager.getInstance().uploadLikeState();
            FollowUploader.getInstance().startUpload();
        }
    }


}
