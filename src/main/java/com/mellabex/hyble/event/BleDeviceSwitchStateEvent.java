/*
 * Wraps the GATT characteristic carrying a device's switch state together with that device's
 * address. Subscribers can then tell which device reported and read the value from the
 * characteristic.
 */
package com.mellabex.hyble.event;

import android.bluetooth.BluetoothGattCharacteristic;

/**
 * Carries the switch-state characteristic read from a device.
 */
public class BleDeviceSwitchStateEvent {
    private BluetoothGattCharacteristic characteristic;
    private String address;

    public BleDeviceSwitchStateEvent(BluetoothGattCharacteristic characteristic, String address) {
        this.characteristic = characteristic;
        this.address = address;
    }

    public BluetoothGattCharacteristic getCharacteristic() {
        return characteristic;
    }

    public String getAddress() {
        return address;
    }
}
