/*
 * Keeps one device's data in memory behind plain getters and setters: an id, a type and a state
 * taken from the int constants below, names, an address, a numeric password and several on/off
 * flags. Instances sort by type through compareTo. An instance made with the no-argument
 * constructor starts with state 0 (STATE_DISCONNECTED), type 0 (TYPE_COMMON_SWITCH), a null id and
 * the default password.
 */
package com.mellabex.hyble.entity;

import android.support.annotation.NonNull;

public class BleDevice implements Comparable<BleDevice> {
    /**
     * Connection-state codes stored in state; nothing in this class checks that a value passed to
     * setState is one of them.
     */
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_ERROR_PWD = 1;
    public static final int STATE_CLOSE = 2;
    public static final int STATE_OPEN = 3;

    /**
     * Type codes stored in type; compareTo sorts on these numbers, so lower codes come first.
     */
    public static final int TYPE_COMMON_SWITCH = 0;
    public static final int TYPE_TIMING_SWITCH = 1;
    public static final int TYPE_LIGHT_SENSATION = 2;
    public static final int TYPE_FIELD = 3;
    public static final int TYPE_ADJUSTABLE_BRIGHTNESS = 4;

    /**
     * Public, so it can be read or written directly as well as through getId and setId; it stays
     * null until assigned.
     */
    public Long id;
    private int type;// 设备类型
    private int state;// 链接状态
    private String deviceName;
    private String address;
    private String nickName;
    private boolean isVacationOn; // 度假模式是否开启
    private boolean isTimerOn; // 定时功能是否开启
    /**
     * Read and written by both isDeleting/setDeleting and getIsDeleting/setIsDeleting, which share
     * this one field.
     */
    private boolean isDeleting = false; // 删除时为true

    /**
     * Static final constants are set before any instance field, so this initializer sees 123456
     * even though DEFAULT_PWD is declared below it.
     */
    private int pwd = DEFAULT_PWD; //默认密码
    private static final int DEFAULT_PWD = 123456;

    public BleDevice() {
    }

    /**
     * Sets every field except the vacation, timer and deleting flags, which stay false.
     */
    public BleDevice(Long id, int type, int state, String deviceName, String address, String nickName, int pwd) {
        this.id = id;
        this.type = type;
        this.state = state;
        this.deviceName = deviceName;
        this.address = address;
        this.nickName = nickName;
        this.pwd = pwd;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public boolean isDeleting() {
        return isDeleting;
    }

    public void setDeleting(boolean deleting) {
        isDeleting = deleting;
    }

    public boolean getIsDeleting() {
        return isDeleting;
    }

    public void setIsDeleting(boolean isDeleting) {
        this.isDeleting = isDeleting;
    }

    @Override
    public int compareTo(@NonNull BleDevice bleDevice) {
        return getType() - bleDevice.getType();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean isVacationOn() {
        return isVacationOn;
    }

    public void setVacationOn(boolean vacationOn) {
        isVacationOn = vacationOn;
    }

    @Override
    public String toString() {
        return "BleDevice{" +
                "id=" + id +
                ", type=" + type +
                ", state=" + state +
                ", deviceName='" + deviceName + '\'' +
                ", address='" + address + '\'' +
                ", nickName='" + nickName + '\'' +
                ", isVacationOn=" + isVacationOn +
                ", isDeleting=" + isDeleting +
                '}';
    }

    public boolean isTimerOn() {
        return isTimerOn;
    }

    public void setTimerOn(boolean timerOn) {
        isTimerOn = timerOn;
    }

    public int getPwd() {
        return pwd;
    }

    public void setPwd(int pwd) {
        this.pwd = pwd;
    }
}
