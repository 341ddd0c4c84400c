package unnamed;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * The number of the user's unread community messages, which the community tab's message icon
 * shows. clearCache forgets the last count (observers keep what they show) and resetUnreadCount
 * sets it to none.
 */
public final class MessageCountManager {
    private static final MessageCountManager INSTANCE = new MessageCountManager();
    private final MutableLiveData<Integer> unreadCount = new MutableLiveData<>();

    private MessageCountManager() {
    }

    public static MessageCountManager getInstance() {
        return INSTANCE;
    }

    public LiveData<Integer> getUnreadCount() {
        return unreadCount;
    }

    public void clearCache() {
        unreadCount.postValue(null);
    }

    public void resetUnreadCount() {
        unreadCount.postValue(0);
    }
}
