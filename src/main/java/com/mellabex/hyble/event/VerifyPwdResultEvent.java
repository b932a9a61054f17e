package com.mellabex.hyble.event;

/**
 * The device's answer to a password check; 0 means it matched.
 */
public class VerifyPwdResultEvent {
    private String address;
    private int result;

    public VerifyPwdResultEvent(String address, int result) {
        this.address = address;
        this.result = result;
    }

    public String getAddress() {
        return address;
    }

    public int getResult() {
        return result;
    }
}
