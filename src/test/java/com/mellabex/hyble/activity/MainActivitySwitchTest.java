/*
 * Connects MkSwitch objects through the main screen and checks what the grid's state icons say
 * afterwards. The listed helper collects the icons' content descriptions in cell order, so each
 * test compares the whole grid as one array. The tests cover a found switch being added and
 * verified, a password mismatch, a dropped link that the next pull-to-refresh scan restores, and
 * the all-on and all-off buttons acting only on connected switches.
 */
package com.mellabex.hyble.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.widget.GridView;

import com.mellabex.hyble.App;
import com.mellabex.hyble.AppHost;
import com.mellabex.hyble.R;
import com.mellabex.hyble.entity.BleDevice;
import com.mellabex.hyble.standin.MkSwitch;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Connecting switches through the main screen, with stand-in switches answering.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivitySwitchTest {
    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Builds a fresh cell for each position through AppHost.cell, so the array reflects the
     * adapter at the moment of the call. String.valueOf turns a missing description into "null"
     * instead of throwing.
     */
    private String[] listed(MainActivity main) {
        GridView grid = main.findViewById(R.id.gv_device);
        String[] states = new String[grid.getAdapter().getCount()];
        for (int i = 0; i < states.length; i++) {
            states[i] = String.valueOf(AppHost.cell(main, i).findViewById(R.id.iv_device_state).getContentDescription());
        }
        return states;
    }

    @Test
    public void foundSwitchIsAddedVerifiedAndShownOnOrOff() throws Exception {
        MkSwitch hall = new MkSwitch("AA:BB:CC:00:00:01", 1, true);
        MkSwitch lamp = new MkSwitch("AA:BB:CC:00:00:04", 4, false);
        MainActivity main = host.start(true);

        hall.advertise();
        lamp.advertise();
        AppHost.idle();

        // The states come from the switches themselves: hall was made on and lamp off. Lamp's type
        // 4 is stored as TYPE_ADJUSTABLE_BRIGHTNESS, under the name the switch reports.
        assertArrayEquals(new String[]{"On", "Off"}, listed(main));
        BleDevice stored = App.getDevice(lamp.address);
        assertEquals(BleDevice.TYPE_ADJUSTABLE_BRIGHTNESS, stored.getType());
        assertEquals(lamp.name, stored.getDeviceName());
        assertEquals(BleDevice.STATE_CLOSE, stored.getState());

        // The time sync is asserted only after 1.2 s of real time and another idle. The idle
        // above, which was enough for the password reply, is not treated as enough for the sync.
        Thread.sleep(1200);
        AppHost.idle();
        assertNotNull("the time sync after the password reply reaches the switch", hall.syncTime);
    }

    @Test
    public void wrongStoredPasswordShowsTheError() throws Exception {
        MkSwitch hall = new MkSwitch("AA:BB:CC:00:00:01", 1, true);
        // The switch now expects a password other than the one the app stores. Verification fails,
        // and both the cell and App's store show the error state.
        hall.password = "654321";
        MainActivity main = host.start(true);

        hall.advertise();
        AppHost.idle();

        assertArrayEquals(new String[]{"Wrong password"}, listed(main));
        assertEquals(BleDevice.STATE_ERROR_PWD, App.getDevice(hall.address).getState());
    }

    @Test
    public void droppedSwitchShowsDisconnectedAndTheNextScanReconnectsIt() throws Exception {
        MkSwitch hall = new MkSwitch("AA:BB:CC:00:00:01", 1, true);
        MainActivity main = host.start(true);
        hall.advertise();
        AppHost.idle();
        // The five-second scan ends first, so after the drop, hall can only be found again by the
        // scan that the pull-to-refresh starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        hall.drop();
        AppHost.idle();
        assertArrayEquals(new String[]{"Disconnected"}, listed(main));
        assertEquals(BleDevice.STATE_DISCONNECTED, App.getDevice(hall.address).getState());

        // Hall is switched off while it is disconnected, so the reconnected cell reading "Off"
        // rather than "On" shows that the state is read from the switch again.
        hall.on = false;
        AppHost.pullToRefresh(main);
        hall.advertise();
        AppHost.idle();
        assertArrayEquals(new String[]{"Off"}, listed(main));
    }

    @Test
    public void allOnAndAllOffSwitchConnectedDevicesOnly() throws Exception {
        MkSwitch hall = new MkSwitch("AA:BB:CC:00:00:01", 1, false);
        MkSwitch lamp = new MkSwitch("AA:BB:CC:00:00:04", 4, false);
        MkSwitch gone = new MkSwitch("AA:BB:CC:00:00:02", 2, false);
        MainActivity main = host.start(true);
        hall.advertise();
        lamp.advertise();
        gone.advertise();
        AppHost.idle();
        // Gone connects and then drops, so it sits in the grid as disconnected when the buttons
        // are pressed.
        gone.drop();
        AppHost.idle();

        main.findViewById(R.id.iv_all_on).performClick();
        AppHost.idle();
        assertTrue(hall.on);
        assertTrue(lamp.on);
        // All-on reaches only connected switches: gone stays off and its cell stays
        // "Disconnected".
        assertFalse(gone.on);
        assertArrayEquals(new String[]{"On", "On", "Disconnected"}, listed(main));

        main.findViewById(R.id.iv_all_off).performClick();
        AppHost.idle();
        assertFalse(hall.on);
        assertFalse(lamp.on);
        assertArrayEquals(new String[]{"Off", "Off", "Disconnected"}, listed(main));
    }
}
