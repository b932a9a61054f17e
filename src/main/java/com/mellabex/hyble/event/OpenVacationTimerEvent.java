package com.mellabex.hyble.event;

/**
 * Asks the service to switch a device's vacation timer on.
 */
public class OpenVacationTimerEvent {
    private String address;

    public OpenVacationTimerEvent(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
