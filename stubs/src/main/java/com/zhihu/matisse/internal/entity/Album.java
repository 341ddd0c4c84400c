package com.zhihu.matisse.internal.entity;

/** STAND-IN (stubs/) for Matisse's Album: a media album, ALBUM_ID_ALL meaning every picture. */
public class Album {
    public static final String ALBUM_ID_ALL = String.valueOf(-1);
    public static final String ALBUM_NAME_ALL = "All";

    private final String id;
    private final String displayName;
    private final long count;

    /**
     * The coverPath argument is dropped here, while Matisse's Album keeps it.
     */
    public Album(String id, String coverPath, String displayName, long count) {
        this.id = id;
        this.displayName = displayName;
        this.count = count;
    }

    public String getId() {
        return id;
    }

    public boolean isAll() {
        return ALBUM_ID_ALL.equals(id);
    }
}
