package com.mellabex.hyble.event;

import com.mellabex.hyble.entity.TimerEntity;

/**
 * Asks the service to send a new photocell setting to the device.
 */
public class AddPhotocellTimerEvent {
    private TimerEntity timer;
    private String address;

    public AddPhotocellTimerEvent(TimerEntity timer, String address) {
        this.timer = timer;
        this.address = address;
    }

    public TimerEntity getTimer() {
        return timer;
    }

    public String getAddress() {
        return address;
    }
}
