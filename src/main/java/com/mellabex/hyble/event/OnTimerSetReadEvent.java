package com.mellabex.hyble.event;

/**
 * Carries the frame a device sent with one weekly timer.
 */
public class OnTimerSetReadEvent {
    private String address;
    private byte[] values;

    public OnTimerSetReadEvent(String address, byte[] values) {
        this.address = address;
        this.values = values;
    }

    public String getAddress() {
        return address;
    }

    public byte[] getValues() {
        return values;
    }
}
