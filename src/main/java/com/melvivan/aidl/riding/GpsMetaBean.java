/*
 * Sends one latitude/longitude pair across binder as two doubles, lat first and then lon.
 */
package com.melvivan.aidl.riding;

import android.os.Parcel;
import android.os.Parcelable;

/** One track point of the ride in progress, in the map's coordinates (degrees). */
public class GpsMetaBean implements Parcelable {
    public double lat;
    public double lon;

    public GpsMetaBean() {
    }

    /**
     * Reads lat then lon, the order writeToParcel uses; both are 0.0 after the no-argument
     * constructor.
     */
    protected GpsMetaBean(Parcel in) {
        lat = in.readDouble();
        lon = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(lat);
        dest.writeDouble(lon);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel uses CREATOR to rebuild beans, including arrays of them via newArray.
     */
    public static final Creator<GpsMetaBean> CREATOR = new Creator<GpsMetaBean>() {
        @Override
        public GpsMetaBean createFromParcel(Parcel in) {
            return new GpsMetaBean(in);
        }

        @Override
        public GpsMetaBean[] newArray(int size) {
            return new GpsMetaBean[size];
        }
    };
}
