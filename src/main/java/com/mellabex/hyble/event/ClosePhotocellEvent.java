package com.mellabex.hyble.event;

/**
 * Asks the service to switch a device's photocell setting off.
 */
public class ClosePhotocellEvent {
    private String address;

    public ClosePhotocellEvent(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
