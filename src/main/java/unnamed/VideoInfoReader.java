package unnamed;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.MediaMetadataRetriever;

/**
 * Reads a video file's facts through the platform's MediaMetadataRetriever: its frame size, its
 * duration and rotation as the metadata gives them (milliseconds and degrees, as text). Release it
 * when done.
 */
public class VideoInfoReader {
    private final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    private boolean opened;

    public VideoInfoReader(String path) {
        try {
            retriever.setDataSource(path);
            opened = true;
        } catch (RuntimeException e) {
            opened = false;
        }
    }

    /**
     * The width and height of the video, from its metadata or else from the frame at timeUs;
     * 0x0 when neither can be read.
     */
    public Point getVideoSize(long timeUs) {
        int width = parse(extract(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        int height = parse(extract(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        if ((width <= 0 || height <= 0) && opened) {
            try {
                Bitmap frame = retriever.getFrameAtTime(timeUs);
                if (frame != null) {
                    width = frame.getWidth();
                    height = frame.getHeight();
                    frame.recycle();
                }
            } catch (RuntimeException ignored) {
                // no frame: the size stays unknown
            }
        }
        return new Point(Math.max(width, 0), Math.max(height, 0));
    }

    public String getDuration() {
        return extract(MediaMetadataRetriever.METADATA_KEY_DURATION);
    }

    public String getRotation() {
        return extract(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
    }

    public void release() {
        try {
            retriever.release();
        } catch (Exception ignored) {
            // already released
        }
    }

    private String extract(int key) {
        if (!opened) {
            return null;
        }
        try {
            return retriever.extractMetadata(key);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static int parse(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
