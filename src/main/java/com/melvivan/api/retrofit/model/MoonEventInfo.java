package com.melvivan.api.retrofit.model;

/**
 * The riding-moon event and whether the user signed up for it (Gson, field names as on the wire).
 * Dates are epoch seconds.
 */
public class MoonEventInfo {
    private int is_registered;
    private double contribution_mileage;
    private Info info;

    public int getIs_registered() {
        return is_registered;
    }

    /** The kilometres the user's rides gave the event. */
    public double getContribution_mileage() {
        return contribution_mileage;
    }

    public Info getInfo() {
        return info;
    }

    /** The event: when it runs, when sign-up is open and the sign-up page. */
    public static class Info {
        private long start_date;
        private long end_date;
        private long sign_up_start_date;
        private long sign_up_end_date;
        private String sign_url;

        public long getStart_date() {
            return start_date;
        }

        public long getEnd_date() {
            return end_date;
        }

        public long getSign_up_start_date() {
            return sign_up_start_date;
        }

        public long getSign_up_end_date() {
            return sign_up_end_date;
        }

        public String getSign_url() {
            return sign_url;
        }
    }
}
