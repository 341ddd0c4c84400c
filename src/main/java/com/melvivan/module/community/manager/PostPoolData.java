/*
 * Reusable carrier for one queued like or follow upload, with a static pool of at most six spare
 * instances. obtain takes a spare or allocates a new one, and recycle clears the fields and
 * returns the instance to the pool.
 */
package com.melvivan.module.community.manager;

import com.melvivan.module.community.http.topic.model.FollowStatus;
import com.melvivan.module.community.http.topic.model.LikeStatus;

public final class PostPoolData {

    private static final int POOL_SIZE = 6;

    public String tid;
    public String token;
    public String uid;

    FollowStatus mFollowStatus;
    LikeStatus mLikeStatus;

    private static final PostPoolData[] sOwnedPool = new PostPoolData[POOL_SIZE];

    public static PostPoolData obtain(){
        synchronized (sOwnedPool){
            for(int i = 0; i < POOL_SIZE; i++){
                PostPoolData data = sOwnedPool[i];
                if(data != null){
                    sOwnedPool[i] = null;
                    return data;
                }
            }
        }
        // Reached when all six slots are empty.
        return new PostPoolData();
    }

    public void recycle(){
        final PostPoolData[] sto = sOwnedPool;
        clear();
        synchronized (sto){
            // If all six slots are taken, the loop ends without storing this instance, which is
            // left to the garbage collector.
            for(int i = 0; i < POOL_SIZE; i++) {
                if(sto[i] == null){
                    sto[i] = this;
                    return;
                }
            }
        }
    }

    private void clear(){
        mFollowStatus = null;
        mLikeStatus = null;
        tid = null;
        uid = null;
        token = null;
    }
}
