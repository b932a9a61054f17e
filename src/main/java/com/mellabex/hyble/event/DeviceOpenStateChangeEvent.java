/*
 * Carries a device address and its switch state as an int. Both are set once in the constructor
 * and only read through getters afterwards.
 */
package com.mellabex.hyble.event;

/**
 * Reports a device's switch state, BleDevice.STATE_CLOSE or STATE_OPEN.
 */
public class DeviceOpenStateChangeEvent {
    private String address;
    private int state;

    public DeviceOpenStateChangeEvent(String address, int state) {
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
