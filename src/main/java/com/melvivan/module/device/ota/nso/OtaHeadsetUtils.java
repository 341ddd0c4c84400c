/*
 * Static Bluetooth helpers that check, create and remove bonds, cancel pairing input and filter
 * headsets by name; the non-public calls go through reflection.
 */
package com.melvivan.module.device.ota.nso;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * <p>蓝牙耳机的公共的方法</p>
 */

public class OtaHeadsetUtils {

    /**
     * <p>设备已配对时返回true</p>
     *
     * @param device 需要检测的蓝牙设备
     */
    public static boolean isBond(BluetoothDevice device) {
        return device.getBondState() == BluetoothDevice.BOND_BONDED;
    }


    /**
     * <p>调用设备开始配对</p>
     *
     * @param device 需要配对的设备
     */
    public static boolean bondDevice(BluetoothDevice device) {
        // A null device gives false instead of starting a bond.
        if (device != null)
            return device.createBond();
        return false;
    }

    /**
     * <p>解除设备配对</p>
     *
     * @param device 需要取消配对的设备
     */
    public static boolean cancelPairDevice(BluetoothDevice device) {
        try {
            // removeBond is looked up by reflection, and any exception, including one from a null
            // device, yields false.
            Method removeBond = device.getClass()
                    .getMethod("removeBond", null);
            return (Boolean) removeBond.invoke(device, null);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 取消用户输入,一旦输入配对请求被调用后立即生效
     *
     * @param device 正在配对的设备
     * @return 是否取消成功
     */
    public static boolean canelPairingUserInput(BluetoothDevice device) {
        Method createBondMethod;
        boolean returnValue = false;
        try {
            // Uses the same reflective pattern; any failure leaves the result false.
            createBondMethod = device.getClass().getMethod("cancelPairingUserInput");
            returnValue = (Boolean) createBondMethod.invoke(device);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnValue;
    }

    //按名称过滤耳机设备
    public static boolean verifyHeadset(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        // Case-sensitive substring test; null or empty names never match.
        return name.contains("Helmetphone");
    }



}
