package com.mellabex.hyble.event;

/**
 * Asks the service to read whether a device is in photocell or timer mode.
 */
public class ReadPhotocellModeEvent {
    private String address;

    public ReadPhotocellModeEvent(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
