package com.melvivan.aidl.riding;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One update of the ride in progress, sent from the riding service to the screens: speeds in km/h,
 * distance in km, altitude in m, riding time in s; lat/lon are NaN when the point is not drawn.
 */
public class RidingMetaBean implements Parcelable {
    public double speed;
    public double speed_ava;
    public long second;
    public double altitude;
    public double distance;
    public double lat = Double.NaN;
    public double lon = Double.NaN;

    public RidingMetaBean() {
    }

    protected RidingMetaBean(Parcel in) {
        speed = in.readDouble();
        speed_ava = in.readDouble();
        second = in.readLong();
        altitude = in.readDouble();
        distance = in.readDouble();
        lat = in.readDouble();
        lon = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(speed);
        dest.writeDouble(speed_ava);
        dest.writeLong(second);
        dest.writeDouble(altitude);
        dest.writeDouble(distance);
        dest.writeDouble(lat);
        dest.writeDouble(lon);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RidingMetaBean> CREATOR = new Creator<RidingMetaBean>() {
        @Override
        public RidingMetaBean createFromParcel(Parcel in) {
            return new RidingMetaBean(in);
        }

        @Override
        public RidingMetaBean[] newArray(int size) {
            return new RidingMetaBean[size];
        }
    };

    @Override
    public String toString() {
        return "RidingMetaBean{speed=" + speed + ", speed_ava=" + speed_ava + ", second=" + second
                + ", altitude=" + altitude + ", distance=" + distance + ", lat=" + lat + ", lon=" + lon + '}';
    }
}
