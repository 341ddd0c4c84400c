/*
 * Plain holder for one push event: action records which registration, account-binding or message
 * event occurred, and the other public fields carry the message text, extras, open target and
 * identifiers. The only behaviour is toString, so producers set fields directly and consumers read
 * them. The nested annotation lets lint limit action to the listed constants.
 */
package com.melvivan.push;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

public class PushMessage {
    /**
     * Action codes run consecutively from 0 to 12. NONE is also the default of action, so an unset
     * message reads as no event.
     */
    public static final int NONE = 0;
    public static final int REGISTER_SUCCESS = 1;
    public static final int REGISTER_FAIL = 2;
    public static final int BIND_ACCOUNT_SUCCESS = 3;
    public static final int BIND_ACCOUNT_FAIL = 4;
    public static final int UNBIND_ACCOUNT_SUCCESS = 5;
    public static final int UNBIND_ACCOUNT_FAIL = 6;
    public static final int MSG_NOTIFICATION = 7;
    public static final int MSG_NOTIFICATION_IN_APP = 8;
    public static final int MSG_MESSAGE = 9;
    public static final int MSG_NOTIFICATION_OPEN = 10;
    public static final int MSG_NOTIFICATION_REMOVE = 11;
    public static final int MSG_NOTIFICATION_NO_ACTION = 12;
    /**
     * An int outside the listed constants only draws a lint warning; nothing checks the value at
     * runtime.
     */
    public @PushMessage.PushMsgState
    int action = NONE;
    public String title;
    public String summary;
    public Map<String, String> extraMap;
    public int openType = -1;             //-1为不配置
    public String openActivity;
    public String openUrl;
    public String appId;
    public String content;
    public String messageId;
    public String traceInfo;
    public String extraMapStr;

    @Override
    public String toString() {
        // Null fields print as the text null. String fields are single-quoted, while action,
        // openType and extraMap are not.
        return "PushMessage{" +
                "action=" + action +
                ", title='" + title + '\'' +
                ", summary='" + summary + '\'' +
                ", extraMap=" + extraMap +
                ", openType=" + openType +
                ", openActivity='" + openActivity + '\'' +
                ", openUrl='" + openUrl + '\'' +
                ", appId='" + appId + '\'' +
                ", content='" + content + '\'' +
                ", messageId='" + messageId + '\'' +
                ", traceInfo='" + traceInfo + '\'' +
                ", extraMapStr='" + extraMapStr + '\'' +
                '}';
    }

    /**
     * SOURCE retention drops the annotation after compilation, so it serves only static checks.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({NONE, REGISTER_SUCCESS, REGISTER_FAIL, BIND_ACCOUNT_SUCCESS, BIND_ACCOUNT_FAIL, UNBIND_ACCOUNT_SUCCESS, UNBIND_ACCOUNT_FAIL, MSG_NOTIFICATION, MSG_NOTIFICATION_IN_APP, MSG_MESSAGE, MSG_NOTIFICATION_OPEN, MSG_NOTIFICATION_REMOVE, MSG_NOTIFICATION_NO_ACTION})
    public @interface PushMsgState {
    }

}
