// Stand-in for the Zendesk messaging SDK (not served): makes the messaging part of an instance.
package zendesk.android.messaging;

import android.content.Context;

public interface MessagingFactory {
    Messaging create(Context context, String channelKey);
}
