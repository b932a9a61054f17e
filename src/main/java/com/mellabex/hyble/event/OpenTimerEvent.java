package com.mellabex.hyble.event;

/**
 * Asks the service to switch weekly program num of a device on.
 */
public class OpenTimerEvent {
    private String address;
    private int num;

    public OpenTimerEvent(String address, int num) {
        this.address = address;
        this.num = num;
    }

    public String getAddress() {
        return address;
    }

    public int getNum() {
        return num;
    }
}
