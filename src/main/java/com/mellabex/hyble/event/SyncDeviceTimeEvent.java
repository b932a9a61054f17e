/*
 * Carries a clock reading split into weekday, am/pm value, hour, minute and second, plus the
 * address of the device to set. All six values are fixed at construction and read through getters,
 * so an event posted later still holds the time captured when it was built.
 */
package com.mellabex.hyble.event;

/**
 * Asks the service to send the phone's time to a device.
 */
public class SyncDeviceTimeEvent {
    private String address;
    private int weekday;
    /**
     * The am/pm value is held apart from the hour; how both are encoded is up to the code that
     * builds the event.
     */
    private int ampm;
    private int hour;
    private int min;
    private int second;

    public SyncDeviceTimeEvent(String address, int weekday, int ampm, int hour, int min, int second) {
        this.address = address;
        this.weekday = weekday;
        this.ampm = ampm;
        this.hour = hour;
        this.min = min;
        this.second = second;
    }

    public String getAddress() {
        return address;
    }

    public int getWeekday() {
        return weekday;
    }

    public int getAmpm() {
        return ampm;
    }

    public int getHour() {
        return hour;
    }

    public int getMin() {
        return min;
    }

    public int getSecond() {
        return second;
    }
}
