// Stand-in for the Zendesk messaging SDK (not served): the messaging part of an instance.
package zendesk.android.messaging;

import android.content.Context;

public interface Messaging {
    /** Opens the conversation screen. */
    void showMessaging(Context context);
}
