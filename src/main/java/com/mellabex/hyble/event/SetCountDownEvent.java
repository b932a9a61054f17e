/*
 * Carries the TimerEntity holding the countdown to send and the target address. Only the reference
 * is stored, so later changes to that entity are seen by the subscriber.
 */
package com.mellabex.hyble.event;

import com.mellabex.hyble.entity.TimerEntity;

/**
 * Asks the service to set a device's countdown.
 */
public class SetCountDownEvent {
    private String address;
    private TimerEntity entity;

    public SetCountDownEvent(String address, TimerEntity entity) {
        this.address = address;
        this.entity = entity;
    }

    public String getAddress() {
        return address;
    }

    public TimerEntity getEntity() {
        return entity;
    }
}
