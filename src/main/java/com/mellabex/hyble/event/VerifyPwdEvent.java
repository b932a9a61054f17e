package com.mellabex.hyble.event;

/**
 * Asks the service to verify a device's password.
 */
public class VerifyPwdEvent {
    private String address;
    private int pwd;

    public VerifyPwdEvent(String address, int pwd) {
        this.address = address;
        this.pwd = pwd;
    }

    public String getAddress() {
        return address;
    }

    public int getPwd() {
        return pwd;
    }
}
