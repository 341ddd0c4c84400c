package unnamed;

/** What CadenceBleManager reports besides its link: the cadence in revolutions a minute. */
public interface RockerStatusCallback extends BleCallbacks {
    void onCadence(int cadenceRpm);
}
