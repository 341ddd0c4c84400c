/*
 * Forwards impression events and their items to the dispatcher given at construction. A null
 * dispatcher makes send do nothing.
 */
package unnamed;

import com.twitter.sdk.android.core.internal.scribe.ScribeItem;

import java.util.List;

public class ScribeEventSender implements ScribeEventHandler {
    public final ScribeDispatcher delegate;

    public ScribeEventSender(ScribeDispatcher dispatcher) {
        this.delegate = dispatcher;
    }

    @Override
    public void send(ImpressionEvent impressionEvent, List<ScribeItem> list) {
        ScribeDispatcher dispatcher = this.delegate;
        if (dispatcher != null) {
            dispatcher.dispatch(impressionEvent, list);
        }
    }
}
