package com.mellabex.hyble.event;

/**
 * Asks the service to read a device's next weekly timer.
 */
public class ReadTimerSetEvent {
    private String address;

    public ReadTimerSetEvent(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
