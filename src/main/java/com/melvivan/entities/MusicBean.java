/*
 * Plain holder of one song's metadata; only the file path and display name have getters, the rest
 * are read directly.
 */
package com.melvivan.entities;

/** A local song, one row of lb_music_list. */
public class MusicBean {
    public String title;
    public String album;
    public int duration;
    public String artist;
    public String displayName;
    public String dataUrl;
    public String albumId;
    public String musicId;

    public String getDataUrl() { return dataUrl; }
    public String getDisplayName() { return displayName; }
}
