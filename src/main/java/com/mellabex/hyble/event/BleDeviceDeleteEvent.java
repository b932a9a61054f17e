package com.mellabex.hyble.event;

/**
 * Tells the service that a device was deleted, so its connection is dropped.
 */
public class BleDeviceDeleteEvent {
    private String address;

    public BleDeviceDeleteEvent(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
