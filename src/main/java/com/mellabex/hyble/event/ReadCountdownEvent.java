package com.mellabex.hyble.event;

/**
 * Asks the service to read a device's countdown.
 */
public class ReadCountdownEvent {
    private String address;

    public ReadCountdownEvent(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
