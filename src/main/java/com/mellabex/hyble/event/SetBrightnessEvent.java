package com.mellabex.hyble.event;

/**
 * Asks the service to set a device's brightness.
 */
public class SetBrightnessEvent {
    private String address;
    /**
     * Held as a byte, so a caller casting an int keeps only its low 8 bits; for example, 300
     * becomes 44.
     */
    private byte brightness;

    public SetBrightnessEvent(String address, byte brightness) {
        this.address = address;
        this.brightness = brightness;
    }

    public String getAddress() {
        return address;
    }

    public byte getBrightness() {
        return brightness;
    }
}
