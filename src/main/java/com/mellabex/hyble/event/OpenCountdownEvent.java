package com.mellabex.hyble.event;

/**
 * Asks the service to switch a device's countdown on.
 */
public class OpenCountdownEvent {
    private String address;

    public OpenCountdownEvent(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
