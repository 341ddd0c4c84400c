package com.melvivan.module.community.video.videotrimmer;

/**
 * One thumbnail of the trimmer's timeline: the frame file and the time in the video it shows (ms).
 */
public class VideoPicPart {
    public String path;
    public long time;

    public VideoPicPart(String path, long time) {
        this.path = path;
        this.time = time;
    }

    public String getPath() {
        return path;
    }
}
