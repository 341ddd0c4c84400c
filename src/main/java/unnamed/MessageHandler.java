/*
 * Routes Android Handler messages to a BleManager. Known codes call the matching BleManager static
 * callback or the reply dispatcher, and other codes go to each registered listener's own
 * handleMessage. Nothing is done while the manager has no listeners, and any exception is printed
 * and not rethrown.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import cc.norvaria.sdk.ble.utils.DeviceInfo;

import java.util.Map;

public final class MessageHandler extends Handler {
    public BleManager manager;

    public MessageHandler(BleManager manager) {
        this.manager = manager;
    }

    @Override // android.os.Handler
    public final synchronized void handleMessage(Message msg) {
        try {
            // This check guards every branch, including those that go to BleManager or the reply
            // dispatcher.
            if (!BleManager.getListeners(this.manager).isEmpty()) {
                switch (msg.what) {
                    case 113:
                        BleManager.onStartScan(this.manager);
                        break;
                    case 114:
                        BleManager.onNotify(this.manager, (byte[]) msg.obj);
                        break;
                    case 115:
                        BleManager.onStopScan(this.manager);
                        break;
                    // These three codes are consumed with no action and never reach the listeners.
                    case 116:
                    case 140:
                    case 142:
                        break;
                    case 117:
                        BleManager.onDataReceived(this.manager, (byte[]) msg.obj);
                        break;
                    case 130:
                        BleManager.onDeviceFound(this.manager, (DeviceInfo) msg.obj);
                        break;
                    case 141:
                        ReplyDispatcher.getInstance().dispatch((byte[]) msg.obj);
                        break;
                    default:
                        // Other codes go to every listener in map iteration order. msg.obj is cast
                        // per case, so a payload of the wrong type ends in the catch block.
                        for (Object entry : BleManager.getListeners(this.manager).entrySet()) {
                            ((BleEventListener) ((Map.Entry) entry).getValue()).handleMessage(msg);
                        }
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
