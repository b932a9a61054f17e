package com.mellabex.hyble.event;

/**
 * Asks the service to read a device's vacation timer.
 */
public class ReadVacationTimerEvent {
    private String address;

    public ReadVacationTimerEvent(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
