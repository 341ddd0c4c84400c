/*
 * Adapts Record objects to FileBackedCache: the key is the record id, the version its errorCode
 * and the timestamp its sequence, and an update writes the new sequence back into the record.
 * getMaxAge returns AppConstants.requestTimeout and getMaxCount returns
 * AppConstants.retryInterval.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

public final class SequenceAdapter extends FileBackedCache {
    /**
     * Each static helper tolerates a null record, yielding an empty key, code -113 or sequence 0,
     * while setSequence then does nothing.
     */
    public static String getStringValue(Record item) {
        return (item == null) ? "" : item.getId();
    }

    public static void setSequence(Record item, long value) {
        if (item != null) {
            item.sequence = value;
        }
    }

    public static int getErrorCode(Record item) {
        return (item == null) ? -113 : item.errorCode;
    }

    public static long getSequence(Record item) {
        return (item == null) ? 0L : item.sequence;
    }

    public SequenceAdapter(Context context, String url, Handler uiHandler) {
        super(context, url, uiHandler);
    }

    @Override
    public final void onEntryUpdated(Object prevEntry, long newSequence) {
        setSequence((Record) prevEntry, newSequence);
    }

    @Override
    public final long getMaxAge() {
        return AppConstants.requestTimeout;
    }

    @Override
    public final String getKey(Object entry) {
        return getStringValue((Record) entry);
    }

    @Override
    public final int getVersion(Object entry) {
        return getErrorCode((Record) entry);
    }

    @Override
    public final long getMaxCount() {
        return AppConstants.retryInterval;
    }

    @Override
    public final long getTimestamp(Object entry) {
        return getSequence((Record) entry);
    }
}
