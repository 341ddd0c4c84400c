package com.melvivan.model;

/**
 * The app version the server offers: the version name, the download url, the release notes
 * (lines separated by "//") and whether the update is forced (0 no, 1 forced, 2 not prompted).
 */
public class UpdateBean {
    private String version;
    private String url;
    private String renew;
    private int isforce;

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public String getRenew() {
        return renew;
    }

    public int getIsforce() {
        return isforce;
    }
}
