package com.melvivan.model;

/**
 * One clip of an audio play list: the file, its whole length (realDuration, in ms), the part to
 * play (start to end, in ms), and where the clip starts in the joined list (offset, in ms).
 */
public class AudioData {
    public String audioPath;
    public int realDuration;
    public int start;
    public int end;
    public int offset;
}
