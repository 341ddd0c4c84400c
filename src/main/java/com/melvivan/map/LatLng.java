/*
 * A mutable latitude/longitude pair that can be passed through a Parcel; writeToParcel and the
 * Parcel constructor must keep the same order, latitude then longitude.
 */
package com.melvivan.map;

import android.os.Parcel;
import android.os.Parcelable;

public final class LatLng implements Parcelable {
    public double latitude;

    public double longitude;

    public static final Creator<LatLng> CREATOR = new Creator<LatLng>() {
        @Override
        public LatLng createFromParcel(Parcel source) {
            return new LatLng(source);
        }

        @Override
        public LatLng[] newArray(int size) {
            return new LatLng[size];
        }
    };
    /**
     * Reads the two doubles in the order writeToParcel writes them; swapping either side would
     * silently exchange the coordinates.
     */
    public LatLng(Parcel in) {
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
    }

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Leaves both coordinates at 0.0 until the public fields are set.
     */
    public LatLng() {
    }

    @Override
    public String toString() {
        return "LatLng{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                '}';
    }
}
