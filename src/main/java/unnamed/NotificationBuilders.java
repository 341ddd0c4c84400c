package unnamed;

import android.app.Notification;
import android.content.Context;

public final class NotificationBuilders {

    /**
     * Creates a {@link Notification.Builder} that posts to the given notification channel.
     *
     * @param context The {@link Context} used to construct the builder
     * @param channelId The ID of the channel the notification will post to.
     */
    public static Notification.Builder createNotificationBuilder(Context context, String channelId) {
        // This constructor taking a channel id exists only from API level 26. An unknown channel
        // id is not checked here.
        return new Notification.Builder(context, channelId);
    }

}
