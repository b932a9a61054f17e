package com.mellabex.hyble.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mellabex.hyble.AppHost;
import com.mellabex.hyble.R;
import com.mellabex.hyble.event.ReadBrightnessEvent;
import com.mellabex.hyble.standin.MkSwitch;
import com.mellabex.hyble.util.EventUtil;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A switch's settings list, opened from the main screen's grid, with stand-in switches answering.
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchSettingListActivityTest {
    /**
     * JUnit makes a new test instance for each test method, so each test gets its own host and
     * none is shared between tests.
     */
    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Builds the row view afresh from the adapter with no view to reuse. Each call therefore
     * reflects the adapter's current data, and a click on the returned view reaches the listeners
     * the adapter set on it.
     */
    static View row(SwitchSettingListActivity list, int position) {
        ListView rows = list.findViewById(R.id.lv_timer_settings);
        return rows.getAdapter().getView(position, null, rows);
    }

    /**
     * Texts of all rows in adapter order, read from each row's tv_timer. A list with no rows gives
     * an empty array.
     */
    static String[] rows(SwitchSettingListActivity list) {
        ListView rows = list.findViewById(R.id.lv_timer_settings);
        String[] texts = new String[rows.getAdapter().getCount()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = ((TextView) row(list, i).findViewById(R.id.tv_timer)).getText().toString();
        }
        return texts;
    }

    @Test
    public void timerSwitchListsVacationOrTimersThenCountdown() throws Exception {
        MkSwitch hall = new MkSwitch("AA:BB:CC:00:00:01", 1, false);
        // Program 2's reply bytes add up to 256.
        hall.timers.put(2, new int[]{0, 96, 1, 7, 30, 96, 1, 11, 9});
        // Program 1 {open, days 31, AM, 8, 0, days 31, PM, 6, 15} is listed as Mon to Fri 08:00 AM
        // to 06:15 PM. Program 2 was put first but is listed second, because rows follow program
        // number; it is stored closed (open 0) and is still listed.
        hall.timers.put(1, new int[]{1, 31, 0, 8, 0, 31, 1, 6, 15});
        // State 2 with 1 h 30 min 0 s, shown as 01:30:00 after the programs.
        hall.countdown = new int[]{2, 1, 30, 0};
        MkSwitch porch = new MkSwitch("AA:BB:CC:00:00:02", 1, false);
        // Porch is passed too so the main grid has a second cell for the check at the end.
        SwitchSettingListActivity list = host.openSettings(hall, porch);

        assertArrayEquals(new String[]{
                "Program 1\nOn Mon Tue Wed Thu Fri 08:00 AM\nOff Mon Tue Wed Thu Fri 06:15 PM",
                "Program 2\nOn Sat Sun 07:30 PM\nOff Sat Sun 11:09 PM",
                "Countdown 01:30:00 left"}, rows(list));
        // rl_phone_cell, which opens the photocell screen for the type 2 switch in the other
        // tests, is hidden for this type 1 switch.
        assertEquals(View.GONE, list.findViewById(R.id.rl_phone_cell).getVisibility());

        AppHost.click(list, R.id.iv_switch);
        assertTrue(hall.on);

        // Going back and closing this list, then opening the grid's second cell, checks that
        // replies meant for the closed list do not show on the new one. Porch has nothing set, so
        // any row would have come from the closed list.
        AppHost.click(list, R.id.iv_back);
        host.close(list);
        AppHost.cell(host.main, 1).findViewById(R.id.iv_device_state).performClick();
        SwitchSettingListActivity other = host.next(host.main, SwitchSettingListActivity.class);
        // One second of main-looper time lets any re-read the closed list had scheduled run before
        // the rows are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("the closed list's countdown re-read does not reach this one", 0, rows(other).length);
    }

    @Test
    public void vacationReplacesTheListAndLocksTheSwitch() throws Exception {
        MkSwitch hall = new MkSwitch("AA:BB:CC:00:00:01", 1, false);
        hall.timers.put(1, new int[]{1, 31, 0, 8, 0, 31, 1, 6, 15});
        // Vacation state 2 is on. While it is set the list shows only the vacation row, even
        // though program 1 is stored, and the switch button leaves on false.
        hall.vacation = new int[]{2, 1, 6, 0, 1, 0, 6, 30};
        SwitchSettingListActivity list = host.openSettings(hall);

        assertArrayEquals(new String[]{"Vacation: on 06:00 PM, off 06:30 AM"}, rows(list));
        AppHost.click(list, R.id.iv_switch);
        assertFalse(hall.on);
    }

    @Test
    public void photocellSwitchFollowsItsModeAndTheModeSwitchChangesIt() throws Exception {
        MkSwitch porch = new MkSwitch("AA:BB:CC:00:00:02", 2, false);
        // Type 2 switch in photocell mode 1 with setting {open, off after, 3 h, 20 min, 0 s}, so
        // only the photocell row shows. Mode 0 shows program 1 instead, whose day value 127 is
        // listed as every day.
        porch.photocell = new int[]{1, 1, 3, 20, 0};
        porch.timers.put(1, new int[]{1, 127, 0, 6, 0, 127, 0, 7, 0});
        SwitchSettingListActivity list = host.openSettings(porch);
        assertArrayEquals(new String[]{"Dusk, off after 3:20"}, rows(list));

        AppHost.click(list, R.id.iv_photocell_mode_switch);
        assertEquals(0, porch.photocellMode);
        assertArrayEquals(new String[]{
                "Program 1\nOn Mon Tue Wed Thu Fri Sat Sun 06:00 AM\nOff Mon Tue Wed Thu Fri Sat Sun 07:00 AM"}, rows(list));

        AppHost.click(list, R.id.iv_photocell_mode_switch);
        assertEquals(1, porch.photocellMode);
        assertArrayEquals(new String[]{"Dusk, off after 3:20"}, rows(list));

        // iv_open on the photocell row closes it: open goes to 0 while type and time stay, and the
        // icon turns to the off mipmap.
        row(list, 0).findViewById(R.id.iv_open).performClick();
        AppHost.idle();
        assertEquals(0, porch.photocell[0]);
        assertEquals(R.mipmap.ic_setting_timer_off, openIcon(row(list, 0)));
        row(list, 0).findViewById(R.id.iv_delete).performClick();
        AppHost.idle();
        // Delete zeroes all five values, and the list then has no row at all.
        assertArrayEquals(new int[]{0, 0, 0, 0, 0}, porch.photocell);
        assertEquals(0, rows(list).length);
    }

    /** The mipmap the row's on/off control shows. */
    static int openIcon(View row) {
        // Robolectric's drawable shadow gives the resource id the drawable was created from, so
        // the test compares mipmap ids rather than images.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_open)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void rowControlsSwitchAndDeleteTimersAndCountdown() throws Exception {
        MkSwitch hall = new MkSwitch("AA:BB:CC:00:00:01", 1, false);
        // Rows are program 1 (Mon to Fri), program 2 (Sat Sun 09:00 to 10:00 AM), then the
        // countdown, which is stored off (state 3) with 45 min left.
        hall.timers.put(1, new int[]{1, 31, 0, 8, 0, 31, 1, 6, 15});
        hall.timers.put(2, new int[]{1, 96, 0, 9, 0, 96, 0, 10, 0});
        hall.countdown = new int[]{3, 0, 45, 0};
        SwitchSettingListActivity list = host.openSettings(hall);

        // Row 1 is program 2; toggling it must leave program 1 open.
        row(list, 1).findViewById(R.id.iv_open).performClick();
        AppHost.idle();
        assertEquals("program 2 is switched off", 0, hall.timers.get(2)[0]);
        assertEquals(1, hall.timers.get(1)[0]);
        assertEquals(R.mipmap.ic_setting_timer_off, openIcon(row(list, 1)));
        // Row 2 is the countdown; its toggle turns state 3 into 2 and shows the on icon.
        row(list, 2).findViewById(R.id.iv_open).performClick();
        AppHost.idle();
        assertEquals(2, hall.countdown[0]);
        assertEquals(R.mipmap.ic_setting_timer_on, openIcon(row(list, 2)));

        row(list, 0).findViewById(R.id.iv_delete).performClick();
        AppHost.idle();
        assertEquals("[2]", hall.timers.keySet().toString());
        // With program 1 deleted the rows shift up, so the countdown is now row 1.
        row(list, 1).findViewById(R.id.iv_delete).performClick();
        AppHost.idle();
        assertNull(hall.countdown);
        // Program 2 stays listed even though it was switched off above.
        assertArrayEquals(new String[]{"Program 2\nOn Sat Sun 09:00 AM\nOff Sat Sun 10:00 AM"}, rows(list));
    }

    @Test
    public void draggingAcrossTheAdjustableAreaSetsBrightness() throws Exception {
        MkSwitch lamp = new MkSwitch("AA:BB:CC:00:00:04", 4, true);
        lamp.brightness = 40;
        SwitchSettingListActivity list = host.openSettings(lamp);
        // A second of main-looper time lets the list's brightness read reach the seek bar.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SeekBar light = list.findViewById(R.id.sk_light);
        assertEquals(40, light.getProgress());

        View area = list.findViewById(R.id.rl_adjustable);
        int width = list.getResources().getDisplayMetrics().widthPixels;
        // A touch down at the area's left edge shows rl_progress. Moving a quarter of the screen
        // width and lifting then takes 40 to 70, sends it to the lamp, and hides rl_progress
        // again.
        long t = SystemClock.uptimeMillis();
        area.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 50, 0));
        assertEquals(View.VISIBLE, list.findViewById(R.id.rl_progress).getVisibility());
        area.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, width / 4f, 50, 0));
        area.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, width / 4f, 50, 0));
        AppHost.idle();

        assertEquals(70, light.getProgress());
        assertEquals(70, lamp.brightness);
        assertEquals(View.GONE, list.findViewById(R.id.rl_progress).getVisibility());

        lamp.brightness = 20;
        EventUtil.post(new ReadBrightnessEvent(lamp.address));
        AppHost.idle();
        assertEquals("EventUtil posts on the default EventBus", 20, light.getProgress());
    }
}
