package com.melvivan.entities;

/** A general push message: open a web page (JUMP) or a page of the app (APP_PAGE, url holds its PageType raw value). */
public class CommMsg {
    public CommMsgType type;
    public String url;

    public enum CommMsgType {
        JUMP("jump"),
        APP_PAGE("app_page");

        private final String rawValue;

        CommMsgType(String rawValue) {
            this.rawValue = rawValue;
        }

        public String getRawValue() {
            return rawValue;
        }
    }

    public enum PageType {
        COMMUNITY_USER_MSG_CENTER("community_user_msg_center");

        private final String rawValue;

        PageType(String rawValue) {
            this.rawValue = rawValue;
        }

        public String getRawValue() {
            return rawValue;
        }
    }
}
