/*
 * Connects to a cadence sensor over BLE and turns its notifications into one integer cadence value
 * for CadenceManagerCallbacks. During service discovery it looks up a standard CSC measurement
 * characteristic, a private encoded one and a write characteristic, and only the write
 * characteristic is required. Private-channel data is decoded by CadenceParser and standard data
 * by CadenceDataParser, each a shared singleton that keeps its own previous-sample state. Both
 * results pass through a three-sample window that hides short drops to zero. A notification on the
 * write characteristic reports the write status, and disconnect clears the window and the
 * characteristic handles.
 */
package com.elnetro.ble.cadence;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.text.TextUtils;

import com.elnetro.ble.BleManager;
import com.elnetro.ble.Request;
import com.elnetro.ble.utils.BleUtils;
import com.elnetro.ble.utils.ParserUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;
import java.util.UUID;

/**
 * BLE 踏频ble 数据处理类
 */
public class CadenceManager extends BleManager<CadenceManagerCallbacks> {
	/**
	 * The Cadence Service UUID is: 0x1816
	 */
	private static final UUID UUID_BLE_CADENCE_SERVICE = UUID.fromString("00001816-0000-1000-8000-00805f9b34fb");
	/**
	 * The CSC Measurement characteristic UUID is: 0x2A5B
	 * <p>
	 * Notify
	 */
	private static final UUID UUID_BLE_CADENCE_NOTIFY_CHAR = UUID.fromString("00002A5B-0000-1000-8000-00805f9b34fb");

	/***
	 * 自定义写服务
	 */
	private static final UUID UUID_BLE_CADENCE_WRITE_SERVICE = UUID.fromString("0000FFE0-0000-1000-8000-00805f9b34fb");// 自定义写服务
	private static final UUID UUID_BLE_CADENCE_WRITE_CHAR = UUID.fromString("0000FFE3-0000-1000-8000-00805f9b34fb");// 写特征

	/**
	 * 私有服务
	 */
	private static final UUID UUID_BLE_CADENCE_CC_SERVICE = UUID.fromString("0000A5A0-0000-1000-8000-00805f9b34fb");
	/**
	 * 输出数据特征
	 */
	private static final UUID UUID_BLE_CADENCE_CC_NOTIFY_CHAR = UUID.fromString("0000A5A4-0000-1000-8000-00805f9b34fb");

	/**
	 * Handles found during discovery; each stays null when its service or characteristic is
	 * absent, and all are reset in onDeviceDisconnected.
	 */
	private BluetoothGattCharacteristic mCadenceNotifyCharacteristic;
	private BluetoothGattCharacteristic mCadenceWriteCharacteristic;
	private BluetoothGattCharacteristic mCadenceCCNotifyCharacteristic;
	private static CadenceManager sCadManager;

	/**
	 * Sliding window of the last three cadence values used by getValue; it is created lazily and
	 * dropped on disconnect.
	 */
	private ArrayList<Integer> values;

	/**
	 * Returns the singleton CadenceManager
	 */
	public static CadenceManager getInstance(Context context) {
		// The first caller's context builds the only instance; contexts passed later are ignored.
		if (sCadManager == null)
			sCadManager = new CadenceManager(context);
		return sCadManager;
	}

	// 私有构造，统一使用getInstance()方法获取实例
	private CadenceManager(Context context) {
		super(context);
	}

	@Override
	protected BleManagerGattCallback getBleManagerGattCallback() {
		return mCadenceCallback;
	}

	/**
	 * BluetoothGatt callbacks object.
	 */
	private final BleManagerGattCallback mCadenceCallback = new BleManagerGattCallback() {

		@Override
		protected boolean isRequiredServiceSupported(final BluetoothGatt gatt) {
			logE("isRequiredServiceSupported");

			// 1.先取得私有服务
			BluetoothGattService ccService = gatt.getService(UUID_BLE_CADENCE_CC_SERVICE);
			if (ccService != null) {
				mCadenceCCNotifyCharacteristic = ccService.getCharacteristic(UUID_BLE_CADENCE_CC_NOTIFY_CHAR);
			}
			logE("isRequiredServiceSupported  mCadenceCCNotifyCharacteristic == " + (mCadenceCCNotifyCharacteristic == null));

			// 通用踏频服务
			BluetoothGattService service = gatt.getService(UUID_BLE_CADENCE_SERVICE);
			logE("isRequiredServiceSupported  cadenceService ==" + (service == null));
			if (service != null) {
				mCadenceNotifyCharacteristic = service.getCharacteristic(UUID_BLE_CADENCE_NOTIFY_CHAR);
			}
			logE("isRequiredServiceSupported  mCadenceNotifyCharacteristic ==" + (mCadenceNotifyCharacteristic == null));

			// 自定义写服务
			service = gatt.getService(UUID_BLE_CADENCE_WRITE_SERVICE);
			if (service != null) {
				mCadenceWriteCharacteristic = service.getCharacteristic(UUID_BLE_CADENCE_WRITE_CHAR);
			}
			logE("isRequiredServiceSupported  mCadenceWriteCharacteristic ==" + (mCadenceWriteCharacteristic == null));

			// Only the write characteristic decides support, so a device with neither notify
			// characteristic still passes.
			return mCadenceWriteCharacteristic != null;
		}

		@Override
		protected Queue<Request> initGatt(final BluetoothGatt gatt) {
			// push adds at the head, so the standard measurement request ends up ahead of the
			// private one in the returned queue; either request is skipped when its characteristic
			// was not found.
			final LinkedList<Request> requests = new LinkedList<Request>();
			if (mCadenceCCNotifyCharacteristic != null) {
				requests.push(Request.newEnableNotificationsRequest(mCadenceCCNotifyCharacteristic));
			}

			if (mCadenceNotifyCharacteristic != null) {
				requests.push(Request.newEnableNotificationsRequest(mCadenceNotifyCharacteristic));
			}

			return requests;
		}

		@Override
		protected void onCharacteristicNotified(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			if (UUID_BLE_CADENCE_CC_NOTIFY_CHAR.equals(characteristic.getUuid())) {
				byte[] values = characteristic.getValue();
				// The private payload is first decoded into a flags-prefixed array, so
				// CadenceParser can read it with the same CSC layout as the standard
				// characteristic.
				PrivateGattCharacteristic privateCharacteristic = new PrivateGattCharacteristic(CadenceParser.parserPrivateCircleData(values));
				CadenceParser.CadenceDataBean cadence = CadenceParser.getInstance().parseCadenceInfo(privateCharacteristic);

				// Fractional cadence is truncated before smoothing, so 87.9 becomes 87.
				int value = (int) cadence.crankCadence;
				value = getValue(value);

				mCallbacks.onCadenceValueReceived(value);
			} else if (UUID_BLE_CADENCE_NOTIFY_CHAR.equals(characteristic.getUuid())) {
				CadenceDataParser.CadenceDataBean cadence = CadenceDataParser.getInstance().parseCadenceInfo(characteristic);
				int value = (int) cadence.crankCadence;
				value = getValue(value);
				mCallbacks.onCadenceValueReceived(value);
			} else {
				if (mCadenceWriteCharacteristic != null && mCadenceWriteCharacteristic.getUuid().equals(characteristic.getUuid())) {
					String result = ParserUtils.parse(characteristic);
					// An empty reply, or one of three characters or fewer, reports nothing;
					// otherwise the last two characters decide, so a reply ending in 88 reports
					// true and any other ending reports false.
					if (TextUtils.isEmpty(result) || result.length() <= 3) {
						return;
					}

					String ending = result.substring(result.length() - 2, result.length());
					if ("88".equals(ending)) {
						if (mCallbacks != null)
							mCallbacks.onDeviceWriteStatus(true);
					} else {
						if (mCallbacks != null)
							mCallbacks.onDeviceWriteStatus(false);
					}
				}
			}
		}

		@Override
		protected void onDeviceDisconnected() {
			if (mCallbacks != null) {
				// Reports zero so listeners do not keep showing the last cadence after the link
				// drops.
				mCallbacks.onCadenceValueReceived(0);
			}
			// Cleared because discovery assigns each handle only when its service exists, so a
			// missing service on the next connection would otherwise leave this connection's
			// handle in place.
			mCadenceWriteCharacteristic = null;
			mCadenceNotifyCharacteristic = null;
			mCadenceCCNotifyCharacteristic = null;
		}
	};
	/**
	 * 重写 父类disconnect
	 */
	@Override
	public boolean disconnect() {
		// Dropping the window makes the next connection start smoothing from an empty history.
		if (values != null) {
			values.clear();
			values = null;
		}
		return super.disconnect();
	}

	public void changeDeviceName(String newName) {
		String command = BleUtils.getChangeDeviceNameCommand(newName);
		if (command == null) {
			return;
		}
		// The command's first 55AA marker is rewritten to 66AA before it is sent on the write
		// characteristic.
		sendCommand(new String[] { command.replaceFirst("55AA", "66AA") }, mCadenceWriteCharacteristic);
	}

	@Override
	protected boolean shouldAutoConnect() {
		return true;
	}

	/**
	 * 保留最近3个转速值，返回其中最后一个非0值，全为0时返回0。
	 */
	private int getValue(int cad) {
		if (values == null) {
			values = new ArrayList<Integer>(3);
		}
		// Until there are three samples the list just grows; after that the oldest entry is
		// removed first, so the size stays at three.
		if (values.size() < 3) {
			values.add(cad);
		} else {
			values.remove(0);
			values.add(cad);
		}
		int value = cad;
		// Scans newest to oldest. Inputs 60, 0, 0 give [60,0,0] and return 60; a further 0 gives
		// [0,0,0] and returns 0, so up to two zero readings in a row are replaced by the last
		// non-zero one.
		for (int i = values.size() - 1; i >= 0; i--) {
			if (values.get(i) != 0) {
				value = values.get(i);
				break;
			}
		}
		return value;
	}
}
