package unnamed;

import android.media.metrics.EditingEndedEvent;

public final class EditingEndedEventFactory {
    /**
     * Returns the builder unbuilt, so callers can add more fields before build().
     */
    public static EditingEndedEvent.Builder create(int result) {
        return new EditingEndedEvent.Builder(result);
    }
}
