package unnamed;

import com.melvivan.module.community.http.user.model.UserPostMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The community messages loaded while the message page is open; the page clears it when it
 * closes.
 */
public final class MessageStore {
    private static final MessageStore INSTANCE = new MessageStore();
    private final List<UserPostMessage> messages = new ArrayList<>();

    private MessageStore() {
    }

    public static MessageStore getInstance() {
        return INSTANCE;
    }

    public synchronized void clear() {
        messages.clear();
    }
}
