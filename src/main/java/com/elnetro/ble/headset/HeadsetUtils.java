/*
 * Static helpers for HeadsetClient, covering bond control and checks on headset names. Bond
 * removal and cancelling pairing input are called by reflection and return false on any exception.
 */
package com.elnetro.ble.headset;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class HeadsetUtils {

    /**
     * True only when bonding is complete; a device still BONDING gives false.
     */
    public static boolean isBond(BluetoothDevice device) {
        return device.getBondState() == BluetoothDevice.BOND_BONDED;
    }

    /**
     * Returns false for null, or when the platform does not start bonding.
     */
    public static boolean bondDevice(BluetoothDevice device) {
        if (device == null) return false;
        return device.createBond();
    }

    /**
     * Any failure, including a missing removeBond method, is printed and gives false.
     */
    public static boolean cancelPairDevice(BluetoothDevice device) {
        try {
            Method m = device.getClass()
                    .getMethod("removeBond", (Class[]) null);
            return (Boolean) m.invoke(device, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean canelPairingUserInput(BluetoothDevice device) {
        try {
            Method m = device.getClass().getMethod("cancelPairingUserInput");
            return (boolean) m.invoke(device);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The contains check already covers the regex, and the match is case-sensitive. E.g.
     * "BH100-ABC" passes and "helmetphone" fails.
     */
    public static boolean verifyHeadset(String deviceName) {
        if (TextUtils.isEmpty(deviceName)) return false;
        boolean isHelmetphone = deviceName.contains("Helmetphone") || deviceName.matches("(Helmetphone\\([A-Za-z0-9]+\\))");
        return isHelmetphone || deviceName.contains(HeadsetClient.HEADSET_60) || deviceName.contains(HeadsetClient.HEADSET_100);
    }

    /**
     * Only the BH60 and BH100 substrings count here, so "Helmetphone(A1)" gives false.
     */
    public static boolean isOldHelmetHeadset(String deviceName) {
        if (TextUtils.isEmpty(deviceName)) return false;
        return deviceName.contains(HeadsetClient.HEADSET_60) || deviceName.contains(HeadsetClient.HEADSET_100);
    }
}
