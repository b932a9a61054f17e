/*
 * Stores small app settings in SharedPreferences: the chosen language, the last countdown hour and
 * minute, the last timer tag index, the last vacation and timer settings, and a temporary timer
 * string. Each group lives in its own private preferences file named by a *_KEY constant, with the
 * value kept under a second constant. Every save uses commit, which writes synchronously and
 * returns whether the write succeeded. Every getter supplies a fallback for a value that was never
 * saved.
 */
package com.mellabex.hyble.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {

    private static final String PREFERENCE_LANGUAGE = "get_language";
    private static final String APP_LANGUAGE = "APP_LANGUAGE";

    /**
     * Returns the result of commit, which is false when the write did not reach storage; unlike
     * apply, commit blocks the calling thread until the write finishes.
     */
    public static boolean put_Language(Context mContext, String mLanguage) {
        SharedPreferences settings = mContext.getSharedPreferences(PREFERENCE_LANGUAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(APP_LANGUAGE, mLanguage);

        return editor.commit();
	}

    public static String get_Language(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_LANGUAGE, Context.MODE_PRIVATE);
        // Falls back to "en" until put_Language has stored a value.
        return preferences.getString(APP_LANGUAGE, "en");
	}

    /**
     * Hour and minute share one preferences file but are written by separate commits, so a failure
     * between the two saves can leave a new hour stored beside an old minute.
     */
    private static final String LAST_COUNTDOWN_KEY = "LAST_COUNTDOWN_KEY";
    private static final String LAST_COUNTDOWN_HOUR = "LAST_COUNTDOWN_HOUR";
    private static final String LAST_COUNTDOWN_MIN = "LAST_COUNTDOWN_MIN";

    public static boolean saveLastCountdownHour(Context ctx, int _hour) {
        SharedPreferences settings = ctx.getSharedPreferences(LAST_COUNTDOWN_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(LAST_COUNTDOWN_HOUR, _hour);
        return editor.commit();
    }

    public static boolean saveLastCountdownMin(Context ctx, int _min) {
        SharedPreferences settings = ctx.getSharedPreferences(LAST_COUNTDOWN_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(LAST_COUNTDOWN_MIN, _min);
        return editor.commit();
    }

    public static int getLastCountdownHour(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences(LAST_COUNTDOWN_KEY, Context.MODE_PRIVATE);
        // A countdown that was never saved reads as 1 hour 0 minutes, combining this default with
        // the 0 from getLastCountdownMin.
        return settings.getInt(LAST_COUNTDOWN_HOUR, 1);
    }

    public static int getLastCountdownMin(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences(LAST_COUNTDOWN_KEY, Context.MODE_PRIVATE);
        return settings.getInt(LAST_COUNTDOWN_MIN, 0);
    }

    private static final String LAST_TIMER_INDEX_KEY = "LAST_TIMER_INDEX_KEY";
    private static final String LAST_TIMER_TAG_INDEX = "LAST_TIMER_TAG_INDEX";

    /**
     * Only the int is stored and it is not range-checked here, so callers must pass an index that
     * is valid wherever it is later used.
     */
    public static boolean saveLastTimerTagIndex(Context ctx, int _timerIndexTag) {
        SharedPreferences settings = ctx.getSharedPreferences(LAST_TIMER_INDEX_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(LAST_TIMER_TAG_INDEX, _timerIndexTag);
        return editor.commit();
    }

    public static int getLastTimerTagIndex(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences(LAST_TIMER_INDEX_KEY, Context.MODE_PRIVATE);
        // Defaults to 0, the first index, when nothing has been saved.
        return settings.getInt(LAST_TIMER_TAG_INDEX, 0);
    }

    private static final String LAST_VACATION_SETTING_KEY = "LAST_VACATION_SETTING_KEY";
    private static final String LAST_VACATION_SETTING = "LAST_VACATION_SETTING";

    public static boolean saveLastVacationSetting(Context ctx, String vacationSetting) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(LAST_VACATION_SETTING_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(LAST_VACATION_SETTING, vacationSetting);
        return editor.commit();
    }

    public static String getLastVacationSetting(Context ctx) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(LAST_VACATION_SETTING_KEY, Context.MODE_PRIVATE);
        // An empty string means no vacation setting has been saved yet; the timer-setting and
        // temp-timer getters below follow the same rule.
        return sharedPreferences.getString(LAST_VACATION_SETTING, "");
    }

    private static final String LAST_TIMER_SETTING_KEY = "LAST_TIMER_SETTING_KEY";
    private static final String LAST_TIMER_SETTING = "LAST_TIMER_SETTING";

    public static boolean saveLastTimerSetting(Context ctx, String timerSetting) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(LAST_TIMER_SETTING_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(LAST_TIMER_SETTING, timerSetting);
        return editor.commit();
    }

    public static String getLastTimerSetting(Context ctx) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(LAST_TIMER_SETTING_KEY, Context.MODE_PRIVATE);
        return sharedPreferences.getString(LAST_TIMER_SETTING, "");
    }

    private static final String TEMP_TIMER_KEY = "TEMP_TIMER_KEY";
    private static final String TEMP_TIMER = "TEMP_TIMER";

    /**
     * Overwrites any earlier temporary timer, since there is only one slot for it.
     */
    public static boolean saveTempTimer(Context ctx, String timer) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(TEMP_TIMER_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(TEMP_TIMER, timer);
        return editor.commit();
    }

    public static String getTempTimer(Context ctx) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(TEMP_TIMER_KEY, Context.MODE_PRIVATE);
        return sharedPreferences.getString(TEMP_TIMER, "");
    }
}
