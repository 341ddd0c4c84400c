package unnamed;

/** What feeds a map's location layer: the map activates it with a callback and deactivates it. */
public interface LocationProvider {
    interface LocationCallback2 {
        void onLocationChanged(ValueWrapper location);
    }

    void activate(LocationCallback2 callback);

    void deactivate();
}
