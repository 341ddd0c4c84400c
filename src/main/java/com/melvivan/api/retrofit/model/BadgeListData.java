package com.melvivan.api.retrofit.model;

import java.util.List;

/**
 * An activity with the badges the user earned in it, as the badge list returns it (Gson, field
 * names as on the wire).
 */
public class BadgeListData {
    private String name;
    private List<BadgeItemData> list;

    public String getName() {
        return name;
    }

    public List<BadgeItemData> getList() {
        return list;
    }

    /** One earned badge; add_time is in seconds. */
    public static class BadgeItemData {
        private String id;
        private String title;
        private String intro;
        private String icon;
        private String add_time;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getIntro() {
            return intro;
        }

        public String getIcon() {
            return icon;
        }

        public String getAdd_time() {
            return add_time;
        }
    }
}
