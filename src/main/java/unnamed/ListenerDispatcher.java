/*
 * Holds a list of Listener objects and forwards each dispatch call to every one of them in
 * registration order. Each dispatch method maps to exactly one Listener method and passes its
 * arguments through unchanged, with no filtering or error handling. An exception thrown by one
 * listener therefore stops delivery to the listeners after it.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Forwards events to every registered listener.
 */
public class ListenerDispatcher {

    /**
     * Listener for ListenerDispatcher events.
     */
    public interface Listener {
        void onMapEvent(Context context, String category, String action, Map<String, String> values);

        void onStringEvent(Context context, String category, String action, String label);

        void onFiveStringEvent(Context context, String category, String action, String s2, String s3, String s4);

        void onFlaggedEvent(Context context, String category, String action, String label);

        void onSingleEvent(Context context, String category);

        void onFullEvent(Context context, String category, String action, Map<String, String> values, int interactionFlag, String label, String value);
    }

    /**
     * Kept free of duplicates by addListener. Adding to the list from inside a callback makes the
     * running for-each loop throw ConcurrentModificationException.
     */
    public final List<Listener> listeners = new ArrayList<>(1);

    public void dispatchWithMap(final Context context, final String category, final String action, final Map<String, String> values) {
        for (final Listener listener : listeners)
            listener.onMapEvent(context, category, action, values);
    }

    public void dispatchThreeStrings(final Context context, final String category, final String action, final String label) {
        for (final Listener listener : listeners)
            listener.onStringEvent(context, category, action, label);
    }

    public void dispatchFiveStrings(final Context context, final String category, final String action, final String s2, final String s3, final String s4) {
        for (final Listener listener : listeners)
            listener.onFiveStringEvent(context, category, action, s2, s3, s4);
    }

    public void dispatchFlagged(final Context context, final String category, final String action, final String label) {
        for (final Listener listener : listeners)
            listener.onFlaggedEvent(context, category, action, label);
    }

    public void dispatchSingle(final Context context, final String category) {
        for (final Listener listener : listeners)
            listener.onSingleEvent(context, category);
    }

    /**
     * Forwards the full argument set, including interactionFlag and the extra label and value, to
     * onFullEvent.
     */
    public void dispatchFull(final Context context, final String category, final String action, final Map<String, String> values, final int interactionFlag, final String label, final String value) {
        for (final Listener listener : listeners)
            listener.onFullEvent(context, category, action, values, interactionFlag, label, value);
    }

    /**
     * The duplicate check uses equals through contains, so a listener registered twice still
     * receives each event once.
     */
    public void addListener(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

}
