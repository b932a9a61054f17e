/*
 * Defines the one-byte command codes of the switch protocol and builds the 20-byte command frames
 * sent to it. Fixed commands are prebuilt arrays. Commands with parameters come from static
 * builders: each fills a 6-byte head and a 12-byte data block and hands both to getCommandOrder,
 * which joins them and appends a two-byte checksum. Every builder puts its code at index 3 of the
 * head, the byte BleGattCallback switches on in incoming notifications. The class holds no state;
 * all members are static.
 */
package com.mellabex.hyble.common;

import com.mellabex.hyble.entity.TimerEntity;
import com.mellabex.hyble.util.MLog;

import java.util.Locale;

public class DeviceControlCommand {

    /**
     * BleGattCallback compares these codes against signed bytes; every value here is at most 0x21,
     * so none turns negative.
     */
    public static final byte TEST = 0x01;
    public static final byte SWITCH = 0x02;

    public static final byte SET_PWD = 0x03;
    public static final byte VERIFY_PWD = 0x04;

    public static final byte GET_DEVICE_MAC = 0x06;
    public static final byte SWITCH_STATE = 0x05;
    public static final byte SYNC_TIME = 0x07;

    public static final byte SET_TIMER = 0x08;
    public static final byte GET_TIMER = 0x09;
    public static final byte DELETE_TIMER = 0x0A;
    public static final byte SWITCH_TIMER = 0x0B;

    public static final byte SET_COUNTDOWN = 0x0C;
    public static final byte GET_COUNTDOWN = 0x0D;
    /**
     * Within the countdown, vacation and photocell groups the codes are not declared in numeric
     * order, so check values, not positions, before adding a code.
     */
    public static final byte DELETE_COUNTDOWN = 0x0F;
    public static final byte SWITCH_COUNTDOWN = 0x0E;

    public static final byte SET_VACATION = 0x10;
    public static final byte GET_VACATION = 0x12;
    public static final byte DELETE_VACATION = 0x11;
    public static final byte SWITCH_VACATION = 0x13;

    public static final byte GET_PHOTOCELL_MODE = 0x18;
    public static final byte SET_PHOTOCELL_MODE = 0x19;

    public static final byte ADD_PHOTOCELL_SETTING = 0x15;
    public static final byte DELETE_PHOTOCELL = 0x17;
    public static final byte SWITCH_PHOTOCELL_SETTING = 0x14;
    public static final byte READ_PHOTOCELL = 0x16;

    public static final byte SET_BRIGHTNESS = 0x20;
    public static final byte READ_BRIGHTNESS = 0x21;


    /**
     * Prebuilt frames follow the builders' 20-byte layout, with the code at index 3 and two
     * trailing bytes where getCommandOrder puts its checksum; changing a byte without updating
     * those two leaves them out of step with what getCommandOrder would produce for the same
     * bytes.
     */
    public static final byte[] CLOSE_SWITCH = {0x55, 0x65, 0x00, SWITCH, 0x00, 0x00, 0x00,
            0x00,
            0x00, 0x00,
            0x00, 0x00,
            0x00, 0x00,
            0x00, 0x00,
            0x00, 0x00, (byte) 0xBC, 0x00};
    public static final byte[] OPEN_SWITCH = {0x55, 0x65, 0x00, SWITCH, 0x00, 0x00, 0x01, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, (byte) 0xbd, 0x00};
    public static final byte[] READ_TIMER_SET = {0x55, 0x65, 0x00, GET_TIMER, 0x01, 0x01, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, (byte) 0xc5, 0x00 };
    public static final byte[] READ_COUNTDOWN_SET = {0x55, 0x65, 0x00, GET_COUNTDOWN, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, (byte) 0xc7, 0x00 };
    public static final byte[] READ_VACATION_TIMER_ORDER = {0x55, 0x65, 0x00, GET_VACATION, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, (byte) 0xcc, 0x00 };
    public static final byte[] DELETE_COUNTDOWN_ORDER = {0x55, 0x65, 0x00, DELETE_COUNTDOWN, 0x01, 0x00, 0x01, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, (byte) 0xcb, 0x00 };
    public static final byte[] DELETE_VACATION_ORDER = {0x55, 0x65, 0x00, DELETE_VACATION, 0x01, 0x00, 0x01, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, (byte) 0xcd, 0x00 };
    public static final byte[] OPEN_PHOTOCELL_SETTING = {0x55, 0x65, 0x00, SWITCH_PHOTOCELL_SETTING, 0x01, 0x00, 0x01, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, (byte)0xd0, 0x00};
    public static final byte[] CLOSE_PHOTOCELL_SETTING = {0x55, 0x65, 0x00, SWITCH_PHOTOCELL_SETTING, 0x01, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, (byte)0xcf, 0x00};
    public static final byte[] READ_PHOTOCELL_SETTING = {0x55, 0x65, 0x00, READ_PHOTOCELL, 0x01, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, (byte)0xd1, 0x00};
    public static final byte[] DELETE_PHOTOCELL_SETTING = {0x55, 0x65, 0x00, DELETE_PHOTOCELL, 0x01, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, (byte)0xd2, 0x00};
    public static final byte[] GET_PHOTOCELL_MODE_ORDER = {0x55, 0x65, 0x00, GET_PHOTOCELL_MODE, 0x01, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, (byte)0xd3, 0x00};
    public static final byte[] SET_PHOTOCELL_MODE_ORDER = {0x55, 0x65, 0x00, SET_PHOTOCELL_MODE, 0x01, 0x00, 0x01, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, (byte)0xd5, 0x00};
    /**
     * Carries the SET_PHOTOCELL_MODE code like SET_PHOTOCELL_MODE_ORDER and differs from it only
     * at index 6 (0x00 here, 0x01 there) and in the trailing checksum bytes.
     */
    public static final byte[] SET_TIMER_MODE_ORDER = {0x55, 0x65, 0x00, SET_PHOTOCELL_MODE, 0x01, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, (byte)0xd4, 0x00};


    //获取同步设备时间的命令
    public static byte[] getSyncDeviceTimeValue(int weekday, int ampm, int hour, int min, int second) {
        // The five time fields fill the first data bytes in the order weekday, am/pm, hour,
        // minute, second; each cast keeps only the low eight bits, so 256 would go out as 0.
        byte[] head = { 0x55, 0x65,
                0x00,
                SYNC_TIME,
                0x04,
                0x00
        };
        byte[] value = { (byte)weekday,
                (byte)ampm,
                (byte)hour,
                (byte)min,
                (byte)second,
                0x00,
                0x00,
                0x00,
                0x00,
                0x00,
                0x00,
                0x00
        };

        return getCommandOrder(head, value);
    }

    /**
     * The first data byte is fixed at 0x01, followed by the entity's countdown hour, minute and
     * second; the last eight data bytes stay zero.
     */
    public static byte[] getCountdownOrder(TimerEntity entity) {
        byte[] head = {0x55, 0x65, 0x00, SET_COUNTDOWN, 0x04, 0x00};
        byte[] value = {0x01, (byte)entity.getCountDownHour(), (byte)entity.getCountDownMin(), (byte)entity.getCountDownSecond(),
                0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
        };

        return getCommandOrder(head, value);
    }

    /**
     * Data carries the on-time as am/pm, hour, minute after the fixed bytes 0x01 0x00, then the
     * off-time in the same order after a single 0x01; the last three data bytes stay zero.
     */
    public static byte[] getVacationTimerOrder(TimerEntity entity) {
        byte[] head = {0x55, 0x65, 0x00, SET_VACATION, 0x09, 0x00};
        byte[] value = {0x01, 0x00, (byte)entity.getOnAmPm(), (byte)entity.getOnHour(), (byte)entity.getOnMin(),
                0x01, (byte)entity.getOffAmPm(), (byte)entity.getOffHour(), (byte)entity.getOffMin(), 0x00, 0x00, 0x00
        };

        return getCommandOrder(head, value);
    }

    //获取删除定时器的命令
    public static byte[] getDeleteTimerOrder(int num) {
        // The timer number goes in the first data byte, cut to eight bits, so num 256 selects the
        // same byte as num 0.
        byte[] head = {
                0x55, 0x65,
                0x00, DELETE_TIMER, 0x01, 0x00,
        };
        byte[] value = {(byte)num,
                0x00
                , 0x00
                , 0x00
                , 0x00
                , 0x00
                , 0x00
                , 0x00
                , 0x00
                , 0x00
                , 0x00
                , 0x00
        };
        return getCommandOrder(head, value);
    }

    /**
     * Open and close timer frames differ only in the second data byte, 0x01 here and 0x00 in
     * getCloseTimerOrder, so their checksums differ by one.
     */
    public static byte[] getOpenTimerOrder(int num) {
        byte[] head = {
                0x55, 0x65,
                0x00, DeviceControlCommand.SWITCH_TIMER, 0x01, 0x00,
        };
        byte[] value = {(byte)num,
                0x01
                , 0x00
                , 0x00
                , 0x00
                , 0x00
                , 0x00
                , 0x00
                , 0x00
                , 0x00
                , 0x00
                , 0x00
        };
        return getCommandOrder(head, value);
    }

    public static byte[] getCloseTimerOrder(int num) {
        byte[] head = {
                0x55, 0x65,
                0x00, DeviceControlCommand.SWITCH_TIMER, 0x01, 0x00,
        };
        byte[] value = {(byte)num,
                0x00
                , 0x00
                , 0x00
                , 0x00
                , 0x00
                , 0x00
                , 0x00
                , 0x00
                , 0x00
                , 0x00
                , 0x00
        };
        return getCommandOrder(head, value);
    }

    /**
     * The countdown pair sends no number: the first data byte is 0x01 to open and 0x00 in
     * getCloseCountdownOrder to close.
     */
    public static byte[] getOpenCountdownOrder() {
        byte[] head = {
                0x55, 0x65,
                0x00, SWITCH_COUNTDOWN, 0x01, 0x00,
        };
        byte[] value = {0x01
                , 0x00
                , 0x00
                , 0x00
                , 0x00
                , 0x00
                , 0x00
                , 0x00
                , 0x00
                , 0x00
                , 0x00
                , 0x00

        };
        return getCommandOrder(head, value);
    }

    public static byte[] getCloseCountdownOrder() {
        byte[] head = {
                0x55, 0x65,
                0x00, SWITCH_COUNTDOWN, 0x01, 0x00,
        };
        byte[] value = {0x00
                , 0x00
                , 0x00
                , 0x00
                , 0x00
                , 0x00
                , 0x00
                , 0x00
                , 0x00
                , 0x00
                , 0x00
                , 0x00

        };
        return getCommandOrder(head, value);
    }

    /**
     * Vacation switch frames mirror the countdown pair, with 0x01 or 0x00 as the first data byte.
     */
    public static byte[] getOpenVacationOrder() {
        byte[] head = {
                0x55, 0x65,
                0x00, SWITCH_VACATION, 0x01, 0x00,
        };
        byte[] value = {0x01
                , 0x00
                , 0x00
                , 0x00
                , 0x00
                , 0x00
                , 0x00
                , 0x00
                , 0x00
                , 0x00
                , 0x00
                , 0x00

        };
        return getCommandOrder(head, value);
    }

    public static byte[] getCloseVacationOrder() {
        byte[] head = {
                0x55, 0x65,
                0x00, SWITCH_VACATION, 0x01, 0x00,
        };
        byte[] value = {0x00
                , 0x00
                , 0x00
                , 0x00
                , 0x00
                , 0x00
                , 0x00
                , 0x00
                , 0x00
                , 0x00
                , 0x00
                , 0x00

        };
        return getCommandOrder(head, value);
    }

    /**
     * After the photocell type byte, the entity's countdown hour, minute and second fields are
     * reused as data.
     */
    public static byte[] getAddPhotocellSettingOrder(TimerEntity timer) {
        byte[] head = {0x55, 0x65, 0x00, ADD_PHOTOCELL_SETTING, 0x01, 0x00};
        byte[] value = {(byte)timer.getPhotocellType(),
                (byte)timer.getCountDownHour(),
                (byte)timer.getCountDownMin(),
                (byte)timer.getCountDownSecond(),
                0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
        };
        return getCommandOrder(head, value);
    }

    //获取验证密码的命令
    public static byte[] getVerifyPwdOrder(int pwd) {
        // Digits go out as ASCII character codes, not numeric values, so 123456 is sent as
        // 0x31..0x36. The int is padded back to six digits, so 012345 keeps its leading zero;
        // extra digits are dropped.
        String numberString = String.format(Locale.US, "%06d", pwd);
        int[] ints = new int[numberString.length()];
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ints.length; i++)
        {
            ints[i] = numberString.charAt(i);
            sb.append(ints[i]).append(" ");
        }
        // The log shows the decimal codes, so 123456 logs as "49 50 51 52 53 54 ".
        MLog.e("pwd", sb.toString());
        byte[] head = { 0x55, 0x65,
                0x00,
                VERIFY_PWD, 0x06,
                0x00
        };
        byte[] value = {(byte)ints[0],
                (byte)ints[1], (byte)ints[2], (byte)ints[3], (byte)ints[4],
                (byte)ints[5],
                0x00,
                0x00,
                0x00,
                0x00,
                0x00,
                0x00
        };

        return getCommandOrder(head, value);
    }

    //获取修改密码的命令
    public static byte[] getModifyPwdOrder(int oldPwd, int newPwd) {
        // Old and new password each fill six data bytes with ASCII digit codes, as in
        // getVerifyPwdOrder.
        String numberString = String.format(Locale.US, "%06d", oldPwd);
        // Worked example: oldPwd 1 and newPwd 123456 give data bytes 0x30 0x30 0x30 0x30 0x30
        // 0x31, then 0x31 through 0x36, using all twelve data bytes with no zero padding left.
        int[] ints = new int[numberString.length()];
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ints.length; i++)
        {
            ints[i] = numberString.charAt(i);
            sb.append(ints[i]).append(" ");
        }
        MLog.e("oldPwd", sb.toString());
        String numberString1 = String.format(Locale.US, "%06d", newPwd);
        int[] ints1 = new int[numberString1.length()];
        StringBuilder sb1 = new StringBuilder();
        for (int i = 0; i < ints1.length; i++) {
            ints1[i] = numberString1.charAt(i);
            sb1.append(ints1[i]).append(" ");
        }
        MLog.e("newPwd", sb1.toString());
        byte[] head = { 0x55, 0x65,
                0x00,
                SET_PWD, 0x0c,
                0x00
        };
        byte[] value = {(byte)ints[0],
                (byte)ints[1], (byte)ints[2], (byte)ints[3], (byte)ints[4], (byte)ints[5],
                (byte)ints1[0],
                (byte)ints1[1],
                (byte)ints1[2],
                (byte)ints1[3],
                (byte)ints1[4],
                (byte)ints1[5]
        };

        return getCommandOrder(head, value);
    }

    /**
     * Both brightness frames have 0x00 at head index 4, unlike the other builders; the read frame
     * sends only zeros as data.
     */
    public static byte[] getReadBrightnessOrder() {
        byte[] head = {
                0x55, 0x65,
                0x00, READ_BRIGHTNESS, 0x00, 0x00,
        };
        byte[] value = {
                0x00
                , 0x00
                , 0x00
                , 0x00
                , 0x00
                , 0x00
                , 0x00
                , 0x00
                , 0x00
                , 0x00
                , 0x00
                , 0x00

        };
        return getCommandOrder(head, value);
    }

    /**
     * The brightness byte is copied as given into the first data byte, with no range check.
     */
    public static byte[] getSetBrightnessOrder(byte brightness) {
        byte[] head = {
                0x55, 0x65,
                0x00, SET_BRIGHTNESS, 0x00, 0x00,
        };
        byte[] value = {
                brightness
                , 0x00
                , 0x00
                , 0x00
                , 0x00
                , 0x00
                , 0x00
                , 0x00
                , 0x00
                , 0x00
                , 0x00
                , 0x00

        };
        return getCommandOrder(head, value);
    }



    // 拼接命令头和数据，末尾附加两字节的累加和校验（低字节在前）
    private static byte[] getCommandOrder(byte[] head, byte[] value) {
        // Each byte is masked to 0..255 before adding; 18 bytes of 255 sum to at most 4590, which
        // fits in a short, so the sum never wraps.
        short checkSum = 0;
        for (byte headByte : head) {
            // Worked example for getOpenCountdownOrder: the head adds up to 0x55 + 0x65 + 0x0E +
            // 0x01 = 201 and the data adds 1, giving 202 (0xCA), so index 18 becomes 0xCA and
            // index 19 becomes 0x00.
            checkSum += headByte & 0xFF;
        }
        for (byte valueByte : value) {
            checkSum += valueByte & 0xFF;
        }
        byte[] checkValue = new byte[2];
        // Low byte first: a sum of 4590 (0x11EE) would go out as 0xEE then 0x11.
        checkValue[1] = (byte) (checkSum >> 8);
        checkValue[0] = (byte) checkSum;
        // The frame is always 20 bytes, so head and value together may be at most 18 long or
        // arraycopy throws; every builder here passes 6 plus 12, which fills it exactly.
        byte[] order = new byte[20];
        System.arraycopy(head, 0, order, 0, head.length);
        System.arraycopy(value, 0, order, head.length, value.length);
        System.arraycopy(checkValue, 0, order, head.length + value.length, checkValue.length);
        return order;
    }
}
