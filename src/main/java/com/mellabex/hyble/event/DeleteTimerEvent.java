package com.mellabex.hyble.event;

/**
 * Asks the service to delete weekly program num of a device.
 */
public class DeleteTimerEvent {
    private String address;
    private int num;

    public DeleteTimerEvent(String address, int num) {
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
