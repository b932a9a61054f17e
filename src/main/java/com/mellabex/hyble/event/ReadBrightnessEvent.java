package com.mellabex.hyble.event;

/**
 * Asks the service to read a device's brightness.
 */
public class ReadBrightnessEvent {
    private String address;

    public ReadBrightnessEvent(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
