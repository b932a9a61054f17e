/*
 * Drives the main screen's device grid and its Bluetooth button through AppHost while MkSwitch
 * objects advertise. One test covers the three gestures on a cell (tap the icon, tap the name,
 * long press) and then the deletion of a device. The other test covers the Bluetooth button with
 * the adapter on and with it off. The After step stops the host, so each test starts without the
 * previous test's screens or EventBus registration.
 */
package com.mellabex.hyble.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.mellabex.hyble.App;
import com.mellabex.hyble.AppHost;
import com.mellabex.hyble.R;
import com.mellabex.hyble.standin.MkSwitch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen's grid and Bluetooth button, with stand-in switches answering.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityGridTest {
    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void iconOpensSettingsNameOpensModifyAndLongPressDeletes() throws Exception {
        MkSwitch hall = new MkSwitch("AA:BB:CC:00:00:01", 1, true);
        MkSwitch lamp = new MkSwitch("AA:BB:CC:00:00:04", 4, true);
        MainActivity main = host.start(true);
        hall.advertise();
        lamp.advertise();
        AppHost.idle();

        // The intents' address extras show that cell 0 holds hall and cell 1 holds lamp.
        AppHost.cell(main, 0).findViewById(R.id.iv_device_state).performClick();
        // getNextStartedActivity removes the intent it returns, so the next call below sees only
        // the intent started by the name tap.
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(SwitchSettingListActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(hall.address, settings.getStringExtra("address"));
        AppHost.cell(main, 1).findViewById(R.id.tv_device_name).performClick();
        Intent modify = shadowOf(main).getNextStartedActivity();
        assertEquals(ModifyActivity.class.getName(), modify.getComponent().getClassName());
        assertEquals(lamp.address, modify.getStringExtra("address"));

        // Each check fetches a fresh cell, because AppHost.cell has the adapter build a new view
        // from its current state. A view kept from an earlier call would not show the change.
        assertEquals(View.GONE, AppHost.cell(main, 0).findViewById(R.id.fl_delete).getVisibility());
        AppHost.cell(main, 0).findViewById(R.id.iv_device_state).performLongClick();
        assertEquals(View.VISIBLE, AppHost.cell(main, 0).findViewById(R.id.fl_delete).getVisibility());
        GridView grid = main.findViewById(R.id.gv_device);
        long now = SystemClock.uptimeMillis();
        // A touch 5 px in from the grid's lower-left corner stands for a tap away from any item,
        // and it ends delete mode on its own, with no ACTION_UP.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, grid.getHeight() - 5, 0));
        assertEquals("a tap on the grid leaves delete mode", View.GONE, AppHost.cell(main, 0).findViewById(R.id.fl_delete).getVisibility());

        AppHost.cell(main, 1).findViewById(R.id.tv_device_name).performLongClick();
        // Deleting lamp removes it from the grid and from App's store and closes its connection.
        // Hall stays connected.
        AppHost.cell(main, 1).findViewById(R.id.iv_delete).performClick();
        AppHost.idle();
        assertEquals(1, grid.getAdapter().getCount());
        assertNull(App.getDevice(lamp.address));
        assertFalse(lamp.isConnected());
        assertTrue(hall.isConnected());
    }

    @Test
    public void bluetoothButtonToastsWhenOnAndAsksToEnableWhenOff() throws Exception {
        MainActivity main = host.start(true);
        AppHost.click(main, R.id.iv_bt);
        assertEquals(main.getString(R.string.bluetooth_is_on), ShadowToast.getTextOfLatestToast());

        // Switching the adapter off between the two taps shows that the button reads the adapter's
        // state on every click.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        AppHost.click(main, R.id.iv_bt);
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(main).getNextStartedActivity().getAction());
    }
}
