/*
 * Holds string keys and no logic; every value equals its constant's own name except ADDRESS.
 */
package com.mellabex.hyble.common;

/**
 * 常量类
 * 描述: 保存一些常量的信息
 */
public class Constant {
    /**
     * Keys with and without the _KEY suffix, such as LAST_TIMER_SETTING_KEY and
     * LAST_TIMER_SETTING, are different strings and never match each other.
     */
    public static final String LAST_TIMER_SETTING_KEY = "LAST_TIMER_SETTING_KEY";
    public static final String LAST_COUNTDOWN_KEY = "LAST_COUNTDOWN_KEY";
    public static final String LAST_VACATION_SETTING_KEY = "LAST_VACATION_SETTING_KEY";
    public static final String VACATION_ON = "VACATION_ON";
    public static final String TEMP_TIMER_KEY = "TEMP_TIMER_KEY";
    /**
     * Lower-case, unlike every other value in this class.
     */
    public static final String ADDRESS = "address";
    public static final String TIMER_ENTITY = "TIMER_ENTITY";
    public static final String TEMP_TIMER = "TEMP_TIMER";
    public static final String LAST_TIMER_SETTING = "LAST_TIMER_SETTING";
    public static final String LAST_TIMER_TAG_INDEX = "LAST_TIMER_TAG_INDEX";
    public static final String LAST_TIMER_INDEX_KEY = "LAST_TIMER_INDEX_KEY";
    public static final String LAST_COUNTDOWN_HOUR = "LAST_COUNTDOWN_HOUR";
    public static final String LAST_COUNTDOWN_MIN = "LAST_COUNTDOWN_MIN";
    public static final String LAST_VACATION_SETTING = "LAST_VACATION_SETTING";
}
