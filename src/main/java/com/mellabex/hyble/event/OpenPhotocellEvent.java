package com.mellabex.hyble.event;

/**
 * Asks the service to switch a device's photocell setting on.
 */
public class OpenPhotocellEvent {
    private String address;

    public OpenPhotocellEvent(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
