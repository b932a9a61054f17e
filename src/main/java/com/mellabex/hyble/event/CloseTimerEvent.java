package com.mellabex.hyble.event;

/**
 * Asks the service to switch weekly program num of a device off.
 */
public class CloseTimerEvent {
    private String address;
    private int num;

    public CloseTimerEvent(String address, int num) {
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
