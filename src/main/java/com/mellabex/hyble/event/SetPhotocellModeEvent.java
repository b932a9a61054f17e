package com.mellabex.hyble.event;

/**
 * Asks the service to put a device in timer mode (0) or photocell mode (1).
 */
public class SetPhotocellModeEvent {
    private String address;
    private int mode;

    public SetPhotocellModeEvent(String address, int mode) {
        this.address = address;
        this.mode = mode;
    }

    public String getAddress() {
        return address;
    }

    public int getMode() {
        return mode;
    }
}
