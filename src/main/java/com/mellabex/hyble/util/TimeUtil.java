/*
 * Builds display strings and device-sync values from the phone's current clock and from weekday
 * bit masks. The formatting methods produce "hh:mm AM/PM" text with zero-padded fields. Weekday
 * names come from the weekday and week_shorthand string arrays. Each getSync method reads a fresh
 * Calendar and returns one part of the current time: the weekday constant, the 12-hour hour, the
 * minute, the second or the AM/PM flag.
 */
package com.mellabex.hyble.util;

import android.content.Context;

import com.mellabex.hyble.R;
import com.mellabex.hyble.entity.WeeklyTimerSelection;

import java.util.Calendar;
import java.util.Date;

public class TimeUtil {

    /**
     * 1. Current time in 12-hour format
     *
     * @return time, e.g. 01:33 AM
     */
    public static String getHourMinAmPm() {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        int ampm = c.get(Calendar.AM_PM);
        // Calendar.HOUR runs from 0 to 11, so midnight and noon both read 0 and are shown as 12.
        // For example, 13:07 gives HOUR 1 and AM_PM 1, which produces "01:07 PM".
        int h = c.get(Calendar.HOUR);
        int m = c.get(Calendar.MINUTE);

        String HourSeq = null;
        if (h == 0) {
            HourSeq = "12";
        } else {
            if (h < 10) {
                HourSeq = "0" + h;
            } else {
                HourSeq = String.valueOf(h);
            }
        }

        String MimuteSeq = null;
        if (m < 10) {
            MimuteSeq = "0" + String.valueOf(m);
        } else {
            MimuteSeq = String.valueOf(m);
        }

        return HourSeq + ":" + MimuteSeq + " " + (ampm == 0 ? "AM" : "PM");
    }

    /**
     * 2. Get the weekday name of the present time
     *
     */
    public static String getWeekday(Context context) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        int weekday = c.get(Calendar.DAY_OF_WEEK);
        String[] weekdays = context.getResources().getStringArray(R.array.weekday);
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, while the array starts at Monday. So
        // Monday (2) maps to index 0, Saturday (7) to index 5, and Sunday to index 6.
        if (weekday == Calendar.SUNDAY) {
            return weekdays[6];
        } else {
            return weekdays[weekday - 2];
        }

    }

    /**
     * 3. Time format for creation time
     *
     * @return 01:33 AM
     */
    public static String getTimerFormatTime(int h, int m, int apm) {
        // No 12-hour conversion happens here: h is printed as given and padded to two digits, and
        // an apm of 0 means AM while any other value means PM.
        String HourSeq = null;
        if (h < 10) {
            HourSeq = "0" + String.valueOf(h);
        } else {
            HourSeq = String.valueOf(h);
        }

        String MimuteSeq = null;
        if (m < 10) {
            MimuteSeq = "0" + String.valueOf(m);
        } else {
            MimuteSeq = String.valueOf(m);
        }

        return HourSeq + ":" + MimuteSeq + " " + (apm == 0 ? "AM" : "PM");
    }

    /**
     * 4. Short names of the weekdays whose bits are set in the given value
     *
     * @return weekday names separated by spaces
     */
    public static String getWeekday(int weekday,Context context) {
        // Bit i of weekday selects short name i, counting from the least significant bit. For
        // example, 5 is "101", which gives the names at indexes 0 and 2, each followed by a space;
        // a value of 0 yields an empty string.
        String bs = Integer.toBinaryString(weekday);
        StringBuilder stringBuilder = new StringBuilder();
        int len = bs.length();

        for (int i = 0; i < len; i++) {
            if (bs.charAt(len - i - 1) == '1') {
                stringBuilder.append(getWeek(i,context));
                stringBuilder.append(" ");
            }
        }
        return stringBuilder.toString();
    }

    /**
     * 5. Fetch the short weekday name
     *
     * @param position index
     * @return week
     */
    private static String getWeek(int position,Context mContext) {
        String[] weekdays = mContext.getResources().getStringArray(R.array.week_shorthand);

        // Returns an empty string for a position outside the array, and the caller still appends a
        // space after it.
        for (int i = 0; i < weekdays.length; i++) {
            if (position == i) return weekdays[i];
        }
        return "";
    }

    public static int getSyncWeekdayValue() {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        int weekday = c.get(Calendar.DAY_OF_WEEK);
        // Starts as MONDAY so that a value is returned even if no case matches.
        int syncValue = WeeklyTimerSelection.MONDAY;
        switch (weekday) {
            case Calendar.MONDAY:
                syncValue = WeeklyTimerSelection.MONDAY;
                break;
            case Calendar.TUESDAY:
                syncValue = WeeklyTimerSelection.TUESDAY;
                break;
            case Calendar.WEDNESDAY:
                syncValue = WeeklyTimerSelection.WEDNESDAY;
                break;
            case Calendar.THURSDAY:
                syncValue = WeeklyTimerSelection.THURSDAY;
                break;
            case Calendar.FRIDAY:
                syncValue = WeeklyTimerSelection.FRIDAY;
                break;
            case Calendar.SATURDAY:
                syncValue = WeeklyTimerSelection.SATURDAY;
                break;
            case Calendar.SUNDAY:
                syncValue = WeeklyTimerSelection.SUNDAY;
                break;
            default:
                break;
        }
        return syncValue;
    }

    public static int getSyncHourValue() {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        int h = c.get(Calendar.HOUR);
        // Uses the same mapping as getHourMinAmPm, turning 0 into 12 so the result runs from 1 to
        // 12.
        return h == 0 ? 12 : h;
    }

    /**
     * Each getSync method reads the clock separately, so values gathered by several calls can
     * straddle a change of minute or hour.
     */
    public static int getSyncMinValue() {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        return c.get(Calendar.MINUTE);
    }

    public static int getSyncSecondValue() {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        return c.get(Calendar.SECOND);
    }

    public static int getSyncAmPmValue() {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        int a = c.get(Calendar.AM_PM);
        return a == 0 ? 0 : 1;
    }

}
