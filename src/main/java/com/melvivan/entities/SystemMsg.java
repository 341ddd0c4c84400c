package com.melvivan.entities;

/** A system notice; extend carries its JSON details (for GRANT_LABEL: activity_id, label_identification). */
public class SystemMsg {
    public SystemMsgType systemMsgType;
    public String title;
    public String content;
    public String extend;

    public enum SystemMsgType {
        NOTICE("notice"),
        GRANT_LABEL("grant_label");

        private final String rawValue;

        SystemMsgType(String rawValue) {
            this.rawValue = rawValue;
        }

        public String getRawValue() {
            return rawValue;
        }
    }
}
