/*
 * Callback that receives progress as a long step value.
 */
package unnamed;

public interface UnfinishedRecordIdListener {
    void onProgress(long step);
}
