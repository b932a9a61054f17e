package com.mellabex.hyble.event;

/**
 * Carries the frame a device sent with its vacation timer.
 */
public class ReadVacationResultEvent {
    private String address;
    private byte[] value;

    public ReadVacationResultEvent(String address, byte[] value) {
        this.address = address;
        this.value = value;
    }

    public String getAddress() {
        return address;
    }

    public byte[] getValue() {
        return value;
    }
}
