/*
 * Carries a device address with both the current and the new password as ints. All three are set
 * once in the constructor and only read through getters.
 */
package com.mellabex.hyble.event;

/**
 * Asks the service to change a device's password.
 */
public class ModifyPwdEvent {
    private String address;
    private int oldPwd;
    private int newPwd;

    public ModifyPwdEvent(String address, int oldPwd, int newPwd) {
        this.address = address;
        this.oldPwd = oldPwd;
        this.newPwd = newPwd;
    }

    public String getAddress() {
        return address;
    }

    public int getOldPwd() {
        return oldPwd;
    }

    public int getNewPwd() {
        return newPwd;
    }
}
