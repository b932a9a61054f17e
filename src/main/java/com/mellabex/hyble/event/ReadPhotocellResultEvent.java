package com.mellabex.hyble.event;

/**
 * Carries the frame a device sent with its photocell setting.
 */
public class ReadPhotocellResultEvent {
    private String address;
    private byte[] value;

    public ReadPhotocellResultEvent(String address, byte[] value) {
        this.address = address;
        this.value = value;
    }

    public byte[] getValue() {
        return value;
    }
}
