/*
 * Pairs a device address with the BluetoothGatt connection whose services were found, so
 * subscribers can look up services on that connection.
 */
package com.mellabex.hyble.event;

import android.bluetooth.BluetoothGatt;

/**
 * Reports that a device's GATT services were discovered.
 */
public class BleServiceDiscoveredEvent {
    private String address;
    private BluetoothGatt gatt;

    public BleServiceDiscoveredEvent(String address, BluetoothGatt gatt) {
        this.address = address;
        this.gatt = gatt;
    }

    public String getAddress() {
        return address;
    }

    public BluetoothGatt getGatt() {
        return gatt;
    }
}
