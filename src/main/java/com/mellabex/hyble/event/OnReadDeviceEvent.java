/*
 * Wraps a device address and the GATT characteristic read from it as an event; on construction it
 * derives an integer type from the characteristic's current value bytes and keeps it in a field.
 */
package com.mellabex.hyble.event;

import android.bluetooth.BluetoothGattCharacteristic;

public class OnReadDeviceEvent {
    private String address;
    private BluetoothGattCharacteristic characteristic;
    /**
     * Set only inside the constructor; no accessor exposes it.
     */
    private int type;

    private static final int TYPE_ = 0;

    /**
     * The characteristic must be non-null, since the constructor reads its value at once.
     */
    public OnReadDeviceEvent(String address, BluetoothGattCharacteristic characteristic) {
        this.address = address;
        this.characteristic = characteristic;
        sendEventByType(characteristic);
    }

    private void sendEventByType(BluetoothGattCharacteristic characteristic) {
        byte[] value = characteristic.getValue();
        type = parseType(value);
        switch (type) {
            case TYPE_:
                break;
        }

    }

    private int parseType(byte[] value) {
        return 0;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public BluetoothGattCharacteristic getCharacteristic() {
        return characteristic;
    }

    public void setCharacteristic(BluetoothGattCharacteristic characteristic) {
        this.characteristic = characteristic;
    }
}
