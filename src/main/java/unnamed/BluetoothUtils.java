/*
 * Static helpers for Bluetooth pairing and for classifying devices by text in their model name.
 * None of them keep state.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 功能说明: 蓝牙工具类
 */

public class BluetoothUtils {

    public static boolean createBond(BluetoothDevice bluetoothDevice) {
        // A null device gives false instead of throwing. Otherwise the platform result tells
        // whether bonding was started.
        if (bluetoothDevice == null) {
            return false;
        }
        return bluetoothDevice.createBond();
    }

    /**
     * hide
     */
    public static boolean removeBond(BluetoothDevice bluetoothDevice) {
        // removeBond is reached by reflection because it is not part of the public API. Any
        // failure, including a null device, is printed and turned into false.
        try {
            Method createBond = bluetoothDevice.getClass().getMethod("removeBond");
            return (Boolean) createBond.invoke(bluetoothDevice);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 型号是否包含: BH60/BH100
     */
    public static boolean isBhModelName(String modelName) {
        if (TextUtils.isEmpty(modelName)) return false;
        return modelName.contains("BH60") || modelName.contains("BH100");
    }

    /**
     * 是否是Helmetphone设备
     */
    public static boolean isHelmetphoneModelName(String modelName) {
        if (TextUtils.isEmpty(modelName)) return false;
        // matches() needs the whole name to be "Helmetphone(" followed by letters or digits and
        // ")", while contains() accepts the word anywhere. Names containing BH60 or BH100 count as
        // well, as in isBhModelName.
        return modelName.contains("Helmetphone")
                || modelName.matches("(Helmetphone\\([A-Za-z0-9]+\\))")
                || modelName.contains("BH60")
                || modelName.contains("BH100");
    }
}
