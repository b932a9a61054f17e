/*
 * Holds one weekly timer program: a program number, an on day and an off day, and on and off times
 * in 12-hour parts. The values come from field defaults, from a TimerEntity or from the setters.
 * getTimerSettingCommandValue packs them into a 20-byte frame whose last two bytes hold a 16-bit
 * checksum, with shortToByte setting the byte order. The padded string getters show the same
 * values for display.
 */
package com.mellabex.hyble.entity;

import com.mellabex.hyble.common.DeviceControlCommand;
import com.mellabex.hyble.util.MLog;

/**
 * 用于保存定时器时间选择的实体类
 */
public class WeeklyTimerSelection {
    /**
     * AM/PM codes; the string getters print "AM" only for 0 and "PM" for any other value.
     */
    public static final int AM = 0;
    public static final int PM = 1;
    public static final int OFF_TIME = 0;
    public static final int ON_TIME = 1;
    /**
     * Each day is its own power of two, so several days can be joined into one int with OR: MONDAY
     * | WEDNESDAY is 5.
     */
    public static final int MONDAY = 1;//周一
    public static final int TUESDAY = 2;//周二
    public static final int WEDNESDAY = 4;//周三
    public static final int THURSDAY = 8;//周四
    public static final int FRIDAY = 16;//周五
    public static final int SATURDAY = 32;//周六
    public static final int SUNDAY = 64;//周日


    /**
     * Defaults give program 1, on Monday at 08:00 AM and off Monday at 12:00 AM.
     */
    private int programNum = 1;
    private int onDay = MONDAY;
    private int offDay = MONDAY;
    private int onHour = 8;
    private int onMinute = 0;
    private int onAmPm = AM;
    private int offHour = 12;
    private int offMinute = 0;
    private int offAmPm = AM;

    public WeeklyTimerSelection() {
    }

    /**
     * Copies the nine matching fields directly, so setOffHour's modulo-12 step is not applied to
     * offHour here.
     */
    public WeeklyTimerSelection(TimerEntity timer) {
        programNum = timer.getNum();
        onAmPm = timer.getOnAmPm();
        onDay = timer.getOnWeekday();
        onHour = timer.getOnHour();
        onMinute = timer.getOnMin();
        offAmPm = timer.getOffAmPm();
        offDay = timer.getOffWeekday();
        offHour = timer.getOffHour();
        offMinute = timer.getOffMin();
    }

    public int getProgramNum() {
        return programNum;
    }

    public void setProgramNum(int programNum) {
        this.programNum = programNum;
    }

    public int getOnDay() {
        return onDay;
    }

    public void setOnDay(int onDay) {
        this.onDay = onDay;
    }

    public int getOnHour() {
        return onHour;
    }

    /**
     * Pads only values below 10: 8 gives "08", while 12 gives "12".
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


    public void setOnHour(int onHour) {
        this.onHour = onHour;
    }

    public int getOffHour() {
        return offHour;
    }

    /**
     * 12 stays as is and other hours are taken modulo 12, so 13 is stored as 1; setOnHour does no
     * such reduction.
     */
    public void setOffHour(int offHour) {
        if (offHour == 12) {
            this.offHour = offHour;
        } else {
            this.offHour = offHour % 12;
        }
    }

    public int getOnMinute() {
        return onMinute;
    }

    public void setOnMinute(int onMinute) {
        this.onMinute = onMinute;
    }

    public int getOffMinute() {
        return offMinute;
    }

    public void setOffMinute(int offMinute) {
        this.offMinute = offMinute;
    }

    public int getOnAmPm() {
        return onAmPm;
    }

    public void setOnAmPm(int onAmPm) {
        this.onAmPm = onAmPm;
    }

    public int getOffAmPm() {
        return offAmPm;
    }

    public void setOffAmPm(int offAmPm) {
        this.offAmPm = offAmPm;
    }

    public byte[] getTimerSettingCommandValue() {
        // Indexes 0 to 5 hold fixed values, with SET_TIMER at index 3. Indexes 6 to 14 are filled
        // below, and 15 to 17 stay 0, giving 18 bytes before the checksum.
        byte[] value = {0x55, 0x65, 0, DeviceControlCommand.SET_TIMER, 10, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        // Each (byte) cast keeps only the low 8 bits, so a value of 256 would be sent as 0.
        value[6] = (byte) programNum;
        value[7] = (byte) onDay;
        value[8] = (byte) onAmPm;
        value[9] = (byte) onHour;
        value[10] = (byte) onMinute;

        value[11] = (byte) offDay;
        value[12] = (byte) offAmPm;
        value[13] = (byte) offHour;
        value[14] = (byte) offMinute;
        // Sums all 18 bytes as unsigned values from 0 to 255. The largest possible total, 18 × 255
        // = 4590, fits in a short. With the defaults the sum is 219 plus SET_TIMER's unsigned byte
        // value.
        short checkSum = 0;//校验和
        for (int i = 0; i < value.length; i++) {
            checkSum += value[i] & 0xff;
            MLog.e("value", value[i] + "");
        }
        MLog.e("checkSum", Integer.toHexString(checkSum));
        byte[] checkSums = shortToByte(checkSum);

        // The 18 frame bytes are copied into a 20-byte array, and the two checksum bytes go to
        // indexes 18 and 19.
        byte[] res = new byte[20];
        System.arraycopy(value, 0, res, 0, value.length);
        System.arraycopy(checkSums, 0, res, 18, checkSums.length);

        // Builds a space-separated hex dump of the final 20 bytes for the log; res itself is not
        // changed.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < res.length; i++) {
            sb.append(Integer.toHexString(res[i] & 0xff)).append(" ");
        }
        MLog.e("order", sb.toString());
        return res;
    }


    /******
     * 将short转为byte数组（低字节在前）
     */
    private byte[] shortToByte(short x) {
        // For 475 (0x01DB) this gives b[0] = 0xDB and b[1] = 0x01.
        byte[] b = new byte[2];
        b[1] = (byte) (x >> 8);
        b[0] = (byte) (x);
        MLog.e("shortToByte", Integer.toBinaryString(b[1]));
        MLog.e("shortToByte", Integer.toBinaryString(b[0]));
        return b;
    }

    public int getOffDay() {
        return offDay;
    }

    public void setOffDay(int offDay) {
        this.offDay = offDay;
    }

    @Override
    public String toString() {
        return "WeeklyTimerSelection{" +
                "programNum=" + programNum +
                ", onDay=" + onDay +
                ", offDay=" + offDay +
                ", onHour=" + onHour +
                ", onMinute=" + onMinute +
                ", onAmPm=" + onAmPm +
                ", offHour=" + offHour +
                ", offMinute=" + offMinute +
                ", offAmPm=" + offAmPm +
                '}';
    }
}
