package com.mellabex.hyble.event;

/**
 * Carries the frame a device sent with its photocell or timer mode.
 */
public class ReadPhotocellModeResultEvent {
    private String address;
    private byte[] value;

    public ReadPhotocellModeResultEvent(String address, byte[] value) {
        this.address = address;
        this.value = value;
    }

    public byte[] getValue() {
        return value;
    }
}
