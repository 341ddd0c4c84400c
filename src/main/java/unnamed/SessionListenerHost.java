package unnamed;

import com.melvivan.engine.device.DeviceStatusEvent;

/**
 * A listener of DeviceManager's device events, under the name the unnamed files use: the events
 * are DeviceStatusEvent's, and SessionListener is its no-op base to extend.
 */
public interface SessionListenerHost extends DeviceStatusEvent {

    class SessionListener extends DeviceStatusEvent.DefaultEvent implements SessionListenerHost {
    }
}
