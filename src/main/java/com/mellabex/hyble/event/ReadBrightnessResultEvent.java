/*
 * Carries a device address and the brightness it reported as an int. Both are set in the
 * constructor and read by subscribers.
 */
package com.mellabex.hyble.event;

/**
 * Carries the brightness a device reported.
 */
public class ReadBrightnessResultEvent {
    private String address;
    private int value;

    public ReadBrightnessResultEvent(String address, int value) {
        this.address = address;
        this.value = value;
    }

    public String getAddress() {
        return address;
    }

    public int getValue() {
        return value;
    }
}
