/*
 * Keeps up to six reusable topic holders in a shared static array. obtain takes the first filled
 * slot and empties it, or creates a new item. recycle clears the fields and puts the item in the
 * first empty slot, and drops it if all six slots are full. Both methods lock on the array.
 */
package unnamed;

import com.melvivan.module.community.http.topic.model.FollowStatus;
import com.melvivan.module.community.http.topic.model.LikeStatus;

// 池化的对象，避免频繁内存分配；
public final class PooledTopicItem {

    public static final PooledTopicItem[] POOL = new PooledTopicItem[6];

    public String content;

    public String title;

    public String authorName;

    public LikeStatus likeStatus;

    public FollowStatus followStatus;

    // 从池中获取对象，没有则创建
    public static PooledTopicItem obtain() {
        PooledTopicItem item = null;

        // Locking on POOL serialises obtain and recycle across threads, and the slot is nulled
        // before the lock is released, so two callers never get the same pooled item.
        synchronized (POOL) {
            for (int i = 0; i < POOL.length; i++) {
                item = POOL[i];
                if (item != null) {
                    POOL[i] = null;
                    break;
                }
            }
        }

        // An empty pool falls back to allocation, so obtain never returns null.
        if (item == null) {
            item = new PooledTopicItem();
        }

        return item;
    }

    // 重置状态
    public final void reset() {
        title = null;
        content = null;
        authorName = null;
        likeStatus = null;
        followStatus = null;
    }

    public void recycle() {
        // Fields are cleared before the item is placed in the pool, so the next caller of obtain
        // sees no leftover data.
        reset();

        synchronized (POOL) {
            for (int i = 0; i < POOL.length; i++) {
                if (POOL[i] == null) {
                    POOL[i] = this;
                    break;
                }
            }
        }
    }
}
