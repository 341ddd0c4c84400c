// Stand-in for the Zendesk messaging SDK (not served). With no Zendesk server here,
// initialize checks the channel key and answers through the callbacks on the calling thread.
package zendesk.android;

import android.content.Context;

import zendesk.android.messaging.Messaging;
import zendesk.android.messaging.MessagingFactory;

public final class Zendesk {
    private static volatile Zendesk instance;
    private final String channelKey;
    private final Messaging messaging;

    private Zendesk(String channelKey, Messaging messaging) {
        this.channelKey = channelKey;
        this.messaging = messaging;
    }

    public static void initialize(Context context, String channelKey, SuccessCallback<Zendesk> successCallback,
                                  FailureCallback<Throwable> failureCallback, MessagingFactory messagingFactory) {
        if (channelKey == null || channelKey.isEmpty()) {
            failureCallback.onFailure(new IllegalArgumentException("Invalid channel key"));
            return;
        }
        Zendesk zendesk = new Zendesk(channelKey, messagingFactory.create(context, channelKey));
        instance = zendesk;
        successCallback.onSuccess(zendesk);
    }

    public static Zendesk getInstance() {
        return instance;
    }

    public Messaging getMessaging() {
        return messaging;
    }
}
