/*
 * Process-wide channel for newly published posts, backed by the LiveDataBus entry
 * "post_publish_event". Observers subscribe through observePublish and publish sets the value. It
 * also triggers upload of pending like and follow state, but only while the network is connected.
 */
package unnamed;

import com.melvivan.module.community.manager.LikeManager;

import androidx.lifecycle.LiveData;

import com.melvivan.broadcast.NetworkStatus;
import com.melvivan.livedatabus.BusLiveData;
import com.melvivan.livedatabus.LiveDataBus;
import com.melvivan.module.community.data.PostModel;

/**
 * 帖子发布
 */
public class PostPublishBus {
    public final BusLiveData<PostModel> postPublishData;

    /**
     * The holder class defers building the singleton until getInstance is first called.
     */
    public static final class Holder {
        public static final PostPublishBus instance = new PostPublishBus();
    }

    public static PostPublishBus getInstance() {
        return Holder.instance;
    }

    public PostPublishBus() {
        postPublishData = LiveDataBus.getInstance().with("post_publish_event");
    }

    /**
     * 监听数据
     */
    public LiveData<PostModel> observePublish() {
        return postPublishData;
    }

    /**
     * 发布数据
     */
    public void publish(PostModel postModel) {
        postPublishData.setValue(postModel);
    }

    /**
     * 同步离线数据
     */
    public void syncPendingData() {
        // Offline calls do nothing, and nothing is queued here for a later retry.
        if (NetworkStatus.getInstance().isConnected()) {
            LikeManager.getInstance().uploadLikeState();
            FollowUploader.getInstance().startUpload();
        }
    }
}
