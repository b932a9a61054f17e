/*
 * Carries the BleDevice whose name was changed as an event payload, readable and replaceable
 * through its getter and setter.
 */
package com.mellabex.hyble.event;

import com.mellabex.hyble.entity.BleDevice;

public class ModifyDeviceNameEvent {
    private BleDevice bleDevice;

    public ModifyDeviceNameEvent(BleDevice bleDevice) {
        this.bleDevice = bleDevice;
    }

    public BleDevice getBleDevice() {
        return bleDevice;
    }

    public void setBleDevice(BleDevice bleDevice) {
        this.bleDevice = bleDevice;
    }
}
