package com.melvivan.model;

/** Keys the server hands the app for outside services (the static map picture's). */
public class ApiData {
    public String google_key;

    @Override
    public String toString() {
        return "ApiData{google_key=" + google_key + "}";
    }
}
