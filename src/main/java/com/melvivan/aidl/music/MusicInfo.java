/*
 * Carries one song's index, local URL and name across binder, writing and reading the three
 * strings in one fixed order; equality and hash depend on locUrl alone.
 */
package com.melvivan.aidl.music;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * One song of the local playlist, as handed between the music player binder and its clients.
 * Two entries are the same song when their local URL (file path or content URI) is the same.
 */
public class MusicInfo implements Parcelable {
    private String index;
    private String locUrl;
    private String name;

    public MusicInfo() {
    }

    /**
     * Reads index, locUrl, name in exactly the order writeToParcel writes them; changing one side
     * without the other shifts every field.
     */
    protected MusicInfo(Parcel in) {
        index = in.readString();
        locUrl = in.readString();
        name = in.readString();
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getLocUrl() {
        return locUrl;
    }

    public void setLocUrl(String locUrl) {
        this.locUrl = locUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        // TextUtils.equals treats two null URLs as equal, so entries without a URL all match;
        // index and name are ignored.
        return o instanceof MusicInfo && TextUtils.equals(locUrl, ((MusicInfo) o).locUrl);
    }

    @Override
    public int hashCode() {
        // A null URL hashes to 0, keeping hashCode consistent with equals for null URLs.
        return locUrl == null ? 0 : locUrl.hashCode();
    }

    @Override
    public String toString() {
        return "MusicInfo{index=" + index + ", name=" + name + ", locUrl=" + locUrl + "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(index);
        dest.writeString(locUrl);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR is the field Parcel looks up to rebuild a MusicInfo on the receiving side.
     */
    public static final Creator<MusicInfo> CREATOR = new Creator<MusicInfo>() {
        @Override
        public MusicInfo createFromParcel(Parcel in) {
            return new MusicInfo(in);
        }

        @Override
        public MusicInfo[] newArray(int size) {
            return new MusicInfo[size];
        }
    };
}
