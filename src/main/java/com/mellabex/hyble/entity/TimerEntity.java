/*
 * Holds one timer record as plain fields: a number, an on/off flag and a kind from the TYPE_
 * constants. On and off times are kept in 12-hour form as hour, minute and AM/PM parts, each with
 * a weekday value, beside a countdown in hours, minutes and seconds and a photocell mode. Because
 * the class is Serializable, a whole record can go through Java serialization. set copies another
 * record into this one, and WeeklyTimerSelection reads the number, weekdays and times from a
 * record to build its command.
 */
package com.mellabex.hyble.entity;

import java.io.Serializable;

/**
 * 定时 实体类
 */

public class TimerEntity implements Serializable {
    /**
     * Kinds stored in type; the class never checks that type holds one of them, and none of its
     * methods treat fields differently by kind.
     */
    public static final int TYPE_TIMER = 0; //定时

    public static final int TYPE_COUNTDOWN = 1; //倒计时

    public static final int TYPE_VACATION = 2; //度假模式

    public static final int TYPE_PHOTOCELL = 3; //光感模式

    /**
     * Values for photocellType, which starts at PHOTOCELL_DUST_TO_DAWN.
     */
    public static final int PHOTOCELL_DUST_TO_DAWN = 0; //黄昏到黎明
    public static final int PHOTOCELL_DUST_TO_HOUR = 1; //黄昏到指定定时器

    private int num; //编号
    private boolean open; //开关
    private int type;//类型

    private int onHour; //开灯小时
    private int onMin; //开灯分钟
    /**
     * WeeklyTimerSelection copies this into a field that its string getters compare with its AM
     * constant (0), so 0 reads as AM and any other value reads as PM.
     */
    private int onAmPm; //AM && PM

    private int offHour; //关灯小时
    private int offMin; //关灯分钟
    private int offAmPm; //AM && PM

    /**
     * WeeklyTimerSelection takes this as its onDay and writes it into its command as a single
     * byte, so only the low 8 bits survive.
     */
    private int onWeekday; //开灯周几
    private int offWeekday; //关灯周几

    /**
     * Read through hasNext rather than a get or is accessor.
     */
    private boolean next; //是否有下一节

    private int countDownHour;
    private int countDownMin;
    private int countDownSecond;

    private int photocellType = PHOTOCELL_DUST_TO_DAWN; //光感类型

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getOnHour() {
        return onHour;
    }

    public void setOnHour(int onHour) {
        this.onHour = onHour;
    }

    public int getOnMin() {
        return onMin;
    }

    public void setOnMin(int onMin) {
        this.onMin = onMin;
    }

    public int getOnAmPm() {
        return onAmPm;
    }

    public void setOnAmPm(int onAmPm) {
        this.onAmPm = onAmPm;
    }

    public int getOffHour() {
        return offHour;
    }

    public void setOffHour(int offHour) {
        this.offHour = offHour;
    }

    public int getOffMin() {
        return offMin;
    }

    public void setOffMin(int offMin) {
        this.offMin = offMin;
    }

    public int getOffAmPm() {
        return offAmPm;
    }

    public void setOffAmPm(int offAmPm) {
        this.offAmPm = offAmPm;
    }

    public int getOnWeekday() {
        return onWeekday;
    }

    public void setOnWeekday(int onWeekday) {
        this.onWeekday = onWeekday;
    }

    public int getOffWeekday() {
        return offWeekday;
    }

    public void setOffWeekday(int offWeekday) {
        this.offWeekday = offWeekday;
    }

    public boolean hasNext() {
        return next;
    }

    public void setNext(boolean next) {
        this.next = next;
    }

    public int getCountDownSecond() {
        return countDownSecond;
    }

    public void setCountDownSecond(int countDownSecond) {
        this.countDownSecond = countDownSecond;
    }

    public int getCountDownHour() {
        return countDownHour;
    }

    public void setCountDownHour(int countDownHour) {
        this.countDownHour = countDownHour;
    }

    public int getCountDownMin() {
        return countDownMin;
    }

    public void setCountDownMin(int countDownMin) {
        this.countDownMin = countDownMin;
    }

    /**
     * Overwrites this record with the other record's values, one field at a time. photocellType is
     * not among them and keeps its current value. A null entity throws NullPointerException on the
     * first getter call.
     */
    public void set(TimerEntity entity) {
        num = entity.getNum();
        open = entity.isOpen();
        type = entity.getType();
        onHour = entity.getOnHour();
        onMin = entity.getOnMin();
        onAmPm = entity.getOnAmPm();
        offHour = entity.getOffHour();
        offMin = entity.getOffMin();
        offAmPm = entity.getOffAmPm();
        onWeekday = entity.getOnWeekday();
        offWeekday = entity.getOffWeekday();
        next = entity.hasNext();
        countDownHour = entity.getCountDownHour();
        countDownMin = entity.getCountDownMin();
        countDownSecond = entity.getCountDownSecond();
    }

    /**
     * True only when hours, minutes and seconds are all exactly zero; 0:00:01 gives false, and so
     * does any negative part.
     */
    public boolean isCountdownFinish() {
        return countDownHour == 0 && countDownMin == 0 && countDownSecond == 0;
    }

    @Override
    public String toString() {
        return "TimerEntity{" +
                "num=" + num +
                ", open=" + open +
                ", type=" + type +
                ", onHour=" + onHour +
                ", onMin=" + onMin +
                ", onAmPm=" + onAmPm +
                ", offHour=" + offHour +
                ", offMin=" + offMin +
                ", offAmPm=" + offAmPm +
                ", onWeekday=" + onWeekday +
                ", offWeekday=" + offWeekday +
                ", countDownHour=" + countDownHour +
                ", countDownMin=" + countDownMin +
                ", countDownSecond=" + countDownSecond +
                ", next=" + next +
                '}';
    }

    public int getPhotocellType() {
        return photocellType;
    }

    public void setPhotocellType(int photocellType) {
        this.photocellType = photocellType;
    }
}
