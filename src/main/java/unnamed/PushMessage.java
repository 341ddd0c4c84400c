/*
 * Plain holder for one received push notification. It keeps the title and summary, extra key-value
 * data both as a map and as a string, open target fields (activity, URL), app and message ids, and
 * trace data; toString prints every field.
 */
package unnamed;

import java.util.Map;

/**
 * 推送消息
 */
public class PushMessage {

    public int action = 0;
    public String title;//推送标题
    public String summary;//推送内容
    public Map<String, String> extraMap;//推送内容中的extra
    /**
     * Stays -1 until a value is assigned.
     */
    public int openType = -1;

        public String openActivity;
        public String openUrl;
        public String appId;
        public String content;//消息内容本身
    public String messageId;//本条推送消息的messageId
    public String traceInfo;
    public String extraMapStr;//推送内容中的extra

    @Override
    public String toString() {
        return "PushMessage{"
                + "action=" + action
                + ", title='" + title + '\''
                + ", summary='" + summary + '\''
                + ", extraMap=" + extraMap
                + ", openType=" + openType
                + ", openActivity='" + openActivity + '\''
                + ", openUrl='" + openUrl + '\''
                + ", appId='" + appId + '\''
                + ", content='" + content + '\''
                + ", messageId='" + messageId + '\''
                + ", traceInfo='" + traceInfo + '\''
                + ", extraMapStr='" + extraMapStr + '\''
                + '}';
    }
}
