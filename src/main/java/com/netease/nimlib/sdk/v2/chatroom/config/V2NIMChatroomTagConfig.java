/*
 * Immutable pair of a tag list and a notify-target tag string. It is created by the public
 * constructor or by the nested builder, whose build passes its current values to that constructor.
 * The list is stored as given, so later changes to the caller's list show through getTags.
 */
package com.netease.nimlib.sdk.v2.chatroom.config;

import java.io.Serializable;
import java.util.List;

public class V2NIMChatroomTagConfig implements Serializable {
    private final List<String> tags;

    private final String notifyTargetTags;

    public V2NIMChatroomTagConfig(List<String> tags,String notifyTargetTags) {
        this.tags = tags;
        this.notifyTargetTags = notifyTargetTags;
    }

    public String getNotifyTargetTags() {
        return notifyTargetTags;
    }

    public List<String> getTags() {
        return tags;
    }

    @Override
    public String toString() {
        return "V2NIMChatroomTagConfig{" +
                "tags=" + tags +
                ", notifyTargetTags='" + notifyTargetTags + '\'' +
                '}';
    }

    /**
     * Sets both final fields to null, since Java requires every final field to be assigned in each
     * constructor.
     */
    private V2NIMChatroomTagConfig() {
        tags = null;
        notifyTargetTags = null;
    }

    /**
     * Both values start null. The with-methods return the same builder so calls chain, and each
     * build call creates a new config from the values held at that moment.
     */
    public static final class V2NIMChatroomTagConfigBuilder {
        private List<String> tags;
        private String notifyTargetTags;

        private V2NIMChatroomTagConfigBuilder() {
        }

        public static V2NIMChatroomTagConfigBuilder builder() {
            return new V2NIMChatroomTagConfigBuilder();
        }

        public V2NIMChatroomTagConfig build() {
            return new V2NIMChatroomTagConfig(tags,notifyTargetTags);
        }

        public V2NIMChatroomTagConfigBuilder withNotifyTargetTags(String notifyTargetTags) {
            this.notifyTargetTags = notifyTargetTags;
            return this;
        }

        public V2NIMChatroomTagConfigBuilder withTags(List<String> tags) {
            this.tags = tags;
            return this;
        }
    }
}
