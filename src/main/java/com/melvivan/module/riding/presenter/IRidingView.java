/*
 * Callbacks for the riding start screen: unit changes, starting or continuing a ride, activity
 * type selection, and an alert carrying an unfinished record id.
 */
package com.melvivan.module.riding.presenter;

import com.melvivan.presenter.IView;

public interface IRidingView extends IView {
    void measureUnitChange(boolean isMilePatterns);
    void temperatureUnitChange(boolean isCelsius);
    void startRiding();
    void selectedActivityType();
    void showUnfinishedRecordAlertDialog(long unfinishedRecordId);
    void continueRiding();
}
