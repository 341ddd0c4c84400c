/*
 * Carries the server's summed rides as private fields read through getters. Each DataBean is one
 * ride whose distance and max_speed arrive as numbers but whose cadence, start_date and
 * time_active arrive as text, so callers must parse them before adding up totals.
 */
package com.melvivan.model;

import java.util.List;

/** The user's rides in a time range as the server sums them up (times in seconds, as text). */
public class SimpleRecordListResp {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String activity_id;
        /**
         * Starts as "0", like time_active, so a bean whose value is never set still holds text
         * that parses as a number.
         */
        private String cadence = "0";
        private double distance;
        private double max_speed;
        private String start_date;
        private String time_active = "0";

        /**
         * activity_id has a setter but no getter; outside this class it shows only in toString.
         */
        public void setActivity_id(String activity_id) {
            this.activity_id = activity_id;
        }

        public String getCadence() {
            return cadence;
        }

        public void setCadence(String cadence) {
            this.cadence = cadence;
        }

        public double getDistance() {
            return distance;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }

        public double getMax_speed() {
            return max_speed;
        }

        public void setMax_speed(double max_speed) {
            this.max_speed = max_speed;
        }

        public String getStart_date() {
            return start_date;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        public String getTime_active() {
            return time_active;
        }

        public void setTime_active(String time_active) {
            this.time_active = time_active;
        }

        @Override
        public String toString() {
            // Leaves out cadence and max_speed, so logged beans show only id, distance, start and
            // active time.
            return "DataBean{activity_id=" + activity_id + ", distance=" + distance + ", start_date=" + start_date
                    + ", time_active=" + time_active + "}";
        }
    }
}
