package com.mellabex.hyble.event;

/**
 * Asks the service to read a device's photocell setting.
 */
public class ReadPhotocellEvent {
    private String address;

    public ReadPhotocellEvent(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
