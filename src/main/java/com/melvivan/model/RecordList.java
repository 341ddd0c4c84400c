package com.melvivan.model;

import java.util.List;

/** One page of the user's rides as the server lists them (code 0 on success). */
public class RecordList {
    public int code;
    public String msg;
    public List<RecordItem> data;

    /** A ride on the server: times are in seconds, the numbers come as text. */
    public static class RecordItem {
        public String activity_id;
        public String activity_name;
        public int activity_type;
        public String cdate;
        public String end_date;
        public String distance;
        public String isvalid;
        public String ThumbURL;
        public String label;
        public long time_active;

        @Override
        public String toString() {
            return "RecordItem{activity_id=" + activity_id + ", activity_name=" + activity_name + ", cdate=" + cdate
                    + ", distance=" + distance + "}";
        }
    }
}
