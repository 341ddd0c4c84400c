package com.melvivan.model;

/** The server's answer to an uploaded ride: its id there, validity, thumbnail and the user's new totals. */
public class UploadRecordResp {
    private int code;
    private String msg;
    private DataEntity data;

    public int getCode() {
        return code;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private long activity_id;
        private int valid;
        private String thumb;
        private RidingStatisticsResp sts;
        /** 1 when the user must authorize Strava again. */
        public int needUpdateStravaAuth;

        public long getActivityId() {
            return activity_id;
        }

        public int getValid() {
            return valid;
        }

        public String getThumb() {
            return thumb;
        }

        public RidingStatisticsResp getSts() {
            return sts;
        }
    }
}
