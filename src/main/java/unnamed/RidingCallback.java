package unnamed;

/**
 * What the Riding tab's presenter (RidingTabPresenter) tells the tab: a ride started or resumed, an
 * unfinished record to offer, and the unit settings changed elsewhere.
 */
public interface RidingCallback {
    void continueRiding();

    void startRiding();

    void onUnfinishedRecord(long recordId);

    void onTemperatureUnitChanged(boolean fahrenheit);

    void onDistanceUnitChanged(boolean mileUnit);
}
