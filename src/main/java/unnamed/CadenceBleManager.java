/*
 * Connects to a cycling cadence sensor over BLE and turns its notifications into cadence values
 * and write acknowledgements. getInstance hands out one shared manager, and the GATT handler
 * created with it does the work: hasRequiredService looks up up to three characteristics, and
 * createRequestQueue builds an operation for each notifying one found. onValueNotification parses
 * incoming values, smooths cadence with filterRecentValue and reports to the callbacks. The found
 * characteristics are reset when the link drops, and the reading history is reset on user
 * disconnect.
 */
package unnamed;

import com.elnetro.ble.utils.BleUtils;
import com.elnetro.ble.cadence.CadenceDataParser;
import com.elnetro.ble.cadence.CadenceParser;
import com.elnetro.ble.cadence.PrivateGattCharacteristic;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;
import java.util.UUID;

public class CadenceBleManager extends BaseBleManager<RockerStatusCallback> {
   public static CadenceBleManager instance;
   
   /**
    * Standard Bluetooth Cycling Speed and Cadence service and its CSC Measurement characteristic,
    * decoded through CadenceDataParser.
    */
   public static final UUID cadenceServiceUuid = UUID
      .fromString("00001816-0000-1000-8000-00805F9B34FB");
   public static final UUID cadenceMeasurementUuid = UUID
      .fromString("00002A5B-0000-1000-8000-00805F9B34FB");
   /**
    * Service and characteristic whose presence alone decides hasRequiredService; commands are
    * written here and its notifications carry write results.
    */
   public static final UUID writeServiceUuid = UUID
      .fromString("0000FFE0-0000-1000-8000-00805F9B34FB");
   public static final UUID writeCharacteristicUuid = UUID
      .fromString("0000FFE3-0000-1000-8000-00805F9B34FB");
   
   
   /**
    * Second cadence source with its own format, decoded by CadenceParser's private-circle parser
    * before cadence is extracted.
    */
   public static final  UUID ccServiceUuid =UUID
      .fromString("0000A5A0-0000-1000-8000-00805F9B34FB");
   
   public static final  UUID ccCharacteristicUuid= UUID
      .fromString("0000A5A4-0000-1000-8000-00805F9B34FB");
   
   
   /**
    * Filled in during service discovery and reset to null by onDisconnectCleanup; the write
    * characteristic is the only one a connection requires.
    */
   public BluetoothGattCharacteristic writeCharacteristic;
   public BluetoothGattCharacteristic cadenceCharacteristic;
   
   public BluetoothGattCharacteristic ccCharacteristic;
   /**
    * Sliding window of at most three raw cadence readings, oldest first; created lazily and
    * dropped on user disconnect.
    */
   public ArrayList<Integer> recentValues;
   
   /**
    * Created on the first call with that call's context; later calls return the same instance and
    * ignore their context.
    */
   public static CadenceBleManager getInstance(Context context) {
      if (instance == null) {
         instance = new CadenceBleManager(context);
      }
      return instance;
   }
   
   public CadenceBleManager(Context context) {
      super(context);
   }
   
   @Override public boolean isAutoConnect() {
      return true;
   }
   
   // Keeps the last three values and returns the most recent non-zero one.
   private int filterRecentValue(int value) {
      if (recentValues == null) {
         recentValues = new ArrayList<>(3);
      }
      // Below capacity the reading is appended; at capacity the oldest, at index 0, is removed
      // first, so the size stays at three.
      if (recentValues.size() < 3) {
         recentValues.add(value);
      } else {
         recentValues.remove(0);
         recentValues.add(value);
      }
      // Scanning newest to oldest masks short dropouts: readings 5, 0, 0 give [5,0,0] and return
      // 5, but one more 0 evicts the 5, leaving [0,0,0] and returning 0.
      for (int i = recentValues.size() - 1; i >= 0; i--) {
         if (recentValues.get(i) != 0) {
            return recentValues.get(i);
         }
      }
      return 0;
   }
   
   @Override public boolean disconnectByUser() {
      // Clearing the history keeps readings from a previous session from masking zeros after the
      // next connection.
      if (recentValues != null) {
         recentValues.clear();
         recentValues = null;
      }
      return super.disconnectByUser();
   }
   
   /**
    * One handler per manager, so every createGattCallback call returns the same object.
    */
   public final BaseBleManager<RockerStatusCallback>.GattHandler gattCallback = new CadenceGattCallback(this);
   
   @Override public BaseBleManager<RockerStatusCallback>.GattHandler createGattCallback() {
      return gattCallback;
   }
   
   public static class CadenceGattCallback
      extends BaseBleManager<RockerStatusCallback>.GattHandler {
      final CadenceBleManager manager;
      
      public CadenceGattCallback(CadenceBleManager manager) {
         // The qualified superclass constructor call binds the inner GattHandler to this manager
         // as its enclosing instance.
         manager.super();
         this.manager = manager;
      }
      
      
      @Override public Queue<GattOperation> createRequestQueue(BluetoothGatt gatt) {
         // push inserts at the head, so when both characteristics exist the cadence operation
         // comes before the cc one.
         final LinkedList<GattOperation> requests = new LinkedList<>();
         if (manager.ccCharacteristic != null) {
            requests.push(GattOperation.forCharacteristic(manager.ccCharacteristic));
         }
         
         if (manager.cadenceCharacteristic != null) {
            requests.push(GattOperation.forCharacteristic(manager.cadenceCharacteristic));
         }
         
         return requests;
      }
      
      /**
       * Only the write characteristic is required; the cc and cadence ones are optional, and each
       * lookup is skipped when its service is absent. Each logged boolean is true when that
       * characteristic is missing.
       */
      @Override public boolean hasRequiredService(BluetoothGatt gatt) {
         manager.logBle("isRequiredServiceSupported");
         final BluetoothGattService service =
            gatt.getService(getCcServiceUuid());
         if (service != null) {
            manager.ccCharacteristic = service
               .getCharacteristic(getCcCharacteristicUuid());
         }
         manager.logBle("isRequiredServiceSupported  mCadenceCCNotifyCharacteristic == " + (
            manager.ccCharacteristic == null));
         
         final BluetoothGattService cadenceService =
            gatt.getService(getCadenceServiceUuid());
         manager.logBle(
            "isRequiredServiceSupported  cadenceService ==" + (cadenceService == null));
         if (cadenceService != null) {
            manager.cadenceCharacteristic = cadenceService
               .getCharacteristic(getCadenceCharacteristicUuid());
         }
         manager.logBle("isRequiredServiceSupported  mCadenceNotifyCharacteristic ==" + (
            manager.cadenceCharacteristic == null));
         
         final BluetoothGattService writeService =
            gatt.getService(getWriteServiceUuid());
         if (writeService != null) {
            manager.writeCharacteristic = writeService
               .getCharacteristic(getWriteCharacteristicUuid());
         }
         manager.logBle("isRequiredServiceSupported  mCadenceWriteCharacteristic ==" + (
            manager.writeCharacteristic == null));
         
         return manager.writeCharacteristic != null;
      }
      
      @Override public void onDisconnectCleanup() {
         // Reports a cadence of zero before the characteristics are dropped.
         if (manager.callbacks != null) {
            manager.callbacks.onCadence(0);
         }
         manager.writeCharacteristic = null;
         manager.cadenceCharacteristic = null;
         manager.ccCharacteristic = null;
      }
      
      @Override public void onValueNotification(BluetoothGatt gatt,
         BluetoothGattCharacteristic characteristic) {
         // Notifications are dispatched by UUID; both cadence paths pass through filterRecentValue
         // before reaching onCadence.
         if (getCcCharacteristicUuid().equals(characteristic.getUuid())) {
            PrivateGattCharacteristic pb = new PrivateGattCharacteristic(CadenceParser.parserPrivateCircleData(characteristic.getValue()));
            int speedValue = (int) CadenceParser.getInstance().parseCadenceInfo(pb).crankCadence;
            speedValue = manager.filterRecentValue(speedValue);
            manager.callbacks.onCadence(speedValue);
         } else if (getCadenceCharacteristicUuid().equals(characteristic.getUuid())) {
            int speedValue = (int) CadenceDataParser.getInstance().parseCadenceInfo(characteristic).crankCadence;
            speedValue = manager.filterRecentValue(speedValue);
            manager.callbacks.onCadence(speedValue);
         } else if (manager.writeCharacteristic != null && manager.writeCharacteristic.getUuid()
            .equals(characteristic.getUuid())) {
            String characteristicHex = BleByteUtils.getCharacteristicHex(characteristic);
            // Values shorter than four hex characters produce no callback; otherwise the last byte
            // decides: a string ending in 88, such as 0188, reports success, and any other ending,
            // such as 0100, reports failure.
            if (!TextUtils.isEmpty(characteristicHex) && characteristicHex.length() > 3) {
               String onCode = "88";
               if (onCode.equals(characteristicHex
                  .substring(characteristicHex.length() - 2, characteristicHex.length()))) {
                  if (manager.callbacks != null) {
                     manager.callbacks.onWriteResult(true);
                  }
               } else {
                  if (manager.callbacks != null) {
                     manager.callbacks.onWriteResult(false);
                  }
               }
            }
         }
      }
   }
   
   public static UUID getCadenceServiceUuid() {
      return cadenceServiceUuid;
   }
   
   public static UUID getCadenceCharacteristicUuid() {
      return cadenceMeasurementUuid;
   }
   
   
   public static UUID getCcServiceUuid() {
      return ccServiceUuid;
   }
   
   public static UUID getCcCharacteristicUuid() {
      return ccCharacteristicUuid;
   }
   
   public static UUID getWriteServiceUuid() {
      return writeServiceUuid;
   }
   
   public static UUID getWriteCharacteristicUuid() {
      return writeCharacteristicUuid;
   }
   
   
   /**
    * Sends a command on the write characteristic, with its first "55AA" header replaced by "66AA".
    *
    * @param actionHex the command as a hex string
    */
   public void sendWriteCommand(String actionHex) {
      String command = BleUtils.getChangeDeviceNameCommand(actionHex);
      // getChangeDeviceNameCommand may return null, in which case nothing is sent.
      if (command != null) {
         // Only the first 55AA is rewritten; replaceFirst takes a regex, which here matches
         // literally, and a command without that header is sent unchanged.
         command = command.replaceFirst("55AA", "66AA");
         sendCommands(new String[] { command }, writeCharacteristic);
      }
   }
}
