/*
 * Drives a BLE joystick remote. It checks for a service with a notify characteristic and a write
 * characteristic, enables notifications and queues a one-byte write during setup, then turns each
 * notified key code into a press or release callback on JetManagerCallbacks. Notifications from
 * the write characteristic are parsed as text and reported through onDeviceWriteStatus as success
 * or failure. changeDeviceName sends a rename command over the write characteristic, which is set
 * only between service discovery and disconnect. On disconnect both characteristics are dropped
 * and BleClient is notified. getInstance creates one instance on first use and shares it after
 * that.
 */
package com.elnetro.ble.jet;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.text.TextUtils;

import com.elnetro.ble.BleClient;
import com.elnetro.ble.BleManager;
import com.elnetro.ble.Request;
import com.elnetro.ble.utils.BleUtils;
import com.elnetro.ble.utils.ParserUtils;

import java.util.LinkedList;
import java.util.Queue;
import java.util.UUID;

public class JetManager extends BleManager<JetManagerCallbacks> {
    private static final UUID UUID_BLE_ROCKER_SERVICE = UUID.fromString("0000a2a0-0000-1000-8000-00805f9b34fb");
    private static final UUID UUID_BLE_ROCKER_NOTIFY_CHAR = UUID.fromString("0000a2a4-0000-1000-8000-00805f9b34fb");
    private static final UUID UUID_BLE_ROCKER_WRITE_CHAR = UUID.fromString("0000a2a3-0000-1000-8000-00805f9b34fb");

    private static JetManager sJetManager;
    private BluetoothGattCharacteristic mJetNotificationCharacteristic;
    private BluetoothGattCharacteristic mJetWriteCharacteristic;

    /**
     * Flag values passed to every key callback: EVENT_DOWN for a press and EVENT_UP for a release.
     */
    public static final int EVENT_DOWN = 1;
    public static final int EVENT_UP = 2;
    public static int EVENT_SHORT_PRESS = 3;
    private static int EVENT_LONG_PRESS = 4;

    /**
     * Raw key codes as the notify characteristic reports them. Each release code is its press code
     * plus 32 (for example, up is 6 on press and 38 on release), except the talk key, whose
     * release code is 29 + 16 = 45.
     */
    private static final int KEY_CODE_UP_DOWN = 6;/*上按下*/
    private static final int KEY_CODE_UP_UP = KEY_CODE_UP_DOWN + 32;/*上抬起*/
    private static final int KEY_CODE_DOWN_DOWN = 5;/*下按下*/
    private static final int KEY_CODE_DOWN_UP = KEY_CODE_DOWN_DOWN + 32;/*下抬起*/
    private static final int KEY_CODE_LEFT_DOWN = 7;/*左按下*/
    private static final int KEY_CODE_LEFT_UP = KEY_CODE_LEFT_DOWN + 32;/*左抬起*/
    private static final int KEY_CODE_RIGHT_DOWN = 8;/*右按下*/
    private static final int KEY_CODE_RIGHT_UP = KEY_CODE_RIGHT_DOWN + 32;/*右抬起*/
    private static final int KEY_CODE_HOME_DOWN = 9;/*中间按钮(HOME键)按下*/
    private static final int KEY_CODE_HOME_UP = KEY_CODE_HOME_DOWN + 32;/*中间按钮(HOME键)抬起*/

    private static final int KEY_CODE_CAMERA_DOWN = 2;/*相机键按下*/
    private static final int KEY_CODE_CAMERA_UP = KEY_CODE_CAMERA_DOWN + 32;/*相机键抬起*/
    private static final int KEY_CODE_CALL_DOWN = 29;/*对讲键按下*/
    private static final int KEY_CODE_CALL_UP = KEY_CODE_CALL_DOWN + 16;/*对讲键抬起*/

    private static final long KEY_CLICK_TIME_LIMIT = 1000;
    private long mLastPressedHomeDown;

    private final BleManagerGattCallback mJetGattCallback = new BleManagerGattCallback() {
        @Override
        protected void onCharacteristicNotified(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (UUID_BLE_ROCKER_NOTIFY_CHAR.equals(characteristic.getUuid())) {
                // The whole payload is folded into one int by BleUtils.byteArray2Int and used as
                // the key code. jetEventFactory ignores any value not in the key table.
                int keyCode = BleUtils.byteArray2Int(characteristic.getValue());
                jetEventFactory(keyCode);
            } else if (UUID_BLE_ROCKER_WRITE_CHAR.equals(characteristic.getUuid())) {
                String data = ParserUtils.parse(characteristic);
                // Null, empty, or up to three-character results are dropped. This guarantees the
                // substring below has at least four characters to take the last two from.
                if (TextUtils.isEmpty(data) || data.length() <= 3) {
                    return;
                }
                String code = data.substring(data.length() - 2, data.length());
                // Only an exact match of the last two characters with "88" reports true; any other
                // ending reports false.
                if ("88".equals(code)) {
                    //写入成功
                    if (mCallbacks != null) {
                        mCallbacks.onDeviceWriteStatus(true);
                    }
                } else {
                    if (mCallbacks != null) {
                        mCallbacks.onDeviceWriteStatus(false);
                    }
                }
            }
        }

        @Override
        protected boolean isRequiredServiceSupported(BluetoothGatt gatt) {
            BluetoothGattService service = gatt.getService(UUID_BLE_ROCKER_SERVICE);
            if (service != null) {
                mJetNotificationCharacteristic = service.getCharacteristic(UUID_BLE_ROCKER_NOTIFY_CHAR);
                mJetWriteCharacteristic = service.getCharacteristic(UUID_BLE_ROCKER_WRITE_CHAR);
            }
            // Both characteristics are required: notify carries the key codes, and write is used
            // for setup and renaming. If either is missing the check fails.
            return mJetNotificationCharacteristic != null && mJetWriteCharacteristic != null;
        }

        @Override
        protected Queue<Request> initGatt(final BluetoothGatt gatt) {
            // push adds at the front of the list, so the head of the returned queue is the write
            // request, followed by the notification enable.
            final LinkedList<Request> requests = new LinkedList<>();
            requests.push(Request.newEnableNotificationsRequest(mJetNotificationCharacteristic));
            // The one-byte value and the no-response write type are set on the characteristic
            // before it is wrapped in the queued write request.
            mJetWriteCharacteristic.setValue(0xFF, BluetoothGattCharacteristic.FORMAT_UINT8, 0);
            mJetWriteCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            requests.push((Request.newWriterRequest(mJetWriteCharacteristic)));
            return requests;
        }

        @Override
        protected void onDeviceDisconnected() {
            //设备断开连接时会同时回收:ControllerAction
            mJetNotificationCharacteristic = null;
            // A new connection obtains both characteristics again in isRequiredServiceSupported.
            mJetWriteCharacteristic = null;
            //设备断开连接
            BleClient.getInstance().sendTalkUPEventForDeviceDisconnect(getContext());
            // Runs after the talk-key disconnect call to BleClient.
            BleClient.getInstance().resetControllerAction();
        }
    };

    /**
     * The context is used only on the first call; later calls return the existing instance
     * whatever context they pass.
     */
    public static JetManager getInstance(final Context context) {
        if (sJetManager == null) {
            sJetManager = new JetManager(context);
        }
        return sJetManager;
    }

    private JetManager(final Context context) {
        super(context);
    }

    @Override
    protected BleManagerGattCallback getBleManagerGattCallback() {
        return mJetGattCallback;
    }

    @Override
    protected boolean shouldAutoConnect() {
        return true;
    }

    /**
     * 更改设备的名称
     *
     * @param name 名称
     */
    public void changeDeviceName(String name) {
        // If the helper returns null, nothing is sent.
        String command = BleUtils.getChangeDeviceNameCommand(name);
        if (command != null) {
            // Only the first occurrence of 55AA becomes 77AA. replaceFirst takes a regex, but this
            // pattern has no special characters, so it matches literally.
            command = command.replaceFirst("55AA", "77AA");
            logE("changeDeviceName ==" + command);
            // The command goes out as a one-element array on the write characteristic.
            sendCommand(new String[]{command}, mJetWriteCharacteristic);
        }
    }

    /**
     * 返回操作的消息。
     *
     * @param key 直接code
     */
    private void jetEventFactory(int key) {
        // Maps each raw code to one directional or key callback with EVENT_DOWN or EVENT_UP. For
        // example, 7 calls onClickLeft(EVENT_DOWN) and 39 calls onClickLeft(EVENT_UP). Each call
        // is skipped when no callbacks are registered, and codes outside the table fall to default
        // with no effect.
        switch (key) {
            case KEY_CODE_UP_DOWN:
                if (mCallbacks != null) {
                    mCallbacks.onClickUp(EVENT_DOWN);
                }
                break;
            case KEY_CODE_UP_UP:
                if (mCallbacks != null) {
                    mCallbacks.onClickUp(EVENT_UP);
                }
                break;
            case KEY_CODE_DOWN_DOWN:
                if (mCallbacks != null) {
                    mCallbacks.onClickDown(EVENT_DOWN);
                }
                break;
            case KEY_CODE_DOWN_UP:
                if (mCallbacks != null) {
                    mCallbacks.onClickDown(EVENT_UP);
                }
                break;
            case KEY_CODE_LEFT_DOWN:
                if (mCallbacks != null) {
                    mCallbacks.onClickLeft(EVENT_DOWN);
                }
                break;
            case KEY_CODE_LEFT_UP:
                if (mCallbacks != null) {
                    mCallbacks.onClickLeft(EVENT_UP);
                }
                break;
            case KEY_CODE_RIGHT_DOWN:
                if (mCallbacks != null) {
                    mCallbacks.onClickRight(EVENT_DOWN);
                }
                break;
            case KEY_CODE_RIGHT_UP:
                if (mCallbacks != null) {
                    mCallbacks.onClickRight(EVENT_UP);
                }
                break;
            case KEY_CODE_HOME_DOWN:
                if (mCallbacks != null) {
                    mCallbacks.onClickHome(EVENT_DOWN);
                }
                break;
            case KEY_CODE_HOME_UP:
                if (mCallbacks != null) {
                    mCallbacks.onClickHome(EVENT_UP);
                }
                break;
            case KEY_CODE_CAMERA_DOWN:
                if (mCallbacks != null) {
                    mCallbacks.onClickCamera(EVENT_DOWN);
                }
                break;
            case KEY_CODE_CAMERA_UP:
                if (mCallbacks != null) {
                    mCallbacks.onClickCamera(EVENT_UP);
                }
                break;
            case KEY_CODE_CALL_DOWN:
                if (mCallbacks != null) {
                    mCallbacks.onClickTalk(EVENT_DOWN);
                }
                break;
            // Code 45, the talk-key release, reports onClickTalk(EVENT_UP).
            case KEY_CODE_CALL_UP:
                if (mCallbacks != null) {
                    mCallbacks.onClickTalk(EVENT_UP);
                }
                break;
            default:
                break;
        }
    }

    private boolean isLongHomeClick(int key) {
        long curTime = System.currentTimeMillis();
        if (key == KEY_CODE_HOME_DOWN) {
            mLastPressedHomeDown = curTime;
        } else if (key == KEY_CODE_HOME_UP) {
            if (curTime - mLastPressedHomeDown > KEY_CLICK_TIME_LIMIT) {
                mLastPressedHomeDown = curTime;
                return true;
            }
        }
        mLastPressedHomeDown = curTime;
        return false;
    }
}
