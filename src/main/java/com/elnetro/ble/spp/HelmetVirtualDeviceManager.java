/*
 * Holds one process-wide pair of VirtualDevice slots, a jet device and a cadence device, behind a
 * lazily created singleton. Every accessor is synchronized on the instance, so setters, battery
 * updates and clears do not interleave. Battery updates change the stored object in place and are
 * dropped while its slot is empty.
 */
package com.elnetro.ble.spp;

import com.elnetro.ble.VirtualDevice;

/**
 * 管理虚拟的设备对象
 *
 */
public class HelmetVirtualDeviceManager {

    private static volatile HelmetVirtualDeviceManager sHvd;
    private VirtualDevice jetDevice;
    private VirtualDevice cadenceDevice;

    public static HelmetVirtualDeviceManager getInstance() {
        // Double-checked locking; the volatile field makes the fully built instance visible to
        // threads that skip the lock.
        if (sHvd == null) {
            synchronized (HelmetVirtualDeviceManager.class) {
                if (sHvd == null) {
                    sHvd = new HelmetVirtualDeviceManager();
                }
            }
        }
        return sHvd;
    }

    public synchronized void setJetDevice(VirtualDevice jetDevice) {
        this.jetDevice = jetDevice;
    }

    public synchronized void setCadenceDevice(VirtualDevice virtualDevice) {
        this.cadenceDevice = virtualDevice;
    }

    public synchronized void updateRockBattery(int battery) {
        if (jetDevice != null) {
            jetDevice.battery = battery;
        }
    }

    public synchronized void updateCadenceBattery(int battery) {
        if (cadenceDevice != null) {
            cadenceDevice.battery = battery;
        }
    }

    public synchronized VirtualDevice getJetDevice() {
        return jetDevice;
    }

    // hostType 1: 头盔
    public synchronized boolean clearHelmetJetDevice() {
        // Clears the slot only when the stored device's hostType matches, and returns whether it
        // did, so a device of another type stays stored.
        if (jetDevice != null && jetDevice.hostType == 1) {
            jetDevice = null;
            return true;
        }
        return false;
    }

    // hostType 7: LTS21
    public synchronized boolean clearLTS21JetDevice(){
        if (jetDevice != null && jetDevice.hostType == 7) {
            jetDevice = null;
            return true;
        }
        return false;
    }

    public synchronized VirtualDevice getCadenceDevice() {
        return cadenceDevice;
    }

    public synchronized void reset() {
        jetDevice = null;
        cadenceDevice = null;
    }
}
