package com.mellabex.hyble.event;

/**
 * Asks the service to delete a device's vacation timer.
 */
public class DeleteVacationEvent {
    private String address;

    public DeleteVacationEvent(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
