package com.mellabex.hyble.event;

/**
 * Asks the service to switch a device's vacation timer off.
 */
public class CloseVacationTimerEvent {
    private String address;

    public CloseVacationTimerEvent(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
