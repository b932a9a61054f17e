package com.mellabex.hyble.event;

/**
 * Reports a device's link state, as a BluetoothProfile state such as STATE_DISCONNECTED.
 */
public class BleDeviceConnectionStateChangeEvent {
    private String address;
    private int state;

    public BleDeviceConnectionStateChangeEvent(String address, int state) {
        this.address = address;
        this.state = state;
    }

    public String getAddress() {
        return address;
    }

    public int getState() {
        return state;
    }
}
