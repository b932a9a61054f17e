package com.mellabex.hyble.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatSpinner;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.mellabex.hyble.AppHost;
import com.mellabex.hyble.R;
import com.mellabex.hyble.standin.MkSwitch;
import com.wx.wheelview.widget.WheelView;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The timer and photocell setting screens, opened from a switch's settings list, with stand-in
 * switches answering.
 */
@RunWith(RobolectricTestRunner.class)
public class TimerSettingActivityTest {
    /**
     * JUnit makes a new test instance per test method, so each test has its own host; tearDown
     * stops it.
     */
    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Taps the list's rl_timer row and returns the TimerSettingActivity that the host reports that
     * tap started.
     */
    private TimerSettingActivity openTimer(SwitchSettingListActivity list) {
        AppHost.click(list, R.id.rl_timer);
        return host.next(list, TimerSettingActivity.class);
    }

    /** The view of the tab that shows: hidden tabs keep their views, with the same ids. */
    private static View tab(TimerSettingActivity timer) {
        // The first visible fragment wins. With none visible the method returns null.
        for (Fragment fragment : timer.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment.getView();
            }
        }
        return null;
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Drags a wheel up (or down, for fewer than 0) by whole rows, as a finger does. */
    private static void scroll(WheelView wheel, int rows) {
        // 40 dp is the stub WheelView's row height, so a drag of one such row moves the selection
        // by one.
        float row = 40 * wheel.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        // The wheel truncates the dragged distance in rows toward zero, so one extra pixel in the
        // drag's direction keeps float error from losing a row. At density 1, 30 rows gives y =
        // -901 and (300 + 901) / 40 = 30.025, that is 30 rows. For -1 row, y = 341 and the
        // distance is -1.025, that is -1 row. For 0 rows, y stays 300 and nothing moves.
        float y = 300 - rows * row - Math.signum(rows);
        // A single move covers the whole drag; the up event then makes the wheel report its new
        // item to its listener.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, y, 0));
    }

    /** Picks rows further on each wheel of the sheet the tap opened, then OK. */
    private static void pickInSheet(View tapped, int... rows) {
        scrollInSheet(tapped, R.id.tv_ok, rows);
    }

    /** Scrolls each wheel of the sheet the tap opened by rows, then taps the sheet's button. */
    private static void scrollInSheet(View tapped, int button, int... rows) {
        tapped.performClick();
        // Idling lets the sheet the click opens show before the latest dialog is fetched.
        AppHost.idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        int[] wheels = {R.id.wv_hour, R.id.wv_minute, R.id.wv_am_pm};
        for (int i = 0; i < rows.length; i++) {
            // With one count only the minute wheel moves, as on the countdown and photocell minute
            // sheets. Otherwise the counts go to the hour, minute and AM/PM wheels in that order.
            scroll((WheelView) sheet.findViewById(rows.length == 1 ? R.id.wv_minute : wheels[i]), rows[i]);
        }
        // The button is tv_ok to keep the choice, or tv_cancel, which the tests use to check that
        // a scrolled but cancelled sheet leaves the shown value unchanged.
        sheet.findViewById(button).performClick();
        AppHost.idle();
    }

    /** A closed screen's clock stops: nothing redraws it any more. */
    private void assertClockStops(android.app.Activity screen) {
        host.close(screen);
        TextView clock = screen.findViewById(R.id.tv_current_time);
        // Blanking the text and running two seconds of main-looper time shows whether anything
        // still writes to the clock; a ticker still running would refill it.
        clock.setText("");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("", clock.getText().toString());
    }

    @Test
    public void weeklyProgramIsSyncedSentAndKept() throws Exception {
        MkSwitch hall = new MkSwitch("AA:BB:CC:00:00:01", 1, false);
        SwitchSettingListActivity list = host.openSettings(hall);
        // Cleared after the list has opened, so the non-null check below can only be met by the
        // timer screen.
        hall.syncTime = null;
        TimerSettingActivity timer = openTimer(list);

        assertFalse(text(timer.getWindow().getDecorView(), R.id.tv_current_time).isEmpty());
        assertFalse(text(timer.getWindow().getDecorView(), R.id.tv_current_day).isEmpty());
        assertNotNull("opening the screen syncs the switch's clock", hall.syncTime);

        ((AppCompatSpinner) timer.findViewById(R.id.acp_program)).setSelection(2);
        AppHost.idle();
        ((AppCompatSpinner) timer.findViewById(R.id.acp_on_day)).setSelection(7);
        AppHost.idle();
        // Program position 2 becomes program 3, and on-day position 7 becomes day value 31 (Mon to
        // Fri), as the stored array shows. In the sheet, the hour moves one row, the minute 30
        // rows and AM/PM one row, giving 09:30 PM; the off time keeps 11:00 AM.
        pickInSheet(tab(timer).findViewById(R.id.tv_on_time), 1, 30, 1);
        assertEquals("09:30 PM", text(tab(timer), R.id.tv_on_time));
        assertEquals("11:00 AM", text(tab(timer), R.id.tv_off_time));
        // The same kind of drag on the off time, then Cancel, must leave its text alone.
        scrollInSheet(tab(timer).findViewById(R.id.tv_off_time), R.id.tv_cancel, 1, 15, 1);
        assertEquals("11:00 AM", text(tab(timer), R.id.tv_off_time));
        // Done sends the program; assertClockStops then closes the screen, so the list is read
        // after the screen is gone.
        AppHost.click(timer, R.id.rl_done);
        assertClockStops(timer);

        assertEquals(timer.getString(R.string.timing_set_success), ShadowToast.getTextOfLatestToast());
        // Stored as {open, 31, PM, 9, 30, 31, AM, 11, 0}: the off day took the on day's value.
        assertArrayEquals(new int[]{1, 31, 1, 9, 30, 31, 0, 11, 0}, hall.timers.get(3));
        assertEquals("Program 3\nOn Mon Tue Wed Thu Fri 09:30 PM\nOff Mon Tue Wed Thu Fri 11:00 AM",
                SwitchSettingListActivityTest.rows(list)[0]);

        TimerSettingActivity again = openTimer(list);
        assertEquals(2, ((AppCompatSpinner) again.findViewById(R.id.acp_program)).getSelectedItemPosition());
        assertEquals(7, ((AppCompatSpinner) again.findViewById(R.id.acp_on_day)).getSelectedItemPosition());
        assertEquals("09:30 PM", text(tab(again), R.id.tv_on_time));

        // Back to a single on day: the off day, locked to Mon-Fri, follows it.
        ((AppCompatSpinner) again.findViewById(R.id.acp_on_day)).setSelection(2);
        AppHost.idle();
        assertEquals(2, ((AppCompatSpinner) again.findViewById(R.id.acp_off_day)).getSelectedItemPosition());
        AppHost.click(again, R.id.rl_done);
        // Both days now go out as 4, while the on and off times set earlier are kept.
        assertArrayEquals(new int[]{1, 4, 1, 9, 30, 4, 0, 11, 0}, hall.timers.get(3));
    }

    @Test
    public void countdownIsSentAndKept() throws Exception {
        MkSwitch hall = new MkSwitch("AA:BB:CC:00:00:01", 1, false);
        SwitchSettingListActivity list = host.openSettings(hall);
        TimerSettingActivity timer = openTimer(list);

        AppHost.click(timer, R.id.rb_countdown);
        // Hour 3 goes through the spinner and grid cell 2. The minute sheet's one wheel then moves
        // 15 rows, so the minute reads 15.
        pickHour(tab(timer), 3);
        pickInSheet(tab(timer).findViewById(R.id.tv_min), 15);
        assertEquals("15", text(tab(timer), R.id.tv_min));
        scrollInSheet(tab(timer).findViewById(R.id.tv_min), R.id.tv_cancel, 5);
        assertEquals("15", text(tab(timer), R.id.tv_min));
        AppHost.click(timer, R.id.rl_done);

        assertEquals(timer.getString(R.string.countdown_set_success), ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new int[]{2, 3, 15, 0}, hall.countdown);

        TimerSettingActivity again = openTimer(list);
        assertTrue(((android.widget.RadioButton) again.findViewById(R.id.rb_countdown)).isChecked());
        GridView keptHours = again.findViewById(R.id.gv_hour);
        // Cell index 2 is hour 3, as in pickHour. The cell is built fresh from the adapter, so its
        // selected state comes from the adapter's data.
        assertTrue(keptHours.getAdapter().getView(2, null, keptHours).isSelected());
        assertEquals("15", text(tab(again), R.id.tv_min));
    }

    @Test
    public void vacationIsSentKeptMarksTheSwitchAndRefusesTimersUntilDeleted() throws Exception {
        MkSwitch hall = new MkSwitch("AA:BB:CC:00:00:01", 1, false);
        // Program 1 runs Mon (day value 1) 08:00 to 09:00 AM. It must vanish from the list while
        // the vacation is set and come back once the vacation is deleted.
        hall.timers.put(1, new int[]{1, 1, 0, 8, 0, 1, 0, 9, 0});
        SwitchSettingListActivity list = host.openSettings(hall);
        TimerSettingActivity timer = openTimer(list);
        AppHost.click(timer, R.id.rb_vacation);
        // The hour moves one row, the minute 30 rows and AM/PM not at all, giving 07:30 PM; the
        // cancelled second sheet leaves that time.
        pickInSheet(tab(timer).findViewById(R.id.tv_on_time), 1, 30, 0);
        scrollInSheet(tab(timer).findViewById(R.id.tv_on_time), R.id.tv_cancel, 2, 5, 1);
        assertEquals("07:30 PM", text(tab(timer), R.id.tv_on_time));
        AppHost.click(timer, R.id.rl_done);

        // State 2 (on), then the frame bytes the screen sent for the on and off times.
        assertArrayEquals(new int[]{2, 1, 7, 30, 1, 0, 9, 0}, hall.vacation);
        assertArrayEquals(new String[]{"Vacation: on 07:30 PM, off 09:00 AM"}, SwitchSettingListActivityTest.rows(list));
        AppHost.click(host.main, R.id.iv_all_on);
        assertFalse("all on leaves a switch in vacation alone", hall.on);

        TimerSettingActivity refused = openTimer(list);
        AppHost.click(refused, R.id.rb_weekly);
        AppHost.click(refused, R.id.rl_done);
        assertEquals(refused.getString(R.string.vacation_is_on), ShadowToast.getTextOfLatestToast());
        AppHost.click(refused, R.id.rb_countdown);
        AppHost.click(refused, R.id.rl_done);
        assertEquals(refused.getString(R.string.vacation_is_on), ShadowToast.getTextOfLatestToast());
        assertEquals(1, hall.timers.size());
        assertNull(hall.countdown);
        AppHost.click(refused, R.id.rb_vacation);
        assertEquals("07:30 PM", text(tab(refused), R.id.tv_on_time));
        // The sheet opens on the shown time: one minute on and back to AM.
        pickInSheet(tab(refused).findViewById(R.id.tv_on_time), 0, 1, -1);
        assertEquals("07:31 AM", text(tab(refused), R.id.tv_on_time));

        // Row 0 is the vacation row. Its toggle sets state 3, and its delete clears the vacation,
        // bringing program 1 back and letting all-on switch the switch on again.
        SwitchSettingListActivityTest.row(list, 0).findViewById(R.id.iv_open).performClick();
        AppHost.idle();
        assertEquals(3, hall.vacation[0]);
        SwitchSettingListActivityTest.row(list, 0).findViewById(R.id.iv_delete).performClick();
        AppHost.idle();
        assertNull(hall.vacation);
        assertArrayEquals(new String[]{"Program 1\nOn Mon 08:00 AM\nOff Mon 09:00 AM"}, SwitchSettingListActivityTest.rows(list));
        AppHost.click(host.main, R.id.iv_all_on);
        assertTrue(hall.on);
    }

    @Test
    public void photocellSettingOffAfterHourAndMinuteIsSentListedAndEdited() throws Exception {
        MkSwitch porch = new MkSwitch("AA:BB:CC:00:00:02", 2, false);
        // Open with type 0, dusk to dawn, which the row shows as "Dusk to dawn".
        porch.photocell = new int[]{1, 0, 0, 0, 0};
        SwitchSettingListActivity list = host.openSettings(porch);
        assertArrayEquals(new String[]{"Dusk to dawn"}, SwitchSettingListActivityTest.rows(list));
        // With the setting deleted, the screen opens for a new one.
        SwitchSettingListActivityTest.row(list, 0).findViewById(R.id.iv_delete).performClick();
        AppHost.idle();
        // Cleared after the list has opened, so the check below can only be met by the photocell
        // screen.
        porch.syncTime = null;
        AppHost.click(list, R.id.rl_phone_cell);
        PhotocellTimerSettingActivity photocell = host.next(list, PhotocellTimerSettingActivity.class);
        assertNotNull(porch.syncTime);
        // A new setting opens with the hour grid hidden; iv_dust_off_hour then shows the hour and
        // minute area.
        assertEquals(View.GONE, photocell.findViewById(R.id.gv_hour).getVisibility());

        AppHost.click(photocell, R.id.iv_dust_off_hour);
        assertEquals(View.VISIBLE, photocell.findViewById(R.id.ll_hour_min).getVisibility());
        // Hour 4 via spinner and grid cell 3, then minutes 20, then a cancelled 5-row scroll.
        pickHour(photocell.getWindow().getDecorView(), 4);
        pickInSheet(photocell.findViewById(R.id.tv_min), 20);
        scrollInSheet(photocell.findViewById(R.id.tv_min), R.id.tv_cancel, 5);
        AppHost.click(photocell, R.id.iv_done);
        assertClockStops(photocell);

        // Open, type 1 (off after), 4 h 20 min 0 s, listed as 4:20.
        assertArrayEquals(new int[]{1, 1, 4, 20, 0}, porch.photocell);
        assertArrayEquals(new String[]{"Dusk, off after 4:20"}, SwitchSettingListActivityTest.rows(list));

        AppHost.click(list, R.id.rl_phone_cell);
        PhotocellTimerSettingActivity edit = host.next(list, PhotocellTimerSettingActivity.class);
        assertEquals("20", text(edit.getWindow().getDecorView(), R.id.tv_min));
        // Only the hour changes on this edit; the minutes come from what the reopened screen
        // shows.
        pickHour(edit.getWindow().getDecorView(), 5);
        AppHost.click(edit, R.id.iv_done);
        assertArrayEquals("the shown minutes are kept", new int[]{1, 1, 5, 20, 0}, porch.photocell);
    }

    /** Chooses the hour in the spinner, then taps the same hour's cell, which must keep it. */
    private static void pickHour(View screen, int hour) {
        ((android.widget.Spinner) screen.findViewById(R.id.sp_hour)).setSelection(hour);
        // The spinner position is the hour itself, while the grid cell index is hour - 1: hour 3
        // means spinner 3 and cell 2. The click passes a fresh cell view from the adapter, with
        // position and id both hour - 1.
        AppHost.idle();
        GridView hours = screen.findViewById(R.id.gv_hour);
        hours.performItemClick(hours.getAdapter().getView(hour - 1, null, hours), hour - 1, hour - 1);
        AppHost.idle();
    }

    @Test
    public void wheelTestScreenShowsItsThreeWheels() {
        // Built with Robolectric directly, with no host or switch involved.
        WheelTestActivity wheels = Robolectric.buildActivity(WheelTestActivity.class).setup().get();
        assertNotNull(wheels.findViewById(R.id.wv_hour));
        assertTrue(wheels.findViewById(R.id.wv_minute) instanceof WheelView);
        assertTrue(wheels.findViewById(R.id.wv_am_pm) instanceof WheelView);
    }
}
