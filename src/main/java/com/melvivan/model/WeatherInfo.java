/*
 * Reads the weather reply through getters only; no field has a setter, so nothing in the class
 * changes a value once the object is built.
 */
package com.melvivan.model;

/**
 * The weather reply: code 0 on success and the current weather in data.
 */
public class WeatherInfo {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Temperature, air reading and sun times all arrive as text; only now_code is a number, and
     * toString shows just temperature, text and code.
     */
    public static class DataBean {
        private String pm25;
        private String now_tmp;
        private String now_txt;
        private int now_code;
        private String sunrise;
        private String sunset;

        public String getPm25() {
            return pm25;
        }

        public String getNow_tmp() {
            return now_tmp;
        }

        public String getNow_txt() {
            return now_txt;
        }

        public int getNow_code() {
            return now_code;
        }

        public String getSunrise() {
            return sunrise;
        }

        public String getSunset() {
            return sunset;
        }

        @Override
        public String toString() {
            return "DataBean{now_tmp=" + now_tmp + ", now_txt=" + now_txt + ", now_code=" + now_code + "}";
        }
    }
}
