/*
 * Runs one BleCommand on a BodyGattClient, chosen by command.type. Type 7 writes the data to the
 * command characteristic, type 1 writes it to the status characteristic, and type 5 writes the
 * command's descriptor. Any other type clears the client's connecting state and resumes sending.
 * For types 1 and 7, the command is silently skipped when the target characteristic is null.
 * Otherwise it is recorded as pending, and a watchdog is started only if the client has none.
 */
package unnamed;

import android.bluetooth.BluetoothGattDescriptor;

public final class GattWriteRunnable implements Runnable {
   public BodyGattClient gattClient;
   public BleCommand command;

   public GattWriteRunnable(BodyGattClient gattClient, BleCommand command) {
      this.command = command;
      this.gattClient = gattClient;
   }

   @Override
   public final void run() {
      int type = this.command.type;
      if(type != 7) {
         if(type != 1) {
            if(type != 5) {
               // Reached for every type other than 1, 5 and 7.
               BodyGattClient.clearConnecting(this.gattClient, false);
               BodyGattClient.resumeSending(this.gattClient);
            } else {
               BodyGattClient.getGatt(this.gattClient).writeDescriptor((BluetoothGattDescriptor)this.command.descriptor);
            }
         } else if(BodyGattClient.getStatusCharacteristic(this.gattClient) != null) {
            // Write type 1 is BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE.
            BodyGattClient.getStatusCharacteristic(this.gattClient).setWriteType(1);
            BodyGattClient.getStatusCharacteristic(this.gattClient).setValue(this.command.data);
            BodyGattClient.getGatt(this.gattClient).writeCharacteristic(BodyGattClient.getStatusCharacteristic(this.gattClient));
            // The command is recorded as pending after the write is issued. Because a watchdog
            // starts only when none exists, back-to-back writes share one watchdog.
            BodyGattClient.setPendingCommand(this.gattClient, this.command);
            if(BodyGattClient.getWatchdog(this.gattClient) == null) {
               BodyGattClient.startWatchdog(this.gattClient);
            }
         }
      } else if(BodyGattClient.getCommandCharacteristic(this.gattClient) != null) {
         BodyGattClient.getCommandCharacteristic(this.gattClient).setWriteType(1);
         BodyGattClient.getCommandCharacteristic(this.gattClient).setValue(this.command.data);
         BodyGattClient.getGatt(this.gattClient).writeCharacteristic(BodyGattClient.getCommandCharacteristic(this.gattClient));
         BodyGattClient.setPendingCommand(this.gattClient, this.command);
         if(BodyGattClient.getWatchdog(this.gattClient) == null) {
            BodyGattClient.startWatchdog(this.gattClient);
         }
      }

   }
}
