package com.mellabex.hyble.event;

/**
 * Asks the service to delete a device's countdown.
 */
public class DeleteCountdownEvent {
    private String address;

    public DeleteCountdownEvent(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
