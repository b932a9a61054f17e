package com.mellabex.hyble.event;

/**
 * Asks the service to delete a device's photocell setting.
 */
public class DeletePhotocellSettingEvent {
    private String address;

    public DeletePhotocellSettingEvent(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
