/*
 * Lets CadenceManager deliver each smoothed cadence value, including zero on disconnect.
 */
package com.elnetro.ble.cadence;

import com.elnetro.ble.BleManagerCallbacks;

/**
 * 声明特殊的回调。
 */
public interface CadenceManagerCallbacks extends BleManagerCallbacks {
	void onCadenceValueReceived(final int cadenceValue);
}
