/*
 * Holds the vacation-mode on and off times in 12-hour form, each as an hour, a minute and an AM/PM
 * code. The string getters turn these into display text: hours and minutes padded to two digits,
 * and codes shown as "AM" or "PM".
 */
package com.mellabex.hyble.entity;

public class VacationSelection {

    /**
     * AM/PM codes for onAmPm and offAmPm; the string getters print "AM" only for 0 and "PM" for
     * any other value.
     */
    public static final int AM = 0;
    public static final int PM = 1;

    public static final int OFF_TIME_TAG = 0;
    public static final int ON_TIME_TAG = 1;

    /**
     * With these defaults the on time is 06:00 PM and the off time is 06:00 AM.
     */
    private int onHour = 6;
    private int onMinute = 0;
    private int onAmPm = PM;
    /**
     * 06 is an octal literal, equal to decimal 6.
     */
    private int offHour = 06;
    private int offMinute = 0;
    private int offAmPm = AM;

    public int getOnMinute() {
        return onMinute;
    }

    public void setOnMinute(int onMinute) {
        this.onMinute = onMinute;
    }

    public int getOnHour() {
        return onHour;
    }

    public void setOnHour(int onHour) {
        this.onHour = onHour;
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

    /**
     * 12 is kept as is and any other hour is reduced modulo 12, so 13 becomes 1 and 0 stays 0.
     * setOnHour has no such step and stores its argument unchanged.
     */
    public void setOffHour(int offHour) {
        if (offHour == 12) {
            this.offHour = offHour;
        } else {
            this.offHour = offHour % 12;
        }
    }

    public int getOffMinute() {
        return offMinute;
    }

    public void setOffMinute(int offMinute) {
        this.offMinute = offMinute;
    }

    public int getOffAmPm() {
        return offAmPm;
    }

    public void setOffAmPm(int offAmPm) {
        this.offAmPm = offAmPm;
    }

    /**
     * Pads only values below 10: 7 gives "07", while 11 gives "11".
     */
    public String getStrOnHour() {
        String strHour;
        if (onHour < 10) {
            strHour = "0" + String.valueOf(onHour);
        } else {
            strHour = String.valueOf(onHour);
        }
        return strHour;
    }

    public String getStrOffHour() {
        String strHour;
        if (offHour < 10) {
            strHour = "0" + String.valueOf(offHour);
        } else {
            strHour = String.valueOf(offHour);
        }
        return strHour;
    }

    /**
     * Minutes use the same padding: 5 gives "05" and 45 gives "45".
     */
    public String getStrOffMinute() {
        String strMinute;
        if (offMinute < 10) {
            strMinute = "0" + String.valueOf(offMinute);
        } else {
            strMinute = String.valueOf(offMinute);
        }
        return strMinute;
    }

    public String getStrOnMinute() {
        String strMinute;
        if (onMinute < 10) {
            strMinute = "0" + String.valueOf(onMinute);
        } else {
            strMinute = String.valueOf(onMinute);
        }
        return strMinute;
    }

    /**
     * Any code other than AM (0) yields "PM", including values outside 0 and 1.
     */
    public String getStrOnAmPm() {
        String strAmPm;
        if (onAmPm == AM) {
            strAmPm = "AM";
        } else {
            strAmPm = "PM";
        }
        return strAmPm;
    }

    public String getStrOffAmPm() {
        String strAmPm;
        if (offAmPm == AM) {
            strAmPm = "AM";
        } else {
            strAmPm = "PM";
        }
        return strAmPm;
    }
}
