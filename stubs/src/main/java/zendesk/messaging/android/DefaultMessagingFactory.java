// Stand-in for the Zendesk messaging SDK (not served): the default messaging factory. Its
// messaging opens the stand-in conversation screen.
package zendesk.messaging.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import zendesk.android.messaging.Messaging;
import zendesk.android.messaging.MessagingFactory;
import zendesk.messaging.android.internal.conversationscreen.ConversationActivity;

public class DefaultMessagingFactory implements MessagingFactory {
    @Override
    public Messaging create(Context context, String channelKey) {
        return ctx -> {
            Intent intent = new Intent(ctx, ConversationActivity.class);
            if (!(ctx instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            ctx.startActivity(intent);
        };
    }
}
