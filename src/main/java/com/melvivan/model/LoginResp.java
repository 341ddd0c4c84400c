/*
 * Carries the reply shared by login, register, account info and the anonymous user. The top level
 * holds code and message, and Data holds the session, profile, totals and Strava fields. Every
 * field is private, with only getters, so nothing in the app alters a parsed reply.
 */
package com.melvivan.model;

/**
 * The reply of login, register, account info and the anonymous user: code 0 with the user's
 * data, or an error code.
 */
public class LoginResp {
    /**
     * Unlike HttpResp, code defaults to 0 here. A LoginResp never filled from a reply therefore
     * reads as a success with null data, and callers should check getData before using it.
     */
    private int code;
    private String msg;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    /**
     * Holds the session tokens and ids, the profile, the user's totals and the Strava state.
     * Getters return field values directly, so missing keys read as null or zero.
     */
    public static class Data {
        private String token;
        private long user_id;
        private String accid;
        private String imtoken;
        private int loginType;
        private String user_mobile;
        private String user_email;
        private String user_password;
        private String nick;
        private String avatar;
        private String cover;
        private String birth;
        private int height;
        private int weight;
        private int gender;
        private String wishplace;
        private int exercise_levels;
        /**
         * points is a string, while the other totals are numeric.
         */
        private String points;
        private float distance;
        private long duration;
        private int times;
        private double calories;
        private float topspeed;
        private String strava_token;
        private int sync_strava;
        private int needUpdateStravaAuth;

        public String getToken() {
            return token;
        }

        public long getUser_id() {
            return user_id;
        }

        public String getAccid() {
            return accid;
        }

        public String getImtoken() {
            return imtoken;
        }

        public int getLoginType() {
            return loginType;
        }

        public String getUser_mobile() {
            return user_mobile;
        }

        public String getUser_email() {
            return user_email;
        }

        public String getUser_password() {
            return user_password;
        }

        public String getNick() {
            return nick;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getCover() {
            return cover;
        }

        public String getBirth() {
            return birth;
        }

        public int getHeight() {
            return height;
        }

        public int getWeight() {
            return weight;
        }

        public int getGender() {
            return gender;
        }

        public String getWishplace() {
            return wishplace;
        }

        public int getExercise_levels() {
            return exercise_levels;
        }

        public String getPoints() {
            return points;
        }

        public float getDistance() {
            return distance;
        }

        public long getDuration() {
            return duration;
        }

        public int getTimes() {
            return times;
        }

        public double getCalories() {
            return calories;
        }

        public float getTopspeed() {
            return topspeed;
        }

        public String getStrava_token() {
            return strava_token;
        }

        public int getSync_strava() {
            return sync_strava;
        }

        public int getNeedUpdateStravaAuth() {
            return needUpdateStravaAuth;
        }
    }
}
