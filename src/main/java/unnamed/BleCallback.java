/*
 * Handles GATT events for its owning JetBluetoothManager, and keeps all shared state in that
 * owner, reached through the owner's static accessors. It looks up the A2A0 service's A4 and A3
 * characteristics and builds a two-entry operation queue for the base handler. Incoming A4 values
 * go to dispatchStatus as status codes, and A3 values are reported as write results. Revision
 * reads are broadcast before the owner's task queue is advanced, and a disconnect clears the
 * characteristic references.
 */
package unnamed;

import com.elnetro.ble.utils.BleUtils;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Message;
import android.text.TextUtils;

import java.util.LinkedList;
import java.util.Queue;

import cc.norvaria.sdk.ble.utils.DeviceInfo;

public class BleCallback extends BaseBleManager<JetEventCallback>.GattHandler {
		public final JetBluetoothManager owner;

		public BleCallback(JetBluetoothManager owner) {
			// GattHandler is an inner class of BaseBleManager, so this qualified super call binds
			// the handler to owner as its enclosing instance.
			owner.super();
			this.owner = owner;
		}

		@Override
		public Queue<GattOperation> createRequestQueue(final BluetoothGatt gatt) {
			final LinkedList<GattOperation> requests = new LinkedList<>();
			// push inserts at the head, so the A3 entry (type 5) comes out first and the A4 entry
			// (type 4) second. Each entry takes whatever the owner's fields hold at this moment.
			requests.push(new GattOperation(4, JetBluetoothManager.getCharacteristicA4(owner)));
			requests.push(new GattOperation(5, JetBluetoothManager.getCharacteristicA3(owner)));
			return requests;
		}

		@Override
		public boolean hasRequiredService(final BluetoothGatt gatt) {
			final BluetoothGattService jetService = gatt.getService(JetBluetoothManager.getServiceUuid());
			if (jetService != null) {
				// When the service is absent these lookups are skipped and the fields keep their
				// old values, which are null after onDisconnectCleanup.
				JetBluetoothManager.setCharacteristicA4(owner,jetService.getCharacteristic(JetBluetoothManager.getCharacteristicA4Uuid()));
				JetBluetoothManager.setCharacteristicA3(owner,jetService.getCharacteristic(JetBluetoothManager.getCharacteristicA3Uuid()));
			}
			JetBluetoothManager.setupCharacteristics(owner,gatt);
			// Both characteristics must be found for the device to count as supported. Device
			// information setup above runs whether or not this service exists.
			return JetBluetoothManager.getCharacteristicA4(owner) != null && JetBluetoothManager.getCharacteristicA3(owner) != null;
		}

		@Override
		public void onValueNotification(final BluetoothGatt gatt,
										final BluetoothGattCharacteristic characteristic) {

			if (JetBluetoothManager.getCharacteristicA4Uuid().equals(characteristic.getUuid())) {
				// The whole payload becomes one int for dispatchStatus, which ignores codes it
				// does not list.
				int status = BleUtils.byteArray2Int(characteristic.getValue());
				JetBluetoothManager.handleStatusCode(owner,status);
			} else if (JetBluetoothManager.getCharacteristicA3Uuid().equals(characteristic.getUuid())) {
				String hexString = BleByteUtils.getCharacteristicHex(characteristic);
				// Values need at least four hex characters, i.e. two bytes, and shorter ones are
				// ignored. For example, "A1B288" reports true and "A1B207" reports false. Both
				// listener getters return the same callbacks object.
				if (!TextUtils.isEmpty(hexString) && hexString.length() > 3) {
					String lastByte = hexString.substring(hexString.length() - 2, hexString.length());
					if ("88".equals(lastByte)) {
						if (JetBluetoothManager.getInfoListener(owner) != null) {
							JetBluetoothManager.getInfoListener(owner).onWriteResult(true);
						}
					} else {
						if (JetBluetoothManager.getFeedbackListener(owner) != null) {
							JetBluetoothManager.getFeedbackListener(owner).onWriteResult(false);
						}
					}
				}
			}


		}

		@Override
		public void forwardCharacteristicRead(
				BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic) {
			// Base handling runs first. A revision value is then logged as hex and as text and
			// broadcast with a "V" prefix, so the bytes of "1.0.3" become "V1.0.3".
			super.forwardCharacteristicRead(gatt, characteristic);
			if (JetBluetoothManager.getHardwareRevisionUuid().equals(characteristic.getUuid())) {
				JetBluetoothManager.logHardwareRevision(owner,"onCharacteristicRead HARDWARE_REVISION_CHARACTERISTIC==" + BleUtils.bytes2HexString(characteristic.getValue()));
				JetBluetoothManager.logHardwareRevisionValue(owner,"onCharacteristicRead HARDWARE_REVISION_CHARACTERISTIC==" + new String(characteristic.getValue()));
				JetBluetoothManager.notifyHardwareVersion(owner,"V" + new String(characteristic.getValue()));
				// Only revision reads advance the owner's queue, which lets the next read queued
				// by bindCharacteristics run.
				if(JetBluetoothManager.getTaskQueue(owner) != null)JetBluetoothManager.getTaskQueue(owner).next();
			} else if (JetBluetoothManager.getSoftwareRevisionUuid().equals(characteristic.getUuid())) {
				JetBluetoothManager.logSoftwareRevision(owner,"onCharacteristicRead SOFTWARE_REVISION_CHARACTERISTIC==" + BleUtils.bytes2HexString(characteristic.getValue()));
				JetBluetoothManager.logSoftwareRevisionValue(owner,"onCharacteristicRead SOFTWARE_REVISION_CHARACTERISTIC==" + new String(characteristic.getValue()));
				JetBluetoothManager.notifySoftwareVersion(owner,"V" + new String(characteristic.getValue()));

				if(JetBluetoothManager.getTaskQueue(owner) != null)JetBluetoothManager.getTaskQueue(owner).next();
			}
		}

		@Override
		public void onDisconnectCleanup() {
			// With these cleared, hasRequiredService returns false until the service is found
			// again.
			JetBluetoothManager.setCharacteristicA4(owner,null);
			JetBluetoothManager.setCharacteristicA3(owner,null);
			BleClient.getInstance().handleCallDown(JetBluetoothManager.getAppContext(owner));
			BleClient.getInstance().clearLastAction();
		}

	public interface Listener {

		void onDeviceFound(DeviceInfo device);

		void onConnected();

		void onIndicate(byte[] values);

		void onNotify(byte[] values);

		void onRead(byte[] data);

		void onWrite(byte[] data);

		void onCharacteristic(short uuid, byte[] data);

		void onDataReceived(byte[] data);

		void handleMessage(Message msg);

		void onDeviceInfo(DeviceInfo device);

		void onStatus(byte[] status);

		void onParamResponse(short param, byte[] payload);

		void onDisconnected();

		void onRecordNotice(byte[] packet);

		void onDeviceAttributes(byte[] attributes);
	}
}
