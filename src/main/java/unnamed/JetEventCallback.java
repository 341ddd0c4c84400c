package unnamed;

/**
 * The jet remote's keys as JetBluetoothManager decodes them: 1 when a key goes down, 2 when it
 * comes up.
 */
public interface JetEventCallback extends BleCallbacks {
    /** The talk (call) key. */
    void onModeChanged(int state);

    /** The camera key. */
    void onLevelChanged(int state);

    /** Down. */
    void onEventFive(int state);

    /** Up. */
    void onEventSix(int state);

    /** Left. */
    void onEventSeven(int state);

    /** Right. */
    void onEventEight(int state);

    /** Home. */
    void onEventNine(int state);
}
