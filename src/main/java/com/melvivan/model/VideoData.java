package com.melvivan.model;

/**
 * One clip of a video play list: the file, the part to play (start to end, in ms), and what
 * ExoMediaPlay reads from the file's metadata (rotation, size) and where the clip starts in the
 * joined list (offset, in ms).
 */
public class VideoData {
    public String videoPath;
    public int start;
    public int end;
    public int offset;
    public int rotation;
    public int width;
    public int height;
}
