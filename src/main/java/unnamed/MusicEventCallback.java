package unnamed;

/**
 * Listener of the heart-rate strap (device type 3): its readings in beats per minute, 0 when it
 * disconnects.
 */
public interface MusicEventCallback extends BleCallbacks {
    void onHeartRate(int bpm);
}
