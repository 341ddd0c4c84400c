/*
 * Holds the channel id and name, notification id, title and content as mutable fields with plain
 * accessors, for subclasses to read when they implement buildNotification for a given Context.
 */
package unnamed;

import android.app.Notification;
import android.content.Context;

public abstract class NotificationConfig {

    /**
     * The channel fields are null until set; no getter substitutes a default.
     */
    public String channelId;

    public String channelName;

    /**
     * Stays 0 until setNotificationId supplies another id.
     */
    public int notificationId = 0;

    public String title;

    public String content;

    public String getChannelId() {
        return channelId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    /**
     * 构建notification
     */
    public abstract Notification buildNotification(Context context);

}
