package com.mellabex.hyble.event;

/**
 * The device's answer to a password change; 0 means it was accepted.
 */
public class ModifyPwdResultEvent {
    private String address;
    private int result;

    public ModifyPwdResultEvent(String address, int result) {
        this.address = address;
        this.result = result;
    }

    public int getResult() {
        return result;
    }
}
