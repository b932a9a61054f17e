package com.mellabex.hyble.event;

/**
 * Asks the service to send a weekly timer frame to a device.
 */
public class OnTimerSetEvent {
    private String address;
    private byte[] order;

    public OnTimerSetEvent(String address, byte[] order) {
        this.address = address;
        this.order = order;
    }

    public String getAddress() {
        return address;
    }

    public byte[] getOrder() {
        return order;
    }
}
