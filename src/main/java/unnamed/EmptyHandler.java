/*
 * Handler that ignores its ReplyDispatcher argument and drops every message it receives.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

public final class EmptyHandler extends Handler {

    public EmptyHandler(ReplyDispatcher replyDispatcher) {
    }

    @Override
    public final void handleMessage(Message message) {}
}
