package com.melvivan.api.retrofit.model;

import java.util.List;

/**
 * One category of the push settings (cid, c_name) with its switches.
 */
public class PushConfigData {
    private String cid;
    private String c_name;
    private List<PushConfigItem> list;

    public String getCid() {
        return cid;
    }

    public String getC_name() {
        return c_name;
    }

    public List<PushConfigItem> getList() {
        return list;
    }

    /** One switch: its key, its name and whether it is on ("true"/"false"). */
    public static class PushConfigItem {
        private String key;
        private String name;
        private String selected;

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }

        public String getSelected() {
            return selected;
        }

        public void setSelected(String selected) {
            this.selected = selected;
        }
    }
}
