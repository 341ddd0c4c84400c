// Stand-in for the Zendesk messaging SDK (not served): the default messaging factory.
package zendesk.messaging.android;

import android.content.Context;

import zendesk.android.messaging.MessagingFactory;

public class DefaultMessagingFactory implements MessagingFactory {
    @Override
    public Object create(Context context, String channelKey) {
        return channelKey;
    }
}
