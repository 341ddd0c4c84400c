/*
 * Serializable wrapper around one nested LastVersion record describing an app version. The record
 * holds a version string, a download url, a device code and a message.
 */
package com.melvivan.entities;

import java.io.Serializable;

public class UpgradeData implements Serializable {
    public LastVersion last_version;

    public static class LastVersion implements Serializable {

        public String version;
        public String url;
        public int device;
        public String msg;

        /**
         * msg is not included in this string.
         */
        @Override
        public String toString() {
            return "LastVersion{" +
                    "version='" + version + '\'' +
                    ", url='" + url + '\'' +
                    ", device=" + device +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "UpgradeData{" +
                "last_version=" + last_version +
                '}';
    }
}
