package com.melvivan.entities;

import java.io.Serializable;

/**
 * The splash ad answer: a code (0 is success) and the ad, if one is running. The server sends it
 * as is, not wrapped in HttpResp.
 */
public class AdRespData implements Serializable {
    private int code;
    private String msg;
    private AdData data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public AdData getData() {
        return data;
    }

    /**
     * One splash ad: the image (a ".gif" suffix plays as an animation) and the page a tap opens.
     */
    public static class AdData implements Serializable {
        private String photourl;
        private String link;

        public String getPhotourl() {
            return photourl;
        }

        public String getLink() {
            return link;
        }
    }
}
