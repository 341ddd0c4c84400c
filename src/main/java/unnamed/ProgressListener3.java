package unnamed;

public interface ProgressListener3 {
    /**
     * Receives progress as a long step; nothing here limits its range.
     */
    void onProgress(long step);
}
