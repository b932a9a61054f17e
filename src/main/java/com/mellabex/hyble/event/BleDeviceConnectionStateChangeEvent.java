package com.mellabex.hyble.event;

/**
 * Reports a device's link state; 0 means it disconnected.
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
