package com.mellabex.hyble.event;

/**
 * Asks the service to switch a device's countdown off.
 */
public class CloseCountdownEvent {
    private String address;

    public CloseCountdownEvent(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
